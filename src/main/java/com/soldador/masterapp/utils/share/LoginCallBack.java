/*
 * Declares callbacks reporting a login's user credentials and profile, or its failure.
 */
package com.soldador.masterapp.utils.share;

public interface LoginCallBack {

    void onSuccess(String openId, String accessToken, String avatarUrl, String nickName);

    void onFailed(String errorMsg);
}
