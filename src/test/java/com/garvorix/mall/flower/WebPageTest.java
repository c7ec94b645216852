package com.garvorix.mall.flower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.garvorix.mall.flower.core.JsInteration;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.*;
import com.garvorix.mall.flower.views.login_register.LoginActivity;
import com.garvorix.mall.flower.views.order.OrderActivity;
import com.garvorix.mall.flower.views.tab.FragmentCommon;
import com.garvorix.mall.flower.views.tab.FragmentHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

public class WebPageTest extends AppTestBase {
    static final String U = Urls.webAddress + "/detail.html";

    static <T extends Activity> T open(Class<T> c, String k, String v) {
        return Robolectric.buildActivity(c, new Intent(context(), c).putExtra(k, v)).setup().get();
    }

    static CommonWebview page() {
        return open(CommonWebview.class, "url", U);
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webView);
    }

    static void send(WebView w, String json) {
        ((JsInteration) shadowOf(w).getJavascriptInterface("android")).enteryMobile(json);
        idle();
    }

    static String js(WebView w) {
        return shadowOf(w).getLastEvaluatedJavascript();
    }

    static String call(String f, String arg) {
        StringBuilder b = new StringBuilder("javascript:" + f + "('");
        for (char c : arg.toCharArray()) b.append(c < 128 && Character.isLetterOrDigit(c) ? "" + c : String.format("\\u%04x", (int) c));
        return b + "')";
    }

    static Intent started(Activity a, Class<?> c) {
        Intent i = nextStarted(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static void back(CommonWebview p, int how) {
        if (how == 0) click(p, R.id.page_title_back_btn);
        else if (how == 1) p.onBackPressed();
        else send(web(p), "{code:7}");
    }

    @Test
    public void commonPageShowsTitleAndCartButton() {
        CommonWebview p = page();
        assertEquals(U, shadowOf(web(p)).getLastLoadedUrl());
        shadowOf(web(p)).getWebChromeClient().onReceivedTitle(web(p), "花束详情");
        assertEquals("花束详情", text(p, R.id.page_title_name_txt));
        assertEquals(View.GONE, p.findViewById(R.id.page_title_right_btn).getVisibility());
        send(web(p), "{code:13}");
        assertEquals(View.VISIBLE, p.findViewById(R.id.page_title_right_btn).getVisibility());
        assertEquals("购物车", text(p, R.id.page_title_right_btn));
        click(p, R.id.page_title_right_btn);
        assertEquals(2, started(p, MainActivity.class).getIntExtra("type", -1));
        assertTrue(p.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        for (int how = 0; how < 3; how++) {
            CommonWebview p = page();
            shadowOf(web(p)).setCanGoBack(true);
            back(p, how);
            assertEquals(1, shadowOf(web(p)).getGoBackInvocations());
            assertFalse(p.isFinishing());
            shadowOf(web(p)).setCanGoBack(false);
            back(p, how);
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void searchAndOrderPagesLoadTheirAddresses() {
        SearchWebview s = open(SearchWebview.class, "url", U);
        assertEquals(U, shadowOf(web(s)).getLastLoadedUrl());
        assertEquals(View.GONE, s.findViewById(R.id.title_bar_rel).getVisibility());
        OrderActivity o = open(OrderActivity.class, "position", "02");
        assertEquals("我的订单", text(o, R.id.page_title_name_txt));
        assertEquals(Urls.webAddress + "/myorder.html#02", shadowOf(web(o)).getLastLoadedUrl());
        o = open(OrderActivity.class, "position", null);
        assertEquals(Urls.webAddress + "/myorder.html", shadowOf(web(o)).getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsPickedUriOrCancelToPage() {
        CommonWebview p = page();
        Uri uri = Uri.parse("content://media/images/1");
        List<Object> got = new ArrayList<>();
        assertTrue(shadowOf(web(p)).getWebChromeClient().onShowFileChooser(web(p), got::add, null));
        IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1001, r.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        p.onShowFileChooser(0, got::add, null);
        r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1000, r.requestCode);
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertArrayEquals(new Uri[]{uri}, (Uri[]) got.get(0));
        assertEquals(uri, got.get(1));
        p.onShowFileChooser(0, null, got::add);
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        p.onShowFileChooser(0, got::add, null);
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[0], (Uri[]) got.get(2));
        assertNull(got.get(3));
        assertEquals(4, got.size());
    }

    @Test
    public void bridgeOpensScreensAndReportsLogin() {
        CommonWebview p = page();
        WebView w = web(p);
        send(w, "{code:1,url:'" + U + "?id=7'}");
        assertEquals(U + "?id=7", started(p, CommonWebview.class).getStringExtra("url"));
        send(w, "{code:6,data:'20240001',totalAmount:'199.00'}");
        Intent i = started(p, PayWaysActivity.class);
        assertEquals("20240001", i.getStringExtra("orderid"));
        assertEquals("199.00", i.getStringExtra("totalAmount"));
        send(w, "{code:8,title:'结算'}");
        assertEquals("结算", text(p, R.id.page_title_name_txt));
        send(w, "{code:3}");
        assertEquals(call("setloginstate", "{\"code\":\"0\"}"), js(w));
        login("13800000001");
        send(w, "{code:3}");
        assertEquals(call("setloginstate", "{\"account\":\"U13800000001\",\"code\":\"1\",\"loginNumber\":\"13800000001\"}"), js(w));
        for (int type = 0; type <= 2; type += 2) {
            CommonWebview q = page();
            send(web(q), "{code:" + (type == 0 ? 4 : 5) + "}");
            assertEquals(type, started(q, MainActivity.class).getIntExtra("type", -1));
            assertTrue(q.isFinishing());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tab(main, 1).performClick();
        idle();
        send(MainScreenTest.fragment(main, FragmentCommon.class).getView().findViewById(R.id.webView), "{code:12}");
        assertTrue(MainScreenTest.fragment(main, FragmentHome.class).isVisible());
    }

    @Test
    public void loginCodeTellsPageOnlyAfterLogin() {
        CommonWebview p = page();
        WebView w = web(p);
        send(w, "{code:2}");
        Robolectric.buildActivity(LoginActivity.class, started(p, LoginActivity.class)).setup().pause().stop().destroy();
        idle();
        assertNull(js(w));
        send(w, "{code:2}");
        login("13800000002");
        idle();
        assertEquals(call("setloginstate", "{\"account\":\"U13800000002\",\"code\":\"1\",\"loginNumber\":\"13800000002\"}"), js(w));
    }

    @Test
    public void pageDataRoundTripsEscaped() {
        WebView w = web(page());
        send(w, "{code:9,data:\"红玫瑰 'x2'\"}");
        send(w, "{code:10}");
        assertEquals("javascript:setdata('\\u7ea2\\u73ab\\u7470\\u0020\\u0027x2\\u0027')", js(w));
        send(w, "{code:11}");
        send(w, "{code:10}");
        assertEquals("javascript:setdata('')", js(w));
    }

    @Test
    public void unknownEmptyOrCodelessMessageDoesNothing() {
        CommonWebview p = page();
        send(web(p), "{code:99,url:'" + U + "',data:'d'}");
        send(web(p), "");
        send(web(p), "{url:'" + U + "',data:'d'}");
        assertNull(nextStarted(p));
        assertNull(js(web(p)));
        assertFalse(p.isFinishing());
    }
}
