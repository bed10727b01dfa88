/*
 * Pages a list of nearby hospitals. getHospitalList stores the load type, moves page, and requests
 * with the stored latitude, longitude and city id. The callbacks undo the page increment when a
 * pull-up fails or comes back empty. Successful pages are merged into hospitalEntities, and the
 * view is given the whole list.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.HosPitalListContract;
import com.velrezo.home.entity.HospitalEntity;
import com.velrezo.home.entity.HospitalListEntity;
import com.velrezo.home.model.HosPitalListModel;

import java.util.List;

public class HosPitalListPresenter implements HosPitalListContract.Presenter {

    private static final int LOAD_TYPE_PULL_DOWN=0; //下拉刷新
    private static final int LOAD_TYPE_PULL_UP=1;//上拉加载
    private HosPitalListContract.View mView;
    private HosPitalListModel hosPitalListModel;
    /**
     * Any value other than 0 is handled as pull-up when the page moves.
     */
    private int loadType = LOAD_TYPE_PULL_UP;
    private int page = 1;
    private List<HospitalEntity> hospitalEntities;
    public HosPitalListPresenter(HosPitalListContract.View view){
        mView =view ;
        hosPitalListModel = new HosPitalListModel(this);
    }

    @Override
    public void getHospitalList(int type) {
        loadType =  type;
        if(loadType==LOAD_TYPE_PULL_DOWN){
            page=1;
        }else{
            page++;
        }
        // The first argument is always 1, and no page size is sent from here.
        hosPitalListModel.getHospitalList(1, UserInfoSPManager.getInstance().getLatitude(),UserInfoSPManager.getInstance().getLongitude(),page,
                UserInfoSPManager.getInstance().getCityId());

    }

    @Override
    public void getHospitalListSuccess(HospitalListEntity hospitalListEntity) {
        if(hospitalListEntity!=null && hospitalListEntity.getData()!=null){
            // An empty pull-up page sets page back and reports failure with an empty message. An
            // empty refresh instead replaces the list with the empty one and reports success.
            if(hospitalListEntity.getData().size()==0 && loadType==LOAD_TYPE_PULL_UP){
                page--;
                mView.getHospitalListFail("");
            }else{
                if(loadType==LOAD_TYPE_PULL_DOWN){
                    hospitalEntities = hospitalListEntity.getData();
                }else{
                    // A pull-up before any refresh starts the list from this response.
                    if(hospitalEntities==null){
                        hospitalEntities = hospitalListEntity.getData();
                    }else{
                        hospitalEntities.addAll(hospitalListEntity.getData());
                    }
                }
                mView.getHospitalListSuccess(hospitalEntities);
            }

        }else{
            // A null response or null data undoes the increment on pull-up and gives the view a
            // fixed message.
            if(loadType==LOAD_TYPE_PULL_UP){
                page--;
            }
            mView.getHospitalListFail("数据加载异常，请稍后重试");
        }

    }

    @Override
    public void getHospitalListFail(String message) {
        if(loadType==LOAD_TYPE_PULL_UP){
            page--;
        }
        mView.getHospitalListFail(message);
    }

}
