package com.soldador.baselib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} whose tags come from a {@link TagAdapter}. A click on a tag goes to the
 * {@link OnTagClickListener}. With a max select count above 0 the layout also keeps tags
 * selected (View.setSelected): a click selects or deselects a tag, and with a count of 1 the
 * selection moves to the clicked tag.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> tagAdapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        removeAllViews();
        selectedPositions.clear();
        if (adapter != null) {
            addTagViews(adapter);
        }
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * 0 (the default) leaves selection to the click listener.
     */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        while (maxSelectCount > 0 && selectedPositions.size() > maxSelectCount) {
            Integer first = selectedPositions.iterator().next();
            selectedPositions.remove(first);
            View child = getChildAt(first);
            if (child != null) {
                child.setSelected(false);
            }
        }
    }

    private <T> void addTagViews(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                // Keeps child index == position for a tag without a view.
                tagView = new View(getContext());
                tagView.setVisibility(GONE);
            }
            final int position = i;
            tagView.setOnClickListener(v -> onTagClicked(v, position));
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        if (maxSelectCount > 0) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
                tagView.setSelected(false);
            } else if (maxSelectCount == 1) {
                for (Integer selected : selectedPositions) {
                    View child = getChildAt(selected);
                    if (child != null) {
                        child.setSelected(false);
                    }
                }
                selectedPositions.clear();
                selectedPositions.add(position);
                tagView.setSelected(true);
            } else if (selectedPositions.size() < maxSelectCount) {
                selectedPositions.add(position);
                tagView.setSelected(true);
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
