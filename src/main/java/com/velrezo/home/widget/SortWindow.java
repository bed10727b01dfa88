/*
 * A popup that lets the user pick one sort or filter option for a doctor search and returns the
 * choice when it closes. The constructor copies only the request fields that belong to the chosen
 * SortViewType into a private FindDoctorRequestEntity. initView then builds the window, and
 * getView adds either a single-choice list (distance or comprehensive types) or a checkbox panel
 * (screen types). List taps and checkbox changes write into that private entity. Every dismissal
 * passes it and the type to OnWindowDismissListener, while show places the window beside an anchor
 * view using the content's unconstrained measured size.
 */
package com.velrezo.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.home.R;
import com.velrezo.home.entity.DoctorTypeEntity;
import com.velrezo.home.entity.FindDoctorRequestEntity;

import java.util.List;

public class SortWindow extends PopupWindow {
    /**中间**/
    public final static int LOCATION_CENTER = 2;
    /**左边**/
    public final static int LOCATION_LEFT = 1;
    /**右边**/
    public final static int LOCATION_RIGHT = 3;
    /**
     * Receives the edited request on dismiss; if it is never set, closing the window reports
     * nothing.
     */
    private OnWindowDismissListener onWindowDismissListener;

    /**
     * Decides both which request fields the constructor copies and which layout getView builds,
     * and picks the field pair that a list tap writes.
     */
    private SortViewType sortViewType;
    /**
     * The adapter flips isCheck on these very entries, so after a tap the caller's list objects
     * carry the new selection and show it when the list is passed in again.
     */
    private List<DoctorTypeEntity> distanceTypes;  //距离
    private List<DoctorTypeEntity> syntheticalTypes;  //综合排序

    /**
     * Working copy that holds the edits; the caller's entity is only read, and fields not copied
     * for the current type keep this object's defaults.
     */
    private FindDoctorRequestEntity findDoctorRequestEntity = new FindDoctorRequestEntity();
    private Context context;

    /**
     * These four are assigned only for the screen types; reSettingView touches them only from the
     * clear button built in that same branch.
     */
    private CheckBox mCbDirector;
    private CheckBox mCbDeputyDirector;
    private CheckBox mCbIndicationsDirector;
    private CheckBox mCbSpecial;

    /**
     * list must hold DoctorTypeEntity for the distance and comprehensive types and is ignored for
     * the screen types; the unchecked cast means a wrong element type fails only when an element
     * is read.
     */
    public SortWindow(Activity context, SortViewType sortViewType, List<? extends Object> list, FindDoctorRequestEntity findDoctorRequestEntity) {
        super(context);
        this.context = context;
        this.sortViewType = sortViewType;
        if (SortViewType.LOCALDOCTOR_DISTANCE.equals(sortViewType)) {
            distanceTypes = (List<DoctorTypeEntity>) list;
            // Only the local range pair is copied, so the dismiss callback returns just this
            // dimension's current value plus any change.
            this.findDoctorRequestEntity.setRangeType(findDoctorRequestEntity.getRangeType());
            this.findDoctorRequestEntity.setRangeTypeText(findDoctorRequestEntity.getRangeTypeText());
        } else if (SortViewType.LOCALDOCTOR_COMPREHENSIVE.equals(sortViewType)) {
            syntheticalTypes = (List<DoctorTypeEntity>) list;
            this.findDoctorRequestEntity.setSortOrder(findDoctorRequestEntity.getSortOrder());
            this.findDoctorRequestEntity.setSortOrderText(findDoctorRequestEntity.getSortOrderText());
        } else if (SortViewType.LOCALDOCTOR_SCREEN.equals(sortViewType)) {
            this.findDoctorRequestEntity.setPositionId(findDoctorRequestEntity.getPositionId());
            this.findDoctorRequestEntity.setIsspecial(findDoctorRequestEntity.getIsspecial());
        } else if (SortViewType.EXPERTDOCTOR_DISTANCE.equals(sortViewType)) {
            distanceTypes = (List<DoctorTypeEntity>) list;
            // The expert distance type carries area id and name rather than a range type.
            this.findDoctorRequestEntity.setAreaId(findDoctorRequestEntity.getAreaId());
            this.findDoctorRequestEntity.setAreaName(findDoctorRequestEntity.getAreaName());
        } else if (SortViewType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortViewType)) {
            syntheticalTypes = (List<DoctorTypeEntity>) list;
            this.findDoctorRequestEntity.setSortOrder(findDoctorRequestEntity.getSortOrder());
            this.findDoctorRequestEntity.setSortOrderText(findDoctorRequestEntity.getSortOrderText());
        } else if (SortViewType.EXPERTDOCTOR_SCREEN.equals(sortViewType)) {
            this.findDoctorRequestEntity.setPositionId(findDoctorRequestEntity.getPositionId());
            this.findDoctorRequestEntity.setIsspecial(findDoctorRequestEntity.getIsspecial());
        }

