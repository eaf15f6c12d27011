/*
 * A BackgroundTask whose failure handling shows the caught exception's message as a toast posted
 * to the main thread. Subclasses still supply doWork and onSuccess.
 */
package com.dradario.parkbrain.manage.task;

import android.content.Context;
import android.text.TextUtils;

import com.dradario.library.util.AppUtils;

public abstract class ErrorToastTask extends BackgroundTask {
    protected Context context;
    
    public ErrorToastTask(Context context) {
        this.context = context;
    }
    
    @Override
    protected void onFailure() {
        showErrorMessage(exception);
    }
    
    /**
     * Nothing is shown when doWork returned false without throwing, or when the message is null or
     * empty.
     */
    protected void showErrorMessage(Exception exception) {
        if (exception != null) {
            String msg = exception.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }
    
    protected void showToast(final String msg) {
        postOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs on the main Handler's thread, so showToast can be called from any thread.
                AppUtils.showToast(context, msg);
            }
        });
    }
}
