// Stand-in for the PromptLibrary (me.leefeng.promptlibrary): a small non-cancelable loading
// dialog (a platform ProgressDialog, created once and reused).
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Only loading and dismissing are here; the library also shows success, error and info prompts.
 */
public class PromptDialog {
    private final Activity activity;
    private ProgressDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
