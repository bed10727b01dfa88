/*
 * Fills the appraise-service screen from an AppraiseServiceViewModel and sends user input back to
 * it. setModel and changes to the model's observableAppraise field set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views that depend on them: doctor and patient details read from the model's order
 * entity, the appraisal text box, and, on a full invalidation, the click, rating and check
 * listeners. Each listener carries a numeric id that the _internalCallback methods use to call the
 * matching view model method. An inverse listener copies typed text back into observableAppraise,
 * which makes the text box two-way.
 */
package com.velrezo.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.velrezo.user.BR;
import com.velrezo.user.R;

public class ActivityAppraiseServiceBindingImpl extends ActivityAppraiseServiceBinding implements com.velrezo.user.generated.callback.OnRatingBarChangeListener.Listener, com.velrezo.user.generated.callback.OnClickListener.Listener, com.velrezo.user.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives views that have an id but no binding expression fixed slots 13 to 26 in the
        // bindings array. mapBindings fills the remaining slots, 0 to 12, from the tags on the
        // bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_appraise_service_tv_appraise_title, 13);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_doctor_info, 14);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_divide, 15);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_patient, 16);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_patient_title, 17);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_after, 18);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_main_info, 19);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_satisfied, 20);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_satisfied_title, 21);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_satisfied_content, 22);
        sViewsWithIds.put(R.id.activity_appraise_service_recyclerview_label, 23);
        sViewsWithIds.put(R.id.activity_appraise_service_csl_appraise, 24);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_word_appraise_title, 25);
        sViewsWithIds.put(R.id.activity_appraise_service_tv_rule_title, 26);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Appraisal text box. It has no public field and is bound two-way to model.observableAppraise.
     */
    @NonNull
    private final android.widget.EditText mboundView9;
    // listeners
    private final android.widget.RatingBar.OnRatingBarChangeListener mCallback2;
    /**
     * Each listener wraps this object and the id its _internalCallback method switches on: 1 for
     * the title view, 2 for the rating bar, 3 for the check box, 4 for the rule text and 5 for the
     * publish text.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener appraiseEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs whenever the EditText's text changes and stores that text, as a String, in
        // model.observableAppraise. If no model is set or its field is null, nothing is stored and
        // the text lives only in the view. Setting the field notifies the slot 0 registration,
        // which sets flag 0x1 and triggers a rebind that writes the same text back.
        // TextViewBindingAdapter.setText skips unchanged text, so this does not loop.
        @Override
        public void onChange() {
            // Inverse of model.observableAppraise.get()
            //         is model.observableAppraise.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            // model
            com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.observableAppraise
            androidx.databinding.ObservableField<java.lang.String> modelObservableAppraise = null;
            // model.observableAppraise != null
            boolean modelObservableAppraiseJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelObservableAppraise = model.observableAppraise;

                modelObservableAppraiseJavaLangObjectNull = (modelObservableAppraise) != (null);
                if (modelObservableAppraiseJavaLangObjectNull) {




                    modelObservableAppraise.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bit set of pending changes, decoded by the flag mapping at the end of the class. It starts
     * with all bits set, is replaced by 0x4 in the constructor's invalidateAll call, and is only
     * read or written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * Builds the 27-slot view array from root before delegating. Slot 0 is the root ScrollView,
     * slots 13 to 26 come from sViewsWithIds, and the rest come from the bound views' tags.
     */
    public ActivityAppraiseServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityAppraiseServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: observableAppraise, tracked in slot 0. Each slot
        // is cast to the type the base constructor expects, and the order must follow that
        // constructor's parameter list.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.velrezo.common.widget.CircleImageView) bindings[2]
            , (android.widget.RatingBar) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        // Clears the tags mapBindings used to locate the bound views, so those tags are free again
        // once the references are held.
        this.activityAppraiseServiceCheckBox.setTag(null);
        this.activityAppraiseServiceIvHead.setTag(null);
        this.activityAppraiseServiceRatingBarSatisfied.setTag(null);
        this.activityAppraiseServiceTvName.setTag(null);
        this.activityAppraiseServiceTvPatientAge.setTag(null);
        this.activityAppraiseServiceTvPatientName.setTag(null);
        this.activityAppraiseServiceTvPatientSex.setTag(null);
        this.activityAppraiseServiceTvPositionName.setTag(null);
        this.activityAppraiseServiceTvPublish.setTag(null);
        this.activityAppraiseServiceTvRuleContent.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.EditText) bindings[9];
        this.mboundView9.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.velrezo.user.generated.callback.OnRatingBarChangeListener(this, 2);
        mCallback4 = new com.velrezo.user.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.velrezo.user.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback5 = new com.velrezo.user.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.velrezo.user.generated.callback.OnClickListener(this, 1);
        // Schedules the first complete binding pass for this instance.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setModel((com.velrezo.user.viewmodel.AppraiseServiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets 0x2, so the next pass re-reads the order details and re-registers
     * the text field. It then notifies observers of BR.model and requests the rebind. Assigning
     * the same model again still causes a full model rebind.
     */
    public void setModel(@Nullable com.velrezo.user.viewmodel.AppraiseServiceViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelObservableAppraise((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelObservableAppraise(androidx.databinding.ObservableField<java.lang.String> ModelObservableAppraise, int fieldId) {
        // ObservableField.set notifies with BR._all, so a new text value sets 0x1. Notifications
        // for any other field id are ignored.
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
        // Taking and clearing the bits in one locked step means changes flagged while this pass
        // runs stay set for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentViewModel
        com.velrezo.user.viewmodel.AppraiseServiceViewModel currentViewModel = mModel;
        // field currentViewModel.observableAppraise.get()
        java.lang.String currentViewModelObservableAppraiseGet = null;
        java.lang.String doctorName = null;
        java.lang.String profilePhoto = null;
        java.lang.String deptName = null;
        java.lang.String patientName = null;
        java.lang.String patientAgeText = null;
        java.lang.String patientSexText = null;
        // 0x7 means any pending bit, and every one of them requires the appraisal text to be
        // re-read.
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 means the model changed or a full rebind is pending. The order entity itself is
            // not observed, so edits to its doctor or patient show only after setModel or
            // invalidateAll. A change with only 0x1 set skips this block and leaves these views
            // untouched.
            if ((dirtyFlags & 0x6L) != 0) {
                com.velrezo.user.entity.OrderEntity orderEntity = null;
                com.velrezo.user.entity.OrderEntity.DoctorEntity doctor = null;
                com.velrezo.user.entity.OrderEntity.PatientEntity patient = null;
                int age = 0;
                int sex = 0;

                // Each missing link in the model, order, doctor or patient chain leaves the later
                // strings null and age and sex at 0.
                if (currentViewModel != null) {
                    orderEntity = currentViewModel.orderEntity;
                }
                if (orderEntity != null) {
                    doctor = orderEntity.getDoctor();
                    patient = orderEntity.getPatient();
                }
                if (doctor != null) {
                    profilePhoto = doctor.getProfilePhoto();
                    deptName = doctor.getDeptName();
                    doctorName = doctor.getDoctorName();
                }
                if (patient != null) {
                    age = patient.getAge();
                    sex = patient.getSex();
                    patientName = patient.getPatientName();
                }
                // The age number is followed by the comm_age string. For example, age 30 gives
                // "30" plus that text, and with no patient it shows "0" plus that text.
                patientAgeText = age + this.activityAppraiseServiceTvPatientAge.getResources().getString(R.string.comm_age);
                // sex 0 is shown as male, any other value as female
                boolean sexIsMale = sex == 0;
                if (sexIsMale) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
                // With no patient, sex stays 0, so the comm_man text is shown.
                patientSexText = sexIsMale
                        ? this.activityAppraiseServiceTvPatientSex.getResources().getString(R.string.comm_man)
                        : this.activityAppraiseServiceTvPatientSex.getResources().getString(R.string.comm_female);
            }

            // read currentViewModel.observableAppraise
            androidx.databinding.ObservableField<java.lang.String> currentViewModelObservableAppraise = null;
            // updateRegistration in slot 0 moves the change listener onto the current model's
            // field and drops any listener on a previous model's field. With a null field, the
            // listener is simply removed.
            if (currentViewModel != null) {
                currentViewModelObservableAppraise = currentViewModel.observableAppraise;
            }
            updateRegistration(0, currentViewModelObservableAppraise);
            if (currentViewModelObservableAppraise != null) {
                currentViewModelObservableAppraiseGet = currentViewModelObservableAppraise.get();
            }
        }
        // Listeners are attached only on a full rebind. They never need to change with the model,
        // because each callback reads mModel at the moment it fires.
        if ((dirtyFlags & 0x4L) != 0) {
            this.activityAppraiseServiceCheckBox.setOnCheckedChangeListener(mCallback3);
            this.activityAppraiseServiceRatingBarSatisfied.setOnRatingBarChangeListener(mCallback2);
            this.activityAppraiseServiceTvPublish.setOnClickListener(mCallback5);
            this.activityAppraiseServiceTvRuleContent.setOnClickListener(mCallback4);
            // Installs only the inverse listener on the EditText, with no before, on or after text
            // hooks, so every text change runs appraiseEditTextandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, appraiseEditTextandroidTextAttrChanged);
            this.titleView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The doctor's photo is loaded through BaseViewModel.loadImage, using the same
            // profilePhoto value read in the 0x6 block above.
            com.velrezo.common.viewmode.BaseViewModel.loadImage(this.activityAppraiseServiceIvHead, profilePhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityAppraiseServiceTvName, doctorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityAppraiseServiceTvPatientAge, patientAgeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityAppraiseServiceTvPatientName, patientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityAppraiseServiceTvPatientSex, patientSexText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityAppraiseServiceTvPositionName, deptName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any dirty bit, so a model swap or a full rebind also refreshes the text
            // box. A null value comes from a missing model or field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, currentViewModelObservableAppraiseGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRatingChanged(int sourceId , android.widget.RatingBar callbackArg_0, float callbackArg_1, boolean callbackArg_2) {
        // localize variables for thread safety
        // model
        com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.changeStar(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
    /**
     * Dispatches on the listener id: 1 (title view) calls onBack, 5 (publish text) calls
     * publishAppraise and 4 (rule text) calls startPrivacyWeb. Any other id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // model
                com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onBack();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // model.orderEntity
                com.velrezo.user.entity.OrderEntity modelOrderEntity = null;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model.orderEntity != null
                boolean modelOrderEntityJavaLangObjectNull = false;
                // model
                com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelOrderEntity = model.orderEntity;

                    modelOrderEntityJavaLangObjectNull = (modelOrderEntity) != (null);
                    // Publishing is skipped silently when the model has no order entity. Otherwise
                    // the order number is passed to publishAppraise.
                    if (modelOrderEntityJavaLangObjectNull) {




                        model.publishAppraise(modelOrderEntity.getOrderNum());
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.startPrivacyWeb();
                }
                break;
            }
        }
    }
    /**
     * Only the check box (id 3) uses this path. The button and its new checked state go to
     * changeCheckBox, and nothing happens without a model.
     */
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // model
        com.velrezo.user.viewmodel.AppraiseServiceViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.changeCheckBox(callbackArg_0, callbackArg_1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.observableAppraise
        flag 1 (0x2L): model
        flag 2 (0x4L): null
        flag 3 (0x8L): patient sex == 0 ? comm_man : comm_female (false)
        flag 4 (0x10L): patient sex == 0 ? comm_man : comm_female (true)
    flag mapping end*/
}
