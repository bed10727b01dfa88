/*
 * Copies the string extra under KEY_WE_CHAT_CODE from the target activity's launch intent into its
 * weChatCode field, and keeps the field's current value when the intent has no extras or lacks
 * that key.
 */
package com.velrezo.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewLoginActivity substitute = (NewLoginActivity)target;
    substitute.weChatCode = substitute.getIntent().getExtras() == null ? substitute.weChatCode : substitute.getIntent().getExtras().getString("KEY_WE_CHAT_CODE", substitute.weChatCode);
  }
}
