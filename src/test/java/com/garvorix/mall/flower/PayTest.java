/*
 * Runs the pay flow end to end. A web page message opens PayWaysActivity for an order. WeChat pay
 * requests a signed order from MallServer, and WXPayEntryActivity answers it. Alipay runs on a
 * scripted PayTask answer. The result screen and the register entry are checked as well. Every
 * activity started here is recorded so the @After step can destroy what is still alive and clear
 * the scripted answer and the stored order id.
 */
package com.garvorix.mall.flower;

import static com.garvorix.mall.flower.WebPageTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.garvorix.mall.flower.core.AppConfig;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.views.*;
import com.garvorix.mall.flower.views.login_register.LoginActivity;
import com.garvorix.mall.flower.views.login_register.RegisterActivity;
import com.garvorix.mall.flower.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

public class PayTest extends AppTestBase {
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void reset() {
        // Passing null destroys every recorded screen not already destroyed.
        close(null);
        opened.clear();
        PayTask.setAnswerForTest(null);
        AppConfig.getInstance().setOrderId(null);
    }

    static void close(Activity a) {
        for (ActivityController<?> c : opened) {
            if ((a == null || c.get() == a) && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i);
        opened.add(a);
        return a.setup().get();
    }

    static PayWaysActivity pay(String order) {
        // Logs in only when the stored flag is off, reading the preference key directly.
        if (!MySharedPreference.getInstance(context()).getBoolean("islogin")) login("13800000009");
        CommonWebview p = start(CommonWebview.class, new Intent(context(), CommonWebview.class).putExtra("url", U));
        // The page is sent a JSON message carrying the order and a 199.00 amount; the screen it
        // starts is then built from that intent.
        send(web(p), "{code:6,data:'" + order + "',totalAmount:'199.00'}");
        return start(PayWaysActivity.class, nextStarted(p));
    }

    static Object wxPay(PayWaysActivity pay) {
        // The previous request is kept so the wait ends only when this click has produced a new
        // one.
        Object before = WXAPIFactory.lastRequest();
        click(pay, R.id.wxpay);
        waitFor(() -> WXAPIFactory.lastRequest() != before);
        return WXAPIFactory.lastRequest();
    }

    static WXPayEntryActivity wxAnswer(int code) {
        // The error code rides as an extra, and the entry activity must finish straight away.
        WXPayEntryActivity a = start(WXPayEntryActivity.class, new Intent(context(), WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERRCODE, code));
        idle();
        assertTrue(a.isFinishing());
        return a;
    }

    static String zfbPay(PayWaysActivity pay) {
        click(pay, R.id.zfbpay);
        waitFor(() -> String.valueOf(toast()).matches("成功|失败"));
        return toast();
    }

    @Test
    public void wechatPayTakesServerSignAndSuccessOpensResult() throws Exception {
        PayWaysActivity pay = pay("20240001");
        assertEquals("￥ 199.00", text(pay, R.id.jinetxt));
        PayReq r = (PayReq) wxPay(pay);
        // Clicking WeChat pay stores the order id in AppConfig, which the entry activity later
        // posts.
        assertEquals("20240001", AppConfig.getInstance().getOrderId());
        // The progress dialog is closed once the signed order has come back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("wx_stand_in_app", r.appId);
        assertEquals("1900000000", r.partnerId);
        assertTrue(r.nonceStr.length() > 8 && r.prepayId.startsWith("wx") && r.timeStamp.matches("\\d+"));
        // The sign string lists the fields in key order plus the API key; it is hashed with MD5
        // and printed as 32 upper-case hex digits, zero-padded by %032X.
        String s = "appid=" + r.appId + "&noncestr=" + r.nonceStr + "&package=Sign=WXPay&partnerid=" + r.partnerId
                + "&prepayid=" + r.prepayId + "&timestamp=" + r.timeStamp + "&key=" + MallServer.WX_API_KEY;
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))), r.sign);
        assertEquals("Sign=WXPay", r.packageValue);
        // Error code 0 is success: the result screen opens and the pay screen finishes.
        wxAnswer(0);
        started(pay, PayResultActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatCancelPostsNothingAndClosedPayScreenHearsNothing() {
        // A first pay screen is opened and destroyed before the real one, so only a live screen
        // may react to the answer.
        close(pay("20240002"));
        PayWaysActivity pay = pay("20240001");
        wxPay(pay);
        wxAnswer(-2);
        assertNull(nextStarted(pay));
        assertFalse(pay.isFinishing());
        wxAnswer(0);
        started(pay, PayResultActivity.class);
        // No second start shows that the success opened exactly one result screen.
        assertNull(nextStarted(pay));
    }

    @Test
    public void unknownOrderShowsServerMessage() {
        PayWaysActivity pay = pay("20249999");
        pay.findViewById(R.id.wxpay).performClick();
        // The progress dialog shows while the request is out and closes with the server's error
        // toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "订单不存在".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayPaidOpensResult() {
        // With this scripted answer the click ends in the success toast.
        PayTask.setAnswerForTest("9000");
        PayWaysActivity pay = pay("20240001");
        assertEquals("成功", zfbPay(pay));
        started(pay, PayResultActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayUnpaidStays() {
        PayWaysActivity pay = pay("20240001");
        // With no scripted answer the click ends in the failure toast and nothing opens.
        assertEquals("失败", zfbPay(pay));
        assertNull(nextStarted(pay));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payResultShowsOrderAndAmountAndGoesHome() {
        PayTask.setAnswerForTest("9000");
        PayWaysActivity pay = pay("20240001");
        zfbPay(pay);
        PayResultActivity r = start(PayResultActivity.class, nextStarted(pay));
        assertEquals("订单编号：20240001", text(r, R.id.order_id));
        waitFor(() -> text(r, R.id.count_tv).equals("￥199.00"));
        // Back is ignored on the result screen; only the button leaves, opening MainActivity.
        r.onBackPressed();
        assertFalse(r.isFinishing());
        click(r, R.id.bt);
        started(r, MainActivity.class);
        assertTrue(r.isFinishing());
    }

    @Test
    public void registerOpensPayWays() {
        LoginActivity l = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        click(l, R.id.page_title_right_btn);
        RegisterActivity g = start(RegisterActivity.class, nextStarted(l));
        assertEquals("注册", text(g, R.id.page_title_name_txt));
        click(g, R.id.loginbt);
        started(g, PayWaysActivity.class);
    }
}