        // Must run after the fields above are set, because getView reads sortViewType and the
        // option lists.
        initView(context, sortViewType);
    }

    private void initView(Activity context, final SortViewType sortViewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This inflated layout is only a container; the type-specific view from getView is added
        // into it.
        ViewGroup menuView= (ViewGroup) inflater.inflate(R.layout.window_searchdoctorsynthetical, null,false);

        //设置弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(menuView);
        // getView returns null for SortViewType.NULL, leaving the container empty.
        View view = getView( context,  inflater, menuView);
        if (view!=null) {
            menuView.addView(view);
        }
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        // The single exit point for results: item taps, the confirm button and outside touches all
        // end in dismiss, which reports the working entity.
        setOnDismissListener(new OnDismissListener() {
                                 @Override
                                 public void onDismiss() {
                                     if (onWindowDismissListener != null) {
                                         onWindowDismissListener.onWindowDismiss(findDoctorRequestEntity, sortViewType);
                                     }
                                 }
                             });
        //设置外部可点击
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Builds the body for the current type; the distance and comprehensive types share one list
     * layout and differ only in which option list feeds the adapter.
     */
    private View getView(final Context context, LayoutInflater inflater, final ViewGroup navigationView) {
        View view = null;
        if (SortViewType.LOCALDOCTOR_DISTANCE.equals(sortViewType) || SortViewType.EXPERTDOCTOR_DISTANCE.equals(sortViewType)) {
            view = inflater.inflate(R.layout.sort_doctor, null);
            RecyclerView rlv_sort = view.findViewById(R.id.rlv_sort);
            // A null list leaves the RecyclerView without a layout manager or adapter, so nothing
            // is shown.
            if (distanceTypes!=null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(BaseApp.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                SortTypeAdapter doctorTypeAdapter = new SortTypeAdapter(distanceTypes);
                rlv_sort.setLayoutManager(mLayoutManager);
                rlv_sort.setAdapter(doctorTypeAdapter);
            }
        } else if (SortViewType.LOCALDOCTOR_COMPREHENSIVE.equals(sortViewType) || SortViewType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortViewType)) {
            view = inflater.inflate(R.layout.sort_doctor, null);
            RecyclerView rlv_sort = view.findViewById(R.id.rlv_sort);
            if (syntheticalTypes!=null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(BaseApp.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                SortTypeAdapter doctorTypeAdapter = new SortTypeAdapter(syntheticalTypes);
                rlv_sort.setLayoutManager(mLayoutManager);
                rlv_sort.setAdapter(doctorTypeAdapter);
            }
        } else if (SortViewType.LOCALDOCTOR_SCREEN.equals(sortViewType) || SortViewType.EXPERTDOCTOR_SCREEN.equals(sortViewType)) {
            view = inflater.inflate(R.layout.sort_other, null);
            mCbDirector = view.findViewById(R.id.cb_director);
            mCbDeputyDirector = view.findViewById(R.id.cb_deputy_director);
            mCbIndicationsDirector = view.findViewById(R.id.cb_indications_director);
            mCbSpecial = view.findViewById(R.id.cb_special);
            TextView tv_clear = view.findViewById(R.id.tv_clear);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);

            // Position ids 1, 2 and 3 map to the three checkboxes and any other value leaves all
            // unchecked. Because this runs before the listeners are attached, restoring the state
            // fires no listener.
            if (findDoctorRequestEntity.getPositionId() == 1) {
                mCbDirector.setChecked(true);
            } else if (findDoctorRequestEntity.getPositionId() ==2) {
                mCbDeputyDirector.setChecked(true);
            } else if (findDoctorRequestEntity.getPositionId() ==3) {
                mCbIndicationsDirector.setChecked(true);
            }

            if (findDoctorRequestEntity.getIsspecial() == 1) {
                mCbSpecial.setChecked(true);
            }

            // The three position boxes act as one choice. Example: with Deputy checked, checking
            // Director first unchecks Deputy, whose listener sets positionId to 0, and only then
            // sets it to 1. If setPositionId came before the unchecks, the result would end as 0.
            mCbDirector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCbDeputyDirector.setChecked(false);
                        mCbIndicationsDirector.setChecked(false);
                        findDoctorRequestEntity.setPositionId(1);
                    } else {
                        findDoctorRequestEntity.setPositionId(0);
                    }
                }
            });


            mCbDeputyDirector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCbDirector.setChecked(false);
                        mCbIndicationsDirector.setChecked(false);
                        findDoctorRequestEntity.setPositionId(2);
                    } else {
                        findDoctorRequestEntity.setPositionId(0);
                    }
                }
            });

            mCbIndicationsDirector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCbDirector.setChecked(false);
                        mCbDeputyDirector.setChecked(false);
                        findDoctorRequestEntity.setPositionId(3);
                    } else {
                        findDoctorRequestEntity.setPositionId(0);
                    }
                }
            });

            // Stores the special flag as 1 when checked and 0 when not.
            mCbSpecial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        findDoctorRequestEntity.setIsspecial(1);
                    } else {
                        findDoctorRequestEntity.setIsspecial(0);
                    }
                }
            });

            // Resets the data, then the boxes; unchecking the boxes fires their listeners, which
            // write 0 again, so both stay consistent and the window stays open.
            tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSettingData();
                    reSettingView();
                }
            });

            // Confirm only closes the window; the dismiss listener delivers the edited entity.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
        return view;
    }


    private void reSettingData() {
        findDoctorRequestEntity.setPositionId(0);
        findDoctorRequestEntity.setIsspecial(0);
    }
    private void reSettingView() {
        mCbDirector.setChecked(false);
        mCbDeputyDirector.setChecked(false);
        mCbIndicationsDirector.setChecked(false);
        mCbSpecial.setChecked(false);
    }

    /**
     * side takes Gravity.LEFT, RIGHT, BOTTOM or TOP, and any other value shows nothing. Example:
     * anchor at screen (300, 500), 100 wide and 40 tall, content 200 wide. LEFT gives x = 300 −
     * 200 = 100 and y = 500 − 20 = 480. RIGHT gives x = 400. TOP centred gives x = 300 + (100 −
     * 200) / 2 = 250.
     */
    public void show(View anchor, int side, int xOffset, int yOffset, int positionType) {
        int[] location=new int[2];
        anchor.getLocationOnScreen(location);
        if (side == Gravity.LEFT) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]-getMeasuredWidth()+xOffset,location[1]-anchor.getHeight()/2+yOffset);
        } else if (side == Gravity.RIGHT) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+anchor.getWidth()+xOffset,location[1]-anchor.getHeight()/2+yOffset);
        } else if (side == Gravity.BOTTOM) {
            // BOTTOM delegates placement under the anchor to the platform drop-down logic.
            showAsDropDown(anchor, xOffset, yOffset);
        } else if (side == Gravity.TOP) {
            int xPos;
            if (positionType == LOCATION_LEFT) { //居左
                xPos =location[0];
            } else if (positionType==LOCATION_RIGHT) {
                xPos = location[0]-getMeasuredWidth()+anchor.getWidth();
            } else { //居中
                xPos = location[0] + (anchor.getWidth() - getMeasuredWidth()) / 2;
            }
            // Subtracting the content height puts the window's bottom edge at the anchor's top
            // edge.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xPos+xOffset,location[1]-getMeasureHeight()+yOffset);
        }
    }
    /**
     * Measures the content with no size limit on each call, so the value reflects the current
     * content rather than the MATCH_PARENT window width.
     */
    private int getMeasureHeight() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }
    private int getMeasuredWidth() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

    public void setOnWindowDismissListener(OnWindowDismissListener onWindowDismissListener) {
        this.onWindowDismissListener = onWindowDismissListener;
    }

    public interface OnWindowDismissListener {
        void onWindowDismiss(FindDoctorRequestEntity findDoctorRequestEntity, SortViewType sortViewType);
    }

    /**
     * Single-choice list: a tap records the entry in the working request, marks only that entry
     * checked, and closes the window.
     */
    private  class SortTypeAdapter extends RecyclerView.Adapter<SortTypeAdapter.ViewHolder> {
        private List<DoctorTypeEntity> doctorTypeEntities;

        public SortTypeAdapter(List<DoctorTypeEntity> doctorTypeEntities) {
            this.doctorTypeEntities = doctorTypeEntities;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.sortwindow_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final DoctorTypeEntity doctorTypeEntity = doctorTypeEntities.get(position);
            if (doctorTypeEntity!=null) {
                holder.tvSelectView.setISClick(doctorTypeEntity.isCheck());
                holder.tvSelectView.setLeftText(doctorTypeEntity.getName());
                holder.tvSelectView.setOnItemClick(new TvSelectView.OnItemClick() {
                    @Override
                    public void onItemClick() {
                        // The tapped entry's id and name go into the request field pair that
                        // matches the current type.
                        if (SortViewType.LOCALDOCTOR_DISTANCE.equals(sortViewType)) {
                            findDoctorRequestEntity.setRangeType(doctorTypeEntity.getId());
                            findDoctorRequestEntity.setRangeTypeText(doctorTypeEntity.getName());
                        } else if (SortViewType.LOCALDOCTOR_COMPREHENSIVE.equals(sortViewType)) {
                            findDoctorRequestEntity.setSortOrder(doctorTypeEntity.getId());
                            findDoctorRequestEntity.setSortOrderText(doctorTypeEntity.getName());
                        } else if (SortViewType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortViewType)){
                            findDoctorRequestEntity.setSortOrder(doctorTypeEntity.getId());
                            findDoctorRequestEntity.setSortOrderText(doctorTypeEntity.getName());
                        }
                        // Clears every other entry so that at most one stays checked in the shared
                        // list.
                        doctorTypeEntity.setCheck(true);
                        for (int i = 0; i < doctorTypeEntities.size(); i++) {
                            if (position!=i) {
                                doctorTypeEntities.get(i).setCheck(false);
                            }
                        }
                        notifyDataSetChanged();
                        // Closing here runs the dismiss listener, which hands over the request
                        // already updated above.
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return doctorTypeEntities.size();
        }

        public List<DoctorTypeEntity> getData() {
            return doctorTypeEntities;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TvSelectView tvSelectView;

            public ViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                tvSelectView = rootView.findViewById(R.id.tvselectview);
            }
        }

    }

    /**
     * NULL matches no branch in the constructor or getView, so it yields an empty window that
     * reports an unchanged default entity.
     */
    public enum SortViewType {
        LOCALDOCTOR_DISTANCE, //就近会诊-距离
        LOCALDOCTOR_COMPREHENSIVE, //就近会诊-综合排序
        LOCALDOCTOR_SCREEN,   //就近会诊-筛选

        EXPERTDOCTOR_DISTANCE, //专家会诊-距离
        EXPERTDOCTOR_COMPREHENSIVE, //专家会诊-综合排序
        EXPERTDOCTOR_SCREEN,   //专家会诊-筛选
        NULL
    }
}
