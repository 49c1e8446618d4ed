/*
 * Fills the activity's url field from the launching intent's "url" extra when the router injects
 * it.
 */
package com.soldador.masterapp.base

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivityIncludeF$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * Inject bind target
     *
     * @param target  runtime bind target
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if target is any other type.
        val substitute: WebActivityIncludeF = target as WebActivityIncludeF

        substitute.url = substitute.intent.getStringExtra("url")
    }
}
