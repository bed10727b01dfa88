/*
 * Updates a user's nickname and, when a head photo path is given, uploads the photo file too. The
 * text fields go in a string map; a non-blank path becomes one multipart form part, and the model
 * gets either the map alone or the map plus that part list.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.UpdateInfoContract;
import com.velrezo.user.entity.UpdateInfoEntity;
import com.velrezo.user.model.UpdateInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class UpdateInfoPresenter implements UpdateInfoContract.Presenter{

    private UpdateInfoContract.View mView;
    private UpdateInfoModel mUpdateInfoModel;

    public UpdateInfoPresenter(UpdateInfoContract.View view) {
        mView = view;
        mUpdateInfoModel = new UpdateInfoModel(this);
    }

    @Override
    public void updateInfo(int userid, String nickname, String headphoto) {
        Map<String, String> map = new HashMap<String, String>();
        // Concatenation turns the int into text, so 42 becomes "42".
        map.put("userId", "" + userid);
        map.put("nickname", nickname);
        List<String> list = new LinkedList<>();
        list.add(headphoto);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Null, empty or whitespace paths skip the upload; this guard also keeps build() from
        // running with no parts, which OkHttp rejects.
        if(StringUtils.isNoneBlank(headphoto)) {
            for (String path : list) {
                File file = new File(path);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each part is named headPhoto and carries the file's own name, so /sdcard/a.jpg
                // is sent as a.jpg.
                builder.addFormDataPart("headPhoto", file.getName(), body);
            }
            builder.setType(MultipartBody.FORM);
            mUpdateInfoModel.updateInfo(map, builder.build().parts());
        }else{
            mUpdateInfoModel.updateInfo(map);
        }
    }

    @Override
    public void updateInfoSuccess(UpdateInfoEntity updateInfoEntity) {
        mView.updateInfoSuccess(updateInfoEntity);
    }

    @Override
    public void updateInfoFail(String msg) {
        mView.updateInfoFail(msg);
    }
}
