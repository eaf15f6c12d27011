/*
 * Making onAnimationEnd abstract forces subclasses to implement it, while the adapter leaves the
 * other callbacks empty.
 */
package com.dradario.parkbrain.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener for callers that only need the end of an animation.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
