/*
 * Deprecated shorthand that fixes the helper type of BaseQuickWithPositionAdapter to
 * BaseAdapterHelper and passes each constructor's arguments straight to the base. The two
 * protected constructors take a MultiItemTypeSupport, so subclasses can use several layouts
 * instead of one layout id.
 */
package com.soldador.baselib.recycyleview.adapter;

import android.content.Context;

import java.util.List;

@Deprecated
public abstract class QuickWithPositionAdapter<T> extends BaseQuickWithPositionAdapter<T, BaseAdapterHelper> {

    public QuickWithPositionAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public QuickWithPositionAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    protected QuickWithPositionAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    protected QuickWithPositionAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        super(context, multiItemTypeSupport, data);
    }

}
