/*
 * Shows a read-only measurement screen on its own layout. initViews runs from onViewCreated: it
 * first reads the type argument, then styles a circular wave gauge, fixes a sectioned seek bar at
 * a set progress, hides the save button, and fills a four-column grid with eight toggleable
 * choices. The seek bar calls back into collectSectionTrackColor for its section colours. The grid
 * adapter shares the entities list, so itemClick flips a flag in place and then redraws. The wave
 * helper is created in initViews, started in onResume and cancelled in onPause, which works
 * because the view exists before the fragment resumes.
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

class EquipmentEntryFragment2 : Fragment(), ColorCollector, CommonItemClick {
    private val TAG = EquipmentEntryFragment2::class.java.simpleName
    private var presenter: ReportReviewListPresenter? = null
    private var mWaveHelper: WaveHelper? = null
    /**
     * Starting value only; initViews replaces it before the border is drawn.
     */
    private var mBorderColor = Color.parseColor("#44FFFFFF")
    private var mBorderWidth = 10
    private var adapter: CommonSignAdapter? = null
    /**
     * Parallel to colorsAlpha: the same index gives the pair passed to setWaveColor, and only
     * index 1 is used.
     */
    private var colors = arrayOf("#ff7f18", "#33c959", "#ff7f18", "#ff1828")
    private var colorsAlpha = arrayOf("#FCCAA1", "#B3E6C1", "#FCCAA1", "#F09096")
    /**
     * The adapter holds this same list instance, so changes to its items reach the grid without
     * copying.
     */
    private var entities = ArrayList<MultiChooseEntity>()
    /**
     * Set from the arguments in initViews; a Bundle that has no "type" key leaves it at 0.
     */
    private var type:Int = 0


    companion object {
        fun newInstance(args: Bundle): EquipmentEntryFragment2 {
            val fragment =
                EquipmentEntryFragment2()
            // initViews depends on this Bundle being present when it reads "type".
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
        return inflater.inflate(R.layout.fragment_blood_sugar_equipment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Arguments must be set, as newInstance does; with no Bundle the !! throws before any view
        // is styled.
        type= arguments!!.getInt("type")
        // Kept in a field so that onResume and onPause act on the same animation.
        mWaveHelper = WaveHelper(requireView().findViewById(R.id.waveview), 0.80f)

        requireView().findViewById<WaveView>(R.id.waveview).setShapeType(WaveView.ShapeType.CIRCLE)
        requireView().findViewById<WaveView>(R.id.waveview)
            .setWaveColor(Color.parseColor(colorsAlpha[1]), Color.parseColor(colors[1]))
        mBorderColor = Color.parseColor("#dddddd")
        requireView().findViewById<WaveView>(R.id.waveview)
            .setBorder(mBorderWidth, mBorderColor)

        // Registers this fragment as the ColorCollector, so the seek bar calls
        // collectSectionTrackColor.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).customSectionTrackColor(this)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setProgress(12.5f)
        // Display only: the thumb stays at 12.5 because the user cannot drag it.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setUserSeekAble(false)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setThumbAdjustAuto(true)

        requireView().findViewById<TextView>(R.id.low_tv)
            .setBackground(resources.getDrawable(R.drawable.common_low_square_bg))
        requireView().findViewById<TextView>(R.id.low_tv).setTextColor(resources.getColor(R.color.themeWhite))
        // Removed from layout, so the alpha and listener set next only show if the button is made
        // visible again.
        requireView().findViewById<TextView>(R.id.save_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.save_tv).background.alpha = 50
        requireView().findViewById<TextView>(R.id.save_tv).setOnClickListener {
        }
        adapter = CommonSignAdapter(activity, entities, this)
        val layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        //设置多选数据
        for (i in 0..7){
            // The range 0..7 is inclusive, which gives eight items (two rows of four); the adapter
            // is refreshed after each add and ends up holding all eight.
            val multiBean = MultiChooseEntity("饮酒$i")
            entities.add(multiBean)
            adapter?.notifyAdapter(entities, false)
        }

    }
    /**
     * The parameter type shadows the field type, so here it is the clicked position in entities,
     * not the argument value; it must be in range or the lookup throws.
     */
    override fun itemClick(type: Int, bean: Any?) {
        val item: MultiChooseEntity = entities[type]
        if (!item.isSelect()) {
            item.setSelect(true)
        } else {
            item.setSelect(false)
        }

        // A full refresh is needed because the flag was changed directly on the shared item.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fills slots 0 to 7 in pairs of equal colours, so the array needs at least eight entries; a
     * null array is skipped, and true is returned in both cases.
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
