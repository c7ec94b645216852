/*
 * Turns JSON messages from a page's JavaScript bridge into native actions on the WebView's host
 * screen. JsInteration hands each message to callback, which parses it into an H5Req and switches
 * on its code to open screens, finish the host, store or return page data in MySharedPreference,
 * or push the login state into the page. The context is the WebView's own context and is cast to
 * Activity, so the WebView must sit in an activity.
 */
package com.garvorix.mall.flower.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.jslogin.JsloginInfo;
import com.garvorix.mall.flower.core.h5req.H5Req;
import com.garvorix.mall.flower.utils.MyLog;
import com.garvorix.mall.flower.views.CommonWebview;
import com.garvorix.mall.flower.views.MainActivity;
import com.garvorix.mall.flower.views.PayWaysActivity;
import com.garvorix.mall.flower.views.login_register.LoginActivity;

public class H5CallbackImp implements JsInteration.HtmlCallBack {
    private Context context = null;
    private WebView mWebView = null;
    /**
     * Non-null only while a login started by code "2" awaits its result; the receiver clears it
     * after unregistering.
     */
    private LoginBroadcastReceiver loginBroadcastReceiver = null;

    public H5CallbackImp(WebView webView) {
        this.context = webView.getContext();
        this.mWebView = webView;
    }

    @Override
    public void callback(String message) {
        // An empty message, one with no code, or any code not listed below is ignored.
        H5Req h5Req = JSON.parseObject(message, H5Req.class);
        if (h5Req == null || h5Req.getCode() == null) {
            return;
        }
        switch (h5Req.getCode()) {
            case "1":
                startToDetail(h5Req);
                break;
            case "2":
                // Code "2" opens the login screen and listens both for a login success and for the
                // login screen closing; whichever broadcast arrives first ends the wait.
                Intent loginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(loginIntent);
                if (loginBroadcastReceiver == null) {
                    loginBroadcastReceiver = new LoginBroadcastReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(Content.LOGINBROADCAST);
                filter.addAction(Content.LOGINACTIVITYDESTORY);
                context.registerReceiver(loginBroadcastReceiver,filter);
                break;
            case "3":
                setlogin();
                break;
            case "4":
                // Codes "4" and "5" return to MainActivity with a "type" extra of 0 or 2 and
                // finish the current screen so it leaves the back stack.
                Intent homeIntent = new Intent(this.context, MainActivity.class);
                homeIntent.putExtra("type", 0);
                context.startActivity(homeIntent);
                ((Activity) context).finish();
                break;
            case "5":
                Intent cartintent = new Intent(this.context, MainActivity.class);
                cartintent.putExtra("type", 2);
                context.startActivity(cartintent);
                ((Activity) context).finish();
                break;
            case "6":
                Intent payintent = new Intent(context, PayWaysActivity.class);
                payintent.putExtra("orderid", h5Req.getData());
                payintent.putExtra("totalAmount",h5Req.getTotalAmount());
                context.startActivity(payintent);
                break;
            case "7":
                // Code "7" acts as a back button: it steps back through the WebView history and
                // closes the screen only when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    ((Activity) mWebView.getContext()).finish();
                }
                break;
            case "8":
                Activity activity=(Activity)context;
                if(activity instanceof  CommonWebview){
                    ((CommonWebview)(context)).setPageName(h5Req.getTitle());
                }
                break;
            case "9":
                // Codes "9" to "11" share one preference slot: "9" stores the page data, "10"
                // sends it back through setdata, and "11" clears it to an empty string.
                MySharedPreference.getInstance(context).putString(Content.H5DATA_JS,h5Req.getData());
                break;
            case "10":
                String data=MySharedPreference.getInstance(context).getString(Content.H5DATA_JS);
                // String.valueOf turns a missing value into the text "null", so escapeJsString
                // never receives null.
                WebviewSettings.nativeToHtmlResult(mWebView, "javascript:setdata('"+escapeJsString(String.valueOf(data))+"')");
                break;
            case "11":
                MySharedPreference.getInstance(context).putString(Content.H5DATA_JS,"");
                break;
            case "12":
                if(mWebView.getContext() instanceof MainActivity){
                    ((MainActivity)(mWebView.getContext())).setPosition(0);
                }
                break;
            case "13":
                if(mWebView.getContext() instanceof CommonWebview){
                    ((CommonWebview)(mWebView.getContext())).showCartBt();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the stored login flag and, when it is set, the login number and account. It then calls
     * the page's setloginstate with the JSON; fastjson leaves out null fields, so a logged-out
     * user gives {"code":"0"}.
     */
    private void setlogin() {
        boolean islogin = MySharedPreference.getInstance(context).getBoolean(Content.ISLOGIN);
        JsloginInfo jsloginInfo = new JsloginInfo();
        if (islogin) {
            jsloginInfo.setCode("1");
            jsloginInfo.setLoginNumber(MySharedPreference.getInstance(context).getString(Content.LOGINNUMBER));
            jsloginInfo.setAccount(MySharedPreference.getInstance(context).getString(Content.ACCOUNT));
        } else {
            jsloginInfo.setCode("0");
        }
        WebviewSettings.nativeToHtmlResult(mWebView, "javascript:setloginstate('" + escapeJsString(JSON.toJSONString(jsloginInfo)) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Integer.toHexString writes no leading zeros, so any char below 0x1000 is padded
                // to four digits; a char never needs more than four.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Code "1" opens the message's url in a new CommonWebview.
     */
    private void startToDetail(H5Req h5Req) {
        Intent intent = new Intent(context, CommonWebview.class);
        intent.putExtra("url", h5Req.getUrl());
        context.startActivity(intent);
    }

    /**
     * Handles the broadcasts registered by code "2". On a login success it pushes the new state to
     * the page. On either action it unregisters itself and clears the field, so the next code "2"
     * registers afresh.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Content.LOGINBROADCAST)){
                setlogin();
            }
            if (loginBroadcastReceiver != null) {
                context.unregisterReceiver(loginBroadcastReceiver);
                loginBroadcastReceiver=null;
                MyLog.writeLog("成功注销登录");
            }
        }
    }
}
