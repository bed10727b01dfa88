/*
 * Shows two consultation offers for whichever tab is checked, picture or phone, plus a feed of
 * recent purchases. onCreate binds the views, creates the presenter and sends three requests. Each
 * success callback stores its data and redraws only if that data belongs to the checked tab; the
 * tab listener redraws from whatever list is already stored. Tapping an offer row sends unverified
 * users to the authentication route and everyone else to FillInquiryInfoActivity with the type, id
 * and price of that entry. DynamicAdapter renders the purchase feed.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.InquiryContract;
import com.velrezo.home.entity.InquiryDynamicEntity;
import com.velrezo.home.entity.InquiryEntity;
import com.velrezo.home.presenter.InquiryPresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页问诊界面
 */
public class InquiryActivity extends BaseActivity implements InquiryContract.View, View.OnClickListener {

    private static final String TAG = InquiryActivity.class.getSimpleName();
    private TitleView titleView;
    private RadioButton rbPictureInquiry; //图文问诊
    private RadioButton rbPhoneInquiry;  //电话问诊
    private RelativeLayout mRlInquiry1; //问诊第一条
    private TextView mTvInquiry1Title; //问诊标题
    private TextView mTvInquiry1Content; //问诊内容
    private TextView mTvInquiry1Price; //问诊价格
    private RelativeLayout mRlInquiry2; //问诊第二条
    private TextView mTvInquiry2Title;
    private TextView mTvInquiry2Content;
    private TextView mTvInquiry2Price;
    /**
     * Made visible only in getInquiryDynamicSuccess.
     */
    private ConstraintLayout mCslDynamic; //动态
    private TextView mTvInquiryDynamicNum; // 已有多少患者获得帮助
    private DynamicAdapter dynamicAdapter; //动态适配器


    //问诊数据
    private List<InquiryEntity.DataEntity> pictureInquiry;
    /**
     * This list and pictureInquiry stay null until their request succeeds; onClick checks for
     * null, and setInquiryData guards against it with its visibility tests and catch.
     */
    private List<InquiryEntity.DataEntity> phoneInquiry;


