package com.soldador.baselib.gloading;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a status layer (loading, failed, empty) over an Activity's content or over a single view.
 * The layer's view comes from the {@link Adapter} given to {@link #initDefault(Adapter)}.
 */
public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static volatile Gloading sDefault;

    private final Adapter mAdapter;

    /**
     * Builds or updates the status view of a holder. convertView is the view returned last time
     * for the same holder, or null.
     */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Replaces the default instance; holders wrapped before keep the adapter they were built with.
     */
    public static void initDefault(Adapter adapter) {
        sDefault = new Gloading(adapter);
    }

    /**
     * Before initDefault has run, the holders it returns show nothing.
     */
    public static Gloading getDefault() {
        if (sDefault == null) {
            synchronized (Gloading.class) {
                if (sDefault == null) {
                    sDefault = new Gloading(null);
                }
            }
        }
        return sDefault;
    }

    /**
     * The status layer covers the activity's content view (android.R.id.content).
     */
    public Holder wrap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return new Holder(mAdapter, activity, content);
    }

    /**
     * The view is moved into a new FrameLayout that takes its place (index and layout params) in
     * its parent; the status layer covers that frame. A view without a parent is simply put in
     * the frame, which the caller then uses as its root.
     */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            if (lp != null) {
                parent.addView(wrapper, index, lp);
            } else {
                parent.addView(wrapper, index);
            }
        } else if (lp != null) {
            wrapper.setLayoutParams(lp);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(mAdapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        private Runnable mRetryTask;
        private GloadingData mGloadingData = new GloadingData();
        private View mStatusView;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            mAdapter = adapter;
            mContext = context;
            mWrapper = wrapper;
        }

        /**
         * The status view reads the task when it is built, so an earlier status view is dropped.
         */
        public Holder withRetry(Runnable task) {
            mRetryTask = task;
            dropStatusView();
            return this;
        }

        /**
         * A null value keeps an empty GloadingData. The status view reads the data when it is
         * built, so an earlier status view is dropped.
         */
        public Holder setGloadData(GloadingData data) {
            mGloadingData = data != null ? data : new GloadingData();
            dropStatusView();
            return this;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        /**
         * Asks the adapter for the view of this status and keeps it as the top child of the
         * wrapper. The adapter decides what the view shows, including hiding itself on success.
         */
        public void showLoadingStatus(int status) {
            if (mAdapter == null || mWrapper == null) {
                return;
            }
            View view = mAdapter.getView(this, mStatusView, status);
            if (view == null) {
                return;
            }
            if (view != mStatusView || view.getParent() != mWrapper) {
                if (mStatusView != null) {
                    mWrapper.removeView(mStatusView);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mWrapper.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mStatusView = view;
            }
            view.bringToFront();
        }

        private void dropStatusView() {
            if (mStatusView != null && mWrapper != null) {
                mWrapper.removeView(mStatusView);
            }
            mStatusView = null;
        }

        public Context getContext() {
            return mContext;
        }

        public ViewGroup getWrapper() {
            return mWrapper;
        }

        public Runnable getRetryTask() {
            return mRetryTask;
        }

        public GloadingData getGloadingData() {
            return mGloadingData;
        }
    }

    /**
     * What the status view shows for this holder: the empty-state text and image (0 keeps the
     * default image) and an optional background for the status area.
     */
    public static class GloadingData {
        public CharSequence emptyTittle;
        public int emptySrc;
        public Drawable drawable;
    }
}
