/*
 * Copies the launching intent's extras into NewSchoolActivity. dates and tittle are taken as
 * given; max and nowProgress fall back to the fields' current values, 0 by default, when missing.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.schoolmaster.bean.SchoolTaskList

class `NewSchoolActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as NewSchoolActivity
    val object_dates = substitute.intent.getSerializableExtra("dates")
    // The "dates" extra must exist and be an ArrayList, or this non-null cast fails.
    substitute.dates = object_dates as ArrayList<SchoolTaskList.TsmBean>
    substitute.tittle = substitute.intent.getStringExtra("tittle")
    substitute.max =  substitute.intent.getIntExtra("max", substitute.max)
    substitute.nowProgress =  substitute.intent.getIntExtra("nowProgress", substitute.nowProgress)
  }
}
