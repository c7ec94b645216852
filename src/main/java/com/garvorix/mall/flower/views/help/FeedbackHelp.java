/*
 * Wraps the feedback server calls: fetching the list of feedback types, and submitting feedback
 * with optional images. upLoadImages uploads each image and collects the upload results in a
 * per-call list through setimageUrl. Once every image has answered, it calls addSuggestion, which
 * joins the file URLs and posts the feedback; with no images it posts at once. Outcomes reach the
 * caller through its HelperCallBack.
 */
package com.garvorix.mall.flower.views.help;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.feedback.FeedbackReq;
import com.garvorix.mall.flower.beans.feedback.FeedbackTypeReq;
import com.garvorix.mall.flower.beans.feedback.FeedbackTypeRes;
import com.garvorix.mall.flower.beans.upfile.UpfileRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackHelp {

    /**
     * Account is sent only when one is stored; a failed request reaches the caller's onError.
     */
    public void getFeedBackType(Context context, final HelperCallBack<List<FeedbackTypeRes>> helperCallBack) {
        FeedbackTypeReq feedbackTypeReq =new FeedbackTypeReq();
        String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
        if (!TextUtils.isEmpty(account)){
            feedbackTypeReq.setAccount(account);
        }
        HttpUtils.post(feedbackTypeReq, "0009", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // The response body is read as a JSON array of FeedbackTypeRes.
                List<FeedbackTypeRes> ls=JSON.parseArray(object,FeedbackTypeRes.class);
               helperCallBack.onResponse(ls);
            }

            @Override
            public void onError(String msg) {
                helperCallBack.onError(msg);
            }
        },context,false);
    }

    public void upLoadImages(final Context context, final HelperCallBack helperCallBack, final List<ImageItem> list, final String type, final String content) {
        // One list per call, so overlapping submits never share or mix their images.
        final List<UpfileRes> lists = new ArrayList<>();
        if (list != null && list.size()>0) {
            // Each image is uploaded in its own request, and all of them are started from this
            // loop without waiting on one another.
            for (final ImageItem imageItem : list) {
                File file = new File(imageItem.path);
                // A failed upload never reaches setimageUrl, so the count never reaches size and
                // the feedback is not sent; the caller hears the error instead.
                HttpUtils.uploaderFile(file, new HttpUtils.MyCallback() {
                    @Override
                    public void onResponse(String object) {
                        UpfileRes upfileRes = JSON.parseObject(object, UpfileRes.class);
                        // Passes list.size() as the target count, so the post happens once the
                        // results held equal the number of images in the list.
                        setimageUrl(context,list.size(), lists, upfileRes, helperCallBack, type, content);
                    }

                    @Override
                    public void onError(String msg) {
                        helperCallBack.onError(msg);
                    }
                });
            }
        }else{
            // A null or empty list skips uploading and posts the feedback with no image URLs.
            addSuggestion(context,type, content,null,helperCallBack);
        }
    }

    /**
     * Adds one upload result and posts the feedback when the count reaches size; with three
     * images, the first two calls only add and the third triggers addSuggestion. URLs keep the
     * order in which results arrive here.
     */
    private void setimageUrl(Context context,int size, List<UpfileRes> lists, UpfileRes upfileRes, HelperCallBack helperCallBack, String type, String content) {
        lists.add(upfileRes);
        if (lists.size()==size){
            addSuggestion(context,type, content, lists, helperCallBack);
        }
    }

    private void addSuggestion(Context context,String type, String content,List<UpfileRes> lists, final HelperCallBack helperCallBack){
        FeedbackReq feedbackReq = new FeedbackReq();
        String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
        if (!TextUtils.isEmpty(account)){
            feedbackReq.setAccount(account);
        }

        feedbackReq.setSugType(type);
        feedbackReq.setContent(content);
        StringBuilder images = new StringBuilder();
        // Without upload results, imgArray is left unset.
        if(lists != null && lists.size()>0) {
            for (int i = 0 ; i < lists.size();i++){
                // A comma goes after every URL but the last, so three URLs a, b and c become
                // "a,b,c".
                if (i != lists.size()-1){
                    images.append(lists.get(i).getFileURL()+",");
                }else{
                    images.append(lists.get(i).getFileURL());
                }
            }
            feedbackReq.setImgArray(images.toString());
        }
        HttpUtils.post(feedbackReq, "0008", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // The caller gets the raw response string, not a parsed object.
                helperCallBack.onResponse(object);
            }

            @Override
            public void onError(String msg) {
                helperCallBack.onError(msg);
            }
        },context,false);
    }
}
