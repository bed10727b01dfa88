/*
 * Shows one doctor's profile and achievements, using the id passed in the launching intent.
 * onCreate binds the views and then asks a DoctorInforPresenter for that doctor. The contract
 * callbacks then fill the text fields and photo on success, or show a toast on failure.
 */
package com.velrezo.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.DoctorInforContract;
import com.velrezo.home.entity.DoctorInfoEntity;
import com.velrezo.home.presenter.DoctorInforPresenter;

public class DoctorInfoActivity extends BaseActivity implements DoctorInforContract.View {
  private TitleView mTitleView;

  private CircleImageView mCivHead;
  private TextView mTvDoctorName;
  private TextView mTvPositionName;
  private TextView mTvHospitalName;
  private TextView mTvSynopsis;
  private TextView mTvDescription;
  private TextView mTvPrize;
  private TextView mTvGraduation;
  private TextView mTvPostion;
  private TextView mTvTreatise;
  private TextView mTvConference;
  private TextView mTvRe;

  private DoctorInforPresenter mPresenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be inflated before initView runs, because every findViewById lookup depends
    // on it.
    setContentView(R.layout.activity_doctor_info);
    initView();
    // Views are bound before the request starts, so the fields already exist if the presenter
    // answers at once.
    initPresenter();
  }

  private void initPresenter() {
    // If the intent has no "doctorId" extra, 0 is requested as is.
    int doctorId = getIntent().getIntExtra("doctorId",0);
    mPresenter = new DoctorInforPresenter(this);
    mPresenter.getDoctorInfo(doctorId);
  }

  private void initView() {
    mTitleView = findViewById(R.id.titleView);
    mCivHead = findViewById(R.id.iv_head);
    mTvDoctorName = findViewById(R.id.tv_doctorName);
    mTvPositionName = findViewById(R.id.tv_positonName);
    mTvHospitalName = findViewById(R.id.tv_hospitalName);
    mTvSynopsis = findViewById(R.id.tv_synopsis);
    mTvDescription = findViewById(R.id.tv_description);
    mTvPrize = findViewById(R.id.tv_prize);
    mTvGraduation = findViewById(R.id.tv_graduation);
    mTvPostion = findViewById(R.id.tv_positon);
    mTvTreatise = findViewById(R.id.tv_treatise);
    mTvConference = findViewById(R.id.tv_conference);
    mTvRe = findViewById(R.id.tv_representative);

    // The title bar's left button just closes this screen.
    mTitleView.setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override public void getDoctorInfoSuccess(DoctorInfoEntity doctorInfoEntity) {
    // A null entity leaves every view as it was.
    if (doctorInfoEntity != null) {
      mTvDoctorName.setText(doctorInfoEntity.getData().getDoctor().getDoctorName());
      // Position and department share one line joined by " | ", for example "Chief Physician |
      // Cardiology".
      mTvPositionName.setText(doctorInfoEntity.getData().getDoctor().getPositionName() + " | " + doctorInfoEntity.getData().getDoctor().getDeptName());
      mTvHospitalName.setText(doctorInfoEntity.getData().getDoctor().getHospitalName());
      mTvSynopsis.setText(doctorInfoEntity.getData().getDoctor().getSynopsis());
      mTvDescription.setText(doctorInfoEntity.getData().getDoctor().getDescription());
      mTvPrize.setText(doctorInfoEntity.getData().getAchievement().getPrize());
      // Glide is given the application context, so the load follows the application's lifecycle
      // rather than this activity's.
      Glide.with(BaseApp.getContext()).load(doctorInfoEntity.getData().getDoctor().getProfilePhoto()).into(mCivHead);
      mTvGraduation.setText(doctorInfoEntity.getData().getAchievement().getSchool());
      mTvPostion.setText(doctorInfoEntity.getData().getAchievement().getServing());
      mTvTreatise.setText(doctorInfoEntity.getData().getAchievement().getTreatise());
      mTvConference.setText(doctorInfoEntity.getData().getAchievement().getConference());
      mTvRe.setText(doctorInfoEntity.getData().getAchievement().getRepresentative());
    }
  }

  /**
   * On failure only the message is shown, and the views keep whatever they held before.
   */
  @Override public void getDoctorInfoFail(String msg) {
    ToastUtils.showShort(msg);
  }
}
