package com.soldador.masterapp.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.soldador.masterapp.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares an image or a web link to one platform through the Umeng share SDK. The share board's
 * items are keyed by their text resource; getSharePlatform maps that key to a platform. The
 * "save image" item maps to SINA, which callers take to mean "save locally" instead of sharing.
 */
public class UMShareUtil {

    private final Activity activity;
    private final UMShareListener listener;
    private UMImage.CompressStyle compressStyle = UMImage.CompressStyle.SCALE;

    public UMShareUtil(Activity activity, UMShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public UMImage.CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(UMImage.CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }

    /**
     * The share board item's text resource to its platform; an unknown item gives WEIXIN.
     */
    public SHARE_MEDIA getSharePlatform(int textRes) {
        if (textRes == R.string.share_wechat_circle) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (textRes == R.string.share_qq) {
            return SHARE_MEDIA.QQ;
        } else if (textRes == R.string.share_qzone) {
            return SHARE_MEDIA.QZONE;
        } else if (textRes == R.string.share_save_image) {
            return SHARE_MEDIA.SINA;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * Shares a bitmap; a non-empty title or description goes along as text.
     */
    public void shareImage(SHARE_MEDIA platform, String title, String description, Bitmap bitmap) {
        UMImage image = image(bitmap);
        image.setThumb(image(bitmap));
        ShareAction action = new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener);
        String text = join(title, description);
        if (!TextUtils.isEmpty(text)) {
            action.withText(text);
        }
        action.share();
    }

    /**
     * Shares a link with its title, description and a thumbnail bitmap.
     */
    public void shareWeb(SHARE_MEDIA platform, String title, String description, Bitmap thumb, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (thumb != null) {
            web.setThumb(image(thumb));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    private UMImage image(Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        image.compressStyle = compressStyle;
        return image;
    }

    private static String join(String title, String description) {
        if (TextUtils.isEmpty(title)) return description;
        if (TextUtils.isEmpty(description)) return title;
        return title + "\n" + description;
    }
}
