/*
 * Shows hospital search results. searchHospital sends the query, coordinates and area id on the IO
 * scheduler. Back on the main thread, a successful response's data goes to HospitalAdapter through
 * setNewData, while a failed response or a stream error only shows a toast. The layout is inflated
 * once and kept in rootView, but initViews builds a new adapter on each onCreateView.
 * searchHospital must run after onCreateView because its callback uses the adapter field, and each
 * new search disposes the previous one so only the latest request can update the list.
 */
package com.velrezo.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.BaseFragmentKt;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.home.R;
import com.velrezo.home.adapter.HospitalAdapter;
import com.velrezo.home.api.Employee;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchHospitalListFragment extends BaseFragmentKt {
    private static final String TAG = SearchHospitalListFragment.class.getSimpleName();

    private View rootView;
    private EmptyRecyclerView recyclerView;
    private HospitalAdapter adapter;
    private Disposable searchDisposable;

    public static SearchHospitalListFragment newInstance(Bundle args) {
        SearchHospitalListFragment fragment = new SearchHospitalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "HOSPITAL onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only while rootView is null returns the same view tree when the fragment's
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_hospital_list_fragment, container, false);
        }
        // Runs even when rootView is reused, so the list gets a new empty adapter each time.
        initViews();
        Logging.d(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // BaseQuickAdapter takes the row layout in its constructor and inflates it for every item.
        adapter = new HospitalAdapter(R.layout.diagnosis_item_hospital);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, null));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    public void searchHospital(String content, double lat, double lng, String areaId) {
        // Drops the pending result of an earlier search; the null check covers the first call.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The second argument is fixed at 1 here, while the doctor search passes 2.
        searchDisposable = NetworkManager.getInstance().create(Employee.class)
                .searchHospital(content, 1, lat, lng, areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                // setNewData replaces the adapter's whole data list with the
                                // response's list.
                                adapter.setNewData(response.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-success response leaves the current list in place and only
                                // shows the server message.
                                ToastUtils.showShort(response.getMsg());
                            }
                            Logging.e(TAG, response.toString());
                        }
                        , new CallException() {
                            // Stream failures arrive as an ApiException through CallException; the
                            // toast shows its message and the list is unchanged.
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showShort(e.getErrMessage());
                            }
                        });
        // Registered with the base fragment's composite disposable as well, so it is disposed
        // along with the others held there.
        getCompositeDisposable().add(searchDisposable);
    }
}
