/*
 * Pages a doctor list for a view. getDoctorList takes the load type from the request, moves page,
 * and runs one of two model queries. The success and fail callbacks read the same loadType and
 * page, so each response is handled as belonging to the latest request. Results build up in
 * doctorEntities, and the view always gets the whole list.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.FindDoctorContract;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.entity.FindDoctorRequestEntity;
import com.velrezo.home.model.FindDoctorModel;

import java.util.List;

public class FindDoctorPresenter implements FindDoctorContract.Presenter {
    private static final int LOAD_TYPE_PULL_DOWN=0; //下拉刷新
    private static final int LOAD_TYPE_PULL_UP=1;//上拉加载
    private FindDoctorContract.View mView;
    private FindDoctorModel findDoctorModel;
    private int loadType = LOAD_TYPE_PULL_UP;// 上拉、下拉类型 0 从第一页开始加载 1 上拉加载
    /**
     * page is the last page requested. For example, at page 3 a pull-up requests 4; a failure or
     * an empty result sets it back to 3, so the next pull-up asks for 4 again.
     */
    private int page = 1;// 加载页数
    private int pageSize = 10;//每页加载数量
    /**
     * On refresh this is replaced by the response's own list object; later pages are appended to
     * that same object.
     */
    private List<DoctorEntity> doctorEntities;

    public FindDoctorPresenter(FindDoctorContract.View view){
        mView =view ;
        findDoctorModel = new FindDoctorModel(this);
    }
    @Override
    public void getDoctorList(int doctorType, FindDoctorRequestEntity findDoctorRequestEntity,String areaId) {
        // Any value other than 0 is treated as pull-up here.
        loadType = findDoctorRequestEntity.getLoadType();
        if(loadType==LOAD_TYPE_PULL_DOWN){
            page=1;
        }else{
            page++;
        }
        // Doctor type 0 queries by the stored latitude and longitude. Any other type queries by
        // area id instead.
        if(doctorType==0){
            findDoctorModel.getLocalDoctorList(page,pageSize,findDoctorRequestEntity.getRangeType(), UserInfoSPManager.getInstance().getLatitude(), UserInfoSPManager.getInstance().getLongitude()
            ,findDoctorRequestEntity.getSortOrder(), findDoctorRequestEntity.getPositionId(),findDoctorRequestEntity.getIsspecial());
        }else{
            findDoctorModel.getExpertDoctorList(page,pageSize,findDoctorRequestEntity.getSortOrder(), findDoctorRequestEntity.getPositionId(),findDoctorRequestEntity.getIsspecial(),areaId);
        }

    }

    @Override
    public void getDoctorListSuccess(DoctorListEntity doctorListEntity) {
        if(doctorListEntity!=null && doctorListEntity.getData()!=null){
            // An empty pull-up page means no more data: undo the increment and report failure with
            // an empty message. An empty refresh falls through and replaces the list with the
            // empty one.
            if(doctorListEntity.getData().size()==0 &&loadType==LOAD_TYPE_PULL_UP){
                page--;
                mView.getDoctorListFail("");
            }else{
                // The null check lets a first pull-up with no list yet start the list.
                if(loadType==LOAD_TYPE_PULL_DOWN || doctorEntities==null){
                    doctorEntities = doctorListEntity.getData();
                }else{
                    doctorEntities.addAll(doctorListEntity.getData());
                }
                mView.getDoctorListSuccess(doctorEntities);
            }

        }else{
            // A null response or null data undoes the increment on pull-up and sends a fixed
            // message.
            if(loadType==LOAD_TYPE_PULL_UP){
                page--;
            }
            mView.getDoctorListFail("数据加载异常，请稍后重试");
        }

    }

    @Override
    public void getDoctorListFail(String message) {
        // Only a pull-up undoes the increment; after a refresh page stays at 1.
        if(loadType==LOAD_TYPE_PULL_UP){
            page--;
        }
        mView.getDoctorListFail(message);
    }
}
