/*
 * Exercises MainActivity's four bottom tabs and the fragments behind them. It covers tab switching
 * and icons, new intents that pick a tab, the double back press to exit, login and logout
 * broadcasts, the home page's product-type tabs and pager filled from MallServer, pull to refresh,
 * search, and the classify and cart web pages. Helpers reach views by position in the tab bar and
 * by fragment order, so they depend on the layout's child order and on the fragment list starting
 * home, classify, cart.
 */
package com.garvorix.mall.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.JsInteration;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.MainActivity;
import com.garvorix.mall.flower.views.SearchWebview;
import com.garvorix.mall.flower.views.tab.FragmentHome;
import com.garvorix.mall.flower.views.tab.FragmentPerson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

    static ViewGroup tab(MainActivity main, int i) {
        // The tab bar's second child holds the tab items; each item has its icon at child 0 and
        // its label at child 1.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1)).getChildAt(i);
    }

    static int icon(MainActivity main, int i) {
        // Returns the resource id the shown icon was created from, which tells pressed from
        // normal.
        return shadowOf(((ImageView) tab(main, i).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not added");
    }

    static Fragment page(MainActivity main, int i) {
        // The index follows the fragment manager's order: 0 is home, 1 classify, 2 cart in these
        // tests.
        return main.getFragmentManager().getFragments().get(i);
    }

    static ShadowWebView web(MainActivity main, int i) {
        return shadowOf((WebView) page(main, i).getView().findViewById(R.id.webView));
    }

    static ViewGroup types(MainActivity main) {
        return main.findViewById(R.id.main_tablayout);
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.pager);
    }

    static Object product(MainActivity main) {
        // Reads the first row of the page at child 0, the name and price string built by
        // HomeAdapter.
        return ((ListView) pager(main).getChildAt(0)).getAdapter().getItem(0);
    }

    static int top(View refresh) {
        // Returns the top margin of the refresh layout's first child, the header: minus its height
        // while hidden, 0 while refreshing.
        return ((ViewGroup.MarginLayoutParams) ((ViewGroup) refresh).getChildAt(0).getLayoutParams()).topMargin;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void pull(View refresh, int dy) {
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}};
        // Sends down, a move by dy and up, all at the same x, with each dy measured below the
        // start point.
        for (int[] m : moves) refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, 10 + m[1], 0));
        idle();
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home tab titles come from the server, so waiting for four means loading has finished.
        waitFor(() -> types(main).getChildCount() == 4);
        return main;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        String[] labels = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tab(main, i).getChildAt(1)).getText().toString());
        }
        assertEquals(R.drawable.icon_home_press, icon(main, 0));
        assertEquals(R.drawable.icon_personal_normal, icon(main, 3));
        assertTrue(fragment(main, FragmentHome.class).isVisible());

        tab(main, 3).performClick();
        idle();
        assertTrue(fragment(main, FragmentPerson.class).isVisible());
        assertFalse(fragment(main, FragmentHome.class).isVisible());
        // Selecting the Me tab moves the pressed icon from home to it.
        assertEquals(R.drawable.icon_personal_press, icon(main, 3));
        assertEquals(R.drawable.icon_home_normal, icon(main, 0));
    }

    @Test
    public void cartTabAndNewIntentSelectTabAndReloadCart() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        idle();
        tab(main, 2).performClick();
        idle();
        assertTrue(page(main, 2).isVisible());
        // Showing the cart tab reloads its web page once.
        assertEquals(1, web(main, 2).getReloadInvocations());
        // Extra type 1 selects classify without reloading the cart.
        c.newIntent(new Intent(main, MainActivity.class).putExtra("type", 1));
        idle();
        assertTrue(page(main, 1).isVisible());
        assertEquals(R.drawable.icon_classify_press, icon(main, 1));
        assertEquals(1, web(main, 2).getReloadInvocations());
        c.newIntent(new Intent(main, MainActivity.class).putExtra("type", 2));
        idle();
        assertTrue(page(main, 2).isVisible());
        // Type 2 selects the cart and reloads it again, making two reloads.
        assertEquals(2, web(main, 2).getReloadInvocations());
    }

    @Test
    public void backClosesOnlyWhenPressedAgainWithinTwoSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        // A real sleep, not looper time, lets the two-second window lapse, so this press only
        // toasts again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A third press right after closes the screen without a further toast.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void loginAndLogoutBroadcastsReachTheTabs() {
        MainActivity main = start();
        PagerAdapter loaded = pager(main).getAdapter();
        login("13800000001");
        // A new adapter instance shows the home types were reloaded after login.
        waitFor(() -> text(main, R.id.nametxt).equals("13800000001") && pager(main).getAdapter() != loaded);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_view).getVisibility());
        // Login also reloads the classify and cart pages once each.
        assertEquals(1, web(main, 1).getReloadInvocations());
        assertEquals(1, web(main, 2).getReloadInvocations());
        ImageView avatar = main.findViewById(R.id.profile_image);
        // Clearing the avatar makes the reset to the default head visible.
        avatar.setImageDrawable(null);
        context().sendBroadcast(new Intent(Content.UNLOGINBROADCAST));
        idle();
        assertEquals("未登录", text(main, R.id.nametxt));
        assertEquals(View.GONE, main.findViewById(R.id.vip_view).getVisibility());
        assertEquals(R.drawable.persion_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeShowsServerTypesAsTabsOverTheirProducts() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, page(main, 0).getView().findViewById(R.id.logo).getVisibility());
        String[] names = {"玫瑰", "百合", "康乃馨", "绿植"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) types(main).getChildAt(i)).getText().toString());
        }
        // Rows read the name, two spaces, ￥ and the price.
        assertEquals("11枝红玫瑰花束  ￥99.00", product(main));
        types(main).getChildAt(1).performClick();
        // After tapping the second type the pager holds one child, so product() reads that type's
        // list.
        assertEquals(1, pager(main).getChildCount());
        assertEquals("白色香水百合  ￥129.00", product(main));
    }

    @Test
    public void pullPastHeaderRefreshesShortPullDoesNot() {
        MainActivity main = start();
        View refresh = main.findViewById(R.id.refreshLayout);
        // The header is 100 dp tall; at density 1 that is 100 px, so the pulls below are 50 and
        // 110.
        int h = (int) (100 * main.getResources().getDisplayMetrics().density);
        PagerAdapter loaded = pager(main).getAdapter();
        pull(refresh, h / 2);
        assertNull(toast());
        // A pull shorter than the header neither toasts nor shows the header.
        assertEquals(-h, top(refresh));
        pull(refresh, h + 10);
        assertEquals("开始刷新", toast());
        assertEquals(0, top(refresh));
        // The header stays open through the first second and is hidden again by the second.
        later(1000);
        assertEquals(0, top(refresh));
        later(1000);
        assertEquals(-h, top(refresh));
        // The refresh ends with a freshly loaded adapter.
        waitFor(() -> pager(main).getAdapter() != loaded);
    }

    @Test
    public void searchBoxOpensSearchPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(main, 0).getView().findViewById(R.id.searchview).performClick();
        Intent search = nextStarted(main);
        assertEquals(SearchWebview.class.getName(), search.getComponent().getClassName());
        // The search page gets the web address plus /search.html as its url extra.
        assertEquals(Urls.webAddress + "/search.html", search.getStringExtra("url"));
    }

    @Test
    public void classifyAndCartShowTheirHeaderAndPageWithBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Only the home page shows the logo, and the cart page has no search box.
        assertEquals(View.GONE, page(main, 1).getView().findViewById(R.id.logo).getVisibility());
        assertNull(page(main, 2).getView().findViewById(R.id.searchview));
        String[] urls = {"/class.html", "/cart.html"};
        for (int i = 1; i < 3; i++) {
            assertEquals(Urls.webAddress + urls[i - 1], web(main, i).getLastLoadedUrl());
            // Each page's WebView exposes a JsInteration under the name android.
            assertTrue(web(main, i).getJavascriptInterface("android") instanceof JsInteration);
        }
    }
}
