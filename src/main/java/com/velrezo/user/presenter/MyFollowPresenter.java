/*
 * Loads follow-up orders and their patients page by page through MyFollowModel, keeping two lists
 * that grow together. A refresh resets currentPage to 1 and clears both lists before the request,
 * while load more increments it. The success callback replaces both lists on refresh or appends to
 * both on load more. An empty reply during load more steps the page back.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.MyFollowContract;
import com.velrezo.user.entity.MyFollowListEntity;
import com.velrezo.user.entity.OrderInfoEntity;
import com.velrezo.user.entity.PatientsEntity;
import com.velrezo.user.model.MyFollowModel;

import java.util.List;

/**
 * 我的随访
 */
public class MyFollowPresenter implements MyFollowContract.Presenter{

    private MyFollowContract.View mView;

    private MyFollowModel mMyFollowModel;

    private int loadType = 1;//0:refresh,1:loadMore

    private List<OrderInfoEntity> mOrderInfoListBean;
    private List<PatientsEntity> mPatientsBeans;


    private int currentPage = 1;
    private int pageSize = 10;

    public MyFollowPresenter(MyFollowContract.View mView) {
        this.mView = mView;
        mMyFollowModel = new MyFollowModel(this);
    }

    @Override
    public void getMyFollow(int loadType, int patientId) {

        this.loadType = loadType;
        if (loadType == 0){
            currentPage = 1;
            // Because the lists are cleared here, an empty refresh reply shows empty lists rather
            // than stale ones. If the lists were never loaded, they stay null.
            if (mOrderInfoListBean != null){
                mOrderInfoListBean.clear();
            }
            if (mPatientsBeans != null){
                mPatientsBeans.clear();
            }
        }else {
            currentPage ++;
        }

        mMyFollowModel.getMyFollow(patientId,currentPage,pageSize);
    }

    @Override
    public void getMyFollowSuccess(MyFollowListEntity myFollowEntityList) {
        if (myFollowEntityList.getData() == null || myFollowEntityList.getData().getOrderInfoList() == null
                || myFollowEntityList.getData().getOrderInfoList().size() == 0){
            if (loadType == 1){
                currentPage --;
            }

            // An empty reply still goes through the success path, carrying whatever lists are
            // currently held.
            mView.getMyFollowSuccess(mOrderInfoListBean,mPatientsBeans);
        }else {

            if (loadType == 0){
                mOrderInfoListBean = myFollowEntityList.getData().getOrderInfoList();
                mPatientsBeans = myFollowEntityList.getData().getPatients();
            }else {
                // The order list and patient list are appended in step from the same reply.
                mOrderInfoListBean.addAll(myFollowEntityList.getData().getOrderInfoList());
                mPatientsBeans.addAll(myFollowEntityList.getData().getPatients());
            }
            mView.getMyFollowSuccess(mOrderInfoListBean,mPatientsBeans);
        }
    }

    @Override
    public void getMyFollowFail(String error) {
        if (loadType == 1){
            currentPage --;
        }
        mView.getMyFollowFail(error);
    }

}
