package com.soldador.baselib.recycyleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list it owns (the constructors copy the given list). Rows are
 * inflated from one layout, or per view type through a {@link MultiItemTypeSupport}, and bound in
 * {@link #convert} with their position. A click on a row goes to the
 * {@link OnItemClickListener}, unless convert sets the row's own click listener.
 */
public abstract class BaseQuickWithPositionAdapter<T, H extends BaseAdapterHelper> extends RecyclerView.Adapter<H> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final int layoutResId;
    protected final MultiItemTypeSupport<T> multiItemTypeSupport;
    protected final List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickWithPositionAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public BaseQuickWithPositionAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.multiItemTypeSupport = null;
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    protected BaseQuickWithPositionAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, multiItemTypeSupport, null);
    }

    protected BaseQuickWithPositionAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        this.context = context;
        this.layoutResId = 0;
        this.multiItemTypeSupport = multiItemTypeSupport;
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    protected abstract void convert(H helper, T item, int position);

    /** The item at the position, or null where a subclass counts more rows than it has items (as TrainHomeAdapter does). */
    private T getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null) {
            return multiItemTypeSupport.getItemViewType(position, getItem(position));
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = multiItemTypeSupport != null ? multiItemTypeSupport.getLayoutId(viewType) : layoutResId;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final H helper = (H) new BaseAdapterHelper(itemView);
        itemView.setOnClickListener(v -> {
            int position = helper.getLayoutPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        convert(holder, getItem(position), position);
    }

    public List<T> getAll() {
        return data;
    }

    /**
     * Replaces all rows; null clears them.
     */
    public void setData(List<T> elem) {
        data.clear();
        if (elem != null) {
            data.addAll(elem);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        if (elem == null || elem.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(elem);
        notifyItemRangeInserted(start, elem.size());
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
