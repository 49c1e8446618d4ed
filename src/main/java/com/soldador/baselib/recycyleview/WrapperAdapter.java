/*
 * Lets a wrapping adapter expose the RecyclerView adapter it wraps.
 */
package com.soldador.baselib.recycyleview;

import androidx.recyclerview.widget.RecyclerView;

public interface WrapperAdapter {

    RecyclerView.Adapter getWrappedAdapter();

}
