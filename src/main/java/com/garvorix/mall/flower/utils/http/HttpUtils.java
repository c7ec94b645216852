/*
 * Sends JSON requests and file uploads to endpoints chosen through Urls and delivers the results
 * through MyCallback. post wraps the caller's body in a BaseRequest that carries a timestamp t,
 * its MD5 sa and a signature si. It adds fixed client headers plus a hashed device ID, then posts
 * the JSON. Both calls parse the reply as a BaseResponse. Return code "0" passes the data,
 * re-serialized as JSON, to onResponse; other codes send rtnmsg to onError.
 */
package com.garvorix.mall.flower.utils.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.BaseRequest;
import com.garvorix.mall.flower.beans.BaseResponse;
import com.garvorix.mall.flower.utils.AppUtils;
import com.garvorix.mall.flower.utils.BodyTostringHelp;
import com.garvorix.mall.flower.utils.Md5;
import com.garvorix.mall.flower.utils.MyLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HttpUtils {

    /**
     * Appended to the serialized body before the first hash, so changing it changes every si
     * signature produced by post.
     */
    private static String key = "YOUR_SIGN_KEY";

public static void post(Object requestBody, String code, final MyCallback myCallback,Context context,final boolean isShowBussinessErr){

    String t = System.currentTimeMillis()+"";

    String sa = Md5.encryption(t);

    BaseRequest baseRequest = new BaseRequest();

    baseRequest.setT(t);
    baseRequest.setSa(sa);

    // 签名：body+key 的 MD5，再拼接 sa 片段与时间戳做 MD5
    String tempMd5 = Md5.encryption(BodyTostringHelp.toString(requestBody)+key);
    // sa.substring(7,25) takes the 18 characters at indices 7 to 24, so sa must be at least 25
    // characters long or this throws StringIndexOutOfBoundsException.
    String resultMd5 = Md5.encryption(tempMd5+sa.substring(7,25)+t);

    baseRequest.setSi(resultMd5);
    baseRequest.setBody(requestBody);

    String req = JSON.toJSONString(baseRequest);

    MyLog.writeLog("请求体内容  ："+req);

    Map<String,String> head = new HashMap<>();
    head.put("ch","android");
    head.put("av","1.0");
    head.put("pv","1.0");
    // The device identifier is sent only as its MD5, and context must not be null because its
    // application context is read here.
    head.put("m1", Md5.encryption(AppUtils.getIMEI(context.getApplicationContext())));
    head.put("gzip","1");
    OkHttpUtils.postString()
                .url(Urls.getUrl(code))
                .content(req)
                .headers(head)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                // A transport failure gives the caller a fixed network message rather than the
                // exception text, which is only logged.
                myCallback.onError("网络异常，请检查网络");
                MyLog.writeLog("响应体的返回值请检查网络："+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                    MyLog.writeLog("响应体的返回值："+response);

                    BaseResponse baseResponse = JSON.parseObject(response,BaseResponse.class);

                    if(baseResponse != null && baseResponse.getRtncode().equals("0")){

                        myCallback.onResponse(JSON.toJSONString(baseResponse.getData()));

                    }else{
                        // When isShowBussinessErr is false, or the body did not parse, neither
                        // callback runs, so callers of post cannot count on always being called
                        // back.
                        if(isShowBussinessErr && baseResponse != null){
                            myCallback.onError(baseResponse.getRtnmsg());
                        }

                    }

            }

         });

}


    /**
     * Uploads one file as the multipart field "file" to code 0006; unlike post it sends no
     * signature or headers and always reports business errors when the reply parses.
     */
    public static void uploaderFile(File file, final MyCallback myCallback){

        OkHttpUtils
                .post()
                .addFile("file", file.getName(), file)
                .url(Urls.getUrl("0006"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.writeLog("响应体的返回值：exception"+e.getMessage());
                        myCallback.onError("网络异常，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        MyLog.writeLog("响应体的返回值："+response);

                        BaseResponse baseResponse = JSON.parseObject(response,BaseResponse.class);

                        if(baseResponse != null && baseResponse.getRtncode().equals("0")){

                            myCallback.onResponse(JSON.toJSONString(baseResponse.getData()));

                        }else if(baseResponse != null){
                            myCallback.onError(baseResponse.getRtnmsg());
                        }
                    }
                });




    }



    /**
     * Successful data arrives as a JSON string for the caller to parse into its own type.
     */
    public interface MyCallback{

                 void onError(String msg);
                 void onResponse(String data);
    }



}
