/*
 * Dismisses a dialog when it is cancelled and ignores a null dialog.
 */
package com.lansadex.listeners;

import android.content.DialogInterface;

public class CancelarLoadingListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
