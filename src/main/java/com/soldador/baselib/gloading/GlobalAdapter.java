package com.soldador.baselib.gloading;

import android.view.View;

/**
 * Gloading adapter whose status view is a {@link GlobalLoadingStatusView}, reused for every
 * status of the same holder.
 */
public class GlobalAdapter implements Gloading.Adapter {

    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        GlobalLoadingStatusView loadingStatusView;
        if (convertView instanceof GlobalLoadingStatusView) {
            loadingStatusView = (GlobalLoadingStatusView) convertView;
        } else {
            loadingStatusView = new GlobalLoadingStatusView(holder.getContext(), holder);
        }
        loadingStatusView.setStatus(status);
        return loadingStatusView;
    }
}
