/*
 * Shows a message with one OK button. Pressing it copies the message to the clipboard as plain
 * text, shows a short copied toast and closes the dialog. Window setup, show and onDestroyView
 * behave as in ConfirmDialog. Context and message are not saved, so a dialog the system re-creates
 * starts with both null.
 */
package app.chat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

// CopyMessageDialog provides a clipboard access and "Copied" notification for selected message text.
public class CopyMessageDialog extends DialogFragment {

    public String message;
    public Context context;

    /**
     * Used by the system on re-creation. Both fields then stay null, so the text is empty and
     * copying fails inside the click handler's try.
     */
    public CopyMessageDialog() {
    }

    public CopyMessageDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_log_message, container, false);
        final Button okButton = rootView.findViewById(R.id.ok);
        TextView messageTextView = rootView.findViewById(R.id.message);
        messageTextView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy the message to the clipboard
                try {
                    // The service is looked up by a decoded name and cast to ClipboardManager. A
                    // null context or a service of another type throws here, and the catch below
                    // takes it.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecryptor.decrypt(-2438472561471502859L));
                    // The clip label also comes from a decoded string; only message is the copied
                    // content.
                    ClipData clip = ClipData.newPlainText(StringDecryptor.decrypt(-2438472604421175819L), message);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismiss();
            }
        });

        return rootView;
    }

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
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
