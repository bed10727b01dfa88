/*
 * Binds the views of one layout to a FollowDetailViewModel, a FollowDetailEntity item and a
 * ConsultationEntity, and sends five click targets back to the model. Each setter, and each change
 * to one of four model observables, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, recomputes only the texts and
 * visibilities whose bits are set, and pushes them into the views. The reply EditText is two-way:
 * edits flow into model.observableReplayContent through an inverse listener, and changes to that
 * field flow back through flag 0x8. Click callbacks read the model and entities as they are at
 * click time and do nothing when a value they need is null.
 */
package com.velrezo.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.user.BR;
import com.velrezo.user.R;

/**
 * Implementing the callback Listener lets each of the five click listener fields call back into
 * _internalCallbackOnClick, which uses the listener's fixed source id to pick the action.
 */
public class ActivityFollowDetailBindingImpl extends ActivityFollowDetailBinding implements com.velrezo.user.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views found by id; slots 11 to 14 hold
     * these, slot 0 holds the root, and slots 1 to 10 hold the views found by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_follow_detail_recyclerview, 11);
        sViewsWithIds.put(R.id.activity_follow_detail_tv_prompt, 12);
        sViewsWithIds.put(R.id.activity_follow_detail_tv_prompt1, 13);
        sViewsWithIds.put(R.id.activity_follow_detail_tv_prompt2, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener photoServiceClickListener;
    /**
     * Every listener field gets a fixed source id in the constructor (photo service 4, phone
     * service 5, back 1, reply 2, pay add 3), and that id selects the matching case in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener phoneServiceClickListener;
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    @Nullable
    private final android.view.View.OnClickListener replyClickListener;
    @Nullable
    private final android.view.View.OnClickListener payAddClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener activityFollowDetailEtReplyContentandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs only after executeBindings has attached the watcher on a full rebind. A null model
        // or a null field drops the edit. Setting the field fires onFieldChange with id 3, which
        // marks 0x8, so the same text returns to the EditText on the next pass.
        @Override
        public void onChange() {
            // writes the edited text back into model.observableReplayContent
            java.lang.String replyContent = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityFollowDetailEtReplyContent);
            com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;
            if (model != null) {
                androidx.databinding.ObservableField<java.lang.String> modelObservableReplayContent = model.observableReplayContent;
                if (modelObservableReplayContent != null) {
                    modelObservableReplayContent.set(replyContent);
                }
            }
        }
    };

    /**
     * mapBindings walks the root view and fills a 15-slot array, slots 0 to 14, using the view
     * tags and sViewsWithIds. The private constructor then casts each slot to its view type.
     */
    public ActivityFollowDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityFollowDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, ids 0 to 3. Those same ids are used by
        // updateRegistration and the onFieldChange switch. The view arguments must follow the base
        // constructor's parameter order, each taken from the slot that mapBindings gave it.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        // Once mapBindings has found these views, the tags it used are cleared, so the views carry
        // no layout tags afterwards.
        this.activityFollowDetailCslAddPackage.setTag(null);
        this.activityFollowDetailCslReply.setTag(null);
        this.activityFollowDetailEtReplyContent.setTag(null);
        this.activityFollowDetailLlPayService.setTag(null);
        this.activityFollowDetailTvFollowNum.setTag(null);
        this.activityFollowDetailTvPayAdd.setTag(null);
        this.activityFollowDetailTvPhoneService.setTag(null);
        this.activityFollowDetailTvPhotoService.setTag(null);
        this.activityFollowDetailTvReply.setTag(null);
        // Slot 0 is the layout's root LinearLayout. It is held here because the base class has no
        // field for it.
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        this.boundLayout.setTag(null);
        this.titleView.setTag(null);
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        photoServiceClickListener = new com.velrezo.user.generated.callback.OnClickListener(this, 4);
        phoneServiceClickListener = new com.velrezo.user.generated.callback.OnClickListener(this, 5);
        backClickListener = new com.velrezo.user.generated.callback.OnClickListener(this, 1);
        replyClickListener = new com.velrezo.user.generated.callback.OnClickListener(this, 2);
        payAddClickListener = new com.velrezo.user.generated.callback.OnClickListener(this, 3);
        // Schedules the first full bind. Until it runs, none of the views show model or entity
        // data and no click listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 drops any other bits, but nothing is lost: 0x80 is part of every
                // mask tested in executeBindings, so each block runs. For example, 0x80 & 0x91 and
                // 0x80 & 0xc0 are both non-zero.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still due. The lock keeps this read consistent with
        // executeBindings, which reads and clears the flags under the same monitor.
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
            setModel((com.velrezo.user.viewmodel.FollowDetailViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.velrezo.user.entity.FollowDetailEntity) variable);
        }
        else if (BR.consultationEntity == variableId) {
            setConsultationEntity((com.velrezo.user.entity.ConsultationEntity) variable);
        }
        else {
            // An unknown id changes nothing, sets no dirty bit and requests no rebind.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before the flag is set, so a rebind that sees 0x10 also reads the new
     * model. Passing null is allowed: later reads then fall back to null texts and hidden-state
     * defaults.
     */
    public void setModel(@Nullable com.velrezo.user.viewmodel.FollowDetailViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding's own model property; the views themselves update only
        // through the rebind requested next.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * Sets bit 0x20, which drives the follow-number text, the pay-add text and the title in
     * executeBindings.
     */
    public void setItem(@Nullable com.velrezo.user.entity.FollowDetailEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Sets bit 0x40, which drives the two service price texts.
     */
    public void setConsultationEntity(@Nullable com.velrezo.user.entity.ConsultationEntity ConsultationEntity) {
        this.mConsultationEntity = ConsultationEntity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.consultationEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notice by local field id: 0 reply visibility, 1 pay service visibility,
        // 2 add-package visibility, 3 reply content. Unknown ids return false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeModelReplyVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelPayServiceVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelPayAddPackageVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelObservableReplayContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelReplyVisible(androidx.databinding.ObservableBoolean ModelReplyVisible, int fieldId) {
        // ObservableBoolean and ObservableField report a whole-value change as BR._all. Returning
        // true tells the base class to schedule a rebind; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPayServiceVisible(androidx.databinding.ObservableBoolean ModelPayServiceVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPayAddPackageVisible(androidx.databinding.ObservableBoolean ModelPayAddPackageVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelObservableReplayContent(androidx.databinding.ObservableField<java.lang.String> ModelObservableReplayContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while this pass runs
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The three variables are read once, so a setter running during this pass cannot mix old
        // and new values within one pass.
        com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;
        com.velrezo.user.entity.FollowDetailEntity item = mItem;
        com.velrezo.user.entity.ConsultationEntity consultationEntity = mConsultationEntity;
        androidx.databinding.ObservableBoolean modelReplyVisible = null;
        androidx.databinding.ObservableBoolean modelPayServiceVisible = null;
        androidx.databinding.ObservableBoolean modelPayAddPackageVisible = null;
        androidx.databinding.ObservableField<java.lang.String> modelObservableReplayContent = null;
        java.lang.String modelObservableReplayContentGet = null;
        // These defaults are what a null item or null entity produces. For example, a null item
        // leaves status 0, price 0 and doctor name null.
        int itemAddTalkPrice = 0;
        int itemStatus = 0;
        boolean itemStatusIsZero = false;
        java.lang.String itemGetDoctorName = null;
        java.lang.String payAddText = null;
        java.util.List<com.velrezo.user.entity.ConsultationEntity.ConsultationsBean> consultationEntityConsultations = null;
        com.velrezo.user.entity.ConsultationEntity.ConsultationsBean photoConsultation = null;
        com.velrezo.user.entity.ConsultationEntity.ConsultationsBean phoneConsultation = null;
        int photoConsultationPrice = 0;
        int phoneConsultationPrice = 0;
        java.lang.String photoServiceText = null;
        java.lang.String phoneServiceText = null;
        java.lang.String followNumText = null;

        // 0x9f combines the four observable bits, the model bit 0x10 and the full-rebind bit 0x80.
        // Each nested test then narrows to one observable plus 0x10 and 0x80.
        if ((dirtyFlags & 0x9fL) != 0) {


            // 0x91 is replyVisible (0x1), model (0x10) or full rebind (0x80). Any of them means
            // the visibility must be read again from the current model.
            if ((dirtyFlags & 0x91L) != 0) {
                        if (model != null) {
                            // read model.replyVisible
                            modelReplyVisible = model.replyVisible;
                        }
                        // Moves the listener for local field 0 onto the current model's
                        // observable, or onto null when there is none. This makes later changes to
                        // it arrive at onFieldChange case 0.
                        updateRegistration(0, modelReplyVisible);


                        if (modelReplyVisible != null) {
                            // read model.replyVisible.get()
                            modelReplyVisible.get();
                        }
            }
            if ((dirtyFlags & 0x92L) != 0) {
                        if (model != null) {
                            // read model.payServiceVisible
                            modelPayServiceVisible = model.payServiceVisible;
                        }
                        // Same registration for local field 1. Without it, a new model's
                        // payServiceVisible changes would never mark 0x2.
                        updateRegistration(1, modelPayServiceVisible);


                        if (modelPayServiceVisible != null) {
                            // read model.payServiceVisible.get()
                            modelPayServiceVisible.get();
                        }
            }
            if ((dirtyFlags & 0x94L) != 0) {
                        if (model != null) {
                            // read model.payAddPackageVisible
                            modelPayAddPackageVisible = model.payAddPackageVisible;
                        }
                        // Registers local field 2, so changes to payAddPackageVisible mark 0x4.
                        updateRegistration(2, modelPayAddPackageVisible);


                        if (modelPayAddPackageVisible != null) {
                            // read model.payAddPackageVisible.get()
                            modelPayAddPackageVisible.get();
                        }
            }
            // 0x98 covers the reply content field (0x8), model and full rebind. The value read
            // here is what the EditText shows next.
            if ((dirtyFlags & 0x98L) != 0) {

                        if (model != null) {
                            // read model.observableReplayContent
                            modelObservableReplayContent = model.observableReplayContent;
                        }
                        // Registers local field 3. Edits written back by the inverse listener
                        // arrive through it.
                        updateRegistration(3, modelObservableReplayContent);


                        if (modelObservableReplayContent != null) {
                            // read model.observableReplayContent.get()
                            modelObservableReplayContentGet = modelObservableReplayContent.get();
                        }
            }
        }
        // 0xa0 is item (0x20) or full rebind (0x80). Every item-based text is rebuilt in this
        // block, even when only one of them changed.
        if ((dirtyFlags & 0xa0L) != 0) {

                if (item != null) {
                    // read item.addTalkPrice
                    itemAddTalkPrice = item.getAddTalkPrice();
                    // read item.status
                    itemStatus = item.getStatus();
                    // read item.doctorName
                    itemGetDoctorName = item.getDoctorName();
                }


                // read MoneyUtil.fenToYuan(item.addTalkPrice)
                java.lang.String addTalkPriceYuan = com.velrezo.common.utils.MoneyUtil.fenToYuan(itemAddTalkPrice);
                // read item.status == 0
                itemStatusIsZero = (itemStatus) == (0);
            // These bits exist only in the local copy and only record the status branch for later
            // blocks in this pass. 0x800 means status is 0; 0x400 means it is not, which enables
            // the status == 1 test below.
            if((dirtyFlags & 0xa0L) != 0) {
                if(itemStatusIsZero) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read (view.getResources().getString(R.string.comm_money_unit)) + (MoneyUtil.fenToYuan(item.addTalkPrice))
                payAddText = (activityFollowDetailTvPayAdd.getResources().getString(R.string.comm_money_unit)) + (addTalkPriceYuan);
                // read ... + (view.getResources().getString(R.string.follow_add_package))
                payAddText = (payAddText) + (activityFollowDetailTvPayAdd.getResources().getString(R.string.follow_add_package));
        }
        // 0xc0 is consultationEntity (0x40) or full rebind (0x80). Both service price texts are
        // rebuilt together.
        if ((dirtyFlags & 0xc0L) != 0) {

                if (consultationEntity != null) {
                    // read consultationEntity.consultations
                    consultationEntityConsultations = consultationEntity.getConsultations();
                }


                // A non-null list must hold at least two entries here, because index 0 (photo) and
                // index 1 (phone) are both read whenever the list exists.
                if (consultationEntityConsultations != null) {
                    // read consultationEntity.consultations[0]
                    photoConsultation = consultationEntityConsultations.get(0);
                    // read consultationEntity.consultations[1]
                    phoneConsultation = consultationEntityConsultations.get(1);
                }


                // A null list or null entry leaves its price at 0, so the label still shows the
                // prefix and unit around fenToYuan(0).
                if (photoConsultation != null) {
                    // read consultationEntity.consultations[0].price
                    photoConsultationPrice = photoConsultation.getPrice();
                }
                if (phoneConsultation != null) {
                    // read consultationEntity.consultations[1].price
                    phoneConsultationPrice = phoneConsultation.getPrice();
                }


                // read MoneyUtil.fenToYuan(consultationEntity.consultations[0].price)
                java.lang.String photoConsultationPriceYuan = com.velrezo.common.utils.MoneyUtil.fenToYuan(photoConsultationPrice);
                // read MoneyUtil.fenToYuan(consultationEntity.consultations[1].price)
                java.lang.String phoneConsultationPriceYuan = com.velrezo.common.utils.MoneyUtil.fenToYuan(phoneConsultationPrice);


                // read (view.getResources().getString(R.string.follow_photo_before)) + (MoneyUtil.fenToYuan(consultationEntity.consultations[0].price))
                photoServiceText = (activityFollowDetailTvPhotoService.getResources().getString(R.string.follow_photo_before)) + (photoConsultationPriceYuan);
                // read (view.getResources().getString(R.string.follow_phone_before)) + (MoneyUtil.fenToYuan(consultationEntity.consultations[1].price))
                phoneServiceText = (activityFollowDetailTvPhoneService.getResources().getString(R.string.follow_phone_before)) + (phoneConsultationPriceYuan);
                // read ... + (view.getResources().getString(R.string.follow_yuan_unit))
                photoServiceText = (photoServiceText) + (activityFollowDetailTvPhotoService.getResources().getString(R.string.follow_yuan_unit));
                // read ... + (view.getResources().getString(R.string.follow_yuan_unit))
                phoneServiceText = (phoneServiceText) + (activityFollowDetailTvPhoneService.getResources().getString(R.string.follow_yuan_unit));
        }
        // Runs only when status is not 0. Example: status 1 selects follow_can_reply; status 2, or
        // any other non-zero value, sets 0x100 and selects follow_have_finished.
        if ((dirtyFlags & 0x400L) != 0) {

                // read item.status == 1
                boolean itemStatusIsOne = (itemStatus) == (1);
            if((dirtyFlags & 0x400L) != 0) {
                if(itemStatusIsOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read item.status == 1 ? view.getResources().getString(R.string.follow_can_reply) : view.getResources().getString(R.string.follow_have_finished)
                android.content.res.Resources viewGetResources = activityFollowDetailTvFollowNum.getResources();
                // The same Resources object serves both branches, so one getString call picks the
                // string id by the status test.
                followNumText = viewGetResources.getString(itemStatusIsOne ? R.string.follow_can_reply : R.string.follow_have_finished);
        }
        // Status 0 gives follow_have_used, overriding the non-zero path. Together with the block
        // above, the text depends on status alone: 0 used, 1 can reply, anything else finished. A
        // null item counts as status 0.
        if ((dirtyFlags & 0xa0L) != 0) {
            // read item.status == 0 ? view.getResources().getString(R.string.follow_have_used) : ...
            if(itemStatusIsZero) {
                    followNumText = activityFollowDetailTvFollowNum.getResources().getString(R.string.follow_have_used);
            }
        }
        else {
            // Reached only when the item bits are clear. The null is never applied, because the
            // follow-number text is set only under 0xa0.
            followNumText = null;
        }
        // Visibility goes through FollowDetailViewModel.changeVisibility with the observable
        // itself, which may be null when the model is null.
        if ((dirtyFlags & 0x94L) != 0) {
            // api target 1

            com.velrezo.user.viewmodel.FollowDetailViewModel.changeVisibility(this.activityFollowDetailCslAddPackage, modelPayAddPackageVisible);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // api target 1

            com.velrezo.user.viewmodel.FollowDetailViewModel.changeVisibility(this.activityFollowDetailCslReply, modelReplyVisible);
        }
        // Pushes the content read under 0x98 into the EditText, even when the value came back from
        // the user's own edit.
        if ((dirtyFlags & 0x98L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityFollowDetailEtReplyContent, modelObservableReplayContentGet);
        }
        // The text watcher and the five click listeners never change, so they are attached only on
        // a full rebind (0x80) and not on every partial pass.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityFollowDetailEtReplyContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityFollowDetailEtReplyContentandroidTextAttrChanged);
            this.activityFollowDetailTvPayAdd.setOnClickListener(payAddClickListener);
            this.activityFollowDetailTvPhoneService.setOnClickListener(phoneServiceClickListener);
            this.activityFollowDetailTvPhotoService.setOnClickListener(photoServiceClickListener);
            this.activityFollowDetailTvReply.setOnClickListener(replyClickListener);
            this.titleView.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            // api target 1

            com.velrezo.user.viewmodel.FollowDetailViewModel.changeVisibility(this.activityFollowDetailLlPayService, modelPayServiceVisible);
        }
        // The title takes the doctor name, null when no item is set. Both texts here were computed
        // in the 0xa0 block above, in the same pass.
        if ((dirtyFlags & 0xa0L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityFollowDetailTvFollowNum, followNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityFollowDetailTvPayAdd, payAddText);
            com.velrezo.user.viewmodel.FollowDetailViewModel.setTitleText(this.titleView, itemGetDoctorName);
        }
        // Both service labels are applied together, matching the block that built them under the
        // same 0xc0 mask.
        if ((dirtyFlags & 0xc0L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityFollowDetailTvPhoneService, phoneServiceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityFollowDetailTvPhotoService, photoServiceText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId comes from the listener that fired: 1 back, 2 reply, 3 pay add, 4 photo
        // service, 5 phone service. Other ids fall through and do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;



                // Back is ignored when no model is bound.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // model.onBack()
                    model.onBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;



                // The reply action takes no arguments. The content it sends is whatever the model
                // holds, kept current by the inverse listener.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // model.answerFollow()
                    model.answerFollow();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // item
                com.velrezo.user.entity.FollowDetailEntity item = mItem;
                // model != null && item != null
                boolean modelJavaLangObjectNullItemJavaLangObjectNull = false;
                // item.addTalkPrice
                int itemAddTalkPrice = 0;



                modelJavaLangObjectNull = (model) != (null);
                itemJavaLangObjectNull = (item) != (null);
                // Both model and item are needed, because the price passed to buyAddPackage comes
                // from the item. A click with either missing does nothing.
                modelJavaLangObjectNullItemJavaLangObjectNull = (modelJavaLangObjectNull) && (itemJavaLangObjectNull);
                if (modelJavaLangObjectNullItemJavaLangObjectNull) {


                    // read item.addTalkPrice
                    itemAddTalkPrice = item.getAddTalkPrice();


                    // model.buyAddPackage(item.addTalkPrice)
                    model.buyAddPackage(itemAddTalkPrice);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;
                // item
                com.velrezo.user.entity.FollowDetailEntity item = mItem;
                // model != null && consultationEntity != null
                boolean modelJavaLangObjectNullConsultationEntityJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // consultationEntity
                com.velrezo.user.entity.ConsultationEntity consultationEntity = mConsultationEntity;
                // consultationEntity != null
                boolean consultationEntityJavaLangObjectNull = false;
                // consultationEntity.consultations
                java.util.List<com.velrezo.user.entity.ConsultationEntity.ConsultationsBean> consultationEntityConsultations = null;
                // consultationEntity.consultations != null
                boolean consultationEntityConsultationsJavaLangObjectNull = false;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // consultationEntity.consultations[0]
                com.velrezo.user.entity.ConsultationEntity.ConsultationsBean consultationEntityConsultationsConsultationEntity0Price = null;
                // consultationEntity.consultations[0].price
                int consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityPrice = 0;
                // consultationEntity.consultations[0] != null
                boolean consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNull = false;
                // consultationEntity.consultations[0] != null && item != null
                boolean consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNullItemJavaLangObjectNull = false;
                // consultationEntity.consultations[0].isOpen
                int consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityIsOpen = 0;
                // item.doctorId
                int itemDoctorId = 0;



                modelJavaLangObjectNull = (model) != (null);
                consultationEntityJavaLangObjectNull = (consultationEntity) != (null);
                // The photo action needs, in order, a model, a consultation entity, a non-null
                // consultations list, a non-null entry 0 and an item. The first null found ends
                // the click silently.
                modelJavaLangObjectNullConsultationEntityJavaLangObjectNull = (modelJavaLangObjectNull) && (consultationEntityJavaLangObjectNull);
                if (modelJavaLangObjectNullConsultationEntityJavaLangObjectNull) {


                    // read consultationEntity.consultations
                    consultationEntityConsultations = consultationEntity.getConsultations();


                    consultationEntityConsultationsJavaLangObjectNull = (consultationEntityConsultations) != (null);
                    // Only index 0 is read here, so a non-null list must hold at least one entry.
                    if (consultationEntityConsultationsJavaLangObjectNull) {


                        // read consultationEntity.consultations[0]
                        consultationEntityConsultationsConsultationEntity0Price = consultationEntityConsultations.get(0);


                        consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNull = (consultationEntityConsultationsConsultationEntity0Price) != (null);
                        itemJavaLangObjectNull = (item) != (null);
                        // Price and isOpen come from the same entry 0, and the doctor id comes
                        // from the item. All three are read only after every check has passed.
                        consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNullItemJavaLangObjectNull = (consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNull) && (itemJavaLangObjectNull);
                        // isOpen is passed on as is. 0 selects the photo service.
                        if (consultationEntityConsultationsConsultationEntity0PriceJavaLangObjectNullItemJavaLangObjectNull) {


                            // read consultationEntity.consultations[0].price
                            consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityPrice = consultationEntityConsultationsConsultationEntity0Price.getPrice();
                            // read consultationEntity.consultations[0].isOpen
                            consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityIsOpen = consultationEntityConsultationsConsultationEntity0Price.getIsOpen();
                            // read item.doctorId
                            itemDoctorId = item.getDoctorId();


                            // model.startServiceActivity(0, consultationEntity.consultations[0].price, item.doctorId, consultationEntity.consultations[0].isOpen)
                            model.startServiceActivity(0, consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityPrice, itemDoctorId, consultationEntityConsultationsConsultationEntity0PriceConsultationEntity0EntityIsOpen);
                        }
                    }
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // model
                com.velrezo.user.viewmodel.FollowDetailViewModel model = mModel;
                // item
                com.velrezo.user.entity.FollowDetailEntity item = mItem;
                // model != null && consultationEntity != null
                boolean modelJavaLangObjectNullConsultationEntityJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // consultationEntity
                com.velrezo.user.entity.ConsultationEntity consultationEntity = mConsultationEntity;
                // consultationEntity != null
                boolean consultationEntityJavaLangObjectNull = false;
                // consultationEntity.consultations
                java.util.List<com.velrezo.user.entity.ConsultationEntity.ConsultationsBean> consultationEntityConsultations = null;
                // consultationEntity.consultations != null
                boolean consultationEntityConsultationsJavaLangObjectNull = false;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // consultationEntity.consultations[1]
                com.velrezo.user.entity.ConsultationEntity.ConsultationsBean consultationEntityConsultationsConsultationEntity1Price = null;
                // consultationEntity.consultations[1].price
                int consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityPrice = 0;
                // consultationEntity.consultations[1] != null
                boolean consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNull = false;
                // consultationEntity.consultations[1] != null && item != null
                boolean consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNullItemJavaLangObjectNull = false;
                // consultationEntity.consultations[1].isOpen
                int consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityIsOpen = 0;
                // item.doctorId
                int itemDoctorId = 0;



                modelJavaLangObjectNull = (model) != (null);
                consultationEntityJavaLangObjectNull = (consultationEntity) != (null);
                // Same chain as the photo case but for entry 1 with service type 1: model, entity,
                // list, entry 1 and item must all be non-null.
                modelJavaLangObjectNullConsultationEntityJavaLangObjectNull = (modelJavaLangObjectNull) && (consultationEntityJavaLangObjectNull);
                if (modelJavaLangObjectNullConsultationEntityJavaLangObjectNull) {


                    // read consultationEntity.consultations
                    consultationEntityConsultations = consultationEntity.getConsultations();


                    consultationEntityConsultationsJavaLangObjectNull = (consultationEntityConsultations) != (null);
                    // Index 1 is read, so a non-null list must hold at least two entries for this
                    // click.
                    if (consultationEntityConsultationsJavaLangObjectNull) {


                        // read consultationEntity.consultations[1]
                        consultationEntityConsultationsConsultationEntity1Price = consultationEntityConsultations.get(1);


                        consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNull = (consultationEntityConsultationsConsultationEntity1Price) != (null);
                        itemJavaLangObjectNull = (item) != (null);
                        // Price and isOpen come from entry 1 and the doctor id from the item, then
                        // all three go to startServiceActivity with type 1.
                        consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNullItemJavaLangObjectNull = (consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNull) && (itemJavaLangObjectNull);
                        if (consultationEntityConsultationsConsultationEntity1PriceJavaLangObjectNullItemJavaLangObjectNull) {


                            // read consultationEntity.consultations[1].price
                            consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityPrice = consultationEntityConsultationsConsultationEntity1Price.getPrice();
                            // read consultationEntity.consultations[1].isOpen
                            consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityIsOpen = consultationEntityConsultationsConsultationEntity1Price.getIsOpen();
                            // read item.doctorId
                            itemDoctorId = item.getDoctorId();


                            // model.startServiceActivity(1, consultationEntity.consultations[1].price, item.doctorId, consultationEntity.consultations[1].isOpen)
                            model.startServiceActivity(1, consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityPrice, itemDoctorId, consultationEntityConsultationsConsultationEntity1PriceConsultationEntity1EntityIsOpen);
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.replyVisible
        flag 1 (0x2L): model.payServiceVisible
        flag 2 (0x4L): model.payAddPackageVisible
        flag 3 (0x8L): model.observableReplayContent
        flag 4 (0x10L): model
        flag 5 (0x20L): item
        flag 6 (0x40L): consultationEntity
        flag 7 (0x80L): null
        flag 8 (0x100L): item.status == 1 is false
        flag 9 (0x200L): item.status == 1 is true
        flag 10 (0x400L): item.status == 0 is false
        flag 11 (0x800L): item.status == 0 is true
    flag mapping end*/
}
