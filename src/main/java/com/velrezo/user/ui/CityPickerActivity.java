/*
 * Lets the user pick a city from a server-fetched list, a name search, their recent choices or the
 * stored current city, then records the choice and closes. onCreate builds the views and fills the
 * recent-city grid from the local database, then getCityList fetches the area groups; setData
 * flattens them into mAllCities and builds the lettered list adapter. Typing in the search box
 * filters mAllCities into mResultCities, a list the result adapter shows directly. Every selection
 * path ends in backWithData, which saves a history row and writes the city name and id to shared
 * preferences before finishing with RESULT_OK.
 */
package com.velrezo.user.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.HistoryCityEntity;
import com.velrezo.common.greendao.HistoryCityEntityDao;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.PinyinUtils;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.entity.AreasEntity;
import com.velrezo.user.entity.CityEntity;
import com.velrezo.user.utils.HistoryCityDbUtil;
import com.velrezo.user.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 城市列表界面
 */
public class CityPickerActivity extends BaseActivity implements View.OnClickListener {
    //是否隐藏所有城市列表
    public static final Boolean HIDE_ALL_CITY = false;

    /**
     * Location states passed to CityListAdapter.updateLocateState; only LOCATING is set in this
     * activity, and it is also the adapter's starting state.
     */
    public static final int FAILED = 666; //定位失败
    public static final int SUCCESS = 888; //定位成功
    public static final int LOCATING = 111; //定位中

    /**
     * Flattened list of every area from every group, filled once by setData; both the lettered
     * list and the search read from it.
     */
    private List<AreasEntity> mAllCities = new ArrayList<>();
    private SideLetterBar mLetterBar;
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    private CityEntity cityEntity;

