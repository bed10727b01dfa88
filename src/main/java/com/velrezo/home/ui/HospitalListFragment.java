/*
 * Shows a pull-to-refresh list of hospitals in a fragment and drives it through a presenter, which
 * reports back through getHospitalListSuccess or getHospitalListFail. The presenter is created in
 * onCreate, the views and refresh listeners are bound in onCreateView, and onActivityCreated
 * starts an automatic refresh. This order must hold so that the listeners always find a presenter.
 * Pull-to-refresh, load-more and an address change from the hosting activity all ask the presenter
 * for a list. Either callback stops both the refresh and the load-more indicators.
 */
package com.velrezo.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.listener.OnAddressListener;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.home.R;
import com.velrezo.home.adapter.HospitalAdapter;
import com.velrezo.home.contract.HosPitalListContract;
import com.velrezo.home.entity.HospitalEntity;
import com.velrezo.home.presenter.HosPitalListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 医院列表
 */
public class HospitalListFragment extends BaseFragment implements HosPitalListContract.View, DiagnosisActivity.AddressChangeListener{

    private static final String TAG = HospitalListFragment.class.getSimpleName();
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance
     * and later calls return the same view.
     */
    private View rootView;

    private EmptyRecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;

    /**
     * Recreated on every initViews call; getHospitalListSuccess skips the update while it is still
     * null.
     */
    private HospitalAdapter adapter;

    // presenter
    private HosPitalListPresenter hosPitalListPresenter;

    // 数据集合
    private List<HospitalEntity> hospitalBeans = new ArrayList<>();
    private OnAddressListener mListener; //点击事件监听
    private String mAreaId;


    /**
     * The arguments are attached before the fragment is added. A null bundle is accepted and
     * leaves the fragment without arguments.
     */
    public static HospitalListFragment newInstance(Bundle args) {
        HospitalListFragment fragment = new HospitalListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates the presenter before any view exists, because every refresh path and addressChanged
     * call it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG,"HOSPITAL onCreate()");
        // 初始化presenter
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is reused on later calls, but initViews still runs each time.
        // Listeners are bound again and a fresh adapter replaces the old one, so the list is empty
        // until the next result arrives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hospitallist_fragment, container, false);
        }

        // 初始化各控件
        initViews();
        Logging.d(TAG,"onCreateView");
        return rootView;
    }

    /**
     * Runs after onCreateView, so mRefreshLayout is already bound. autoRefresh plays the refresh
     * animation and fires the OnRefreshListener, which requests the first list with
     * getHospitalList(0).
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 刷新数据
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定View
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes 0 to the presenter; the result lands in
                // getHospitalListSuccess or getHospitalListFail.
                hosPitalListPresenter.getHospitalList(0);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes 1 and goes through the same two callbacks, which close both
                // indicators whichever gesture started the request.
                hosPitalListPresenter.getHospitalList(1);
            }
        });

        //设置适配规则
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置适配器
        adapter = new HospitalAdapter(R.layout.diagnosis_item_hospital);
        // Inflated with a null parent, so layout parameters on the root of item_no_data are not
        // applied here.
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, null));
        recyclerView.setAdapter(adapter);

        //设置监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }


        });


    }


    /**
     * 初始化presenter
     */
    private void initPresenter() {
        hosPitalListPresenter = new HosPitalListPresenter(this);
    }


    /**
     * 获取医院列表请求成功
     */
    @Override
    public void getHospitalListSuccess(List<HospitalEntity> hospitalEntityList) {
        // Both indicators are closed because this one callback serves refresh, load-more and
        // address changes alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        if (adapter != null) {
            // setNewData replaces the displayed rows with this response's list, while
            // hospitalBeans appends the same list and grows with every successful call.
            adapter.setNewData(hospitalEntityList);
            hospitalBeans.addAll(hospitalEntityList);
        }
    }

    /**
     * 获取医院列表请求失败
     */
    @Override
    public void getHospitalListFail(String failStr) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // The failure text from the presenter is shown unchanged in a short toast.
        ToastUtils.showShort(failStr);
    }


    public void setOnAddressListener(OnAddressListener listener) {
        this.mListener = listener;
    }


    /**
     * 地址切换了
     */
    @Override
    public void addressChanged() {
        //点击地址切换 按钮时
        //地址切换了，需要使用切换后的地址刷新页面
        hosPitalListPresenter.getHospitalList(0);

    }

}
