/*
 * Abstract list adapter that keeps its rows in an in-memory linked list, appends or empties them
 * on request and tells the attached list view to refresh after each change; subclasses still
 * supply the row views.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;

    private final List<T> items = new LinkedList<>();

    private Context context;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 添加数据
     *
     * @param items 数据
     */
    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end return null instead of throwing. Example: with 3 items, position
        // 3 returns null.
        return position > items.size() - 1 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clearItems.
        return position;
    }

}
