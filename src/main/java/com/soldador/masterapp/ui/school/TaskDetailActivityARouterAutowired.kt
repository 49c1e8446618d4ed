/*
 * When ARouter injects into a TaskDetailActivity, this copies the "taskId" extra from the
 * launching intent into the activity's taskId field.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the "$$ARouter$$Autowired" class name suffix.
class `TaskDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if any other type is passed in.
    val substitute = target as TaskDetailActivity
    substitute.taskId = substitute.intent.getStringExtra("taskId")
  }
}
