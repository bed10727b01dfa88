/*
 * Copies intent extras into VerificationCodeLoginActivity's package-visible fields when
 * ARouter.getInstance().inject is called on that activity, reading the login type and a serialized
 * NewLoginEntity.
 */
package com.velrezo.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velrezo.user.entity.NewLoginEntity;

public class VerificationCodeLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerificationCodeLoginActivity substitute = (VerificationCodeLoginActivity)target;
    // If the extra is missing, loginType keeps the value it already had; newLoginEntity becomes
    // null when its extra is absent.
    substitute.loginType = substitute.getIntent().getIntExtra("KEY_VERIFICATION_TYPE", substitute.loginType);
    substitute.newLoginEntity = (NewLoginEntity) substitute.getIntent().getSerializableExtra("KEY_VERIFICATION_BEAN");
  }
}
