/*
 * Shows one family member's details, passed in as a serialized FamilyManageEntity under the
 * "familyManageEntity" extra, and lets the user delete that member. The title bar's right button
 * opens the family management screen, and the phone row opens CheckMobileActivity with the
 * member's id and number. Delete goes through a full-screen confirmation popup whose confirm
 * button calls DeletePatientPresenter; the presenter reports back through deletPatientSuccess,
 * which closes the screen, or deletPatientError, which shows a toast.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.DeletePatientContract;
import com.velrezo.user.entity.FamilyManageEntity;
import com.velrezo.user.presenter.DeletePatientPresenter;

/**
 * 家庭成员信息界面Activity
 */
public class FamilyInfomationActivity extends BaseActivity implements DeletePatientContract.View {
    private TitleView titleView;
    private TextView tvName1;//名字
    private TextView tvProved;//认证状态
    private TextView tvIdcard;//身份证号
    private TextView tvSex;//性别
    private TextView tvAge;//年龄
    private TextView tvMoble;//手机号
    private TextView tvDelete;//删除
    private RelativeLayout rl6;//手机号码
    /**
     * Member shown on this screen, read from the intent in initView and used later by the
     * phone-row and delete listeners.
     */
    private FamilyManageEntity bean;
    private DeletePatientPresenter presenter;
    private TextView tvCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_infomation);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DeletePatientPresenter(this);

    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FamilyInfomationActivity.this, FamilyManageActivity.class));

            }
        });
        tvName1 = findViewById(R.id.tv_name1);
        tvProved = findViewById(R.id.tv_proved);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvSex = findViewById(R.id.tv_sex);
        tvAge = findViewById(R.id.tv_age);
        tvMoble = findViewById(R.id.tv_mobile);
        tvDelete = findViewById(R.id.tv_delete);
        tvCity = findViewById(R.id.tv_city);
        //手机号码
        rl6 = findViewById(R.id.rl6);
        // The listener reads bean only when tapped, after initView has already loaded it further
        // down.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FamilyInfomationActivity.this, CheckMobileActivity.class);

                intent.putExtra("patientId", bean.getPatientId());
                intent.putExtra("mobile", bean.getPatientMobile());
                startActivity(intent);
            }
        });
        // The extra must be present; every field access below dereferences it.
        bean = (FamilyManageEntity) getIntent().getSerializableExtra("familyManageEntity");
        tvName1.setText(bean.getPatientName());
        // Any proof type other than 0 counts as verified, and any sex value other than 0 is shown
        // as female.
        if (bean.getProveType() == 0) {
            tvProved.setText("未认证");
        } else {
            tvProved.setText("已认证");
        }
        tvIdcard.setText(PatternTool.settingID(bean.getIdCard()));
        if (bean.getSex() == 0) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        // Concatenating with an empty string turns the numeric age into text so the CharSequence
        // overload of setText is used.
        tvAge.setText("" + bean.getAge());
        tvMoble.setText(PatternTool.settingPhone(bean.getPatientMobile()));
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePatientPopwindow();
            }
        });

        tvCity.setText(bean.getPatientAddr());
    }

    /**
     * Called by the presenter after a successful delete; finishing returns to the previous screen.
     */
    @Override
    public void deletPatientSuccess() {
        finish();
    }

    /**
     * 删除患者确认弹窗
     */
    private void deletePatientPopwindow() {

        final View pwContentView = LayoutInflater.from(this).
            inflate(R.layout.popupwindow_add_family, null);
        //获取屏幕宽高
        final int width = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels;
        final int height = BaseApp.getContext().getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(pwContentView, width, height);
        popWindow.setFocusable(true);

        //点击外部不消失
        popWindow.setOutsideTouchable(false);
        //初始化控件
        TextView tv_cancel = pwContentView.findViewById(R.id.tv_cancel);
        TextView tv_true = pwContentView.findViewById(R.id.tv_true);
        TextView tv_description = pwContentView.findViewById(R.id.tv_description);
        final RelativeLayout rl_background = pwContentView.findViewById(R.id.rl_background);
        LinearLayout ll = pwContentView.findViewById(R.id.ll);
        tv_description.setText("确定删除吗？");
        // A tap on the backdrop dismisses the popup instead, as outside touches are turned off.
        rl_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // Empty handler so taps on the dialog box itself are consumed and do not fall through to
        // the backdrop, which would dismiss it.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the member's id with the logged-in user's id from preferences; the popup
                // closes at once without waiting, and the outcome arrives through
                // deletPatientSuccess or deletPatientError.
                presenter.deletPatient(bean.getPatientId(), UserInfoSPManager.getInstance().getUserId());
                popWindow.dismiss();
            }
        });

        popWindow.showAtLocation(pwContentView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void deletPatientError(String msg) {
        ToastUtils.showShort(msg);
    }
}
