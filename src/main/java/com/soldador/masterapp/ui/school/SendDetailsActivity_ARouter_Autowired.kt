/*
 * Fills SendDetailsActivity's routed field: inject casts its target to that activity and sets
 * value from the intent's "value" extra.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SendDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SendDetailsActivity
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        substitute.value = substitute.intent.getStringExtra("value")
    }
}
