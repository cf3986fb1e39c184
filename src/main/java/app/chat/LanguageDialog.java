/*
 * Shows a non-cancellable-by-touch dialog with three language buttons. Each button passes a
 * decoded value to the abstract selectLanguage and then dismisses the dialog. The dismiss listener
 * persists AppGlobals.language and refreshes the MainActivity. The constructor only builds the
 * dialog, so callers must show it themselves.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

public abstract class LanguageDialog {

    /**
     * Created in the constructor and never replaced; callers show it and the button handlers
     * dismiss it.
     */
    public AlertDialog dialog;

    /**
     * Subclasses handle the chosen value. Each click calls it before dismiss, so the dismiss
     * listener sees whatever it changed.
     */
    public abstract void selectLanguage(String s);

    public LanguageDialog(Context context, LayoutInflater inflater) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = inflater.inflate(R.layout.dialog_select_language, null);

        builder.setView(view);

        dialog = builder.create();
        // Touches outside no longer close the dialog, but the back key still cancels it. Android
        // then runs the dismiss listener, which saves the language unchanged.
        dialog.setCanceledOnTouchOutside(false);

        final Button arabicButton = view.findViewById(R.id.lang_ar);
        final Button englishButton = view.findViewById(R.id.lang_en);
        final Button frenchButton = view.findViewById(R.id.lang_fr);

        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selecting first and dismissing second is what lets onDismiss persist the new
                // choice rather than the old one.
                selectLanguage(StringDecryptor.decrypt(-2438496673417902603L));

                dialog.dismiss();
            }
        });


        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectLanguage(StringDecryptor.decrypt(-2438496686302804491L));

                dialog.dismiss();
            }
        });


        frenchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectLanguage(StringDecryptor.decrypt(-2438496699187706379L));

                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // the only implementation lives in MainActivity and refreshes it after a choice
                MainActivity.LanguageSelector selector = (MainActivity.LanguageSelector) LanguageDialog.this;
                // Saves AppGlobals.language, not the button's value. setLocale runs before
                // initViews so the rebuilt views pick up the new locale. The cast above throws
                // ClassCastException for any subclass that is not a LanguageSelector.
                ChatDatabase.saveLanguage(selector.activity.getApplicationContext(), AppGlobals.language);
                selector.activity.setLocale();
                selector.activity.initViews();

            }
        });
    }


}
