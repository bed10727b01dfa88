/*
 * Binds a message-detail screen to a YyMsgDetail item and a MsgDetailViewModel. Setters and
 * property-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes a snapshot of those bits, clears them, recomputes only the texts whose masks overlap the
 * snapshot, and pushes those texts to the views. The item, its doctor and its patient are each
 * observed under local field ids 0, 1 and 2, so changing one property refreshes only the views
 * that depend on it. Clicks on the title view and on the container go through numbered callbacks
 * to the view model.
 */
package com.velrezo.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.message.BR;
import com.velrezo.message.R;

/**
 * Implements OnClickListener.Listener so that both click callbacks made in the constructor call
 * back into _internalCallbackOnClick with their source id.
 */
public class ActivityMsgDetailBindingImpl extends ActivityMsgDetailBinding implements com.velrezo.message.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id-only views, so every bound view comes from the 12
     * tagged slots that mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Views reached only by array index: slot 11 shows the price, slot 3 the order status text,
     * and slot 7 the doctor's position name.
     */
    @NonNull
    private final com.velrezo.common.widget.LeftTvRightTvArrowView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * mCallback6 (source id 1) goes on the title view and mCallback7 (source id 2) on the
     * container. Both are made once and attached only in a pass where the invalidate-all bit is
     * set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings walks the root view and fills a 12-element array, indices 0 to 11, which the
     * private constructor casts to concrete view types.
     */
    public ActivityMsgDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMsgDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields (item, item.doctor, item.patient), matching
        // the three cases in onFieldChange. Each array index must match the layout's tag order, or
        // the cast fails or binds the wrong view.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.velrezo.common.widget.CircleImageView) bindings[5]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[9]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        this.container.setTag(null);
        this.dept.setTag(null);
        this.doctorName.setTag(null);
        this.img.setTag(null);
        this.jzPerson.setTag(null);
        this.jzTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.order.setTag(null);
        this.titleView.setTag(null);
        // Storing this binding on the root lets the binding be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.velrezo.message.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.velrezo.message.generated.callback.OnClickListener(this, 2);
        // Must run last, because the pass it schedules reads the view fields and callbacks
        // assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the model bit 0x8, even though no view
            // reads it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.velrezo.message.viewmodel.MsgDetailViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.velrezo.message.entity.YyMsgDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is not observed and bit 0x8 is in no view mask, so a new model changes no view.
     * The model is read only when a click arrives.
     */
    public void setModel(@Nullable com.velrezo.message.viewmodel.MsgDetailViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setItem(@Nullable com.velrezo.message.entity.YyMsgDetail Item) {
        // Registering under local field 0 routes the item's property changes to onFieldChange case
        // 0. Bit 0x1 is in every item-derived mask, so a new item recomputes all of its views.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the item, 1 for the doctor,
        // 2 for the patient. Returning true asks for a rebind; an unknown slot or property returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velrezo.message.entity.YyMsgDetail) object, fieldId);
            case 1 :
                return onChangeItemDoctor((com.velrezo.message.entity.YyMsgDetail.DoctorEntity) object, fieldId);
            case 2 :
                return onChangeItemPatient((com.velrezo.message.entity.YyMsgDetail.PatientEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each item property its own bit. BR._all sets 0x1, which every item mask includes. For
     * example, a change to orderNum sets 0x10; only mask 0x10011 covers that bit, so only the
     * order number text is rebuilt.
     */
    private boolean onChangeItem(com.velrezo.message.entity.YyMsgDetail Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.orderNum) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.orderStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // A new doctor or patient object sets 0x2 or 0x4. executeBindings then re-reads the
        // sub-object and moves its listener to the new instance.
        if (fieldId == BR.doctor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.patient) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.bookingTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == BR.week) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == BR.predictTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == BR.price) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Doctor properties use bits 0x400 to 0x4000. BR._all sets 0x2, which every doctor mask
     * includes.
     */
    private boolean onChangeItemDoctor(com.velrezo.message.entity.YyMsgDetail.DoctorEntity ItemDoctor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.profilePhoto) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == BR.doctorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == BR.positionName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == BR.hospitalName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == BR.deptName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The patient name uses bit 0x8000, and BR._all sets 0x4. Both fall only within mask 0x18005.
     */
    private boolean onChangeItemPatient(com.velrezo.message.entity.YyMsgDetail.PatientEntity ItemPatient, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.patientName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and cleared under the lock, so a change arriving during the pass
        // sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrezo.message.viewmodel.MsgDetailViewModel model = mModel;
        com.velrezo.message.entity.YyMsgDetail item = mItem;
        java.lang.String itemBookingTimePlusItemWeekPlusItemPredictTime = null;
        java.lang.String itemDoctorDoctorName = null;
        java.lang.String itemDoctorHospitalNamePlusItemDoctorDeptNamePlusString0 = null;
        java.lang.String itemDoctorPositionName = null;
        java.lang.String itemDoctorProfilePhoto = null;
        java.lang.String orderNumText = null;
        java.lang.String itemPatientPatientName = null;
        int itemOrderStatus = 0;
        boolean itemOrderStatusInt = false;
        boolean itemOrderStatusInt1 = false;
        java.lang.String item11StringYuanItemPrice = null;
        java.lang.String mboundView3OrderStatusText = null;
        java.lang.String mboundView3AndroidStringComm_order_cancelStringFormatted = null;

        // 0x1fff7 covers bits 0x1 through 0x10000 except the model bit 0x8, so a pass triggered
        // only by setModel skips every read.
        if ((dirtyFlags & 0x1fff7L) != 0) {

            // Mask 0x101c1 is item, bookingTime, week, predictTime and invalidate-all. This is
            // plain string concatenation, so a null part prints as "null". For example, "09:00",
            // "Mon" and "09:30" give "09:00 Mon 09:30", and a null item gives "null null null".
            if ((dirtyFlags & 0x101c1L) != 0) {
                java.lang.String itemPredictTime = null;
                java.lang.String itemWeek = null;
                java.lang.String itemBookingTime = null;
                if (item != null) {
                        // read item.predictTime
                        itemPredictTime = item.getPredictTime();
                        // read item.week
                        itemWeek = item.getWeek();
                        // read item.bookingTime
                        itemBookingTime = item.getBookingTime();
                }
                    // read item.bookingTime + " "
                    java.lang.String itemBookingTimePlusString = itemBookingTime + " ";
                    // read (item.bookingTime + " ") + item.week
                    java.lang.String itemBookingTimePlusItemWeekPlusString = itemBookingTimePlusString + itemWeek;
                    // read ((item.bookingTime + " ") + item.week) + " "
                    java.lang.String itemBookingTimePlusItemWeekPlusString0 = itemBookingTimePlusItemWeekPlusString + " ";
                    // read (((item.bookingTime + " ") + item.week) + " ") + item.predictTime
                    itemBookingTimePlusItemWeekPlusItemPredictTime = itemBookingTimePlusItemWeekPlusString0 + itemPredictTime;
            }

            // Any doctor-related bit re-reads item.doctor. updateRegistration(1, ...) then listens
            // on the doctor object now present, so its later property changes arrive as local
            // field 1.
            if ((dirtyFlags & 0x17c03L) != 0) {
                com.velrezo.message.entity.YyMsgDetail.DoctorEntity itemDoctor = null;
                if (item != null) {
                        // read item.doctor
                        itemDoctor = item.getDoctor();
                }
                updateRegistration(1, itemDoctor);

                // Each sub-mask is the property's own bit plus 0x1, 0x2 and 0x10000. A value whose
                // mask is not hit stays null, and its view is not updated, because the setter
                // below uses the same mask.
                if ((dirtyFlags & 0x10803L) != 0 && itemDoctor != null) {
                        // read item.doctor.doctorName
                        itemDoctorDoctorName = itemDoctor.getDoctorName();
                }
                // With hospital "A" and department "B" the text is "A | B"; with a null doctor it
                // is "null | null".
                if ((dirtyFlags & 0x16003L) != 0) {
                    java.lang.String itemDoctorDeptName = null;
                    java.lang.String itemDoctorHospitalName = null;
                    if (itemDoctor != null) {
                            // read item.doctor.deptName
                            itemDoctorDeptName = itemDoctor.getDeptName();
                            // read item.doctor.hospitalName
                            itemDoctorHospitalName = itemDoctor.getHospitalName();
                    }
                        // read item.doctor.hospitalName + " "
                        java.lang.String itemDoctorHospitalNamePlusString = itemDoctorHospitalName + " ";
                        // read (item.doctor.hospitalName + " ") + "|"
                        java.lang.String itemDoctorHospitalNamePlusString0 = itemDoctorHospitalNamePlusString + "|";
                        // read ((item.doctor.hospitalName + " ") + "|") + " "
                        java.lang.String itemDoctorHospitalNamePlusString1 = itemDoctorHospitalNamePlusString0 + " ";
                        // read (((item.doctor.hospitalName + " ") + "|") + " ") + item.doctor.deptName
                        itemDoctorHospitalNamePlusItemDoctorDeptNamePlusString0 = itemDoctorHospitalNamePlusString1 + itemDoctorDeptName;
                }
                if ((dirtyFlags & 0x11003L) != 0 && itemDoctor != null) {
                        // read item.doctor.positionName
                        itemDoctorPositionName = itemDoctor.getPositionName();
                }
                if ((dirtyFlags & 0x10403L) != 0 && itemDoctor != null) {
                        // read item.doctor.profilePhoto
                        itemDoctorProfilePhoto = itemDoctor.getProfilePhoto();
                }
            }
            // The text is the msg_order_num string, a space and the order number; a null number
            // prints as "null".
            if ((dirtyFlags & 0x10011L) != 0) {
                java.lang.String itemOrderNum = null;
                if (item != null) {
                        // read item.orderNum
                        itemOrderNum = item.getOrderNum();
                }
                    // read @string/msg_order_num + " " + item.orderNum
                    orderNumText = this.order.getResources().getString(R.string.msg_order_num) + " " + itemOrderNum;
            }
            // The patient object is re-read and registered under local field 2. With no patient
            // the name stays null.
            if ((dirtyFlags & 0x18005L) != 0) {
                com.velrezo.message.entity.YyMsgDetail.PatientEntity itemPatient = null;
                if (item != null) {
                        // read item.patient
                        itemPatient = item.getPatient();
                }
                updateRegistration(2, itemPatient);
                if (itemPatient != null) {
                        // read item.patient.patientName
                        itemPatientPatientName = itemPatient.getPatientName();
                }
            }
            // Status 1 sets bit 0x40000 and any other status sets 0x20000. These bits exist only
            // in the local copy, never in mDirtyFlags, and they steer the status steps below. A
            // null item leaves the status at 0.
            if ((dirtyFlags & 0x10021L) != 0) {
                if (item != null) {
                        // read item.orderStatus
                        itemOrderStatus = item.getOrderStatus();
                }
                    // read item.orderStatus == 1
                    itemOrderStatusInt = itemOrderStatus == 1;
                if((dirtyFlags & 0x10021L) != 0) {
                    if(itemOrderStatusInt) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            // The price falls back to 0 when there is no item, and the formatted amount is
            // prefixed with the comm_money_unit string.
            if ((dirtyFlags & 0x10201L) != 0) {
                    // read MoneyUtil.fenToYuan(item != null ? item.price : 0)
                    java.lang.String item11StringYuan = com.velrezo.common.utils.MoneyUtil.fenToYuan(item != null ? item.getPrice() : 0);
                    // read @string/comm_money_unit + MoneyUtil.fenToYuan(item.price)
                    item11StringYuanItemPrice = this.mboundView11.getResources().getString(R.string.comm_money_unit) + item11StringYuan;
            }
        }

        // Runs only when the status was not 1. Status 2 sets 0x100000; any other status sets
        // 0x80000, which leads into the check for 3. itemOrderStatus is read again here, and the
        // check below relies on that value.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (item != null) {
                    // read item.orderStatus
                    itemOrderStatus = item.getOrderStatus();
            }
                // read item.orderStatus == 2
                itemOrderStatusInt1 = itemOrderStatus == 2;
            if((dirtyFlags & 0x20000L) != 0) {
                if(itemOrderStatusInt1) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // The status is neither 1 nor 2: 3 picks comm_order_invalid and anything else picks
        // comm_order_finish. For a null item the status is 0, which differs from 1, 2 and 3, so
        // the result is comm_order_finish.
        if ((dirtyFlags & 0x80000L) != 0) {
                // read item.orderStatus == 3
                boolean itemOrderStatusInt2 = itemOrderStatus == 3;
            if((dirtyFlags & 0x80000L) != 0) {
                if(itemOrderStatusInt2) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // read item.orderStatus == 3 ? @string/comm_order_invalid : @string/comm_order_finish
            mboundView3OrderStatusText = this.mboundView3.getResources().getString(itemOrderStatusInt2 ? R.string.comm_order_invalid : R.string.comm_order_finish);
        }

        // Status 2 gets comm_order_cancel. When 0x20000 is absent (status 1, or no status
        // recompute) this intermediate text is set to null.
        if ((dirtyFlags & 0x20000L) != 0) {
            if(itemOrderStatusInt1) {
                    // read @string/comm_order_cancel
                    mboundView3OrderStatusText = this.mboundView3.getResources().getString(R.string.comm_order_cancel);
            }
        }
        else {
            mboundView3OrderStatusText = null;
        }

        // The final choice: status 1 gives comm_order_ing; any other status uses the text chosen
        // above. In short: 1 ongoing, 2 cancel, 3 invalid, anything else finish.
        if ((dirtyFlags & 0x10021L) != 0) {
                // read item.orderStatus == 1 ? @string/comm_order_ing : (cancel / invalid / finish)
                mboundView3AndroidStringComm_order_cancelStringFormatted = itemOrderStatusInt ? this.mboundView3.getResources().getString(R.string.comm_order_ing) : mboundView3OrderStatusText;
        }

        // The listeners are attached only in passes carrying the invalidate-all bit: the first
        // pass after construction and any later invalidateAll.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.container.setOnClickListener(mCallback7);
            this.titleView.setOnClickListener(mCallback6);
        }
        // Each view update uses the same mask as the computation of its value, so a value left
        // null by a skipped block never reaches its view.
        if ((dirtyFlags & 0x16003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dept, itemDoctorHospitalNamePlusItemDoctorDeptNamePlusString0);
        }
        if ((dirtyFlags & 0x10803L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.doctorName, itemDoctorDoctorName);
        }
        if ((dirtyFlags & 0x10403L) != 0) {
            // Image loading and the right-hand texts go through static MsgDetailViewModel helpers
            // that take the target view and the value.
            com.velrezo.message.viewmodel.MsgDetailViewModel.loadImage(this.img, itemDoctorProfilePhoto);
        }
        if ((dirtyFlags & 0x18005L) != 0) {
            com.velrezo.message.viewmodel.MsgDetailViewModel.setRightTxt(this.jzPerson, itemPatientPatientName);
        }
        if ((dirtyFlags & 0x101c1L) != 0) {
            com.velrezo.message.viewmodel.MsgDetailViewModel.setRightTxt(this.jzTime, itemBookingTimePlusItemWeekPlusItemPredictTime);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            com.velrezo.message.viewmodel.MsgDetailViewModel.setRightTxt(this.mboundView11, item11StringYuanItemPrice);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3AndroidStringComm_order_cancelStringFormatted);
        }
        if ((dirtyFlags & 0x11003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, itemDoctorPositionName);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.order, orderNumText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id given at construction: 1 for the title view, 2 for the container.
        switch(sourceId) {
            case 1: {
                // title bar: go back
                com.velrezo.message.viewmodel.MsgDetailViewModel model = mModel;
                // Nothing happens if no model has been set.
                if (model != null) {
                    model.onBack();
                }
                break;
            }
            case 2: {
                // container: jump to registration for the doctor
                com.velrezo.message.viewmodel.MsgDetailViewModel model = mModel;
                com.velrezo.message.entity.YyMsgDetail item = mItem;
                // Reads the model and the item at click time. The click does nothing if either is
                // null or the item has no doctor; otherwise the doctor's id goes to jumpGuaHao.
                if (model != null && item != null) {
                    com.velrezo.message.entity.YyMsgDetail.DoctorEntity itemDoctor = item.getDoctor();
                    if (itemDoctor != null) {
                        model.jumpGuaHao(itemDoctor.getDoctorId());
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
