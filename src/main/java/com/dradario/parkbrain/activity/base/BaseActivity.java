/*
 * Gives activities a fixed startup order and shared UI helpers. onCreate first runs the onPreInit
 * and onPreCreate hooks, then the framework's own setup. It then tints the status bar, sets the
 * layout from getLayoutId when one is given, binds views, looks up the content container, calls
 * onViewReady and registers the exit receiver. Loading and message dialogs share the single
 * loadingDialog field and are queued on a static Handler. Toasts and keyboard work go through the
 * activity's UI runner instead. onDestroy cancels tasks, closes the dialog, unbinds views and
 * unregisters the receiver.
 */
package com.dradario.parkbrain.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dradario.library.statusbar.StatusBarHelper;
import com.dradario.library.ui.CubeFragmentActivity;
import com.dradario.library.util.AppUtils;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.manage.request.RequestHandle;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UserVo;
import com.dradario.parkbrain.widget.loading.DefaultProgressDialog;
import com.dradario.parkbrain.widget.loading.MaterialProgressDialog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseActivity extends CubeFragmentActivity
        implements ViewCallback {
    /**
     * Static, so every instance of every subclass shares this one handler. postToHandler queues
     * all dialog work on it.
     */
    protected static Handler mainHandler = new Handler();
    /**
     * Tasks keyed by name. releaseTasks cancels each value and empties the map. Nothing in this
     * class adds entries, so subclasses fill it.
     */
    protected HashMap<String, AsyncTask> asyncTasks = new HashMap<>();
    /**
     * Reacts only to the "exitApp" action and hands off to onExitApp. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("exitApp".equals(intent.getAction())) {
                onExitApp();
            }
        }
    };
    /**
     * Filled by initContentContainer with the view whose id is android.R.id.content.
     */
    public ViewGroup contentContainer;
    /**
     * getExtras creates this lazily. setExtras replaces it with the whole restored bundle, and
     * onSaveInstanceState copies it into the outgoing state.
     */
    protected Bundle extras;
    protected Dialog loadingDialog;
    /**
     * Never assigned in this class. releaseTasks cancels it through AppUtils.cancelRequest.
     */
    protected RequestHandle requestHandle;

    /**
     * Default reaction to the exit broadcast is to finish. Subclasses override this to do more.
     */
    protected void onExitApp() {
        finish();
    }

    @Override
    protected String getExitHint() {
        return null;
    }

    /**
     * BaseToolbarActivity overrides this to return R.id.container.
     */
    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both hooks run before super.onCreate and before any layout exists, so they must not
        // touch views. BaseAnalyticsActivity builds its tracker in onPreInit.
        onPreInit();
        onPreCreate();
        super.onCreate(savedInstanceState);

        applyStatusBarTint();
        // The default null id skips setContentView. Binding and container lookup still run
        // afterwards.
        Integer layoutId = getLayoutId();
        if (null != layoutId) {
            setContentView(layoutId);
        }
        // Must come after setContentView and before initContentContainer, because
        // BaseToolbarActivity's override of that method uses the bound toolbar.
        ButterKnife.bind(this);
        initContentContainer();
        // Runs once views are bound and the toolbar is set up. BaseToolbarActivity attaches its
        // right-side click listeners here.
        onViewReady();
        registerExitReceiver();
    }

    protected void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("exitApp");
        registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The full restored bundle becomes extras, including entries the framework itself wrote
        // into the saved state.
        setExtras(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Extras are merged in before super runs, so the framework's own entries are written after
        // them.
        outState.putAll(getExtras());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pending work is cancelled, the loading or message dialog closed and views unbound before
        // the framework tears the activity down.
        releaseTasks();
        dismissLoading();
        ButterKnife.unbind(this);
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * Called from onDestroy. Because the map is cleared, a second call finds no tasks left to
     * cancel.
     */
    protected void releaseTasks() {
        AppUtils.cancelRequest(requestHandle);
        for (Map.Entry<String, AsyncTask> entry : asyncTasks.entrySet()) {
            AppUtils.cancelTask(entry.getValue());
        }
        asyncTasks.clear();
    }

    /**
     * Empty default for the ViewCallback response. Subclasses that send requests override it and
     * tell calls apart by reqId.
     */
    @Override
    public void onResponse(int reqId, Result result, Response<? extends BaseResp> rawResponse) {

    }

    /**
     * Never returns null: the first call creates an empty Bundle and keeps it.
     */
    @NonNull
    protected Bundle getExtras() {
        if (extras == null)
            extras = new Bundle();
        return extras;
    }

    public void setExtras(@NonNull Bundle extras) {
        this.extras = extras;
    }


    protected Activity getHostActivity() {
        return this;
    }

    /**
     * The caller's assignment picks T. AppUtils.getExtra reads the key from the launching intent.
     */
    protected <T> T getIntentValue(String key) {
        return AppUtils.getExtra(getIntent(), key);
    }

    @Override
    public void showLoading() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // If a dialog is already showing, it is reused, so repeated calls do not stack
                // dialogs. A missing or dismissed dialog is replaced by a new createLoadingDialog
                // result.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = createLoadingDialog();
                    loadingDialog.show();
                }
            }
        });

    }

    @Override
    public void hideLoading() {
        // Queued on the same handler as showLoading and showToast, so it runs after them.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });

    }

    @Override
    public void showToast(final String message) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // If a dialog is showing, its text is changed in place. A ProgressDialog is
                // updated directly. Other dialog types are probed by reflection for a public
                // setMessage(String), and a lookup failure is only logged. Otherwise a new message
                // dialog becomes loadingDialog, so hideLoading closes it too. No Toast is involved
                // here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (loadingDialog instanceof ProgressDialog) {
                        ((ProgressDialog) loadingDialog).setMessage(message);
                    } else {
                        try {
                            Method method = loadingDialog.getClass().getMethod("setMessage", String.class);
                            method.invoke(loadingDialog, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loadingDialog = createMessageDialog(message);
                    loadingDialog.show();
                }
            }
        });

    }

    @Override
    public void showToastRes(@StringRes final int strId) {
        // Goes through postToUi rather than the shared handler, so loadingDialog is never touched.
        // The toast uses the application context.
        postToUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), strId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastText(@NonNull final CharSequence message) {
        // Null or empty text is dropped without posting anything.
        if (!TextUtils.isEmpty(message)) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    protected void hideKeyboard() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                // When nothing has focus, a new unattached View supplies the window token.
                if (v == null) {
                    v = new View(getHostActivity());
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    /**
     * Logged in means only that AppContext currently returns a non-null user.
     */
    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public UserVo getCurrentUser() {
        return getAppContext().getCurrentUser();
    }

    public void postToUi(Runnable action) {
        AppUtils.runOnUi(getHostActivity(), action);
    }

    protected void postToHandler(Runnable action) {
        AppUtils.post(mainHandler, action);
    }


    protected void dismissLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }


    protected Integer getLayoutId() {
        return null;
    }

    protected Dialog createLoadingDialog() {
        return new DefaultProgressDialog(getHostActivity());
    }

    protected Dialog createMessageDialog(String message) {
        MaterialProgressDialog dialog = new MaterialProgressDialog(getHostActivity());
        dialog.setMessage(message);
        return dialog;
    }


    protected void onPreCreate() {

    }

    protected void onViewReady() {
    }

    /**
     * 预初始化
     */
    protected void onPreInit() {

    }

    public AppContext getAppContext() {
        // The application object must be an AppContext, or this cast throws ClassCastException.
        return (AppContext) getApplicationContext();
    }


    /**
     * BaseToolbarActivity extends this step to also set up its toolbar.
     */
    protected void initContentContainer() {
        contentContainer = ContentViewFinder.DEFAULT.findContentView(this);
    }


    /**
     * Subclasses return false to leave the status bar colour unchanged.
     */
    protected boolean isStatusBarTinted() {
        return true;
    }

    protected void applyStatusBarTint() {
        if (isStatusBarTinted()) {
            StatusBarHelper.setColor(getHostActivity(), ResourceUtils.getColor(this, R.color.status_bar_tint));
        }
    }

    protected class BaseModel implements Serializable {
        private static final long serialVersionUID = 1;
    }

}
