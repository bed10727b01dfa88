/*
 * Callbacks fired by the dialogs: InquiryDialog uses all three, SlowDiseaseDialog only onClose.
 */
package com.velrezo.home.dialog.listener;

/**
 * @describe 咨询弹窗回调接口
 */
public interface IInquiryClickListener {
    void onPictureInquiry();

    void onPhoneInquiry();

    void onClose();
}
