package com.dradario.parkbrain.widget.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载提示框用的 anim 资源（set、alpha、scale、rotate、translate）。
 */
public class AnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
