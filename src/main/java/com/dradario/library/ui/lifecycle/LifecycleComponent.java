package com.dradario.library.ui.lifecycle;

/**
 * A part of a page that follows the page's lifecycle through its LifecycleHelper.
 */
public interface LifecycleComponent {

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
