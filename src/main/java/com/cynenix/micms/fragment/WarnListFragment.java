/*
 * Dialog listing abnormal ECG pieces for one user flag and address. loadData reads every piece off
 * the main thread through PieceLoader, NonNullFilter and PieceObserver, then WarnHandler rebuilds
 * the visible list. pieces holds the full result and visiblePieces the slice bound to the adapter,
 * and showItems moves pages of 50 between them. The helper classes in this package use its
 * package-private fields directly.
 */
package com.cynenix.micms.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynenix.micms.R;
import com.cynenix.micms.db.AbNormalEcgStorage;
import com.cynenix.micms.adapter.AbnormalEcgAdapter;
import com.cynenix.micms.adapter.DividerItemDecoration;
import com.cynenix.micms.adapter.MyLinearLayoutManager;
import com.cynenix.micms.adapter.OnItemClickListener;
import com.cynenix.micms.util.DisplayHelper;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WarnListFragment extends DialogFragment {
    AbNormalEcgStorage dataLoader;
    DBManager dbManager;
    ProgressBar progressBar;
    /**
     * Number of pieces meant to be visible; it is reset to 0 on each load and raised one page at a
     * time.
     */
    int loadedCount;
    List<AbNormalECGPiece> pieces = new ArrayList<>();
    /**
     * The same instance stays bound to the adapter, so it is only cleared and appended to, never
     * replaced.
     */
    List<AbNormalECGPiece> visiblePieces = new ArrayList<>();
    String address;
    String userFlag;
    private static int pageSize = 50;
    /**
     * A positive direction means downward for canScrollVertically.
     */
    static int scrollDirection = 1;
    boolean scrollSuppressed;
    private DisplayHelper dialogHelper;
    private Toolbar toolbar;
    SwipeMenuRecyclerView recyclerView;
    private AbnormalEcgAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
    private Context context;
    private RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
    OnItemClickListener itemCallback = new ItemClickHandler(this);
    TextView countText;
    /**
     * Created with the fragment, so it uses the Looper of the thread that constructs it.
     */
    Handler handler = new WarnHandler(this);
    private static int noPosition = -1;

    /**
     * The values go into the arguments Bundle, so onCreate can read them again even after the
     * fragment is recreated.
     */
    public static WarnListFragment newInstance(String userFlag, String address) {
        WarnListFragment fragment = new WarnListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userflag", userFlag);
        bundle.putString("address", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Raises the target by one page, capped at count, then appends the missing items one by one
     * from pieces. Example: 120 pieces give 50, then 100, then 120 over three calls. An active
     * swipe refresh is ended and cancel is allowed again.
     */
    final void showItems(int count) {
        loadedCount += pageSize;
        if (count < loadedCount) {
            loadedCount = count;
        }
        int size = visiblePieces.size();
        while (size < loadedCount) {
            visiblePieces.add(pieces.get(size));
            adapter.notifyItemInserted(size++);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            getDialog().setCancelable(true);
        }
    }

    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setOnTouchListener(new ListTouchListener(this));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.drawable.record_divider_bg));
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new AbnormalEcgAdapter(itemCallback, getActivity());
        adapter.setPieces(visiblePieces);
        recyclerView.setAdapter(adapter);
    }

    final void loadData() {
        // Cancel stays off while the load runs. PieceLoader ignores the seed, the database read
        // runs on the io scheduler and the observer on the computation scheduler, so view work is
        // left to the handler.
        getDialog().setCancelable(false);
        loadedCount = 0;
        Observable.just("").subscribeOn(Schedulers.io()).map(new PieceLoader(this)).filter(new NonNullFilter(this)).observeOn(Schedulers.computation()).subscribe(new PieceObserver(this));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, which needs this context for DisplayHelper, DBManager and
        // AbNormalEcgStorage.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dialogHelper = new DisplayHelper(context);
        dbManager = DBManager.getInstance(context);
        Bundle arguments = getArguments();
        // Without arguments, userFlag and address stay null and are passed on as they are.
        if (arguments != null) {
            userFlag = arguments.getString("userflag");
            address = arguments.getString("address");
        }
        dataLoader = new AbNormalEcgStorage(context, userFlag, address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.fragment_warn_list, container, false);
        refreshLayout = inflate.findViewById(R.id.warn_list_recyclerlayout);
        recyclerView = inflate.findViewById(R.id.warn_list_recyclerview);
        countText = inflate.findViewById(R.id.warn_list_count);
        progressBar = inflate.findViewById(R.id.load_warns_progress);
        toolbar = inflate.findViewById(R.id.warn_list_toolbar);
        toolbar.setTitle(R.string.ecg_measure_warn_list);
        setupRecyclerView();
        // The progress bar covers the first load until WarnHandler hides it, and scrollSuppressed
        // keeps the first scroll event from adding a page.
        progressBar.setVisibility(View.VISIBLE);
        scrollSuppressed = true;
        loadData();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogHelper.setDialogSize(getDialog());
        getDialog().setCanceledOnTouchOutside(true);
    }

}
