/*
 * Runs a subclass's doWork on an AsyncTask worker thread and reports the outcome through
 * callbacks. doInBackground delegates to runTask, which turns any exception from doWork into false
 * and stores it in exception. onPostExecute then passes the Boolean to onResult, which posts
 * onFinish, then onSuccess or onFailure, through one shared Handler.
 */
package com.dradario.parkbrain.manage.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.dradario.library.util.AppUtils;

public abstract class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Static, so every task shares it. The no-argument Handler binds to the Looper of whichever
     * thread first loads this class.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Set only when doWork throws, so onFailure can read it. It stays null when doWork simply
     * returns false.
     */
    protected Exception exception;
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return runTask(params);
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        onResult(success);
    }
    
    protected Boolean runTask(Void... params) {
        boolean success;
        try {
            success = doWork();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            success = false;
        }
        return success;
    }
    
    protected abstract boolean doWork() throws Exception;
    
    protected abstract void onSuccess();
    
    protected abstract void onFailure();
    
    protected void onFinish() {
    }
    
    /**
     * onFinish always runs before the success or failure callback. success is unboxed, so it must
     * not be null; runTask always returns a non-null value.
     */
    protected void onResult(final Boolean success) {
        postOnMain(new Runnable() {
            @Override
            public void run() {
                onFinish();
                if (success) {
                    onSuccess();
                } else {
                    onFailure();
                }
            }
        });
    }
    
    protected void postOnMain(Runnable r) {
        AppUtils.post(mainHandler, r);
    }
}
