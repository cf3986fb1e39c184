package app.chat;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.BrivaNor.chat.R;

// ConfirmDialog initializes the Confirm dialog for the specified message.
public class ConfirmDialog extends b.l.b.c_2 {

    public String message;
    public ConfirmListener listener;
    public int type;

    /**
     * The chosen callback runs before the dialog is dismissed. With a null listener, either button
     * only dismisses.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * type 1 hides the cancel button, which leaves a single-button alert. Any other value shows
     * both buttons.
     */
    public ConfirmDialog(String message, int type, ConfirmListener listener) {
        this.message = message;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public Dialog A0(Bundle savedInstanceState) {
        Dialog dialog = super.A0(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_alert, container, false);
        TextView messageTextView = (TextView) rootView.findViewById(R.id.text);
        final Button okButton = (Button) rootView.findViewById(R.id.ok);
        final Button cancelButton = (Button) rootView.findViewById(R.id.cancel);
        cancelButton.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        messageTextView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                z0(false, false);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                z0(false, false);
            }
        });
        return rootView;
    }

    /**
     * tag is ignored. An IllegalStateException from the commit is printed and not rethrown, so in
     * that case the dialog simply does not show.
     */
    @Override
    public void C0(b.l.b.r manager, String tag) {
        try {
            b.l.b.a_2 ft = new b.l.b.a_2(manager);
            ft.d(0, this, null, 1);
            ft.i();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void R() {
        super.R();
        if (this.n0 != null) {
            this.n0.dismiss();
        }
    }

    @Override
    public void d0() {
        super.d0();
        Dialog d = this.n0;
        if (d != null) {
            // -1 is MATCH_PARENT in both directions. Colour 0 is fully transparent, so only the
            // inflated layout's own background is visible.
            d.getWindow().setLayout(-1, -1);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

}
