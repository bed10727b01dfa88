/*
 * Shows membership privileges as a row of tabs above a horizontally paging RecyclerView. onCreate
 * reads a privilege name from the extra keyed by TAG. The presenter then fetches the list and
 * calls back either getVipInterestSuccess or getVipInterestFail. On success, imgs, names and datas
 * are filled in the same order, tabs are built from names and imgs, and initView links the tabs to
 * vp and scrolls to the page whose name matches the extra. initView depends on the lists already
 * being filled.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.velrezo.common.ui.BaseActivity
import com.velrezo.home.R
import com.velrezo.home.adapter.VipInterestAdapter
import com.velrezo.home.contract.VipInterestContract
import com.velrezo.home.entity.VipInterestEntity
import com.velrezo.home.presenter.VipInterestPresenter
import com.velrezo.home.utils.RecyclerViewPagerUtil
import com.velrezo.home.widget.TabLayoutSupport
import kotlinx.android.synthetic.main.activity_show_vip_interest.*

import java.util.Timer
import java.util.TimerTask

class ShowVipInterestActivity : BaseActivity(), VipInterestContract.View {

    private lateinit var tabLayout: TabLayout
    private var adapter: VipInterestAdapter? = null
    /**
     * The index of the page to show first. It stays 0 when no name matches.
     */
    private var position = 0
    private lateinit var presenter: VipInterestPresenter
    private var name = ""
    private val imgs = ArrayList<String>()
    private val names = ArrayList<String>()
    private val datas = ArrayList<VipInterestEntity.DataBean>()

    companion object {
        const val TAG = "ShowVipInterestActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_vip_interest)
        titleView.setLeftClickListener {
            finish()
        }
        // A missing extra makes getStringExtra return null, and toString() turns that into the
        // text "null", so name is never a Kotlin null.
        name = intent.getStringExtra(TAG).toString()
        initData()
    }

    private fun initData() {
        presenter = VipInterestPresenter(this)
        presenter.getVipInterest()
    }

    override fun getVipInterestSuccess(data: VipInterestEntity?) {
        // Only code 200 with a non-empty list fills the screen. Any other response leaves it empty
        // and shows no toast.
        if (data != null && data.code == 200 && data.data != null && data.data.size > 0) {
            // The three lists stay aligned by index: entry i in each one describes the same
            // privilege.
            for (i in 0 until data.data.size) {
                imgs.add(data.data[i].privilegeImgUrl)
                names.add(data.data[i].privilegeName)
                datas.add(data.data[i])
            }
            tabLayout = tab_layout.setTabs(
                layoutInflater,
                names,
                imgs
            )
            initView()
        }
    }

    override fun getVipInterestFail(message: String?) {
        ToastUtils.showShort(message)
    }

    private fun initView() {
        // The loop does not break, so if a name repeats, the last matching index wins.
        for (i in names.indices) {
            if (name == names[i]) {
                position = i
            }
        }
        adapter =
            VipInterestAdapter(
                this,
                vp,
                datas
            )
        TabLayoutSupport.setupWithViewPager(tabLayout, vp, adapter!!)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        vp.setTriggerOffset(0.15f)
        vp.setFlingFactor(0.25f)
        vp.layoutManager = layoutManager
        vp.adapter = adapter
        vp.setHasFixedSize(true)
        vp.isLongClickable = true
        // The task runs once on the Timer's own thread after 200 ms. runOnUiThread is needed
        // because vp may only be touched on the main thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { vp.smoothScrollToPosition(position) }
            }
        }, 200)
        vp.addOnPageChangedListener { oldPosition, newPosition ->
            Log.d(
                "test",
                "oldPosition:$oldPosition newPosition:$newPosition"
            )
        }
        RecyclerViewPagerUtil.setting(vp)
    }

    private fun TabLayout.setTabs(
        inflater: LayoutInflater,
        tabTitlees: ArrayList<String>,
        tabImgs: ArrayList<String>
    ): TabLayout{
        // The loop runs over the image indices and reads the title at the same index, so both
        // lists must be the same length. They are, because they are filled together.
        for (i in tabImgs.indices) {
            val tab = newTab()
            // Inflating with a null parent discards the layout parameters set on the tab layout's
            // root element.
            val view =
                inflater.inflate(R.layout.vip_tab_item_layout, null)
            tab.customView = view
            val textView = view.findViewById<TextView>(R.id.tv_tab)
            textView.text = tabTitlees[i]
            val image = view.findViewById<ImageView>(R.id.img_tab)
            Glide.with(this@ShowVipInterestActivity).load(tabImgs[i]).into(image)
            addTab(tab)
        }
        return this
    }
}
