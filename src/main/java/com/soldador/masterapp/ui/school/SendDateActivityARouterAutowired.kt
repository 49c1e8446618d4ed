/*
 * Copies the "value" string extra from the launching intent into a SendDateActivity's value field.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SendDateActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // The serialization service is looked up but not used for this string field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than SendDateActivity makes this cast throw.
        target as SendDateActivity
        target.value = target.intent.getStringExtra("value")

    }
}
