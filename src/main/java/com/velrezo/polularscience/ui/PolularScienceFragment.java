/*
 * Shows a popular-science screen: a looping image banner above a vertical list of recommended
 * articles, with pull-to-refresh and load-more. The presenter is created in onCreate and the views
 * are wired in onCreateView. Once the activity exists, an automatic refresh runs: a refresh asks
 * the presenter for the banner and for page 1, and a load-more asks for the next page. The
 * presenter returns the whole list loaded so far, and the inner adapter uses it as its backing
 * list. Each row picks a one-picture or three-picture layout from the item's article type, and
 * tapping a row opens the item's web page through ARouter.
 */
package com.velrezo.polularscience.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.BannerView;
import com.velrezo.common.widget.RoundedCornersTransformation;
import com.velrezo.polularscience.R;
import com.velrezo.polularscience.contract.PolularScienceContract;
import com.velrezo.polularscience.entity.BannerEntity;
import com.velrezo.polularscience.entity.RecommendListEntity;
import com.velrezo.polularscience.presenter.PolularSciencePresenter;

import java.util.LinkedList;
import java.util.List;

public class PolularScienceFragment extends Fragment implements PolularScienceContract.View {
    private static final String TAG = PolularScienceFragment.class.getSimpleName();
    /**
     * Inflated once and kept on the fragment, so a later onCreateView returns the same view tree.
     */
    private View rootView;
    private BannerView bannerView;
    private RecyclerView recyclerView;
    private RecommendAdapter recommendAdapter;
    private RefreshLayout refreshLayout;
    private PolularSciencePresenter polularSciencePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        // Runs before onCreateView, so the refresh and load-more listeners find the presenter
        // already set.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polularscience_fragment, container, false);
        }
        // Runs on every onCreateView, even with a cached root, so it looks up the views again,
        // resets both listeners and installs a new, empty adapter.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires the refresh listener set in initViews, which fetches the banner and page 1;
        // onCreateView has already run, so refreshLayout is set.
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        polularSciencePresenter = new PolularSciencePresenter(this);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        bannerView = rootView.findViewById(R.id.banner);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // A refresh reloads the banner and restarts the list with load type 0; load-more passes
        // load type 1 to fetch and append the next page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            polularSciencePresenter.getBanner();
            polularSciencePresenter.getRecommend(0);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout ->
                polularSciencePresenter.getRecommend(1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendAdapter();
        recyclerView.setAdapter(recommendAdapter);
    }

    @Override
    public void getBannerSuccess(BannerEntity bannerEntity) {
        // Each banner item contributes one Uri parsed from its banUrl. Null or empty data stops
        // the loop, hides the banner and clears its data.
        if (bannerEntity.getData() != null && bannerEntity.getData().size() > 0) {
            List<Uri> list = new LinkedList<Uri>();
            for (BannerEntity.DataBean dataBean : bannerEntity.getData()) {
                list.add(Uri.parse(dataBean.getBanUrl()));
            }
            bannerView.setData(list);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startLoop();
        } else {
            bannerView.stopLoop();
            bannerView.setVisibility(View.GONE);
            bannerView.setData(null);
        }
    }

    @Override
    public void getRecommendSuccess(List<RecommendListEntity.DataBean> dataBeanList) {
        // This callback does not say which request produced the list, so both the refresh and the
        // load-more indicators are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (recommendAdapter != null) {
            recommendAdapter.setData(dataBeanList);
        }
    }

    @Override
    public void getBannerFail(String msg) {
    }

    @Override
    public void getRecommendFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount is 0 before the first load.
         */
        private List<RecommendListEntity.DataBean> recommendDataList = new LinkedList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 uses the one-picture layout; any other value uses the three-picture
            // layout. Example: artType 0 gives a SingleViewHolder, while 1 or 2 give a
            // MoreViewHolder.
            if (viewType == 0) {
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.polularscience_item_recommend_single, parent, false);
                return new SingleViewHolder(view);
            } else {
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.polularscience_item_recommend, parent, false);
                return new MoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final RecommendListEntity.DataBean dataBean = recommendDataList.get(position);
            if (dataBean != null) {
                if (getItemViewType(position) == 0) {
                    SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                    // Only the first entry of the item's layout list is shown.
                    Glide.with(getContext()).load(dataBean.getLayout().get(0)).placeholder(R.mipmap.doctor_man_placeholder).apply(singleViewHolder.requestOptions)
                            .into(singleViewHolder.mPic);
                    Glide.with(getContext()).load(dataBean.getHeadphoto()).placeholder(R.mipmap.doctor_man_placeholder).apply(singleViewHolder.requestOptions)
                            .into(singleViewHolder.mIvHead);
                    singleViewHolder.mTitle.setText(dataBean.getTitle());
                    singleViewHolder.mTvName.setText(dataBean.getAuthor());
                    // The subscription number is shown as plain text.
                    singleViewHolder.mTvBrowse.setText(String.valueOf(dataBean.getSubscription()));
                } else {
                    MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                    // An item may carry fewer than three pictures
                    try {
                        Glide.with(getContext()).load(dataBean.getLayout().get(0)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions)
                                .into(moreViewHolder.mPic1);
                    } catch (Exception e) {
                        Glide.with(getContext()).clear(moreViewHolder.mPic1);
                    }
                    try {
                        Glide.with(getContext()).load(dataBean.getLayout().get(1)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions)
                                .into(moreViewHolder.mPic2);
                    } catch (Exception e) {
                        Glide.with(getContext()).clear(moreViewHolder.mPic2);
                    }
                    try {
                        Glide.with(getContext()).load(dataBean.getLayout().get(2)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions)
                                .into(moreViewHolder.mPic3);
                    } catch (Exception e) {
                        Glide.with(getContext()).clear(moreViewHolder.mPic3);
                    }
                    Glide.with(getContext()).load(dataBean.getHeadphoto()).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions)
                            .into(moreViewHolder.mIvHead);
                    moreViewHolder.mTitle.setText(dataBean.getTitle());
                    moreViewHolder.mTvName.setText(dataBean.getAuthor());
                    moreViewHolder.mTvBrowse.setText(String.valueOf(dataBean.getSubscription()));
                }
                // The listener captures this position's dataBean and passes its h5Url under
                // KEY_WEBVIEW_URL to the web activity route.
                holder.itemView.setOnClickListener(v -> {
                    ARouter.getInstance().build(Constants.AROUTER_ACTIVITY_WEB)
                            .withString(Constants.KEY_WEBVIEW_URL, dataBean.getH5Url())
                            .navigation();
                });
            }
        }

        @Override
        public int getItemCount() {
            return recommendDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The item's artType is used directly as the view type.
            return recommendDataList.get(position).getArtType();
        }

        public void setData(List<RecommendListEntity.DataBean> recommendDataList) {
            // Keeps the caller's list object rather than a copy. Because the presenter appends to
            // that same object, the adapter and presenter share one list.
            this.recommendDataList = recommendDataList;
            notifyDataSetChanged();
        }

        public List<RecommendListEntity.DataBean> getData() {
            // Returns the live backing list, not a copy.
            return recommendDataList;
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitle;
            private ImageView mPic1;
            private ImageView mPic2;
            private ImageView mPic3;
            private ImageView mIvHead;
            private TextView mTvName;
            private TextView mTvBrowse;
            /**
             * Centre crop runs first, then all corners are rounded, with the common_2 dimension
             * in pixels as the radius and no margin.
             */
            private RequestOptions requestOptions = new RequestOptions()
                    .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(
                            getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2), 0, RoundedCornersTransformation.CornerType.ALL)));
            public MoreViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.tv_title);
                mPic1 = itemView.findViewById(R.id.iv_pic1);
                mPic2 = itemView.findViewById(R.id.iv_pic2);
                mPic3 = itemView.findViewById(R.id.iv_pic3);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvBrowse = itemView.findViewById(R.id.tv_browse);
            }
        }

        class SingleViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitle;
            private ImageView mPic;
            private ImageView mIvHead;
            private TextView mTvName;
            private TextView mTvBrowse;
            /**
             * The same centre-crop and rounded-corner transform as the three-picture holder.
             * getResources() goes through the enclosing fragment, so a holder can only be built
             * while the fragment is attached.
             */
            private RequestOptions requestOptions = new RequestOptions()
                    .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(
                            getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2), 0, RoundedCornersTransformation.CornerType.ALL)));

            public SingleViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.tv_title);
                mPic = itemView.findViewById(R.id.iv_pic);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvBrowse = itemView.findViewById(R.id.tv_browse);
            }
        }
    }
}
