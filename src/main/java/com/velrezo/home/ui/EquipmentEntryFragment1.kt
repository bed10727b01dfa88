/*
 * Shows a read-only measurement screen. initViews runs from onViewCreated and does three things:
 * it styles a circular wave gauge, fixes a sectioned seek bar at a set progress, and fills a
 * four-column grid with eight toggleable choices. The seek bar calls back into
 * collectSectionTrackColor for its section colours. The grid adapter shares the entities list, so
 * itemClick flips an item's flag in place and only asks for a redraw. The wave helper is built in
 * initViews and is then started in onResume and cancelled in onPause, which works because the view
 * exists before the fragment resumes.
 */
package com.velrezo.home.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gelitenight.waveview.library.WaveView
import com.velrezo.common.adapter.CommonSignAdapter
import com.velrezo.common.entity.MultiChooseEntity
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.ui.WaveHelper
import com.velrezo.home.R
import com.velrezo.home.presenter.ReportReviewListPresenter
import com.warkiz.widget.ColorCollector
import com.warkiz.widget.IndicatorSeekBar
import java.util.ArrayList

class EquipmentEntryFragment1 : Fragment(), ColorCollector, CommonItemClick {
    private val TAG = EquipmentEntryFragment1::class.java.simpleName
    private var presenter: ReportReviewListPresenter? = null
    private var mWaveHelper: WaveHelper? = null
    /**
     * Starting value only; initViews replaces it before the border is drawn.
     */
    private var mBorderColor = Color.parseColor("#44FFFFFF")
    private var mBorderWidth = 10
    private var adapter: CommonSignAdapter? = null
    /**
     * Parallel to colorsAlpha: the same index in both gives the pair passed to setWaveColor, and
     * only index 1 is used.
     */
    private var colors = arrayOf("#ff7f18", "#33c959", "#ff7f18", "#ff1828")
    private var colorsAlpha = arrayOf("#FCCAA1", "#B3E6C1", "#FCCAA1", "#F09096")
    /**
     * The same list instance is given to the adapter, so the adapter sees changes to its items
     * without any copying.
     */
    private var entities = ArrayList<MultiChooseEntity>()


    companion object {
        // The Bundle is attached before the fragment is added; this class never reads it.
        fun newInstance(args: Bundle): EquipmentEntryFragment1 {
            val fragment =
                EquipmentEntryFragment1()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_blood_pressure_equipment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Kept in a field so that onResume and onPause start and cancel the same animation.
        mWaveHelper = WaveHelper(requireView().findViewById(R.id.waveview), 0.80f)

        requireView().findViewById<WaveView>(R.id.waveview).setShapeType(WaveView.ShapeType.CIRCLE)
        requireView().findViewById<WaveView>(R.id.waveview)
            .setWaveColor(Color.parseColor(colorsAlpha[1]), Color.parseColor(colors[1]))
        mBorderColor = Color.parseColor("#dddddd")
        requireView().findViewById<WaveView>(R.id.waveview)
            .setBorder(mBorderWidth, mBorderColor)

        // Registers this fragment as the ColorCollector, so the seek bar calls
        // collectSectionTrackColor to colour its sections.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).customSectionTrackColor(this)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setProgress(12.5f)
        // Display only: the thumb stays at 12.5 because the user cannot drag it.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setUserSeekAble(false)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setThumbAdjustAuto(true)

        requireView().findViewById<TextView>(R.id.low_tv)
            .setBackground(resources.getDrawable(R.drawable.common_low_square_bg))
        requireView().findViewById<TextView>(R.id.low_tv).setTextColor(resources.getColor(R.color.themeWhite))
        requireView().findViewById<TextView>(R.id.save_tv).background.alpha = 50
        requireView().findViewById<TextView>(R.id.save_tv).setOnClickListener {
        }

        adapter = CommonSignAdapter(activity, entities, this)
        val layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)

        //设置多选数据
        for (i in 0..7){
            // The range 0..7 is inclusive, which gives eight items with suffixes 0 through 7,
            // filling two rows of four; the adapter is refreshed after each add, so it ends up
            // holding all eight.
            val multiBean = MultiChooseEntity("饮酒$i")
            entities.add(multiBean)
            adapter?.notifyAdapter(entities, false)
        }

    }

    override fun itemClick(type: Int, bean: Any?) {
        // type is used as a position in entities, so it must lie in 0 until entities.size or the
        // lookup throws; clicking the same item twice makes it unselected again.
        val item: MultiChooseEntity = entities[type]
        if (!item.isSelect()) {
            item.setSelect(true)
        } else {
            item.setSelect(false)
        }

        // Redraws every cell, because the flag was changed directly on the shared item.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fills slots 0 to 7 in pairs of equal colours, so the array must hold at least eight entries;
     * a null array is skipped, and true is returned in both cases.
     */
    override fun collectSectionTrackColor(colorIntArr: IntArray?): Boolean {
        if (colorIntArr != null) {
            colorIntArr[0] = resources.getColor(R.color.text_yellow1, null)
            colorIntArr[1] = resources.getColor(R.color.text_yellow1, null)
            colorIntArr[2] = resources.getColor(
                R.color.common_level_normal,
                null
            )
            colorIntArr[3] = resources.getColor(
                R.color.common_level_normal,
                null
            )
            colorIntArr[4] = resources.getColor(R.color.text_yellow2, null)
            colorIntArr[5] = resources.getColor(R.color.text_yellow2, null)
            colorIntArr[6] = resources.getColor(R.color.text_red2, null)
            colorIntArr[7] = resources.getColor(R.color.text_red2, null)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Stops the wave while the fragment is paused; onResume starts it again.
        mWaveHelper?.cancel()
    }

    override fun onResume() {
        super.onResume()
        mWaveHelper?.start()
    }

    private fun initPresenter() {
    }
}
