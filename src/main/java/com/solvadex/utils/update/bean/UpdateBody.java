package com.solvadex.utils.update.bean;

import com.solvadex.base.bean.WebResourceInfoBean;

import java.io.Serializable;

/**
 * Body of the version check answer: the newest native app, H5 bundle and RN bundle; each may be
 * null.
 */
public class UpdateBody implements Serializable {

    public WebResourceInfoBean app;

    public WebResourceInfoBean h5;

    public WebResourceInfoBean rn;
}
