/*
 * A base fragment that logs each framework lifecycle callback under its simple class name and adds
 * three navigation callbacks, enter, leave and back, which the hosting page stack drives. enter
 * stores the page argument. leave runs from onStop and when another page is pushed over this one.
 * back runs on every resume after the first, and when a pop brings this page to the front. The
 * lifecycle helper is told to stop on leave, restart on back and destroy in onDestroy.
 */
package com.dradario.library.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.dradario.library.ui.lifecycle.LifecycleHelper;

/**
 * the type Cube fragment.
 */
public abstract class CubeFragment extends Fragment {
    /**
     * Kept per fragment and receives stop, restart and destroy from leave, back and onDestroy.
     */
    private LifecycleHelper lifecycleHelper = new LifecycleHelper();
    /**
     * Separates the first resume from later ones, since only a later resume means the user came
     * back to this page.
     */
    private boolean firstResume = true;
    @Override
    public Context getContext() {
        return getCubeActivity();
    }

    /**
     * @return cube activity
     */
    public CubeFragmentActivity getCubeActivity() {
        // Returns null before attach or after detach; a host that is not a CubeFragmentActivity
        // makes the cast throw ClassCastException.
        return (CubeFragmentActivity) getActivity();
    }

    /**
     * Set by enter, which the host calls before committing the transaction, so it is readable from
     * onCreate on; pushing a reused instance overwrites it.
     */
    protected Object argument;

    /**
     * callback of entering fragment
     *
     * @param argument the argument passed to the fragment
     */
    public void enter(Object argument) {
        this.argument = argument;
        logLifecycle("onEnter");
    }

    /**
     * callback of leaving fragment
     */
    public void leave() {
        logLifecycle("onLeave");
        lifecycleHelper.onStop();
    }

    /**
     * callback to intercept back press
     */
    public boolean interceptBackPress() {
        // Returning false lets the activity carry on with its own back handling; a subclass
        // returns true to consume the press.
        return false;
    }

    /**
     * callback of back to this fragment
     */
    public void back() {
        logLifecycle("onBack");
        lifecycleHelper.onRestart();
    }

    /**
     * handle the lifecycle
     */
    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
        // Stopping counts as leaving, so leave also runs when the whole activity goes to the
        // background, not only on navigation.
        leave();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first onResume skips back() and clears the flag; after the activity is
        // stopped and restarted, the next onResume calls back().
        if (!firstResume) {
            back();
        }
        if (firstResume) {
            firstResume = false;
        }
        logLifecycle("onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logLifecycle("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        logLifecycle("onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("onDetach");
    }


    private void logLifecycle(String name) {
        // tag with the simple class name
        String[] parts = this.getClass().getName().split("\\.");
        // Example: a class named com.example.HomeFragment logs under the tag "HomeFragment".
        Log.i(parts[parts.length - 1], name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        // Unless a subclass overrides this, the framework default returns no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
