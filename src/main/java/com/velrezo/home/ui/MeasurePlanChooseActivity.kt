/*
 * Lets the user choose between a blood pressure and a blood sugar plan from a bottom dialog opened
 * by the title's right button. The dialog hands its inflated view back through viewClick. There,
 * each option starts MeasurePlanActivity with type 1 or 2 under its TAG and then closes the
 * dialog.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.velrezo.common.dialog.CommonDialog
import com.velrezo.common.ui.BaseActivity
import com.velrezo.home.R
import kotlinx.android.synthetic.main.activity_measure_plan_choose.*

/**
 * 选择血糖计划和血压计划的弹窗
 *
 */
class MeasurePlanChooseActivity : BaseActivity(), CommonDialog.ViewClick {

    // Replaced on every right-button click; the handlers in viewClick dismiss whichever dialog was
    // made last, so it must be set before they run.
    private var commonDialog: CommonDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_plan_choose)
        initViews()
    }

    private fun initViews() {
        titleView.setLeftClickListener { finish() }
        titleView.setRightClickListener {
            commonDialog = CommonDialog(
                this@MeasurePlanChooseActivity,
                R.layout.blood_measure_plan_pop,
                true,
                this
            )
            commonDialog?.setBottomLocation()
        }

        blood_pressure_ll.setOnClickListener {
        }

        blood_sugar_ll.setOnClickListener {

        }

    }

    // Looks up the three rows by id in the dialog's view; a null view leaves the dialog without
    // any handlers.
    override fun viewClick(view: View?) {
        if (view != null) {
            val blood_pressure = view.findViewById<RelativeLayout>(R.id.blood_pressure_rl)
            val blood_sugar = view.findViewById<RelativeLayout>(R.id.blood_sugar_rl)
            val cancel = view.findViewById<RelativeLayout>(R.id.cancel)

            blood_pressure.setOnClickListener {
                val intent = Intent(this@MeasurePlanChooseActivity, MeasurePlanActivity::class.java)
                intent.putExtra(MeasurePlanActivity.TAG, 1)
                this@MeasurePlanChooseActivity.startActivity(intent)
                commonDialog!!.dismiss()
            }

            blood_sugar.setOnClickListener {
                val intent = Intent(this@MeasurePlanChooseActivity, MeasurePlanActivity::class.java)
                intent.putExtra(MeasurePlanActivity.TAG, 2)
                this@MeasurePlanChooseActivity.startActivity(intent)
                commonDialog!!.dismiss()
            }

            cancel.setOnClickListener {
                // Cancel dismisses only while the dialog is still showing.
                if (commonDialog!!.isShow) commonDialog!!.dismiss()
            }

        }
    }

}
