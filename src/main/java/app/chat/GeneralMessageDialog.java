package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

import app.strings.StringDecryptor;

public class GeneralMessageDialog extends DialogFragment {

    public String messageText;
    public TextView usernameView;
    public String username;


    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from building or running the transaction is logged and not
        // passed to the caller.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, null);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d(StringDecryptor.decrypt(-2438498378519919115L), StringDecryptor.decrypt(-2438498438649461259L), e);
        }
    }


    public void onDestroyView() {
        super.onDestroyView();
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }


    /**
     * -1 by -1 is MATCH_PARENT in both directions. The transparent background leaves only the
     * inflated layout visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    /**
     * Only username and message text are stored. The context parameter is not kept.
     */
    public GeneralMessageDialog(Context context, String username, String _message) {
        this.username = username;
        this.messageText = _message;
    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * takes username and message text back from the saved state.
     */
    public GeneralMessageDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.username = savedInstanceState.getString("username");
            this.messageText = savedInstanceState.getString("messageText");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("username", this.username);
        outState.putString("messageText", this.messageText);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // must be called before set contentView. Removes dialog's title.
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate your dialog's layout
        View layoutView = inflater.inflate(R.layout.dialog_show_general_message, container, false);

        // get references to your buttons like this
        Button okButton = layoutView.findViewById(R.id.ok);
        usernameView = layoutView.findViewById(R.id.username);
        TextView messageView = layoutView.findViewById(R.id.message);

        // Texts are filled only while getActivity() returns non-null. Otherwise the views keep their layout
        // defaults. The message text is parsed as HTML.
        if (this.getActivity() != null) {
            usernameView.setText(this.username);
            messageView.setText(HexUtils.fromHtml(this.messageText));
        }

        // set click listeners for your buttons like this
        okButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Clears the cached token before dismiss, so later readers of AppGlobals.generalMessageText
                // see null.
                AppGlobals.generalMessageText = null;
                GeneralMessageDialog.this.dismiss();
            }
        });

        return layoutView;
    }
}
