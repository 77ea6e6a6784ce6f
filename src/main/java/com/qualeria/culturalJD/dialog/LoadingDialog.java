package com.qualeria.culturalJD.dialog;

import android.content.Context;

/**
 * The loading dialog under the names its screens call.
 */
public class LoadingDialog extends app.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void startDialog(String msg) {
        show(msg);
    }

    public void cancelDialog() {
        dismiss();
    }
}
