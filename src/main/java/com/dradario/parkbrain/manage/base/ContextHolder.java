/*
 * Keeps an Android Context, passed in at construction, in a protected field for subclasses.
 */
package com.dradario.parkbrain.manage.base;

import android.content.Context;

public abstract class ContextHolder {
    protected Context context;
    
    public ContextHolder(Context context) {
        this.context = context;
    }
}
