package com.soldador.baselib.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tags of a {@link TagFlowLayout}: one view per item, built in
 * {@link #getView(FlowLayout, int, Object)}.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    /**
     * A null list means no tags.
     */
    public TagAdapter(List<T> datas) {
        tagDatas = datas == null ? new ArrayList<>() : datas;
    }

    public TagAdapter(T[] datas) {
        tagDatas = datas == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(datas));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }
}
