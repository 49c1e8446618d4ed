/*
 * Supplies a view type for each position and item, and a layout for each type.
 */
package com.soldador.baselib.recycyleview.adapter;

public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    //抽象方法，根据布局位置和当前的item内容，返回当前item的type类型
    int getItemViewType(int position, T t);

}
