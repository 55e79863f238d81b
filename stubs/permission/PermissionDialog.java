/*
 * Replacement for the permission dialog of this version's permission library (not served): a
 * dialog telling why the app asks for a permission, with a button to go on and one to decline.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PermissionDialog {
    private final Activity activity;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the reason; onAgree runs when the user goes on, onRefuse when the user declines. */
    public void show(String reason, final Runnable onAgree, final Runnable onRefuse) {
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAgree.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRefuse.run();
                    }
                })
                .show();
    }
}
