/*
 * Asks for a report confirmation in a dialog that can't be cancelled, then dismisses the users
 * popup at once. The positive button only shows a long toast and the negative button just closes
 * the dialog.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.BrivaNor.chat.R;

public class ReportClickListener implements View.OnClickListener {

    public final UsersAdapterListener holder;

    public ReportClickListener(UsersAdapterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(holder.fragment.getContext());
        alert.setTitle(R.string.report_now);
        alert.setMessage(R.string.report_prou).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(holder.fragment.getContext(), R.string.report_yes, Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton(R.string.close_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialogReport = alert.create();
        alertDialogReport.show();
        holder.fragment.popup.dismiss();
    }
}
