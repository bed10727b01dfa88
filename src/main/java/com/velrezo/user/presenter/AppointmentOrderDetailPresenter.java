/*
 * Runs two actions for the appointment order detail screen: cancelling an order through
 * AppointmentOrderDetailModel, and placing a phone call after a permission check and a confirm
 * dialog. Cancel results come back from the model as callbacks and go to the view, and a success
 * passes on only the entity's message. For a call, callPhone stores the number, then
 * permissionTask either asks EasyPermissions for the phone permission or shows the dialog, whose
 * confirm button dials the stored number. The view is cast to AppointmentOrderDetailActivity for
 * the permission and dialog calls, so it must be that activity.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.utils.SystemUtil;
import com.velrezo.user.R;
import com.velrezo.user.contract.AppointmentOrderDetailContract;
import com.velrezo.user.model.AppointmentOrderDetailModel;
import com.velrezo.user.ui.AppointmentOrderDetailActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AppointmentOrderDetailPresenter implements AppointmentOrderDetailContract.Presenter {

    private AppointmentOrderDetailContract.View mView;
    private AppointmentOrderDetailModel appointmentOrderDetailModel;

    /**
     * The dialog is built on first use and then reused. Its listener reads phoneNum when a button
     * is pressed, so after a later callPhone with a new number, the same dialog dials the new
     * number.
     */
    private SimpleDialog callPhoneDialog;//拨号提示框

    public AppointmentOrderDetailPresenter(AppointmentOrderDetailContract.View mView) {
        this.mView = mView;
        appointmentOrderDetailModel = new AppointmentOrderDetailModel(this);
    }

    /**
     * 取消预约单
     *
     * @param orderNum
     */
    @Override
    public void cancelOrder(String orderNum) {
        appointmentOrderDetailModel.cancelOrder(orderNum);
    }

    @Override
    public void cancelOrderSuccess(BaseEntity baseEntity) {
        mView.cancelOrderSuccess(baseEntity.getMsg());
    }

    @Override
    public void cancelOrderFail(String error) {
        mView.cancelOrderFail(error);
    }

    /**
     * callPhone sets this number and the dialog's confirm button reads it. It must be set before
     * permissionTask runs.
     */
    private String phoneNum;

    /**
     * 拨打电话
     *
     * @param phoneNum
     */
    @Override
    public void callPhone(String phoneNum) {
        this.phoneNum = phoneNum;
        permissionTask();
    }

    /**
     * 拨打电话 权限申请
     */
    @AfterPermissionGranted(Constants.API_23_REQUECT_CODE_PHONE)
    private void permissionTask() {
        // If the permission is missing, only the request is made, and no dialog is shown during
        // this call.
        if (!hasPermission(Constants.PhonePermissions)) {
            // Ask for one permission
            EasyPermissions.requestPermissions((AppointmentOrderDetailActivity) mView,
                    ((AppointmentOrderDetailActivity) mView).getString(R.string.common_permission_rationale),
                    Constants.API_23_REQUECT_CODE_PHONE, Constants.PhonePermissions);
        } else {
            callTelephone();
        }
    }

    /**
     * 判断权限
     *
     * @param perms
     */
    private boolean hasPermission(String... perms) {
        return EasyPermissions.hasPermissions((AppointmentOrderDetailActivity) mView, perms);
    }

    /**
     * 拨打电话
     */
    private void callTelephone() {
        if (callPhoneDialog != null) {
            callPhoneDialog.show();
        } else {
            callPhoneDialog = new SimpleDialog.BaseBuilder(((AppointmentOrderDetailActivity)mView))
                    .setClickListener(new ISimpleClickListener() {
                        @Override
                        public void onSure() {
                            // Dials phoneNum as it stands when the button is pressed, then closes
                            // the dialog.
                            SystemUtil.callPhoneByNumber(phoneNum);
                            callPhoneDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            callPhoneDialog.dismiss();
                        }
                    })
                    .setTitle("温馨提示")
                    .setContent("拨打电话咨询医生详情位置会产生一定的运营商费用")
                    .setConfirmTxt("立即拨打")
                    .setCancelTxt("暂不拨打")
                    .setCanceledOnTouchOutside(true)
                    .build();
            callPhoneDialog.show();
        }
    }
}
