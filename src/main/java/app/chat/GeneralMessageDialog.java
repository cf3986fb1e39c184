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
import android.widget.Button;
import android.widget.TextView;

import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

public class GeneralMessageDialog extends b.l.b.c_2 {

    public String messageText;
    public TextView usernameView;
    public String username;


    @Override
    public void C0(b.l.b.r manager, String tag) {
        // An IllegalStateException from building or running the transaction is logged and not
        // passed to the caller.
        try {
            b.l.b.a_2 ft = new b.l.b.a_2(manager);
            ft.d(0, this, null, 1);
            ft.i();
        } catch (IllegalStateException e) {
            Log.d(StringDecryptor.decrypt(-2438498378519919115L), StringDecryptor.decrypt(-2438498438649461259L), e);
        }
    }


    public void R() {
        super.R();
        if (this.n0 != null) {
            this.n0.dismiss();
        }
    }


    /**
     * -1 by -1 is MATCH_PARENT in both directions. The transparent background leaves only the
     * inflated layout visible.
     */
    @Override
    public void d0() {
        super.d0();
        if (this.n0 != null) {
            this.n0.getWindow().setLayout(-1, -1);
            this.n0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    /**
     * Only username and message text are stored. The context parameter is not kept.
     */
    public GeneralMessageDialog(Context context, String username, String _message) {
        this.username = username;
        this.messageText = _message;
    }

    @Override
    public Dialog A0(Bundle savedInstanceState) {
        Dialog dialog = super.A0(savedInstanceState);
        dialog.getWindow().requestFeature(1); // must be called before set contentView. Removes dialog's title.
        return dialog;
    }

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate your dialog's layout
        View layoutView = inflater.inflate(R.layout.dialog_show_general_message, container, false);

        // get references to your buttons like this
        Button okButton = (Button) layoutView.findViewById(R.id.ok);
        usernameView = (TextView) layoutView.findViewById(R.id.username);
        TextView messageView = (TextView) layoutView.findViewById(R.id.message);

        // Texts are filled only while g() returns non-null. Otherwise the views keep their layout
        // defaults. The message text is parsed as HTML.
        if (this.g() != null) {
            usernameView.setText(this.username);
            messageView.setText(HexUtils.fromHtml(this.messageText));
        }

        // set click listeners for your buttons like this
        okButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Clears the cached token before z0, so later readers of AppGlobals.cachedToken
                // see null.
                AppGlobals.cachedToken = null;
                GeneralMessageDialog.this.z0(false, false);
            }
        });

        return layoutView;
    }
}
