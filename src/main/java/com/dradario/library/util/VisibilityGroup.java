/*
 * Holds views by id, filled once by initViews through the subclass's findView, and switches them
 * between VISIBLE and GONE. showOnly shows one id and hides every other entry in insertion order.
 * An id whose lookup returned null stays as a key, and setVisibility skips it.
 */
package com.dradario.library.util;

import android.view.View;

import java.util.LinkedHashMap;

public abstract class VisibilityGroup {

    protected LinkedHashMap<Integer, View> views;
    private int[] ids;

    public VisibilityGroup(int...ids) {
        views = new LinkedHashMap<>();
        this.ids = ids;
    }

    public void hide(int id){
        setVisibility(id, View.GONE);
    }

    protected abstract View findView(int id);

    protected void initViews() {
        if(ids != null) {
            int id;
            for(int i = 0; i < ids.length; i++) {
                id = ids[i];
                views.put(id, findView(id));
            }
        }
    }

    protected void setVisibility(int id, int visibility) {
        View view = views.get(id);
        if(view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showOnly(int id) {
        for(Integer i :  views.keySet()) {
            // The int is boxed, so ids compare by value. An id that is not in the group makes
            // showOnly hide every view.
            if(i.equals(id)) {
                show(i);
            } else {
                hide(i);
            }
        }
    }

    public void show(int id) {
        setVisibility(id, View.VISIBLE);
    }

}
