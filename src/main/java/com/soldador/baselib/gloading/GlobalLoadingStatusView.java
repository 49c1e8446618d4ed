/*
 * Full-area status overlay driven by a Gloading holder. The constructor inflates the layout into
 * this vertical LinearLayout, takes the holder's retry task and GloadingData, and applies the
 * data's background drawable. setStatus turns a numeric status into the image, the progress bar,
 * the message and this view's own visibility. Clicks on the reconnect view run the retry task, and
 * so do clicks on the image once a failure has been shown.
 */
package com.soldador.baselib.gloading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;

import masterapp.gaosi.com.masterbaselib.R;

public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener {
    private final ImageView mImageView;
    private final View tv_reConnect;
    private final TextView  mTextView;
    /**
     * Read from the holder once; it may be null, and then clicks do nothing.
     */
    private final Runnable mRetryTask;
    private final Gloading.GloadingData data;
    private final ProgressBar lottieView;

    public GlobalLoadingStatusView(Context context, Gloading.Holder holder) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true);
        mImageView = (ImageView) findViewById(R.id.image);
        mTextView = (TextView) findViewById(R.id.text);
        lottieView = (ProgressBar) findViewById(R.id.lottieView);
        tv_reConnect = findViewById(R.id.tv_reConnect);
        tv_reConnect.setOnClickListener(this);
        mRetryTask = holder.getRetryTask();
        data = holder.getGloadingData();
        // With no drawable in the data, ll_status keeps the background from its layout.
        if (!ObjectUtils.isEmpty(data.drawable)) {
            rootView.findViewById(R.id.ll_status).setBackground(data.drawable);
        }

    }

    public void setMsgViewVisibility(boolean isVisible) {
        mTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }


    /**
     * Status values are 1 loading, 2 hidden, 3 failure and 4 empty. Any other value keeps the
     * defaults below: the loading image, an empty message and a visible view, with the image and
     * progress bar visibility left unchanged.
     */
    public void setStatus(int status) {
        int imageResId = R.drawable.loading;
        CharSequence msg = "";
        boolean isVisible = true;

        switch (status) {
            //隐藏
            case 2: {
                // Only the whole view is hidden; the image and the text are still reset below.
                isVisible = false;
                break;
            }

            //加载中
            case 1: {
                mImageView.setVisibility(View.INVISIBLE);
                lottieView.setVisibility(View.VISIBLE);
                break;
            }

            //加载失败
            case 3: {
                imageResId = R.drawable.img_no_net;
                Boolean isConnect = NetworkUtils.isConnected();
                if (isConnect != null && !isConnect) {
                    imageResId = R.drawable.img_no_net;
                }
                lottieView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                // The listener stays attached after later status changes, so the image keeps
                // triggering a retry.
                mImageView.setOnClickListener(this);
                msg = "网络连接异常/数据加载失败";
                break;
            }

            //空数据
            case 4: {
                // The empty-state title and icon come from the holder's data; unset values keep
                // the empty message and the loading image.
                if (!ObjectUtils.isEmpty(data.emptyTittle)) {
                    msg = data.emptyTittle;
                }

                if (data.emptySrc != 0) imageResId = data.emptySrc;
                lottieView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                break;
            }
        }

        //设置对应的资源
        mImageView.setImageResource(imageResId);
        mTextView.setText(msg);

        //是否显示
        setVisibility(isVisible ? VISIBLE : GONE);

    }

    @Override
    public void onClick(View v) {
        if (mRetryTask != null) mRetryTask.run();
    }
}
