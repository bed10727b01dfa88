/*
 * Copies the "KEY_REPORT_REVIEW_TYPE" int extra from the activity's intent into
 * ReportReviewListActivity.typeIndex.
 */
package com.velrezo.home.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the autowired intent extras into ReportReviewListActivity. */
class `ReportReviewListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any other target type throws ClassCastException.
    val substitute = target as ReportReviewListActivity
    // The field's current value is the fallback, so a missing extra leaves 0.
    substitute.typeIndex = substitute.intent.getIntExtra("KEY_REPORT_REVIEW_TYPE", substitute.typeIndex)
  }
}
