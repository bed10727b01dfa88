/*
 * Shows a vertical list of items, each with a cropped, rounded image, a title and a text body, and
 * opens a web screen when an item is tapped. A presenter is created in onCreate and is asked for
 * the list with argument 2 once the activity is created. It answers through the contract's view
 * callbacks: success hands the list to the inner adapter, and failure changes nothing on screen.
 * Taps go through ARouter to /polularscience/web, passing the item's getH5Url value as
 * key_webview_url.
 */
package com.velrezo.home.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.widget.RoundedCornersTransformation;
import com.velrezo.home.R;
import com.velrezo.home.contract.PolularScienceListContract;
import com.velrezo.home.entity.RecommendListEntity.DataEntity;
import com.velrezo.home.presenter.PolularScienceListPresenter;

import java.util.LinkedList;
import java.util.List;

public class PolularScienceListFragment extends BaseFragment implements PolularScienceListContract.View {

    private static final String TAG = PolularScienceListFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecommendAdapter recommendAdapter;
    private PolularScienceListPresenter polularScienceListPresenter;

    public static PolularScienceListFragment newInstance(Bundle args) {
        PolularScienceListFragment fragment = new PolularScienceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");

        // The presenter must exist before onActivityCreated issues the request, so it is built
        // here rather than with the views.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused if the view is created again, but initViews still
        // runs each time, so a fresh, empty adapter replaces the old one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polularsciencelist_fragment, container, false);
        }

        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        polularScienceListPresenter.getPolularScienceList(2);
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.rlv_hotExpertDoctor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendAdapter();
        mRecyclerView.setAdapter(recommendAdapter);
    }

    private void initPresenter() {
        polularScienceListPresenter = new PolularScienceListPresenter(this);
    }

    @Override
    public void getPolularScienceListSuccess(List<DataEntity> polularScienceList) {
        // Guards against a result arriving before initViews has built the adapter.
        if (null != recommendAdapter) {
            recommendAdapter.setData(polularScienceList);
        }
    }

    @Override
    public void getPolularScienceListFail(String exceptionMsg) {

    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

        /**
         * setData replaces this list wholesale and keeps the caller's list reference rather than a
         * copy.
         */
        private List<DataEntity> recommendDataList = new LinkedList();

        class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private ImageView mPic;
            private TextView mTitle;
            private TextView mContent;
            /**
             * Built once per holder. CenterCrop runs first, so the rounded corners are cut from
             * the cropped image; the radius comes from the common_2 dimension in pixels.
             */
            private RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                    new RoundedCornersTransformation(getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2), 0,
                            RoundedCornersTransformation.CornerType.ALL)));


            public ViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;

                mTitle = rootView.findViewById(R.id.tv_title);
                mContent = rootView.findViewById(R.id.tv_content);
                mPic = rootView.findViewById(R.id.iv_pic);
            }
        }

        @NonNull
        @Override
        public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.polularscience_item, parent, false);
            return new RecommendAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendAdapter.ViewHolder holder, int position) {
            DataEntity polularScience = recommendDataList.get(position);
            // Null entries bind nothing.
            if (null != polularScience) {
                // Glide shows the placeholder while loading and applies the holder's
                // crop-and-round options to the loaded image.
                Glide.with(PolularScienceListFragment.this.getContext()).load(polularScience.getConcentLayout()).placeholder(R.mipmap.doctor_man_placeholder).
                        apply(holder.requestOptions).into(holder.mPic);
                holder.mTitle.setText(polularScience.getConcentTitle());
                holder.mContent.setText(polularScience.getContent());

                // The listener captures this row's entity, so each rebind points the tap at the
                // current item's URL.
                holder.itemView.setOnClickListener(v -> ARouter.getInstance().build("/polularscience/web")
                        .withString("key_webview_url", polularScience.getH5Url()).navigation());
            }
        }

        @Override
        public int getItemCount() {
            return recommendDataList.size();
        }

        public void setData(List<DataEntity> recommendDataList) {
            this.recommendDataList = recommendDataList;
            notifyDataSetChanged();
        }

        public List<DataEntity> getData() {
            return recommendDataList;
        }
    }
}
