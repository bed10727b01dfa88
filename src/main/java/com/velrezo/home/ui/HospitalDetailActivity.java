/*
 * Shows the hospital detail layout and keeps the serializable "hospitalEntities" extra from the
 * launching intent in a field; getSerializableExtra returns null when that extra is absent.
 */
package com.velrezo.home.ui;

import android.os.Bundle;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.home.R;

import java.io.Serializable;

/**
 * 医院详情Activity
 */
public class HospitalDetailActivity extends BaseActivity {

    private Serializable mHospitalEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hospital_detail);

        mHospitalEntities = getIntent().getSerializableExtra("hospitalEntities");
    }
}
