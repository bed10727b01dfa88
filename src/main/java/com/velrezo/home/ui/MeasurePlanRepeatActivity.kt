/*
 * Lets the user pick weekdays for a plan's repeat and returns them as one comma-joined string. The
 * seven entries, Monday to Sunday, go into weaks and the adapter. Each click toggles an entry's
 * isSelect and adds or removes its label in chooseEntities, keyed by position. Confirm joins those
 * labels and finishes with RESULT_OK.
 */
package com.velrezo.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrezo.common.entity.MultiChooseEntity
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.MeasurePlanRepeatAdapter
import kotlinx.android.synthetic.main.activity_measure_plan_repeat.*
import java.util.TreeMap

class MeasurePlanRepeatActivity : BaseActivity(), CommonItemClick {

    companion object {
        const val TAG = "MeasurePlanRepeatActivity"
    }

    private var adapter: MeasurePlanRepeatAdapter? = null
    private var type: Int? = null
    private var weaks: ArrayList<MultiChooseEntity> = arrayListOf()
    private var chooseDatas: ArrayList<String> = arrayListOf()
    private var sb = StringBuffer()
    /**
     * Sorted by position, so labels come out in weekday order whatever the click order: picking
     * Friday then Monday still returns the Monday label first.
     */
    private val chooseEntities: TreeMap<Int, String> = TreeMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_plan_repeat)
        initViews()
    }

    private fun initViews() {
        type =
            intent.getIntExtra(TAG, 0)
        titleView.setLeftClickListener { finish() }
        confirm_tv.background.alpha = 50
        confirm_tv.setOnClickListener {
            // Each label gets a trailing comma, and the last one is cut off below; nothing
            // selected gives an empty string.
            for ((i, it) in chooseEntities) {
                println("$i = $it")
                sb.append("$it,")
            }
            // 去掉末尾的逗号
            val repeatData =
                if (sb.isEmpty()) "" else sb.toString().substring(0, sb.toString().length - 1)

            val intent = Intent()
            intent.putExtra(TAG, repeatData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        this.adapter = MeasurePlanRepeatAdapter(this, weaks, this)
        val linearLayoutManager = LinearLayoutManager(BaseApp.getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = adapter

        // i runs through 1..7 and every branch sets entity, so the non-null assertion holds.
        for (i in 1..7) {
            var entity: MultiChooseEntity? = null
            when (i) {
                1 -> entity = MultiChooseEntity("每周一")
                2 -> entity = MultiChooseEntity("每周二")
                3 -> entity = MultiChooseEntity("每周三")
                4 -> entity = MultiChooseEntity("每周四")
                5 -> entity = MultiChooseEntity("每周五")
                6 -> entity = MultiChooseEntity("每周六")
                7 -> entity = MultiChooseEntity("每周日")
            }
            weaks.add(entity!!)
            adapter?.notifyAdapter(weaks, false)
        }
    }

    /**
     * Flips the entry at position and keeps chooseEntities in step with it; a full refresh then
     * redraws every checked state.
     */
    override fun itemClick(position: Int, bean: Any?) {
        val chooseWeak = weaks[position]
        if (!chooseWeak.isSelect) {
            chooseWeak.isSelect = true
            chooseEntities[position] = chooseWeak.title
        } else {
            chooseWeak.isSelect = false
            // The two-argument remove drops the key only when it maps to this title, which holds
            // because the same title was stored on select.
            chooseEntities.remove(position, chooseWeak.title)
        }
        adapter?.notifyDataSetChanged()
    }

}