    private ConstraintLayout mSearchLayout; //搜索布局
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private ResultListAdapter mResultAdapter;
    /**
     * Search matches, rebuilt in place by searchCity; after the first search the result adapter
     * holds this same list object, so clearing it also empties what the adapter reports.
     */
    private List<AreasEntity> mResultCities = new ArrayList<>();
    private ListView mResultListView;
    //历史选择城市
    private RecyclerView mRlvHistoryCity;
    protected TitleView mTopView;
    private HistoryCityAdapter historyCityAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initView();
        getCityList();
    }


    /**
     * Wires all views and listeners; it runs before the network request, so the letter bar and the
     * city taps must cope with mCityAdapter still being null.
     */
    private void initView() {
        mTopView = findViewById(R.id.tv_topView);

        // Shows the city saved in preferences; tapping it re-selects that same name and id, so the
        // history gains a row for it too.
        TextView tv = findViewById(R.id.tv_current_location);
        tv.setText(UserInfoSPManager.getInstance().getCityName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回当前定位城市
                backWithData(UserInfoSPManager.getInstance().getCityName(), UserInfoSPManager.getInstance().getCityId());
            }
        });

        //城市列表界面返回
        mTopView.findViewById(R.id.iv_back).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }
        );

        // Recent cities are shown in a vertical grid of four columns, and the adapter never shows
        // more than four entries, so they fill at most one row.
        mRlvHistoryCity = findViewById(R.id.rlv_histroy_city);
        GridLayoutManager gridLayoutManager =
            new GridLayoutManager(BaseApp.getContext(), 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlvHistoryCity.setLayoutManager(gridLayoutManager);
        historyCityAdapter = new HistoryCityAdapter();
        mRlvHistoryCity.setAdapter(historyCityAdapter);
        historyCityAdapter.setListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(final int position, final HistoryCityEntity histroyCityEntity) {
                //返回历史选择城市
                backWithData(histroyCityEntity.getCityName(), histroyCityEntity.getCityId());
            }

        });
        // Loads every saved history row, newest first because it is ordered by Time descending;
        // together with the adapter's cap of four, only the four latest choices appear.
        List<HistoryCityEntity> histroyCityEntities = HistoryCityDbUtil.getInstance().getDaoSession()
            .queryBuilder(HistoryCityEntity.class).orderDesc(HistoryCityEntityDao.Properties.Time)
            .list();
        historyCityAdapter.setData(histroyCityEntities);

        mListView = findViewById(R.id.listview_all_city);
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchLayout.setBackgroundColor(getResources().getColor(R.color.themeWhite));

        TextView mOverlayTextView = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mOverlayTextView);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letters can be touched before the city list has loaded; until then there is no
                // index to look up.
                if (mCityAdapter == null) {
                    return;
                }
                // The position is that of the first city whose group letter matches; a letter with
                // no cities gives -1.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    //根据搜索关键字进行搜索城市，并展示结果
                    searchCity(keyword);
                    if (mResultCities == null || mResultCities.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mResultAdapter.changeData(mResultCities);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(mResultCities);
                    }
                }
            }
        });
        emptyView = findViewById(R.id.empty_view);
        mResultListView = findViewById(R.id.listview_search_result);
        mResultAdapter = new ResultListAdapter(this, null);
        mResultListView.setAdapter(mResultAdapter);

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //返回搜索结果
                backWithData(mResultAdapter.getItem(position).getShortName(), mResultAdapter.getItem(position).getAreaId());
            }
        });

        clearBtn = findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

        if (HIDE_ALL_CITY) {
            //隐藏选择城市界面
            mSearchLayout.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Request runs asynchronously; on success the response is kept and setData builds the list,
     * and on failure only a toast appears, leaving the list empty.
     */
    private void getCityList() {
        RetrofitUtils.getInstance().getFlowerApi().getCityList().enqueue(
            new MyCallback<CityEntity>() {
                @Override
                public void onSuccessful(CityEntity entity) {
                    cityEntity = entity;
                    setData();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(CityPickerActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        );
    }

    //将各区域下的城市汇总到全部城市列表
    private void setData() {
        // A null or empty response, or a group with no areas, adds nothing, but an adapter is
        // still built, so the list simply shows no rows.
        if (cityEntity != null && cityEntity.getData() != null
            && cityEntity.getData().size() > 0) {
            for (CityEntity.DataEntity data : cityEntity.getData()) {
                if (data != null && data.getAreas() != null && data.getAreas().size() > 0) {
                    for (final AreasEntity areaEntity : data.getAreas()) {
                        areaEntity.setFirst_name(data.getAreaType());
                        mAllCities.add(areaEntity);
                    }
                }
            }
        }

        mCityAdapter = new CityListAdapter(this, mAllCities);

        mCityAdapter.setOnCityClickListener(new OnCityClickListener() {
            @Override
            public void onCityClick(AreasEntity areaEntity) {
                //返回数据给上一个Activity
                backWithData(areaEntity.getShortName(), areaEntity.getAreaId());
            }

            @Override
            public void onLocateClick() {
                // Only changes the adapter's stored state and redraws; nothing in this activity
                // starts a location lookup.
                mCityAdapter.updateLocateState(LOCATING, null);
            }
        });
        if (mListView != null) {
            mListView.setAdapter(mCityAdapter);
        }
    }

    /**
     * Case-sensitive substring match on the short name, in list order; for example the keyword
     * "an" matches "Xi'an" but not "AN". The short name of every area must be non-null or contains
     * throws.
     */
    private void searchCity(final String keyword) {
        mResultCities.clear();
        for (AreasEntity city : mAllCities) {
            if (city.getShortName().contains(keyword)) {
                mResultCities.add(city);
            }
        }
    }

    //返回选中的城市
    private void backWithData(String city, String cityId) {
        HistoryCityEntity histroyCityEntity = new HistoryCityEntity();
        histroyCityEntity.setCityId(cityId);
        histroyCityEntity.setCityName(city);
        histroyCityEntity.setTime(System.currentTimeMillis());
        // insertOrReplace overwrites a row only when the entity's key matches an existing one;
        // otherwise each selection adds a new row.
        HistoryCityDbUtil.getInstance().getDaoSession().insertOrReplace(histroyCityEntity);
        UserInfoSPManager.getInstance().setCityName(city);
        UserInfoSPManager.getInstance().setCityId(cityId);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search_clear) {
            // Clearing the text fires afterTextChanged with an empty string, which hides the
            // result list as well as the views hidden below.
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultCities.clear();
        }
    }

    /**
     * Shows every city in one ListView, with a letter header above the first city of each run of
     * equal group letters; letterIndexes records where each run starts so the side letter bar can
     * jump to it.
     */
    public class CityListAdapter extends BaseAdapter {
        private static final int VIEW_TYPE_COUNT = 2;

        private Context mContext;
        private List<AreasEntity> mCities;
        private OnCityClickListener onCityClickListener;

        private String locatedCity;
        private int locateState = LOCATING;
        private boolean ifin = true;


        private LayoutInflater inflater;

        private HashMap<String, Integer> letterIndexes;

        public CityListAdapter(Context context, List<AreasEntity> mCities) {
            mContext = context;
            this.mCities = mCities;
            inflater = LayoutInflater.from(mContext);

            if (mCities == null) {
                mCities = new ArrayList<>();
            }
            int size = mCities.size();

            letterIndexes = new HashMap<>();
            // Records the first index of each letter run; for first letters A, A, B the map
            // becomes A to 0 and B to 2. A letter that reappears after a different one is
            // overwritten with its later start.
            for (int index = 0; index < size; index++) {
                String currentLetter = PinyinUtils.getFirstLetter(mCities.get(index).getFirst_name());
                String previousLetter = index >= 1 ? PinyinUtils.getFirstLetter(mCities.get(index - 1).getFirst_name()) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }

        }

        /**
         * Stores the state and city and redraws; getView does not read these fields.
         */
        public void updateLocateState(int state, String city) {
            locateState = state;
            locatedCity = city;
            notifyDataSetChanged();
        }

        public int getLetterPosition(String letter) {
            Integer integer = letterIndexes.get(letter);
            return integer == null ? -1 : integer;
        }

        @Override
        public int getCount() {
            return mCities == null ? 0 : mCities.size();
        }

        @Override
        public AreasEntity getItem(int position) {
            return mCities == null ? null : mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder cityViewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                cityViewHolder = new CityViewHolder();
                cityViewHolder.letter = convertView.findViewById(R.id.tv_item_city_listview_letter);
                cityViewHolder.name = convertView.findViewById(R.id.tv_item_city_listview_name);
                convertView.setTag(cityViewHolder);
            } else {
                cityViewHolder = (CityViewHolder) convertView.getTag();
            }

            if (HIDE_ALL_CITY) {
                convertView.setVisibility(View.GONE);
            }

            String city = mCities.get(position).getShortName();

            cityViewHolder.name.setText(city);

            // The same comparison as in the constructor: a header shows when this row's letter
            // differs from the previous row's, with row 0 compared against an empty previous
            // letter.
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getFirst_name());
            String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(mCities.get(position - 1).getFirst_name()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                cityViewHolder.letter.setVisibility(View.VISIBLE);
                cityViewHolder.letter.setText(currentLetter);
            } else {
                cityViewHolder.letter.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so that a recycled row reports the city at
            // its current position rather than the one it was first built for.
            cityViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(mCities.get(position));
                    }
                }
            });

            return convertView;
        }

        public void setOnCityClickListener(OnCityClickListener listener) {
            onCityClickListener = listener;
        }

        public class CityViewHolder {
            TextView letter;
            TextView name;
        }

    }

    public interface OnItemClickListener {
        void OnItemClick(int position, HistoryCityEntity histroyCityEntity);
    }

    public interface OnCityClickListener {
        void onCityClick(AreasEntity city);

        void onLocateClick();
    }

    /**
     * 搜索列表适配器
     */
    public class ResultListAdapter extends BaseAdapter {
        private Context mContext;
        private List<AreasEntity> mCities;

        public ResultListAdapter(Context context, List<AreasEntity> mCities) {
            this.mCities = mCities;
            mContext = context;
        }

        public void changeData(List<AreasEntity> mCities) {
            this.mCities = mCities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCities == null ? 0 : mCities.size();
        }

        @Override
        public AreasEntity getItem(int position) {
            return mCities == null ? null : mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cp_item_search_result_listview, parent, false);
                holder = new ResultViewHolder();
                holder.name = convertView.findViewById(R.id.tv_item_result_listview_name);

                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            holder.name.setText(mCities.get(position).getShortName());

            return convertView;
        }

        public class ResultViewHolder {
            TextView name;
        }
    }

    /**
     * Grid adapter for the recent-city history; it keeps the list passed to setData and reports
     * taps through OnItemClickListener.
     */
    private class HistoryCityAdapter extends RecyclerView.Adapter<HistoryCityAdapter.ViewHolder> {

        private OnItemClickListener listener;
        private List<HistoryCityEntity> histroyCityEntitys = new LinkedList<>();

        @Override
        public HistoryCityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
            View view = LayoutInflater.from(BaseApp.getContext())
                .inflate(R.layout.home_item_histroy_city, parent, false);
            return new HistoryCityAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryCityAdapter.ViewHolder holder,
            final int position) {
            final HistoryCityEntity histroyCityEntity = histroyCityEntitys.get(position);
            holder.mTvHistoryName.setText(histroyCityEntity.getCityName());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnItemClick(position, histroyCityEntity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the grid at four cells; for seven saved rows only positions 0 to 3, the newest
            // four, are bound.
            return histroyCityEntitys.size() < 4 ? histroyCityEntitys.size() : 4;
        }

        /**
         * Replaces the backing list outright rather than copying it; the LinkedList default only
         * matters if this is never called.
         */
        public void setData(List<HistoryCityEntity> histroyCityEntitys) {
            this.histroyCityEntitys = histroyCityEntitys;
            notifyDataSetChanged();
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public List<HistoryCityEntity> getData() {
            return histroyCityEntitys;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private TextView mTvHistoryName;

            public ViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                mTvHistoryName = itemView.findViewById(R.id.tv_city_name);
            }

        }
    }
}
