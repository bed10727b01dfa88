/*
 * Lists the custom reports for the stored user id in pages of 10 through a pull-to-refresh layout.
 * It asks the presenter for a page and gets the result through the success or fail callback.
 * pageNumber is the state both paths share: refresh resets it, load-more advances it, and the
 * callbacks use it to replace or append the list or to roll it back. The add button checks
 * authentication before it opens the upload page. Tapping a report opens its detail page with the
 * report id.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.CustomReportListAdapter
import com.velrezo.home.contract.CustomReportListContract
import com.velrezo.home.entity.CustomReportEntity
import com.velrezo.home.presenter.CustomReportListPresenter

import org.apache.commons.lang3.StringUtils

/**
 * 自定义报告单
 */
class CustomReportListFragment : Fragment(), CommonItemClick, CustomReportListContract.View{
    private val TAG = javaClass.simpleName
    companion object {
        fun newInstance(): CustomReportListFragment {
            return CustomReportListFragment()
        }
    }

    private var customPresenter : CustomReportListPresenter? = null

    /**
     * The page being requested. The success callback uses it to tell a first page, which replaces
     * the list, from a later one, which is appended.
     */
    private var pageNumber = 1
    private var pageSize = 10
    private var customAdapter : CustomReportListAdapter? = null

    /**
     * The presenter is created here, before any view exists, so the listeners set in initViews can
     * already use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated has registered the refresh listener, so autoRefresh
        // reaches that listener and loads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, for example after coming back from the upload
        // page, which sets pageNumber back to 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initPresenter() {
        customPresenter = CustomReportListPresenter(this)
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(BaseApp.getContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        customAdapter = CustomReportListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = customAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener {
            pageNumber = 1
            customPresenter?.getCustomReportList(UserInfoSPManager.getInstance().userId,pageNumber,pageSize)
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // After page 1 is shown, this asks for page 2 with the same pageSize of 10.
            pageNumber ++
            customPresenter?.getCustomReportList(UserInfoSPManager.getInstance().userId,pageNumber,pageSize)
        })

        requireView().findViewById<TextView>(R.id.add_report).setOnClickListener(View.OnClickListener {
            // An isAuth of 0 routes to the authentication page and stops there. Any other value
            // opens the upload page.
            if (UserInfoSPManager.getInstance().isAuth == 0) {
                // 跳转实名认证页面
                ARouter.getInstance().build("/user/authentication").navigation();
                return@OnClickListener
            }
            var intent = Intent(context, ReportUploadActivity::class.java)
            startActivity(intent)
        })
    }

    /**
     * The refresh animation is always stopped. Load-more is stopped and the data applied only when
     * the adapter exists. Page 1 replaces the list, and later pages append to it.
     */
    override fun getCustomReportListSuccess(entityList: CustomReportEntity?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        customAdapter?.let {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (pageNumber == 1) {
                customAdapter?.setData(entityList?.data)
            } else {
                customAdapter?.addData(entityList?.data)
            }
        }
    }

    override fun getCustomReportListListFail(message: String?) {
        // The callback can arrive after the view is destroyed, when requireView would throw, so it
        // returns first.
        if (view == null) return
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // Rolls back a failed load-more so the next one retries that page. A failure on page 3
        // sets it to 2, and the next load-more asks for 3 again.
        if (pageNumber > 1) pageNumber--
        ToastUtils.showShort(message)
    }

    override fun itemClick(type: Int, `object`: Any?) {
        // A null item is ignored. A non-null one is cast to DataBean, and the cast throws for any
        // other type.
        `object`?.let {
            var bean : CustomReportEntity.DataBean = it as CustomReportEntity.DataBean
            if (StringUtils.isNotBlank(bean.reportId.toString())) {
                var intent = Intent(context, CustomReportDetailActivity::class.java)
                // Sent under the detail page's TAG key, which is where that page reads the id.
                intent.putExtra(CustomReportDetailActivity.TAG,bean.reportId)
                startActivity(intent)
            }
        }
    }

}
