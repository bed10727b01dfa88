/*
 * Shows a bottom-anchored, full-width dialog listing ManageEntity items in a vertical
 * RecyclerView, configured through Builder with a list, a doctor name, a listener and cancel
 * flags. The constructor configures the window before inflating the layout. It then hands the list
 * to SlowDiseaseInsideAdapter and registers the dialog as the adapter's item-click listener. A buy
 * click on an item opens SlowDiseaseOrderSureActivity with that item's manage id and the doctor
 * name, then dismisses the dialog. The close icon reports onClose and dismisses.
 */
package com.velrezo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.home.R;
import com.velrezo.home.adapter.SlowDiseaseInsideAdapter;
import com.velrezo.home.dialog.listener.IInquiryClickListener;
import com.velrezo.home.entity.ManageEntity;
import com.velrezo.home.ui.SlowDiseaseOrderSureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  社区慢病管家的diag弹框
 */
public class SlowDiseaseDialog extends Dialog implements View.OnClickListener, SlowDiseaseInsideAdapter.OnItemClickListener {

    private final String TAG = "SimpleDialog";
    private Context mContext;
    private IInquiryClickListener iInquiryClickListener;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mBackDoCancel;
    /**
     * The constructor replaces this empty default with the builder's list, the same reference the
     * adapter receives, so item positions index into it.
     */
    private List<ManageEntity> dataList = new ArrayList<>();
    /**
     * Forwarded unchanged to the order screen as the doctorName extra; it is null if the builder
     * never set it.
     */
    private String mDoctorName;

    private SlowDiseaseDialog(@NonNull Context context, IInquiryClickListener listener,
                               List<ManageEntity> list, boolean canceledOnTouchOutside,
                               boolean backDoCancel,String doctorName) {
        super(context);
        this.mContext = context;
        this.iInquiryClickListener = listener;
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        this.mBackDoCancel = backDoCancel;
        this.dataList = list;
        this.mDoctorName = doctorName;
        // createWindow must precede initView because requestFeature is refused once setContentView
        // has added content.
        createWindow();
        initView(list);
    }

    /**
     * 创建窗口与大小
     */
    private void createWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.BottomInAndOutStyle;//添加动画
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        //使页面的dialog的宽度可以全屏
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化View
     */
    public void initView(List<ManageEntity> list) {
        setContentView(R.layout.dialog_slow_disease);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        ImageView dialog_slow_disease_iv_close = findViewById(R.id.dialog_slow_disease_iv_close);
        RecyclerView dialog_slow_disease_ry = findViewById(R.id.dialog_slow_disease_ry);

        dialog_slow_disease_iv_close.setOnClickListener(this);
        dialog_slow_disease_ry.setLayoutManager(new LinearLayoutManager(mContext));
        SlowDiseaseInsideAdapter slowDiseaseInsideAdapter = new SlowDiseaseInsideAdapter();
        dialog_slow_disease_ry.setAdapter(slowDiseaseInsideAdapter);
        slowDiseaseInsideAdapter.setOnItemClickListener(this);
        slowDiseaseInsideAdapter.setData(list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //若监听回调存在，且物理返回键触发事件开启，则触发
        if (iInquiryClickListener != null & mBackDoCancel) {
            iInquiryClickListener.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the close icon is registered with this listener in initView, yet dismiss below runs
        // for whichever view arrives.
        if (vId == R.id.dialog_slow_disease_iv_close) {
            if (iInquiryClickListener != null)
                iInquiryClickListener.onClose();
        }
        dismiss();
    }

    @Override
    public void onClick(int id, int position) {
        // Fetched before the id check, so position must lie within dataList for every item click,
        // not only buy clicks.
        ManageEntity manageEntity = dataList.get(position);
        // Any other item view id is ignored and leaves the dialog open.
        if (id == R.id.item_slow_disease_tv_buy){
            Intent intent = new Intent(mContext,SlowDiseaseOrderSureActivity.class);
            // The keys "manageId" and "doctorName" are what the order screen receives, so renaming
            // one here needs the same name on the reading side.
            intent.putExtra("manageId",manageEntity.getManageId());
            intent.putExtra("doctorName",mDoctorName);
            mContext.startActivity(intent);
            // Dismissed after startActivity, so the dialog closes once the order screen has been
            // launched.
            dismiss();
        }
    }

    /**
     * 链式构造器
     */
    public static class Builder {
        protected Context mContext;
        protected IInquiryClickListener clickListener;//监听回调
        protected boolean mCanceledOnTouchOutside = true;//背景触碰关闭
        protected boolean mBackDoCancel;//物理返回键关闭
        protected List<ManageEntity> dataList;
        protected String mDoctorName;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setClickListener(IInquiryClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * 控制背景触碰关闭
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 控制物理返回键关闭
         */
        public Builder setBackDoCancel(boolean backDoCancel) {
            mBackDoCancel = backDoCancel;
            return this;
        }

        public Builder setDataList(List<ManageEntity> list) {
            this.dataList = list;
            return this;
        }

        public Builder setDoctorName(String mDoctorName){
            this.mDoctorName = mDoctorName;
           return this;
        }



        public SlowDiseaseDialog build() {
            return new SlowDiseaseDialog(mContext, clickListener, dataList, mCanceledOnTouchOutside, mBackDoCancel,mDoctorName);
        }
    }
}
