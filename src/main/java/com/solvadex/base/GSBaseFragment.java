/*
 * Routes view creation through initView, which receives the inflater and container but not the
 * saved state, and requires every subclass to also implement kickOut.
 */
package com.solvadex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for the library's fragments: the view comes from initView.
 */
public abstract class GSBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Whatever initView returns, null included, becomes the fragment's view.
        return initView(inflater, container);
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * 通知 --- 账号踢出
     */
    public abstract void kickOut();
}
