/*
 * Drives the login screen, the Me tab and logout against MallServer. It covers SMS code sending
 * and its 60-second countdown, the input checks, the stored login state and broadcasts, and which
 * Me-tab entries open what before and after login. Helpers open screens through the clicks a user
 * would make, read the started intent or latest toast, and advance the main looper's clock to step
 * the countdown.
 */
package com.garvorix.mall.flower;

import static com.garvorix.mall.flower.core.Content.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.MainActivity;
import com.garvorix.mall.flower.views.login_register.LoginActivity;
import com.garvorix.mall.flower.views.setting.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mallserver.MallServer;

public class LoginTest extends AppTestBase {

    static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the Me tab, which holds the avatar and the gated entries.
        MainScreenTest.tab(m, 3).performClick();
        idle();
        return m;
    }

    static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> c) {
        click(from, id);
        Intent i = nextStarted(from);
        // Fails early if the click started some other screen, then builds the new activity from
        // the real intent so its extras arrive.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    /** Taps a view: the started screen with its extras, else the toast shown. */
    static String tap(Activity a, int id) {
        // Clearing toasts first keeps an earlier toast from being read as this tap's result; a
        // null return means neither a screen nor a toast.
        ShadowToast.reset();
        click(a, id);
        Intent i = nextStarted(a);
        // The regex drops the package, and absent extras print as null, e.g. "OrderActivity 01
        // null".
        return i == null ? toast() : i.getComponent().getClassName().replaceAll(".*\\.", "")
                + " " + i.getStringExtra("position") + " " + i.getStringExtra("url");
    }

    static MySharedPreference prefs() {
        return MySharedPreference.getInstance(context());
    }

    static boolean sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void seconds(int s) {
        // Moves the looper's virtual clock, which the one-second countdown ticks follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    static ActivityController<LoginActivity> loginScreen() {
        return open(main(), R.id.profile_image, LoginActivity.class);
    }

    static void send(LoginActivity l) {
        l.findViewById(R.id.sendbt).performClick();
        // The label switches to the sending text at once, before the server answers.
        assertEquals("正在发送", text(l, R.id.sendbt));
        waitFor(() -> !text(l, R.id.sendbt).equals("正在发送"));
    }

    @Test
    public void logsInWithSmsCode() {
        LoginActivity l = loginScreen().get();
        set(l, R.id.numberedt, "139");
        // The clean button empties the phone field.
        click(l, R.id.cleanbt);
        assertEquals("", text(l, R.id.numberedt));
        set(l, R.id.numberedt, "13900000001");
        send(l);
        // After a successful send, the label shows the countdown start and a success toast
        // appears.
        assertEquals("剩余60S", text(l, R.id.sendbt));
        assertEquals("发送成功", toast());
        set(l, R.id.smscode, server.smsCode("13900000001"));
        click(l, R.id.loginbt);
        waitFor(l::isFinishing);
        // Login stores the number, the flag, a token and an account built as U plus the phone,
        // then broadcasts the login.
        assertEquals("13900000001", prefs().getString(LOGINNUMBER));
        assertTrue(prefs().getBoolean(ISLOGIN));
        assertFalse(prefs().getString(TOKEN).isEmpty());
        assertEquals("U13900000001", prefs().getString(ACCOUNT));
        assertTrue(sent(LOGINBROADCAST));
    }

    @Test
    public void checksPhoneAndCodeAndRejectsWrongCode() {
        LoginActivity l = loginScreen().get();
        set(l, R.id.numberedt, "1390000000");
        // A 10-digit number is refused before the code length is checked.
        click(l, R.id.loginbt);
        assertEquals("请输入正确的手机号", toast());
        set(l, R.id.numberedt, "13900000002");
        set(l, R.id.smscode, "12345");
        click(l, R.id.loginbt);
        assertEquals("请输入六位验证码", toast());
        set(l, R.id.numberedt, "1390000000");
        click(l, R.id.sendbt);
        assertEquals("请输入正确的手机号", toast());
        // A refused send leaves the button label unchanged.
        assertEquals("发送验证码", text(l, R.id.sendbt));
        set(l, R.id.numberedt, "13900000002");
        set(l, R.id.smscode, "123456");
        click(l, R.id.loginbt);
        // A well-formed but wrong code reaches the server and comes back as its error toast; the
        // screen stays open and no login is stored.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(l.isFinishing());
        assertFalse(prefs().getBoolean(ISLOGIN));
        // The server never received a send for the refused number.
        assertNull(server.smsCode("1390000000"));
    }

    @Test
    public void countdownEndsInResendAndStopsOnClose() {
        ActivityController<LoginActivity> c = loginScreen();
        LoginActivity l = c.get();
        set(l, R.id.numberedt, "13900000003");
        send(l);
        set(l, R.id.numberedt, "13900000004");
        // Tapping send mid-countdown with a new number does nothing: the label keeps counting and
        // no code is issued for it.
        click(l, R.id.sendbt);
        assertEquals("剩余60S", text(l, R.id.sendbt));
        seconds(1);
        assertEquals("剩余59S", text(l, R.id.sendbt));
        // One second per step: after 59 seconds in all the label reads 1S, and the 60th second
        // turns it into the resend label.
        seconds(58);
        assertEquals("剩余1S", text(l, R.id.sendbt));
        seconds(1);
        assertEquals("重新发送", text(l, R.id.sendbt));
        assertNull(server.smsCode("13900000004"));
        send(l);
        assertEquals("剩余60S", text(l, R.id.sendbt));
        // Destroying the screen broadcasts its destroy action and stops the countdown, so 61
        // seconds later the label is still frozen at 60S.
        c.pause().stop().destroy();
        assertTrue(sent(LOGINACTIVITYDESTORY));
        seconds(61);
        assertEquals("剩余60S", text(l, R.id.sendbt));
    }

    @Test
    public void failedSendAllowsRetry() {
        LoginActivity l = loginScreen().get();
        set(l, R.id.numberedt, "13900000005");
        // A wrong server key makes the send fail; finally restores the key even if send throws, so
        // the retry below can succeed.
        MallServer.signKey = "other";
        try {
            send(l);
        } finally {
            MallServer.signKey = "YOUR_SIGN_KEY";
        }
        // A failed send ends on the resend label with a failure toast, leaving the button usable
        // at once.
        assertEquals("重新发送", text(l, R.id.sendbt));
        assertEquals("发送失败", toast());
        assertNull(server.smsCode("13900000005"));
        send(l);
        assertEquals("剩余60S", text(l, R.id.sendbt));
    }

    @Test
    public void meTabShowsProfileAfterLogin() {
        MainActivity m = main();
        login("13900000006");
        waitFor(() -> text(m, R.id.nametxt).equals("13900000006"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.vip_view).getVisibility());
        assertEquals("13900000006", JSON.parseObject(prefs().getString(USERINFO)).getString("phone"));
    }

    @Test
    public void meTabEntriesGatedOnLogin() {
        MainActivity m = main();
        String w = Urls.webAddress, help = "CommonWebview null " + w + "/help.html", set = "SettingsActivity null null";
        // ids, out and in are parallel arrays: out holds each entry's result while logged out, in
        // holds it while logged in.
        int[] ids = {R.id.persioninfo, R.id.my_order_layout, R.id.daifukuan, R.id.daishouhuo, R.id.daipingjia,
                R.id.shippingaddress, R.id.tuihuanhuo, R.id.help, R.id.settings, R.id.profile_image};
        String[] out = {"请先进行登录", "请先进行登录", "请先进行登录", "请先进行登录", "请先进行登录", "请先进行登录",
                "请先进行登录", help, set, "LoginActivity null null"};
        String[] in = {"PersionActivity null null", "OrderActivity null null", "OrderActivity 01 null",
                "OrderActivity 02 null", "OrderActivity 03 null", "CommonWebview null " + w + "/myAddressList.html",
                "CommonWebview null " + w + "/return.html", help, set, null};
        // Logged out, seven entries only toast a login prompt, help and settings open anyway, and
        // the avatar opens login.
        for (int i = 0; i < ids.length; i++) assertEquals(out[i], tap(m, ids[i]));
        login("13900000007");
        waitFor(() -> !prefs().getString(USERINFO).isEmpty());
        // Logged in, the order entries carry positions 01 to 03, and the avatar does nothing,
        // showing neither a screen nor a toast.
        for (int i = 0; i < ids.length; i++) assertEquals(in[i], tap(m, ids[i]));
    }

    @Test
    public void logoutClearsLoginAndResetsMeTab() {
        MainActivity m = main();
        login("13900000008");
        waitFor(() -> text(m, R.id.nametxt).equals("13900000008"));
        ImageView avatar = m.findViewById(R.id.profile_image);
        // Setting a different image first makes the reset to the default head observable.
        avatar.setImageResource(R.drawable.ic_launcher);
        SettingsActivity s = open(m, R.id.settings, SettingsActivity.class).get();
        click(s, R.id.loginout_btn);
        assertFalse(prefs().getBoolean(ISLOGIN));
        // Concatenating the three strings proves that all of them are empty.
        assertEquals("", prefs().getString(LOGINNUMBER) + prefs().getString(TOKEN) + prefs().getString(ACCOUNT));
        assertTrue(sent(UNLOGINBROADCAST));
        assertEquals("成功退出登录", toast());
        assertTrue(s.isFinishing());
        assertEquals("未登录", text(m, R.id.nametxt));
        assertEquals(View.GONE, m.findViewById(R.id.vip_view).getVisibility());
        assertEquals(R.drawable.persion_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
