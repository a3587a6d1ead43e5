/*
 * Stand-in for the payment SDK's loading indicator (the SDK is not rebuilt here): it only keeps
 * whether it is showing.
 */
package com.cyvarel.loginpaysdk.component.view;

import android.content.Context;

public class LoadingDialog {
    private boolean showing = false;

    public LoadingDialog(Context context) {
    }

    public void show() {
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }
}
