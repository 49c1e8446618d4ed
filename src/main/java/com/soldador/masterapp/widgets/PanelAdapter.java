/*
 * Abstract source for a two-dimensional grid that gives row and column counts and creates and
 * binds RecyclerView holders for each x,y cell.
 */
package com.soldador.masterapp.widgets;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> PanelView 适配器</p>
 */
public abstract class PanelAdapter {

    /*行数*/
    public abstract int getRowCount();

    /*列数*/
    public abstract int getColumnCount();

    /*viewHolder绑定*/
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int x, int y);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /*类型分类*/
    public int getItemViewType(int x, int y) {
        // Every cell shares view type 0 unless a subclass overrides this.
        return 0;
    }
}
