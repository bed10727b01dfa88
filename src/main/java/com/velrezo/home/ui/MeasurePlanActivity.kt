/*
 * Screen for adding a measurement plan, titled for blood pressure or blood sugar from the int
 * extra under TAG. Repeat days are picked by launching MeasurePlanRepeatActivity for a result and
 * showing the text it returns.
 */
package com.velrezo.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velrezo.common.ui.BaseActivity
import com.velrezo.home.R
import kotlinx.android.synthetic.main.activity_measure_plan.*

/**
 * 添加两个计划的页面支持复用
 *
 */
class MeasurePlanActivity : BaseActivity() {

    companion object {
        /**
         * Also the extra key: callers put the plan type under this name.
         */
        const val TAG = "MeasurePlanActivity"
    }

    // 1=血压 2=血糖
    private var type: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_plan)
        initViews()
    }

    private fun initViews() {
        type =
            intent.getIntExtra(TAG, 0)
        titleView.setLeftClickListener { finish() }
        // Only 1 gives the blood pressure title; 2, the default 0 and any other value give the
        // blood sugar title.
        if (type != null && type == 1) {
            titleView.setTitleText("添加血压计划")
        } else {
            titleView.setTitleText("添加血糖计划")
        }

        save_tv.background.alpha = 50

        repeat_rl.setOnClickListener {
            val intent = Intent(this, MeasurePlanRepeatActivity::class.java)
            // This request code must match the check in onActivityResult.
            startActivityForResult(intent, 10086)
        }

        save_tv.setOnClickListener {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The comma-joined day labels arrive under MeasurePlanRepeatActivity.TAG; a cancelled pick
        // leaves the text unchanged.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null) {
            val repeatData =
                data.getStringExtra(MeasurePlanRepeatActivity.TAG)
            repeat_tv.text = repeatData
        }
    }
}
