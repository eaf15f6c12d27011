/*
 * Extends the page host to pass the activity's restart, pause, resume, stop and destroy callbacks
 * to its own LifecycleHelper, each after the superclass call. onCreate adds nothing.
 */
package com.dradario.library.ui;

import android.os.Bundle;
import com.dradario.library.ui.lifecycle.LifecycleHelper;

public abstract class XActivity extends CubeFragmentActivity {
    /**
     * This helper belongs to the activity and is separate from the one each CubeFragment holds.
     */
    private LifecycleHelper lifecycleHelper = new LifecycleHelper();

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleHelper.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }
}