    //presenter
    private InquiryPresenter inquiryPresenter;


    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_inquiry);

        // initView must run first, because the success callbacks read the radio buttons it binds.
        initView();

        // The three requests below go out back to back without waiting for one another. Each
        // callback stores only its own list, so no callback depends on another having arrived.
        initPresenter();

        //请求图文问诊
        inquiryPresenter.getPictureInquiry();
        //请求电话问诊
        inquiryPresenter.getPhoneInquiry();
        //请求问诊动态
        inquiryPresenter.getInquiryDynamic();


    }

    /**
     * 初始化view
     */
    private void initView() {
        titleView = findViewById(R.id.titleView);
        RadioGroup rgTab = findViewById(R.id.rg_tab);
        rbPictureInquiry = findViewById(R.id.rb_pictureInquiry);
        rbPhoneInquiry = findViewById(R.id.rb_phoneInquiry);
        mRlInquiry1 = findViewById(R.id.rl_inquiry1);
        mTvInquiry1Title = findViewById(R.id.tv_inquiry1Title);
        mTvInquiry1Content = findViewById(R.id.tv_inquiry1Content);
        mTvInquiry1Price = findViewById(R.id.tv_inquiry1Price);
        mRlInquiry2 = findViewById(R.id.rl_inquiry2);
        mTvInquiry2Title = findViewById(R.id.tv_inquiry2Title);
        mTvInquiry2Content = findViewById(R.id.tv_inquiry2Content);
        mTvInquiry2Price = findViewById(R.id.tv_inquiry2Price);
        mCslDynamic = findViewById(R.id.csl_dynamic);
        mTvInquiryDynamicNum = findViewById(R.id.tv_inquiry_dynamicNum);
        RecyclerView rlvDynamic = findViewById(R.id.rlv_dynamic);

        // Switching tabs redraws both rows from the list already stored for that tab, without a
        // new request.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_pictureInquiry) {
                setInquiryData(pictureInquiry);
            } else if (checkedId == R.id.rb_phoneInquiry) {
                setInquiryData(phoneInquiry);
            }
        });
        // This is set after the listener is attached. When it changes the checked state, the
        // listener fires while pictureInquiry is still null: both rows go INVISIBLE and the text
        // updates fall into the catch. The rows stay hidden until getPictureInquirySuccess
        // arrives.
        rbPictureInquiry.setChecked(true); //进去先默认查看图文问诊数据

        //titleView左边按钮监听
        titleView.setLeftClickListener(v -> finish());

        //titleView右边按钮监听
        titleView.setRightClickListener(v -> {
            // Taps that FastClickUtil reports as too quick are ignored, so the order screen is not
            // opened twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            //跳转问诊订单页面
            ARouter.getInstance().build("/user/wz_order")
                    .withInt("key_jump_order_activity_type", 1)
                    .navigation();
        });

        //设置适配规则
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rlvDynamic.setLayoutManager(layoutManager);

        //设置适配器
        rlvDynamic.setAdapter(dynamicAdapter = new DynamicAdapter());

        // Both rows share onClick, which tells them apart by view id.
        mRlInquiry1.setOnClickListener(this);
        mRlInquiry2.setOnClickListener(this);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        inquiryPresenter = new InquiryPresenter(this);
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Row 1 uses entry 0 of the checked tab's list and row 2 uses entry 1. An isAuth of 0
        // routes to authentication before any data is read.
        if (v.getId() == R.id.rl_inquiry1) {
            if (UserInfoSPManager.getInstance().getIsAuth() == 0) {
                // 未认证
                ARouter.getInstance().build("/user/authentication").navigation();
            } else {
                // 已认证
                List<InquiryEntity.DataEntity> checkedInquiry = rbPictureInquiry.isChecked() ? pictureInquiry : phoneInquiry;
                // Nothing happens for a missing or empty list, so get(0) below cannot fail.
                if (checkedInquiry == null || checkedInquiry.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(InquiryActivity.this, FillInquiryInfoActivity.class); //问诊信息填写界面
                // The picture tab sends 1 and the phone tab 2. The graphic type is always 1, and
                // priceType carries the entry's inquiry id.
                intent.putExtra("key_jump_fillinquiry_activity_inquirytype", rbPictureInquiry.isChecked() ? 1 : 2); //是图文问诊还是电话问诊
                intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", 1);
                intent.putExtra("key_jump_fillinquiry_activity_priceType", rbPictureInquiry.isChecked() ? pictureInquiry.get(0).getInquiryId() : phoneInquiry.get(0).getInquiryId()); //问诊id
                intent.putExtra("key_jump_fillinquiry_activity_priceType", rbPictureInquiry.isChecked() ? pictureInquiry.get(0).getInquiryId() : phoneInquiry.get(0).getInquiryId()); //问诊id
                // The raw stored value is passed on. The row displays it in yuan with two decimals,
                // so 2500 is sent as 2500 and shown as "¥25.00".
                intent.putExtra("key_jump_fillinquiry_activity_price", rbPictureInquiry.isChecked() ? pictureInquiry.get(0).getInquiryPrice() : phoneInquiry.get(0).getInquiryPrice()); //需要支付的金额
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_inquiry2) {
            if (UserInfoSPManager.getInstance().getIsAuth() == 0) {
                // 未认证
                ARouter.getInstance().build("/user/authentication").navigation();
            } else {
                // 已认证
                List<InquiryEntity.DataEntity> checkedInquiry = rbPictureInquiry.isChecked() ? pictureInquiry : phoneInquiry;
                // Row 2 needs a second entry; with only one entry the tap is ignored.
                if (checkedInquiry == null || checkedInquiry.size() < 2) {
                    return;
                }
                Intent intent = new Intent(InquiryActivity.this, FillInquiryInfoActivity.class); //问诊信息填写界面
                intent.putExtra("key_jump_fillinquiry_activity_inquirytype", rbPictureInquiry.isChecked() ? 1 : 2); //是图文问诊还是电话问诊
                intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", 1);
                intent.putExtra("key_jump_fillinquiry_activity_priceType", rbPictureInquiry.isChecked() ? pictureInquiry.get(1).getInquiryId() : phoneInquiry.get(1).getInquiryId()); //问诊id
                intent.putExtra("key_jump_fillinquiry_activity_price", rbPictureInquiry.isChecked() ? pictureInquiry.get(1).getInquiryPrice() : phoneInquiry.get(1).getInquiryPrice()); //需要支付的金额
                startActivity(intent);
            }
        }
    }

    /**
     * 设置问诊数据
     */
    private void setInquiryData(List<InquiryEntity.DataEntity> inquiryData) {
        // The catch covers a null list and a list with fewer than two entries. A row without an
        // entry is hidden, so it never shows the other tab's data.
        mRlInquiry1.setVisibility(inquiryData != null && inquiryData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each row's space in the layout. With one entry, row 1
        // is shown and row 2 is hidden.
        mRlInquiry2.setVisibility(inquiryData != null && inquiryData.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        try {
            mTvInquiry1Title.setText(inquiryData.get(0).getInquiryName());
            mTvInquiry1Content.setText(inquiryData.get(0).getInquiryDesc());
            // Display value is the stored price in cents shown in yuan with two decimals, for
            // example 2500 gives "¥25.00", formatted by MoneyUtil.fenToYuan like the dynamics list.
            mTvInquiry1Price.setText("¥" + MoneyUtil.fenToYuan(inquiryData.get(0).getInquiryPrice()));
            // These debug lines log the price times 0.01, so 2500 logs 25.0. With a single entry,
            // get(1) throws on the next line, before row 2's texts are written.
            Log.e("price1", inquiryData.get(0).getInquiryPrice()*0.01+"");
            Log.e("price2", inquiryData.get(1).getInquiryPrice()*0.01+"");
            mTvInquiry2Title.setText(inquiryData.get(1).getInquiryName());
            mTvInquiry2Content.setText(inquiryData.get(1).getInquiryDesc());
            mTvInquiry2Price.setText("¥" + MoneyUtil.fenToYuan(inquiryData.get(1).getInquiryPrice()));
        } catch (Exception e) {
            // The failure is only logged, because row visibility has already been set above.
            Logging.d(TAG, "setInquiryData ERROR" + e.getMessage());
        }
    }


    /**
     * 获取图文问诊请求成功
     */
    @Override
    public void getPictureInquirySuccess(InquiryEntity inquiryEntity) {
        // Stored even while the phone tab is checked, so a later switch to the picture tab shows
        // it without another request.
        pictureInquiry = inquiryEntity.getData();
        if (rbPictureInquiry.isChecked()) {
            setInquiryData(pictureInquiry);
        }
    }

    /**
     * 获取图文问诊请求失败
     */
    @Override
    public void getPictureInquiryFail(String failStr) {
        // Only a toast is shown; pictureInquiry keeps its previous value, which is null on first
        // load, so the rows stay hidden.
        ToastUtils.showShort(failStr);
    }

    /**
     * 获取电话问诊请求成功
     */
    @Override
    public void getPhoneInquirySuccess(InquiryEntity inquiryEntity) {
        // Stored even while the picture tab is checked, and shown when the phone tab is selected.
        phoneInquiry = inquiryEntity.getData();
        if (rbPhoneInquiry.isChecked()) {
            setInquiryData(phoneInquiry);
        }
    }

    /**
     * 获取电话问诊请求失败
     */
    @Override
    public void getPhoneInquiryFail(String failStr) {
        ToastUtils.showShort(failStr);
    }

    /**
     * 获取问诊动态请求成功
     */
    @Override
    public void getInquiryDynamicSuccess(InquiryDynamicEntity inquiryDynamicEntity) {
        mCslDynamic.setVisibility(View.VISIBLE);
        // The sum is inserted as returned, so a sum of 120 reads 已有120患者获得帮助.
        mTvInquiryDynamicNum.setText("已有" + inquiryDynamicEntity.getData().getSum() + "患者获得帮助");
        if (dynamicAdapter != null) {
            // The adapter keeps this list reference and redraws all rows.
            dynamicAdapter.setData(inquiryDynamicEntity.getData().getInquiryDynamicsList());
        }
    }

    /**
     * 获取问诊动态请求失败
     */
    @Override
    public void getInquiryDynamicFail(String failStr) {
        ToastUtils.showShort(failStr);
    }


    /**
     * 动态适配器
     */
    private class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {

        /**
         * Starts as an empty LinkedList so getItemCount is 0 before any data arrives; setData
         * swaps in the caller's list.
         */
        private List<InquiryDynamicEntity.DataEntity.InquiryDynamicsListEntity> inquiryDynamicsListEntities;

        public DynamicAdapter() {
            inquiryDynamicsListEntities = new LinkedList<>();
        }

        /**
         * 加载xml
         */
        @Override
        public DynamicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the parent's layout params apply and
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.inquiry_dynamics_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * 绑定数据
         */
        @Override
        public void onBindViewHolder(DynamicAdapter.ViewHolder holder, int position) {
            InquiryDynamicEntity.DataEntity.InquiryDynamicsListEntity inquiryDynamicsListEntity = inquiryDynamicsListEntities.get(position);
            if (inquiryDynamicsListEntity != null) {
                // Reads as the address, then 的, then the user name, then 购买了.
                holder.mTvInfo.setText(inquiryDynamicsListEntity.getUserAddress() + "的" + inquiryDynamicsListEntity.getUserName() + "购买了");
                // The unit string from resources is prefixed to the order price converted by
                // MoneyUtil.fenToYuan, the same conversion the offer rows use.
                holder.mTvPrice.setText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(inquiryDynamicsListEntity.getOrderPrice()));
                Log.e("price3", inquiryDynamicsListEntity.getOrderPrice()*0.01+"");
                // Type 0 shows phone consultation; any other value shows picture consultation.
                holder.mTvInquiryType.setText(inquiryDynamicsListEntity.getInquiryType() == 0 ? "电话问诊" : "图文问诊");
                // Minutes above 1440 become whole days and minutes above 60 whole hours, by
                // integer division. For example, 45 gives 45分钟前, 60 stays 60分钟前, 61 gives 1小时前,
                // 1440 gives 24小时前, 1441 gives 1天前 and 3000 gives 2天前.
                holder.mTvTime.setText(inquiryDynamicsListEntity.getMinute() > 60 ? (inquiryDynamicsListEntity.getMinute() > 1440 ? (inquiryDynamicsListEntity.getMinute() / 1440) + "天前" : (inquiryDynamicsListEntity.getMinute() / 60) + "小时前") : inquiryDynamicsListEntity.getMinute() + "分钟前");
            }
        }

        /**
         * 获取数据数量
         */
        @Override
        public int getItemCount() {
            return inquiryDynamicsListEntities.size();
        }

        /**
         * 刷新数据
         */
        public void setData(List<InquiryDynamicEntity.DataEntity.InquiryDynamicsListEntity> inquiryDynamicsListEntities) {
            // No copy is made, so later changes to the caller's list appear on the next bind.
            this.inquiryDynamicsListEntities = inquiryDynamicsListEntities;
            notifyDataSetChanged();
        }

        /**
         * 获取数据
         */
        public List<InquiryDynamicEntity.DataEntity.InquiryDynamicsListEntity> getData() {
            // Returns the live list held by the adapter, not a copy.
            return inquiryDynamicsListEntities;
        }

        /**
         * 复用
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Shadows the superclass's itemView field and holds the same view.
             */
            private View itemView; //主视图
            private TextView mTvInfo;
            private TextView mTvPrice;
            private TextView mTvInquiryType;
            private TextView mTvTime;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mTvInfo = itemView.findViewById(R.id.tv_info);
                mTvPrice = itemView.findViewById(R.id.tv_price);
                mTvInquiryType = itemView.findViewById(R.id.tv_inquiryType);
                mTvTime = itemView.findViewById(R.id.tv_time);
            }

        }

    }


}
