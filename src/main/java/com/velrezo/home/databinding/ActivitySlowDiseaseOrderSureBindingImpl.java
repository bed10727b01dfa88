/*
 * Binds activity_slow_disease_order_sure, keeping its state in a set of dirty bits. Setting the
 * model or the item, or a change in the model's fieldDoctorName observable, ORs in a bit and
 * schedules a rebind. executeBindings then snapshots and clears the bits and recomputes only the
 * texts whose inputs changed. The doctor name depends on the model and its observable field; the
 * disease name and both price texts depend on the item. Two click callbacks, attached on full
 * invalidation, dispatch by source id to the model's createDiseaseOrder and onBack.
 */
package com.velrezo.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.home.BR;
import com.velrezo.home.R;

public class ActivitySlowDiseaseOrderSureBindingImpl extends ActivitySlowDiseaseOrderSureBinding implements com.velrezo.home.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id get fixed slots 7 to 10 in the mapped array. The root and the six
        // bound views use slots 0 to 6, and the 11 passed to mapBindings is the array size.
        sViewsWithIds.put(R.id.activity_slow_disease_order_sure_csl_info, 7);
        sViewsWithIds.put(R.id.activity_slow_disease_order_sure_tv_order_type, 8);
        sViewsWithIds.put(R.id.activity_slow_disease_order_sure_tv_all_title, 9);
        sViewsWithIds.put(R.id.guideline, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Has source id 2: clicks on the tv_sure text call createDiseaseOrder.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Has source id 1: clicks on the title view call onBack.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // bit 0x1: model.fieldDoctorName, 0x2: model, 0x4: item, 0x8: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySlowDiseaseOrderSureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivitySlowDiseaseOrderSureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one local field slot, slot 0, observes model.fieldDoctorName.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[3]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[2]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[8]
            , (com.velrezo.common.widget.LeftTvRightTvArrowView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        this.activitySlowDiseaseOrderSureTvAllContent.setTag(null);
        this.activitySlowDiseaseOrderSureTvDiseaseName.setTag(null);
        this.activitySlowDiseaseOrderSureTvDoctorName.setTag(null);
        this.activitySlowDiseaseOrderSureTvPrice.setTag(null);
        this.activitySlowDiseaseOrderSureTvSure.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.velrezo.home.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.velrezo.home.generated.callback.OnClickListener(this, 1);
        // Leaves only 0x8 set, so the first pass computes every text and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setModel((com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.velrezo.home.entity.ManagerDetailEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 triggers the doctor name pass, which also moves observation to the new
            // model's field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setItem(@Nullable com.velrezo.home.entity.ManagerDetailEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 recomputes only the item texts; the doctor name row is left as it is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 was registered in executeBindings through updateRegistration(0, ...).
                return onChangeModelFieldDoctorName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelFieldDoctorName(androidx.databinding.ObservableField<java.lang.String> ModelFieldDoctorName, int fieldId) {
        // Only whole-object change notices, which ObservableField.set sends, mark bit 0x1;
        // returning true makes ViewDataBinding request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String modelFieldDoctorNameGet = null;
        // The flags are copied and reset under the lock, so a change arriving during the pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceAndRmbTvStringFenToYuanItemPriceMoneyUnit = null;
        java.lang.String allContentTvStringFenToYuanItemPriceMoneyUnit = null;
        java.lang.String itemPriceTvStringFenToYuanItemPriceMoneyUnit = null;
        com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel model = mModel;
        androidx.databinding.ObservableField<java.lang.String> modelFieldDoctorName = null;
        java.lang.String itemManageName = null;
        int itemPrice = 0;
        com.velrezo.home.entity.ManagerDetailEntity item = mItem;

        // 0xb is 0x1 | 0x2 | 0x8, so the doctor name is recomputed when the field, the model or
        // everything is dirty.
        if ((dirtyFlags & 0xbL) != 0) {



                if (model != null) {
                    // read model.fieldDoctorName
                    modelFieldDoctorName = model.fieldDoctorName;
                }
                // Moves observation of slot 0 to the current field, or drops it when the model is
                // null, so a replaced model's field no longer triggers rebinds.
                updateRegistration(0, modelFieldDoctorName);

                if (modelFieldDoctorName != null) {
                    modelFieldDoctorNameGet = modelFieldDoctorName.get();
                }
        }
        // 0xc is 0x4 | 0x8. With a null item the name stays null and the price stays 0, which is
        // still passed to MoneyUtil.fenToYuan.
        if ((dirtyFlags & 0xcL) != 0) {

                if (item != null) {
                    // read item.manageName
                    itemManageName = item.getManageName();
                    // read item.price
                    itemPrice = item.getPrice();
                }


                itemPriceTvStringFenToYuanItemPriceMoneyUnit = com.velrezo.common.utils.MoneyUtil.fenToYuan(itemPrice);


                // read @{@string/comm_money_unit}+MoneyUtil.fenToYuan(item.price)
                priceAndRmbTvStringFenToYuanItemPriceMoneyUnit = (activitySlowDiseaseOrderSureTvPrice.getResources().getString(R.string.comm_money_unit)) + (itemPriceTvStringFenToYuanItemPriceMoneyUnit);
                // Builds the same text as the price row, looked up through this view's resources:
                // the currency unit string comes first, so a price p shows as the unit followed by
                // fenToYuan(p).
                allContentTvStringFenToYuanItemPriceMoneyUnit = (activitySlowDiseaseOrderSureTvAllContent.getResources().getString(R.string.comm_money_unit)) + (itemPriceTvStringFenToYuanItemPriceMoneyUnit);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activitySlowDiseaseOrderSureTvAllContent, allContentTvStringFenToYuanItemPriceMoneyUnit);
            // Both rows go through the static SlowDiseaseOrderSureViewModel.setRightText rather
            // than TextViewBindingAdapter.
            com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel.setRightText(this.activitySlowDiseaseOrderSureTvDiseaseName, itemManageName);
            com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel.setRightText(this.activitySlowDiseaseOrderSureTvPrice, priceAndRmbTvStringFenToYuanItemPriceMoneyUnit);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The value is null when the model or its field is null, and that null is passed on to
            // setRightText.
            com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel.setRightText(this.activitySlowDiseaseOrderSureTvDoctorName, modelFieldDoctorNameGet);
        }
        // Listeners are attached only on full invalidation, because the callback objects are final
        // and never replaced.
        if ((dirtyFlags & 0x8L) != 0) {

            this.activitySlowDiseaseOrderSureTvSure.setOnClickListener(mCallback3);
            this.titleView.setOnClickListener(mCallback2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId matches the id given to each callback in the constructor.
        switch(sourceId) {
            case 2: {
                com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel model = mModel;
                boolean modelJavaLangObjectNull = false;



                // The model is read at click time, so a click while the model is null does
                // nothing.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.createDiseaseOrder();
                }
                break;
            }
            case 1: {
                com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel model = mModel;
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    // Handles the title view click.
                    model.onBack();
                }
                break;
            }
        }
    }
}
