/*
 * Lists a doctor's evaluations: a grid of evaluation types at the top and a paged list of
 * evaluation entries below, both fetched with the doctor id from the launching intent.
 * Pull-to-refresh reloads the types and page 1, while load-more fetches only the next page of
 * entries. The listeners set pageIndex and isLoad before each list request, and the response
 * handlers read them through finishLoad or errorDel to merge into mList and settle the refresh
 * layout.
 */
package com.velrezo.home.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.AbstractActivity;
import com.velrezo.common.utils.ScreenUtils;
import com.velrezo.common.widget.RecycleItemDecoration;
import com.velrezo.home.R;
import com.velrezo.home.adapter.EvaluateContentAdapter;
import com.velrezo.home.adapter.EvaluateTypeAdapter;
import com.velrezo.home.api.Employee;
import com.velrezo.home.entity.EvaluateContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PatientEvaluateActivity extends AbstractActivity {

    private int mDoctorId;
    private RecyclerView typeRecyclerView;
    private RecyclerView contentRecyclerView;
    private ImageView noDataImage;

    /**
     * 1-based page number sent with the list request. It is raised before a load-more and lowered
     * again when that page fails or comes back short, so afterwards it points back at the last
     * full page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private SmartRefreshLayout refresh;
    /**
     * True while the pending list request is a load-more and false for a refresh. finishLoad and
     * errorDel branch on it to append or replace and to close the footer or the header.
     */
    private boolean isLoad;
    /**
     * Holds every entry loaded so far across pages, and is the list handed to the content adapter.
     */
    private List<EvaluateContent> mList = new ArrayList<>();
    private EvaluateTypeAdapter typeAdapter;
    private EvaluateContentAdapter contentAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_patient_evaluate;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        typeRecyclerView = findViewById(R.id.grid_View);
        contentRecyclerView = findViewById(R.id.recycler_view);
        noDataImage = findViewById(R.id.no_data_img);
        refresh = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initListener() {
        titleView.setLeftClickListener(v -> finish());
        refresh.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            isLoad = false;
            getEvaluateType();
            getEvaluateList();
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            isLoad = true;
            getEvaluateList();
        });
    }

    @Override
    public void initData() {
        // Falls back to -1 when no doctorId extra is present, and that value is still sent to both
        // requests.
        mDoctorId = getIntent().getIntExtra("doctorId", -1);
        // 15dp is converted to pixels and rounded to a whole number, then passed as the last
        // spacing argument of the decoration.
        typeRecyclerView.addItemDecoration(new RecycleItemDecoration(0,0,0,Math.round(ScreenUtils.dp2px(this, 15f))));
        typeAdapter = new EvaluateTypeAdapter();
        contentAdapter = new EvaluateContentAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        contentRecyclerView.setAdapter(contentAdapter);
        // Starts the first load by firing the refresh listener from initListener, so the types and
        // page 1 are requested together.
        refresh.autoRefresh();
    }

    private void getEvaluateType() {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getEvaluateType(mDoctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        if (response.isSuccess()) {
                            typeAdapter.setData(response.getData());
                        } else {
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }

    private void getEvaluateList() {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getEvaluateList(mDoctorId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response!=null && response.isSuccess()) {
                        // finishLoad merges this page into mList first, so the size check below
                        // covers all pages, not only this response.
                        finishLoad(response.getData());
                        if (mList.size()>0) {
                            contentRecyclerView.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.GONE);
                            contentAdapter.setData(mList);
                        } else {
                            // An empty combined list turns load-more off, and the next successful
                            // refresh turns it back on in finishLoad.
                            refresh.setEnableLoadMore(false);
                            noDataImage.setImageResource(R.mipmap.ic_no_data);
                            noDataImage.setVisibility(View.VISIBLE);
                            contentRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        errorDel();
                        if (response != null) {
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        errorDel();
                        // Swaps in the error image only when the failure came from a refresh or
                        // nothing is loaded yet. A failed load-more over existing entries leaves
                        // the list visible.
                        if (!isLoad || mList.isEmpty()) {
                            noDataImage.setVisibility(View.VISIBLE);
                            contentRecyclerView.setVisibility(View.GONE);
                            noDataImage.setImageResource(R.mipmap.ic_data_error);
                        }
                        ToastUtils.showLong(e.getShowMessage());
                    }
                })
        );
    }

    private void finishLoad(List<EvaluateContent> list) {
        if (isLoad) {
            // A page counts as full when it has at least pageSize items. With pageSize 10, a
            // 10-item page keeps load-more open, while a 4-item page is appended, pageIndex drops
            // back by one and the footer reports no more data.
            if (list != null && list.size()>0 && pageSize <= list.size()) {
                mList.addAll(list);
                refresh.finishLoadMore(true);
            } else {
                // last (partial) page still gets shown
                if (list != null) {
                    mList.addAll(list);
                }
                pageIndex -= 1;
                refresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A refresh replaces everything, then reopens load-more in case an earlier empty
            // result or error had closed it.
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            refresh.finishRefresh();
            refresh.setEnableLoadMore(true);
        }
    }

    private void errorDel() {
        // Every failure closes load-more. A failed load-more also undoes the page increment made
        // in the load-more listener.
        refresh.setEnableLoadMore(false);
        if (isLoad) {
            pageIndex -= 1;
            refresh.finishLoadMore(false);
        } else {
            refresh.finishRefresh(false);
        }
    }
}
