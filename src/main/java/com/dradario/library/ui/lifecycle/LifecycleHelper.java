/*
 * Every method has an empty body, so a host may call them in any order, or not at all, with no
 * effect.
 */
package com.dradario.library.ui.lifecycle;

/**
 * Takes its host's restart, pause, resume, stop and destroy. CubeFragment and XActivity keep it
 * private and hand it nothing that follows their lifecycle, so it has nothing to pass them on to.
 */
public class LifecycleHelper {

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
