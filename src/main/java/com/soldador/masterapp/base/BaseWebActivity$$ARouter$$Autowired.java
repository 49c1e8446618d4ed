/*
 * Copies the "mUrl" string extra of the launching intent into the mUrl field of the
 * BaseWebActivity passed to inject, after looking up ARouter's serialization service.
 */
package com.soldador.masterapp.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseWebActivity substitute = (BaseWebActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
  }
}
