/*
 * Updates the user's profile. uploadImage sends the new head image, then passes its file URL with
 * the birthday, nickname and sex to sendInfo, which posts request 0007 with the stored account.
 * The same callback receives the image URL right after the upload, then "2" or an error message
 * when the profile post answers.
 */
package com.garvorix.mall.flower.views.help;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.persioninfo.InfoReq;
import com.garvorix.mall.flower.beans.upfile.UpfileRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;

import java.io.File;

public class PersionInfoHelp {
    /**
     * Sends the profile info only after the upload answers; a failed upload skips sendInfo and
     * reaches the callback's onError.
     */
    public void uploadImage(final Context context, File file, final String birthday, final String nickName, final int sexid, final HelperCallBack callBack) {
        HttpUtils.uploaderFile(file, new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                UpfileRes upfileRes = JSON.parseObject(object,UpfileRes.class);
                // sendInfo is started before the URL is handed to callBack; its own answer arrives
                // later on the same callback.
                sendInfo(upfileRes.getFileURL(), birthday, nickName,sexid, context,callBack);
                callBack.onResponse(upfileRes.getFileURL());
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void sendInfo(String imageurl, String birthday, String nickName, int sexid, Context context, final HelperCallBack helperCallBack) {
        InfoReq infoReq = new InfoReq();
        infoReq.setAccount(MySharedPreference.getInstance(context).getString(Content.ACCOUNT));
        infoReq.setBirthday(birthday);
        infoReq.setHeadImg(imageurl);
        infoReq.setNickName(nickName);
        // sexid is compared with the view id R.id.men; any other value, including 0, gives "女".
        infoReq.setSex(sexid == R.id.men ? "男":"女");
        HttpUtils.post(infoReq, "0007", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // The response body is ignored, and success is reported as the fixed string "2".
                helperCallBack.onResponse("2");
            }

            @Override
            public void onError(String msg) {
                helperCallBack.onError(msg);
            }
        },context,true);
    }
}
