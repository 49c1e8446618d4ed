/*
 * Copies the three string extras from QuestionActivity's launching intent into its fields, using
 * the same keys start writes. Any extra that is absent comes out as null.
 */
package com.soldador.masterapp.ui.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuestionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if called with anything other than a QuestionActivity.
        val substitute = `object` as QuestionActivity
        substitute.tittle = substitute.intent.getStringExtra("tittle")
        substitute.pageBuriedPointId = substitute.intent.getStringExtra("pageBuriedPointId")
        substitute.content = substitute.intent.getStringExtra("content")
    }
}
