/*
 * Shows a list of measurement records for the meter type and time range routed into this screen,
 * filling a RecyclerView from the view model's live data. initViewModel builds the adapter and
 * list, then initData registers the observer before asking the view model to load, so the result
 * always reaches an observer that already exists. A null result closes the screen, while an empty
 * list leaves the adapter as it was.
 */
package com.velrezo.home.ui

import android.annotation.SuppressLint

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.ui.MyBaseActivity
import com.velrezo.home.BR
import com.velrezo.home.R
import com.velrezo.home.adapter.BloodRecordListAdapter
import com.velrezo.home.databinding.ActivityBloodPressureDetailBinding
import com.velrezo.home.viewmodel.BloodRecordListViewModel

import kotlinx.android.synthetic.main.activity_blood_pressure_detail.*

/**
 * @类名:血压明细
 */
@SuppressLint("Registered")
class BloodPressureDetailActivity : MyBaseActivity<ActivityBloodPressureDetailBinding>(), CommonItemClick {
    /**
     * 1->血压，其他->血糖
     */
    @JvmField
    @field:Autowired(name = "key_meter_type")
    var meterType: Int = 1

    // Passed as given, with endTime, to getManageInfo in initData; it keeps its initializer if no
    // value is injected under this key.
    @JvmField
    @field:Autowired(name = "key_start_time")
    var beginTime: String = ""


    @JvmField
    @field:Autowired(name = "key_end_time")
    var endTime: String = ""

    private var bloodRecordListAdapter: BloodRecordListAdapter? = null

    private lateinit var bloodRecordListViewModel: BloodRecordListViewModel

    override fun getLayout(): Int {
        return R.layout.activity_blood_pressure_detail
    }

    override fun initViewModel() {
        bloodRecordListViewModel = getActivityViewModel(
            BR.mBloodRecordListViewModel,
            BloodRecordListViewModel::class.java
        )
        // The adapter takes meterType once at construction, so the type must already be set when
        // this runs; changing it later would not reach the adapter.
        bloodRecordListAdapter = BloodRecordListAdapter(this, this, meterType)
        activity_blood_pressure_detail_recyclerview.layoutManager =
            LinearLayoutManager(this)
        activity_blood_pressure_detail_recyclerview.adapter = bloodRecordListAdapter

        // Any value other than 1 gets the second title, matching the rule on meterType.
        if (meterType == 1) {
            titleView.setTitleText("血压明细")
        } else {
            titleView.setTitleText("血糖明细")
        }

    }

    override fun initData() {
        bloodRecordListViewModel.liveData.observe(this, Observer {
            if (it != null) {
                // An empty list is ignored, so rows from an earlier result stay on screen.
                if (it.isNotEmpty()) {
                    bloodRecordListAdapter?.setData(it)
                }

            } else {
                finish()
            }
        })

        bloodRecordListViewModel.getManageInfo(meterType, beginTime, endTime)

    }

    override fun itemClick(type: Int, bean: Any?) {

    }

}
