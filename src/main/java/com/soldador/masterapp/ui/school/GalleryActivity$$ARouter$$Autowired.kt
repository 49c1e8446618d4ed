/*
 * Fills GalleryActivity's dates from the "dates" serializable extra of the launching intent during
 * ARouter injection.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GalleryActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GalleryActivity
    val object_dates = substitute.intent.getSerializableExtra("dates")
    // The extra must exist and be an ArrayList, because a cast to this non-null type fails
    // otherwise.
    substitute.dates = object_dates as ArrayList<String>
  }
}
