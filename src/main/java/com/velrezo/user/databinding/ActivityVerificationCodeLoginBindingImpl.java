/*
 * Binds a verification-code login screen to a VerificationCodeViewModel and a ClickPresenter,
 * keeping the layout's views in step with six observable values on the model. A change to any of
 * those observables, a new model or a new presenter sets a bit in a shared dirty mask under the
 * object's lock. executeBindings later takes and clears that mask and rereads and repushes only
 * the values whose bits are set. The two EditTexts bind both ways, because their text watchers
 * write typed text back into the model's phone and verification fields. Clicks and the checkbox
 * change come back through numbered callback objects and go to the model (back, checkbox) or to
 * the presenter (the other four views), each read at the moment of the event.
 */
package com.velrezo.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import com.velrezo.user.BR;
import com.velrezo.user.R;

/**
 * Implements both callback Listener interfaces so that every view listener created in the
 * constructor can call back into this one object, which tells the sources apart by the integer id
 * it gave each listener.
 */
public class ActivityVerificationCodeLoginBindingImpl extends ActivityVerificationCodeLoginBinding implements com.velrezo.user.generated.callback.OnClickListener.Listener, com.velrezo.user.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding expression,
     * which gives them slots 10 to 15 after the bound views in slots 0 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must stay below the 16 passed to mapBindings and must match the casts
        // in the private constructor, or a view lands in the wrong field or the cast fails.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_code_login_csl_login, 10);
        sViewsWithIds.put(R.id.activity_code_login_iv_code_number, 11);
        sViewsWithIds.put(R.id.tv_code_numberdivider, 12);
        sViewsWithIds.put(R.id.activity_code_login_iv_code, 13);
        sViewsWithIds.put(R.id.tv_codedivider, 14);
        sViewsWithIds.put(R.id.activity_new_login_tv_hint, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each callback wraps this binding with a source id from 1 to 6, and the ids, not the field
     * names, decide the branch taken in the callback methods below.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * Public entry point: collects every view of the layout into a 16-slot array, then hands that
     * array to the private constructor.
     */
    public ActivityVerificationCodeLoginBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array is indexed by slot, with the root at 0, tagged views at 1 to 9 and the
     * sViewsWithIds views at 10 to 15.
     */
    private ActivityVerificationCodeLoginBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The 6 tells the base class how many local observable ids to track, which matches the
        // cases 0 to 5 in onFieldChange and the updateRegistration calls.
        super(_bindingComponent, _root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tags that mapBindings used to find these views, so the views are left with no
        // binding tag.
        this.activityCodeLoginEtCode.setTag(null);
        this.activityCodeLoginEtCodeNumber.setTag(null);
        this.activityCodeLoginTvGetCode.setTag(null);
        this.activityCodeLoginTvLogin.setTag(null);
        this.activityCodeLoginTvTitle.setTag(null);
        this.activityNewLoginCheckBox.setTag(null);
        this.activityVerificationLoginTvPrivateAgreement.setTag(null);
        this.activityVerificationLoginTvUserAgreement.setTag(null);
        // The root ConstraintLayout sits in slot 0 and is kept here only so its tag can be
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        // Links the root view to this binding so later lookups from the view can find it.
        setRootTag(_root);
        // listeners
        mCallback11 = new com.velrezo.user.generated.callback.OnClickListener(this, 6);
        // Listeners are built once and reused, and executeBindings attaches them only on the pass
        // where the 0x100 bit is set.
        mCallback6 = new com.velrezo.user.generated.callback.OnClickListener(this, 1);
        // Id 4 is the only checked-change source, so the checked callback below does not switch on
        // the id.
        mCallback9 = new com.velrezo.user.generated.callback.OnCheckedChangeListener(this, 4);
        mCallback8 = new com.velrezo.user.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.velrezo.user.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.velrezo.user.generated.callback.OnClickListener(this, 2);
        // Overwrites the all-ones start value of mDirtyFlags with 0x100 and schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask tested in executeBindings, so this one bit forces
                // every model value to be read again and the listeners to be attached again.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports work pending while any dirty bit is still set, whether it came from a model change,
     * a presenter change or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a variable id this layout does not declare, so the caller can tell that
     * the value was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The casts throw ClassCastException if a caller passes a value of the wrong type for that
        // id.
        if (BR.model == variableId) {
            setModel((com.velrezo.user.viewmodel.VerificationCodeViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.velrezo.common.presenter.ClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.velrezo.user.viewmodel.VerificationCodeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x40 appears in every per-field mask (0x141, 0x142, 0x144, 0x148, 0x150, 0x160), so
            // a new model rereads all six observables and moves their registrations to the new
            // model's objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.velrezo.common.presenter.ClickPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x80 is in none of the masks tested in executeBindings, so a new presenter pushes
            // nothing to the views, and the click callbacks read mPresenter when the event fires.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change, with localFieldId naming which of the
     * six registrations fired, so the right dirty bit gets set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids here must match the first argument of the updateRegistration calls in
        // executeBindings, for example id 1 is loginType and sets bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeModelFieldPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelLoginType((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelFieldVerificationButtonContentColor((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelObservableVerificationEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelFieldVerification((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelFieldVerificationButton((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelFieldPhone(androidx.databinding.ObservableField<java.lang.String> ModelFieldPhone, int fieldId) {
        // ObservableField, ObservableInt and ObservableBoolean report set() with BR._all, so only
        // that id marks the bit, and returning true asks the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoginType(androidx.databinding.ObservableInt ModelLoginType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFieldVerificationButtonContentColor(androidx.databinding.ObservableBoolean ModelFieldVerificationButtonContentColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelObservableVerificationEnable(androidx.databinding.ObservableBoolean ModelObservableVerificationEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFieldVerification(androidx.databinding.ObservableField<java.lang.String> ModelFieldVerification, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFieldVerificationButton(androidx.databinding.ObservableField<java.lang.String> ModelFieldVerificationButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the mask and clears it under the lock, so a change that arrives while
        // the views are being updated sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLoginTypeTitle = null;
        java.lang.String modelFieldPhoneGet = null;
        android.graphics.drawable.Drawable modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15Bg = null;
        boolean modelObservableVerificationEnableJavaLangObjectNullModelObservableVerificationEnableGetBooleanFalseModelObservableVerificationEnableGet = false;
        java.lang.String modelFieldVerificationGet = null;
        androidx.databinding.ObservableInt modelLoginType = null;
        java.lang.String modelFieldVerificationButtonGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelLoginTypeGetModelLoginTypeTitle = false;
        int modelLoginTypeGet = 0;
        androidx.databinding.ObservableBoolean modelFieldVerificationButtonContentColor = null;
        androidx.databinding.ObservableBoolean modelObservableVerificationEnable = null;
        androidx.databinding.ObservableField<java.lang.String> modelFieldPhone = null;
        androidx.databinding.ObservableField<java.lang.String> modelFieldVerification = null;
        int modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15BgModelFieldVerificationButtonGetAndroidxDatabindingViewDataBindingSafeUnboxModelObservableVerificationEnableGetModelFieldVerificationGetModelFieldVerificationButtonGet = 0;
        boolean modelFieldVerificationButtonContentColorGet = false;
        androidx.databinding.ObservableField<java.lang.String> modelFieldVerificationButton = null;
        // The model and the presenter are copied to locals once, so every read in this pass sees
        // the same objects even if a setter runs at the same time.
        com.velrezo.user.viewmodel.VerificationCodeViewModel Model = mModel;
        com.velrezo.common.presenter.ClickPresenter Presenter = mPresenter;

        // 0x17f covers bits 0 to 6 and 0x100 but leaves out 0x80, so a pass caused only by a
        // presenter change skips all model reads.
        if ((dirtyFlags & 0x17fL) != 0) {


            // Each block runs when its own field's bit, the model bit 0x40 or the full-bind bit
            // 0x100 is set, for example 0x141 = 0x100 | 0x40 | 0x1 for fieldPhone.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (Model != null) {
                        // read Model.fieldPhone
                        modelFieldPhone = Model.fieldPhone;
                    }
                    // Registering under id 0 ties later fieldPhone changes to
                    // onChangeModelFieldPhone, and passing null when there is no model drops the
                    // listener on whatever object was registered there before.
                    updateRegistration(0, modelFieldPhone);


                    if (modelFieldPhone != null) {
                        // read Model.fieldPhone.get()
                        modelFieldPhoneGet = modelFieldPhone.get();
                    }
            }
            // When the model or loginType is null, modelLoginTypeGet stays 0, so the comparison
            // with 2 is false and the title falls back to the bind-phone string.
            if ((dirtyFlags & 0x142L) != 0) {

                    if (Model != null) {
                        // read Model.loginType
                        modelLoginType = Model.loginType;
                    }
                    updateRegistration(1, modelLoginType);


                    if (modelLoginType != null) {
                        // read Model.loginType.get()
                        modelLoginTypeGet = modelLoginType.get();
                    }


                    // read Model.loginType.get() == 2
                    androidxDatabindingViewDataBindingSafeUnboxModelLoginTypeGetModelLoginTypeTitle = modelLoginTypeGet == 2;
                if((dirtyFlags & 0x142L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxModelLoginTypeGetModelLoginTypeTitle) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // Picks the title string by login type: loginType 2 gives
                    // phone_verification_login and any other value, 0 included, gives
                    // bind_phone_login.
                    modelLoginTypeTitle = ((androidxDatabindingViewDataBindingSafeUnboxModelLoginTypeGetModelLoginTypeTitle) ? (activityCodeLoginTvTitle.getResources().getString(R.string.phone_verification_login)) : (activityCodeLoginTvTitle.getResources().getString(R.string.bind_phone_login)));
            }
            // When this observable or the model is null, the flag read stays false, so the
            // get-code button gets the gray background and black text.
            if ((dirtyFlags & 0x144L) != 0) {

                    if (Model != null) {
                        // read Model.fieldVerificationButtonContentColor
                        modelFieldVerificationButtonContentColor = Model.fieldVerificationButtonContentColor;
                    }
                    updateRegistration(2, modelFieldVerificationButtonContentColor);


                    if (modelFieldVerificationButtonContentColor != null) {
                        // read Model.fieldVerificationButtonContentColor.get()
                        modelFieldVerificationButtonContentColorGet = modelFieldVerificationButtonContentColor.get();
                    }
                if((dirtyFlags & 0x144L) != 0) {
                    if(modelFieldVerificationButtonContentColorGet) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read Model.fieldVerificationButtonContentColor.get() ? R.drawable.rectangle_blue_radius_15_bg : R.drawable.rectangle_gray_radius_15_bg
                    modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15Bg = ((modelFieldVerificationButtonContentColorGet) ? (AppCompatResources.getDrawable(activityCodeLoginTvGetCode.getContext(), R.drawable.rectangle_blue_radius_15_bg)) : (AppCompatResources.getDrawable(activityCodeLoginTvGetCode.getContext(), R.drawable.rectangle_gray_radius_15_bg)));


                    // read Model.fieldVerificationButtonContentColor.get() ? R.color.text_blue : R.color.text_black
                    modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15BgModelFieldVerificationButtonGetAndroidxDatabindingViewDataBindingSafeUnboxModelObservableVerificationEnableGetModelFieldVerificationGetModelFieldVerificationButtonGet = ((modelFieldVerificationButtonContentColorGet) ? (getColorFromResource(activityCodeLoginTvGetCode, R.color.text_blue)) : (getColorFromResource(activityCodeLoginTvGetCode, R.color.text_black)));
            }
            // A null model or null observable leaves the enabled value false, which disables the
            // get-code button.
            if ((dirtyFlags & 0x148L) != 0) {

                    if (Model != null) {
                        // read Model.observableVerificationEnable
                        modelObservableVerificationEnable = Model.observableVerificationEnable;
                    }
                    updateRegistration(3, modelObservableVerificationEnable);


                    if (modelObservableVerificationEnable != null) {
                        // read Model.observableVerificationEnable.get()
                        modelObservableVerificationEnableJavaLangObjectNullModelObservableVerificationEnableGetBooleanFalseModelObservableVerificationEnableGet = modelObservableVerificationEnable.get();
                    }
            }
            // A null model or field leaves the text as null, which then gets pushed into the code
            // EditText.
            if ((dirtyFlags & 0x150L) != 0) {

                    if (Model != null) {
                        // read Model.fieldVerification
                        modelFieldVerification = Model.fieldVerification;
                    }
                    updateRegistration(4, modelFieldVerification);


                    if (modelFieldVerification != null) {
                        // read Model.fieldVerification.get()
                        modelFieldVerificationGet = modelFieldVerification.get();
                    }
            }
            // The button label comes straight from fieldVerificationButton, so the model, not the
            // layout, decides the text shown on it.
            if ((dirtyFlags & 0x160L) != 0) {

                    if (Model != null) {
                        // read Model.fieldVerificationButton
                        modelFieldVerificationButton = Model.fieldVerificationButton;
                    }
                    updateRegistration(5, modelFieldVerificationButton);


                    if (modelFieldVerificationButton != null) {
                        // read Model.fieldVerificationButton.get()
                        modelFieldVerificationButtonGet = modelFieldVerificationButton.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x150L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its current text already
            // has the same content, which stops the two-way loop from the inverse listener from
            // repeating.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityCodeLoginEtCode, modelFieldVerificationGet);
        }
        // Runs only on a full bind, so the text watchers and click listeners are attached once and
        // not again on every field change.
        if ((dirtyFlags & 0x100L) != 0) {

            // The final argument is the inverse listener, which copies each edit back into the
            // model's field after the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityCodeLoginEtCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityCodeLoginEtCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityCodeLoginEtCodeNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityCodeLoginEtCodeNumberandroidTextAttrChanged);
            this.activityCodeLoginTvGetCode.setOnClickListener(mCallback7);
            this.activityCodeLoginTvLogin.setOnClickListener(mCallback8);
            this.activityNewLoginCheckBox.setOnCheckedChangeListener(mCallback9);
            this.activityVerificationLoginTvPrivateAgreement.setOnClickListener(mCallback11);
            this.activityVerificationLoginTvUserAgreement.setOnClickListener(mCallback10);
            this.titleView.setOnClickListener(mCallback6);
        }
        // Pushes the phone number into the number EditText, and this rerun happens on the full
        // bind, on a model change or when fieldPhone changes.
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityCodeLoginEtCodeNumber, modelFieldPhoneGet);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            // The background and the text color come from the same flag, so the two always change
            // together: true gives the blue background and blue text, false the gray background
            // and black text.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.activityCodeLoginTvGetCode, modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15Bg);
            this.activityCodeLoginTvGetCode.setTextColor(modelFieldVerificationButtonContentColorRectangleBlueRadius15BgModelFieldVerificationButtonContentColorRectangleGrayRadius15BgModelFieldVerificationButtonGetAndroidxDatabindingViewDataBindingSafeUnboxModelObservableVerificationEnableGetModelFieldVerificationGetModelFieldVerificationButtonGet);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            // The enabled state comes from a separate observable, independent of the color flag,
            // so the button can look blue while disabled.
            this.activityCodeLoginTvGetCode.setEnabled(modelObservableVerificationEnableJavaLangObjectNullModelObservableVerificationEnableGetBooleanFalseModelObservableVerificationEnableGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityCodeLoginTvGetCode, modelFieldVerificationButtonGet);
        }
        // The title text is rebound when loginType changes, when the model changes or on a full
        // bind.
        if ((dirtyFlags & 0x142L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityCodeLoginTvTitle, modelLoginTypeTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Model
        com.velrezo.user.viewmodel.VerificationCodeViewModel Model = mModel;
        // Model != null
        boolean modelJavaLangObjectNull = false;
        // Presenter
        com.velrezo.common.presenter.ClickPresenter Presenter = mPresenter;
        // Presenter != null
        boolean presenterJavaLangObjectNull = false;



        // Source ids come from the constructor: 1 is titleView, 2 the get-code view, 3 the login
        // view, 5 the user-agreement view and 6 the private-agreement view.
        switch(sourceId) {
            // The title view's click goes to the model's onBack rather than to the presenter.
            case 1: {
                // Model != null
                modelJavaLangObjectNull = (Model) != (null);
                if (modelJavaLangObjectNull) {

                    Model.onBack();
                }
                break;
            }
            // Cases 5, 3, 6 and 2 all pass the clicked view on to the same presenter, which has to
            // tell them apart by the view it receives.
            case 5: {
                // Presenter != null
                presenterJavaLangObjectNull = (Presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    // When no presenter is set, the click is dropped without any error.
                    Presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // Presenter != null
                presenterJavaLangObjectNull = (Presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    Presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // Presenter != null
                presenterJavaLangObjectNull = (Presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    Presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // Presenter != null
                presenterJavaLangObjectNull = (Presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    Presenter.onClick(callbackArg_0);
                }
                break;
            }
            // Id 4 belongs to the checkbox, which uses the checked-change path, so it reaches no
            // case here.
            default:
            {
            }
        }
    }
    /**
     * Forwards the checkbox state to the model together with the button, and does nothing when no
     * model is set.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // Model != null
        boolean modelJavaLangObjectNull = false;
        // Model
        com.velrezo.user.viewmodel.VerificationCodeViewModel Model = mModel;



        // Model != null
        modelJavaLangObjectNull = (Model) != (null);
        if (modelJavaLangObjectNull) {


            Model.changeCheckBox(callbackArg_0, callbackArg_1);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener activityCodeLoginEtCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the code EditText changes and copies its text into Model.fieldVerification;
        // setting that field fires onChangeModelFieldVerification, which marks bit 0x10 for a
        // rebind.
        @Override
        public void onChange() {
            // Inverse of Model.fieldVerification.get()
            //         is Model.fieldVerification.set(ModelFieldVerificationGet)
            java.lang.String ModelFieldVerificationGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityCodeLoginEtCode);
            // localize variables for thread safety
            // Model.fieldVerification != null
            boolean modelFieldVerificationJavaLangObjectNull = false;
            // Model
            com.velrezo.user.viewmodel.VerificationCodeViewModel Model = mModel;
            // Model.fieldVerification
            androidx.databinding.ObservableField<java.lang.String> modelFieldVerification = null;



            // Model != null
            modelFieldVerificationJavaLangObjectNull = (Model) != (null);
            // The same boolean first holds whether the model is non-null and then whether the
            // field is non-null, so the write happens only when both are present.
            if (modelFieldVerificationJavaLangObjectNull) {


                modelFieldVerification = Model.fieldVerification;

                // Model.fieldVerification != null
                modelFieldVerificationJavaLangObjectNull = (modelFieldVerification) != (null);
                if (modelFieldVerificationJavaLangObjectNull) {




                    // If the model or the field is missing, the typed text is kept only in the
                    // view and the model sees nothing.
                    modelFieldVerification.set(((java.lang.String) (ModelFieldVerificationGet)));
                }
            }
        }
    };
    /**
     * Mirrors the listener above for the phone EditText and writes into Model.fieldPhone, which
     * then marks bit 0x1.
     */
    private androidx.databinding.InverseBindingListener activityCodeLoginEtCodeNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Model.fieldPhone.get()
            //         is Model.fieldPhone.set(ModelFieldPhoneGet)
            java.lang.String ModelFieldPhoneGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityCodeLoginEtCodeNumber);
            // localize variables for thread safety
            // Model != null
            boolean modelFieldPhoneJavaLangObjectNull = false;
            // Model
            com.velrezo.user.viewmodel.VerificationCodeViewModel Model = mModel;
            // Model.fieldPhone != null
            boolean modelFieldPhoneJavaLangObjectNull1 = false;
            // Model.fieldPhone
            androidx.databinding.ObservableField<java.lang.String> modelFieldPhone = null;



            // Model != null
            modelFieldPhoneJavaLangObjectNull = (Model) != (null);
            // Unlike the listener above, this one keeps the model check and the field check in two
            // separate booleans, and the effect is the same.
            if (modelFieldPhoneJavaLangObjectNull) {


                modelFieldPhone = Model.fieldPhone;

                // Model.fieldPhone != null
                modelFieldPhoneJavaLangObjectNull1 = (modelFieldPhone) != (null);
                if (modelFieldPhoneJavaLangObjectNull1) {




                    // The new value leads to a rebind that calls setText on this same EditText,
                    // and since the content matches, the view is left as it is.
                    modelFieldPhone.set(((java.lang.String) (ModelFieldPhoneGet)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.fieldPhone
        flag 1 (0x2L): model.loginType
        flag 2 (0x4L): model.fieldVerificationButtonContentColor
        flag 3 (0x8L): model.observableVerificationEnable
        flag 4 (0x10L): model.fieldVerification
        flag 5 (0x20L): model.fieldVerificationButton
        flag 6 (0x40L): model
        flag 7 (0x80L): presenter
        flag 8 (0x100L): null
        flag 9 (0x200L): model.loginType == 2 ? R.string.phone_verification_login : R.string.bind_phone_login
        flag 10 (0x400L): model.loginType == 2 ? R.string.phone_verification_login : R.string.bind_phone_login
        flags 11-14 (0x800L-0x4000L): model.fieldVerificationButtonContentColor.get() branches for text color and background
    flag mapping end*/
}
