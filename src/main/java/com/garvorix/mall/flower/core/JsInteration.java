/*
 * Bridge object exposed to page JavaScript. enteryMobile receives a string on the WebView's
 * background thread and posts it through a Handler, so HtmlCallBack.callback runs on the thread
 * that created this object, normally the main thread.
 */
package com.garvorix.mall.flower.core;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.garvorix.mall.flower.utils.MyLog;

public class JsInteration {
    private HtmlCallBack htmlCallBack=null;

    public interface HtmlCallBack{
        void callback(String msg);
    }

    public JsInteration(HtmlCallBack htmlCallBack) {
        this.htmlCallBack = htmlCallBack;
    }

    @JavascriptInterface
    public void enteryMobile(String msg){
        MyLog.writeLog("js传递的参数"+msg);
        Message message=new Message();
        message.what=0;
        message.obj=msg;
        mHandle.sendMessage(message);
    }

    /**
     * Built when the object is constructed, so the constructing thread must have a Looper.
     */
    Handler mHandle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            htmlCallBack.callback((String)msg.obj);
        }
    };
}
