/*
 * Pages the user's doctor list. getMyDoctorList stores loadType, moves page, and requests with the
 * stored user id, the caller's search type, 10 per page and a fixed synopsis string. The callbacks
 * read the same loadType and page, merge results into doctorEntities and undo the page increment
 * on pull-up failure.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.MyDoctorContract;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.model.MyDoctorModel;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorPresenter implements MyDoctorContract.Presenter {
    private MyDoctorContract.View mView;
    private MyDoctorModel myDoctorModel;
    private int loadType = 1;// 上拉、下拉类型 0 从第一页开始加载 1 上拉加载
    private int page = 1;// 加载页数
    private int pageSize = 10;//每页加载数量
    /**
     * Sent with every request; nothing in this class changes it.
     */
    private String synopsis = "高血压";
    /**
     * Starts empty, so a pull-up before any refresh appends to it. A refresh replaces it with the
     * response's list object.
     */
    private List<DoctorEntity2> doctorEntities = new ArrayList<>();

    public MyDoctorPresenter(MyDoctorContract.View view){
        mView =view ;
        myDoctorModel = new MyDoctorModel(this);
    }
    @Override
    public void getMyDoctorList(int loadType,int searchType) {
        // loadType 0 restarts at page 1 and replaces the list. Other values ask for the next page
        // and append.
        this.loadType = loadType;
        if(loadType==0){
            page=1;
        }else{
            page++;
        }
        myDoctorModel.getMyDoctorList(UserInfoSPManager.getInstance().getUserId(),page,pageSize, searchType,synopsis);
    }

    @Override
    public void getMyDoctorListSuccess(DoctorListEntity2 doctorListEntity2) {
        if(doctorListEntity2!=null && doctorListEntity2.getData()!=null ){
            // An empty pull-up page sets page back, so the next pull-up retries it. It still falls
            // through, appending nothing and reporting success with the unchanged list.
            if(doctorListEntity2.getData().size()==0 &&loadType==1){
                page--;
            }

            if(loadType==0){
                doctorEntities = doctorListEntity2.getData();
            }else{
                doctorEntities.addAll(doctorListEntity2.getData());
            }
            mView.getMyDoctorListSuccess(doctorEntities);


        }else{
            // A null response or null data undoes the increment on pull-up and reports failure
            // with an empty message.
            if(loadType==1){
                page--;
            }
            mView.getMyDoctorListFail("");
        }
    }

    @Override
    public void getMyDoctorListFail(String message) {
        if(loadType==1){
            page--;
        }
        mView.getMyDoctorListFail(message);
    }
}
