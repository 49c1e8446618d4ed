/*
 * Draws, over the list's rows, a copy of the nearest header at or above the first visible row,
 * placed at the top padding. onDrawOver finds that header by walking positions backwards through
 * isHeader. It draws it through bindHeader, which keeps one cached holder per view type and binds
 * it only when the position changes. It then shifts the header up by the overlap of the next
 * visible header. The data observer resets the bound position, so any adapter change rebinds on
 * the next draw.
 */
package com.soldador.masterapp.widgets;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the group on screen pinned at the top of the list. Headers are the rows whose
 * view type was registered with {@link #registerTypePinnedHeader} and whose creator agrees for
 * that position. The pinned copy is a separate view holder from the adapter, bound to the header
 * position and drawn over the list; the next header pushes it up as it arrives.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderCreator {
        /**
         * Whether the row at adapterPosition, of a registered type, is pinned.
         */
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * Keyed by view type; rows of a type with no creator are never headers.
     */
    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();
    /**
     * One holder per header view type, made by the adapter but never attached to the list, and
     * reused across frames.
     */
    private final SparseArray<RecyclerView.ViewHolder> headerHolders = new SparseArray<>();
    /**
     * Shared by all cached holders; NO_POSITION forces the next bindHeader call to bind.
     */
    private int boundPosition = RecyclerView.NO_POSITION;
    private RecyclerView.Adapter<?> boundAdapter;

    /**
     * Any change of the data makes the pinned header bind again on the next draw.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            boundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            boundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            boundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            boundPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            boundPosition = RecyclerView.NO_POSITION;
        }
    };

    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator creator) {
        // Registering the same type again replaces the earlier creator.
        creators.put(itemType, creator);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Holders came from the old adapter's createViewHolder, so they are dropped along with its
        // observer when the adapter is swapped.
        if (adapter != boundAdapter) {
            if (boundAdapter != null) {
                boundAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            boundAdapter = adapter;
            adapter.registerAdapterDataObserver(dataObserver);
            headerHolders.clear();
            boundPosition = RecyclerView.NO_POSITION;
        }
        // If the top child has no adapter position (-1), the backward walk never runs and nothing
        // is drawn this frame.
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = findHeaderPosition(parent, adapter, firstPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = bindHeader(parent, adapter, headerPosition);

        // The first header below the pinned one that reaches it pushes it up.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // position > headerPosition skips the pinned header's own row, which may still be on
            // screen.
            if (position != RecyclerView.NO_POSITION && position > headerPosition && isHeader(parent, adapter, position)) {
                int top = child.getTop() - parent.getPaddingTop();
                // With a header 40 px tall and the next header's top 25 px below the padding,
                // offset is -15, so the pinned copy is drawn 15 px higher. At 40 px or more,
                // offset stays 0. Only the first following header counts, hence the break.
                if (top < header.getHeight()) {
                    offset = top - header.getHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        // The header is laid out at 0,0, so the canvas is moved to the list's padded top-left
        // corner.
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }

    private int findHeaderPosition(RecyclerView parent, RecyclerView.Adapter adapter, int fromPosition) {
        // Each frame may walk back as far as position 0, asking the creator about every row of a
        // registered type.
        for (int position = fromPosition; position >= 0; position--) {
            if (isHeader(parent, adapter, position)) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        // Keeps stale or out-of-range positions from reaching getItemViewType.
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        PinnedHeaderCreator creator = creators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = headerHolders.get(type);
        if (holder == null) {
            holder = adapter.createViewHolder(parent, type);
            headerHolders.put(type, holder);
            // A fresh holder has no data yet, so the next check must bind it.
            boundPosition = RecyclerView.NO_POSITION;
        }
        if (boundPosition != position) {
            adapter.bindViewHolder(holder, position);
            boundPosition = position;
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A fixed pixel height in the layout params is used exactly. MATCH_PARENT and WRAP_CONTENT
        // are negative, so they fall to wrapping content at most the list's height.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
