/*
 * Injects route arguments into SendRankListActivity. It copies the "value" string extra into its
 * field, falling back to an empty string, and looks up ARouter's SerializationService.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SendRankListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = target as SendRankListActivity
        substitute.value = substitute.intent.getStringExtra("value") ?: ""
    }
}
