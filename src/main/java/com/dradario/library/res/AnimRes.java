package com.dradario.library.res;

import com.dradario.library.R;

/**
 * The page transition animations that CubeFragmentActivity plays when it pushes and pops pages.
 */
public final class AnimRes {
    public static final int activity_new = R.anim.activity_new;
    public static final int activity_out = R.anim.activity_out;
    public static final int activity_back = R.anim.activity_back;
    public static final int activity_finish = R.anim.activity_finish;
}
