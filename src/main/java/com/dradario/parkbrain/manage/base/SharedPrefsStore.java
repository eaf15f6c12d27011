/*
 * Gives subclasses a private SharedPreferences file named by their own getPrefsName, using the
 * Context held by ContextHolder. getEditor opens an editor on that same file, so changes take
 * effect only after commit or apply.
 */
package com.dradario.parkbrain.manage.base;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsStore extends ContextHolder{
    public SharedPrefsStore(Context context) {
        super(context);
    }

    protected SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    protected SharedPreferences getPreferences() {
        // The file is looked up again on every call. MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    protected abstract String getPrefsName();
}
