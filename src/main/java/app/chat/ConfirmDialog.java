/*
 * Shows an untitled, full-window dialog with a message, an OK button and a Cancel button, passes
 * the chosen answer to a ConfirmListener, then closes. type 1 hides Cancel, leaving a
 * single-button notice. onSaveInstanceState records message, type and whether a listener was set,
 * and onCreate reads these back. show adds the fragment through a commit that tolerates state loss
 * instead of the stock path.
 */
package app.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BrivaNor.chat.R;

// ConfirmDialog initializes the Confirm dialog for the specified message.
public class ConfirmDialog extends DialogFragment {

    public String message;
    public ConfirmListener listener;
    /**
     * Only 1 hides Cancel; any other value shows it, including the 0 left by the no-argument
     * constructor.
     */
    public int type;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(String message, int type, ConfirmListener listener) {
        this.message = message;
        this.type = type;
        this.listener = listener;
    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * takes message and type back from the saved state. The listener has no saved form: a dialog
     * that had one closes, as its answer could no longer act.
     */
    public ConfirmDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, and the fields keep what the constructor set.
        if (savedInstanceState != null) {
            this.message = savedInstanceState.getString("message");
            this.type = savedInstanceState.getInt("type");
            if (savedInstanceState.getBoolean("hasListener")) {
                dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", this.message);
        outState.putInt("type", this.type);
        outState.putBoolean("hasListener", this.listener != null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature only works before the window gets content, which the framework adds after
        // this method returns, so the title is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_alert, container, false);
        TextView messageTextView = rootView.findViewById(R.id.text);
        final Button okButton = rootView.findViewById(R.id.ok);
        final Button cancelButton = rootView.findViewById(R.id.cancel);
        cancelButton.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        messageTextView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, either button just closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * The tag argument is ignored and the fragment is added untagged. commitAllowingStateLoss lets
     * the add go through even after the host has saved its state. If an IllegalStateException is
     * thrown, it is printed and the dialog does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, null);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog window when the view goes away, so the window does not outlive the
        // fragment's view.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Runs in onStart, once the window exists. It makes the window fill the screen and
            // drops the default background, so only the layout's own drawing shows.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
