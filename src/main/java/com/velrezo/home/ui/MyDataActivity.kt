/*
 * Shows the user's data entries in a vertical list that MyDataListPresenter fills through
 * getMyDataListSuccess, or reports on through a toast in getMyDataListError. Item clicks open a
 * record or monitor screen for result, and any return from those reloads the list.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.MyDataListAdapter
import com.velrezo.home.contract.MyDataListContract
import com.velrezo.home.entity.MyDataListEntity
import com.velrezo.home.presenter.MyDataListPresenter
import kotlinx.android.synthetic.main.activity_my_data.*

class MyDataActivity : BaseActivity(),CommonItemClick, MyDataListContract.View {

    private var datas = mutableListOf<MyDataListEntity.DataBean>()
    private var adapter: MyDataListAdapter? = null
    private var presenter:MyDataListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_data)
        initViews()
    }

    private fun initViews(){
        titleView.setLeftClickListener { finish() }
        titleView.setRightClickListener { startActivity(Intent(this, MeasurePlanChooseActivity::class.java)) }
        adapter = MyDataListAdapter(this, datas, this)

        presenter = MyDataListPresenter(this)
        // The request goes out as soon as the presenter exists. Its result goes to the adapter
        // created above, not into the local datas list.
        presenter?.apply {
            getMyDataList()
        }
        recyclerview.layoutManager = LinearLayoutManager(BaseApp.context).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerview.adapter = adapter
    }


    override fun getMyDataListSuccess(entity: MyDataListEntity?) {
        adapter?.setData(entity?.data)
    }

    override fun getMyDataListError(message: String?) {
        ToastUtils.showShort(message)
    }

    // bean must be the item position as an Int, or the cast throws. type 0 opens the record
    // screen, type 1 opens the monitor screen, and other types do nothing. Position 0 sends extra
    // "type" 1 and any other position sends 2. For example, type 1 at position 3 opens the monitor
    // screen with type 2.
    override fun itemClick(type: Int, bean: Any?) {
        val position = bean as Int
        when(type){
            0 -> startActivityForResult(Intent(this, BloodPressureRecordActivity::class.java).apply {
                    if (position == 0) putExtra("type",1)
                    else putExtra("type",2)
                },10086)
            1 -> startActivityForResult(Intent(this, BloodPressureMonitorActivity::class.java).apply {
                if (position == 0) putExtra("type",1)
                else putExtra("type",2)
            },10086)
        }
    }

    // Reloads for request code 10086 whatever the result code, so a cancelled return also
    // refreshes. The plan chooser from the title bar is not started for a result, so returning
    // from it does not reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10086){
            presenter?.getMyDataList()
        }
    }
}
