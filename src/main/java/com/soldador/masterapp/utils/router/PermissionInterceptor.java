package com.soldador.masterapp.utils.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * The app's route interceptor (priority 1 in ARouter$$Interceptors$$app). No route of the table
 * carries a permission flag (every RouteMeta has extra Integer.MIN_VALUE), and the screens that
 * need a permission (login: storage; help and contract dialogs: phone; sign poster: location) ask
 * for it themselves, so every route goes through.
 */
@Interceptor(priority = 1, name = "PermissionInterceptor")
public class PermissionInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
