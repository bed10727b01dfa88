/*
 * Backs the inquiry form: it loads the user's patients for a picker and submits a new order.
 * getPainfo goes to the model. On success, each patient becomes a PickViewEntity holding its name
 * and id, and the view gets both the pick list and the raw entity. createOrder turns every
 * argument into a string map entry and sends any image paths as multipart parts. The model is
 * built with this presenter, so its results return through the Success and Fail methods here,
 * which forward them to the view.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.home.contract.FillInquiryInfoContract;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.model.FillInquiryInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FillInquiryInfoPresenter implements FillInquiryInfoContract.Presenter {

    private FillInquiryInfoContract.View mView;
    private FillInquiryInfoModel fillInquiryInfoModel;
    public FillInquiryInfoPresenter(FillInquiryInfoContract.View view){
        mView =view;
        fillInquiryInfoModel = new FillInquiryInfoModel(this);
    }

    @Override
    public void getPainfo(int userId) {
        fillInquiryInfoModel.getPainfo(userId);
    }

    @Override
    public void getPainfoSuccess(PatientListEntity patientListEntity) {
        // The pick list keeps the order of getData, with one entry per patient, so index i in the
        // picker matches index i in the raw entity the view also receives.
        ArrayList<PickViewEntity> pickViewEntities = new ArrayList<>();
        for(PatientEntity t:patientListEntity.getData()){
            pickViewEntities.add(new PickViewEntity(t.getPatientName(),t.getPatientId()));
        }
        mView.getPainfoSuccess(pickViewEntities,patientListEntity);
    }

    @Override
    public void getPainfoFail(String message) {
        mView.getPainfoFail(message);
    }

    @Override
    public void createOrder(int userId, int inquiryType, int inquiryGraphicType, int doctorId, int patientId, int isToHospital, String orderDisease,
                            String conditionDescription, int deptId, int priceType, List<String> imgs) {
        // Each int is concatenated with "" to become a string; for example patientId 7 becomes
        // "7". orderDisease and conditionDescription go in as given, so a null argument stays null
        // in the map.
        Map<String, String> parms = new HashMap<>();
        parms.put("userId",""+userId);
        parms.put("inquiryType",""+inquiryType);
        parms.put("inquiryGraphicType",""+inquiryGraphicType);
        parms.put("doctorId",""+doctorId);
        parms.put("patientId",""+patientId);
        parms.put("isToHospital",""+isToHospital);
        parms.put("orderDisease",orderDisease);
        parms.put("conditionDescription",conditionDescription);
        parms.put("deptId",""+deptId );
        parms.put("priceType",""+priceType);
        // A null or empty list takes the overload without parts.
        if (imgs!=null && imgs.size()>0){
            // upload the images as multipart form parts
            MultipartBody.Builder  mBuilder = new MultipartBody.Builder();

            for (String img:imgs){
                File f = new File(img);
                // Each path is opened as a File. Every part uses the field name "img" and the
                // file's own name, so several images share one field.
                RequestBody rb = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                mBuilder.addFormDataPart("img", f.getName(), rb);

            }
            mBuilder.setType(MultipartBody.FORM);
            MultipartBody requestBody = mBuilder.build();

            // Only the list of parts reaches the model; the FORM type set on the builder is not
            // carried in that list.
            fillInquiryInfoModel.createOrder(parms,requestBody.parts());
        }else{
            fillInquiryInfoModel.createOrder(parms);
        }
    }

    @Override
    public void createOrderSuccess(OrderNumberEntity orderNumberEntity) {
        // Only getData of the order entity goes to the view, not the wrapper.
        mView.createOrderSuccess(orderNumberEntity.getData());
    }

    @Override
    public void createOrderFail(String message) {
        mView.createOrderFail(message);
    }
}
