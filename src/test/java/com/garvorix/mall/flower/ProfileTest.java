/*
 * Robolectric tests that drive a logged-in user through the settings, feedback and personal-info
 * screens against the local mall server, then check toasts, loading dialogs, started intents and
 * what the server stored. The helpers build on each other: loggedIn opens the main screen and logs
 * in, feedback goes on through settings to the feedback form, pick answers the image picker with
 * files it writes itself, and suggestions reads back one user's stored feedback. The failure tests
 * break requests by changing the static Urls.apiAddress or MallServer.signKey.
 */
package com.garvorix.mall.flower;

import static com.garvorix.mall.flower.LoginTest.*;
import static com.garvorix.mall.flower.core.Content.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.MainActivity;
import com.garvorix.mall.flower.views.feedback.FeedBackActivity;
import com.garvorix.mall.flower.views.persion.PersionActivity;
import com.garvorix.mall.flower.views.setting.SettingsActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import mallserver.MallServer;

public class ProfileTest extends AppTestBase {

    /**
     * Returns only after the stored USERINFO preference is non-empty, so callers never act while
     * the login is still being saved.
     */
    static MainActivity loggedIn(String phone) {
        MainActivity m = main();
        login(phone);
        waitFor(() -> !prefs().getString(USERINFO).isEmpty());
        return m;
    }

    static FeedBackActivity feedback(String phone) {
        SettingsActivity s = open(loggedIn(phone), R.id.settings, SettingsActivity.class).get();
        FeedBackActivity f = open(s, R.id.feedback_btn, FeedBackActivity.class).get();
        // Waits for the spinner to hold exactly four feedback types, which the screen loads when
        // it opens; a test that typed or sent earlier would race that load.
        waitFor(() -> ((Spinner) f.findViewById(R.id.spinner)).getCount() == 4);
        return f;
    }

    /** Opens the picker from the view and hands back files of these names as it returns them. */
    static void pick(Activity a, int id, int limit, String... names) throws Exception {
        // The picker must start with the select limit the screen computed, e.g. 3 when no image is
        // chosen and 1 once two of three slots are filled.
        click(a, id);
        Intent i = nextStarted(a);
        assertEquals(ImageGridActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(limit, ImagePicker.getInstance().getSelectLimit());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String n : names) {
            // Each file holds its own name as bytes, so every picked image is a distinct,
            // non-empty file under the app's files directory.
            File f = new File(context().getFilesDir(), n + ".png");
            Files.write(f.toPath(), n.getBytes());
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        // Answers the picker intent as the picker would, with RESULT_CODE_ITEMS and the item list;
        // idle lets the screen handle it before the caller checks views.
        shadowOf(a).receiveResult(i, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle();
    }

    static List<JSONObject> suggestions(String phone) {
        // The server keys accounts as "U" plus the phone, e.g. "U13900000013"; each test uses its
        // own number, so it sees only its own rows.
        return server.suggestions().stream().filter(s -> ("U" + phone).equals(s.getString("account"))).collect(Collectors.toList());
    }

    @Test
    public void settingsShowsAndClearsCacheAndOpensAboutAndShare() throws Exception {
        File dir = context().getCacheDir(), f = new File(dir, "img/a.bin");
        f.getParentFile().mkdirs();
        // 512 * 1024 bytes is 0.5 MB, which the settings screen must show; clearing must show "0
        // MB" and leave the cache directory empty.
        Files.write(f.toPath(), new byte[512 * 1024]);
        SettingsActivity s = open(loggedIn("13900000011"), R.id.settings, SettingsActivity.class).get();
        assertEquals("0.5 MB", text(s, R.id.textsize));
        click(s, R.id.cleancatch_btn);
        assertEquals("0 MB", text(s, R.id.textsize));
        assertEquals(0, dir.list().length);
        assertEquals("CommonWebview null " + Urls.webAddress + "/about.html", tap(s, R.id.about_btn));
        click(s, R.id.share_btn);
        Intent c = nextStarted(s), send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
    }

    @Test
    public void settingsFeedbackNeedsLogin() {
        SettingsActivity s = open(main(), R.id.settings, SettingsActivity.class).get();
        // Without a login the feedback button leads to LoginActivity; after login the same button
        // opens FeedBackActivity.
        assertEquals("LoginActivity null null", tap(s, R.id.feedback_btn));
        login("13900000012");
        assertEquals("FeedBackActivity null null", tap(s, R.id.feedback_btn));
    }

    @Test
    public void feedbackUploadsThreeImagesThenSends() throws Exception {
        FeedBackActivity f = feedback("13900000013");
        assertEquals("功能建议", ((Spinner) f.findViewById(R.id.spinner)).getSelectedItem());
        pick(f, R.id.iamge_btn, 3, "a", "b");
        assertEquals(View.VISIBLE, f.findViewById(R.id.iamge_btn1).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.iamge_btn2).getVisibility());
        // After two of three slots are taken the picker may allow only one more image.
        pick(f, R.id.iamge_btn, 1, "c");
        assertNotEquals(R.drawable.icon_add_image, shadowOf(((ImageView) f.findViewById(R.id.iamge_btn)).getDrawable()).getCreatedFromResId());
        click(f, R.id.iamge_btn);
        // With three images chosen the add button starts no picker.
        assertNull(nextStarted(f));
        set(f, R.id.edit_text, "花有点蔫");
        click(f, R.id.dobtn);
        waitFor(() -> "您的意见以提交成功".equals(toast()));
        JSONObject s = suggestions("13900000013").get(0);
        assertEquals("功能建议 花有点蔫", s.getString("sugType") + " " + s.getString("content"));
        String urls = s.getString("imgArray"), base = "http://127.0.0.1:" + server.port() + "/files/";
        assertTrue(urls.startsWith(base));
        // The uploaded names are compared sorted because the comma-separated imgArray need not
        // keep the order of picking.
        assertEquals(List.of("a.png", "b.png", "c.png"),
                Arrays.stream(urls.split(",")).map(u -> u.substring(u.lastIndexOf('/') + 1)).sorted().collect(Collectors.toList()));
    }

    @Test
    public void feedbackNeedsTextAndSendsNoImagesAtOnce() {
        FeedBackActivity f = feedback("13900000014");
        click(f, R.id.dobtn);
        assertEquals("请输入您的问题，以便我们能为您解答", toast());
        // A missing text fails before any request, so no loading dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        set(f, R.id.edit_text, " 送达太慢 ");
        click(f, R.id.dobtn);
        waitFor(() -> "您的意见以提交成功".equals(toast()));
        List<JSONObject> s = suggestions("13900000014");
        assertEquals(1, s.size());
        // The sent text " 送达太慢 " is stored trimmed as "送达太慢", and with no images the imgArray key
        // is absent.
        assertEquals("送达太慢", s.get(0).getString("content"));
        assertFalse(s.get(0).containsKey("imgArray"));
    }

    @Test
    public void feedbackFailuresCloseLoadingAndShowWhy() throws Exception {
        SettingsActivity s = open(loggedIn("13900000017"), R.id.settings, SettingsActivity.class).get();
        // Pointing the API at a path the server does not serve makes loading the feedback types
        // fail with the busy toast as the screen opens.
        Urls.apiAddress = server.apiBase() + "/gone";
        FeedBackActivity f = open(s, R.id.feedback_btn, FeedBackActivity.class).get();
        waitFor(() -> "服务器繁忙，请稍后重试".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        set(f, R.id.edit_text, "花有点蔫");
        click(f, R.id.dobtn);
        waitFor(() -> "网络异常，请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        pick(f, R.id.iamge_btn, 3, "d");
        // Clears the earlier toast so the next wait cannot pass on the identical message from the
        // text-only attempt.
        ShadowToast.reset();
        click(f, R.id.dobtn);
        waitFor(() -> "网络异常，请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Neither failed send, with or without an image, may leave a suggestion on the server.
        assertTrue(suggestions("13900000017").isEmpty());
    }

    @Test
    public void personalInfoSaveFailuresShowWhyAndRetry() throws Exception {
        PersionActivity p = open(loggedIn("13900000018"), R.id.persioninfo, PersionActivity.class).get();
        set(p, R.id.nametext, "小花");
        pick(p, R.id.profile_image, 1, "me");
        // Breaks the API only after the avatar is picked, so the save fails on the network;
        // restoring it lets the same screen retry and succeed.
        Urls.apiAddress = server.apiBase() + "/gone";
        click(p, R.id.savebt);
        waitFor(() -> "网络异常，请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        Urls.apiAddress = server.apiBase();
        click(p, R.id.savebt);
        waitFor(() -> "个人信息保存成功".equals(toast()));
        // With a different signing key the server rejects the request, and the screen must show
        // the signature error and close its loading dialog.
        MallServer.signKey = "another key";
        click(p, R.id.savebt);
        waitFor(() -> "签名错误".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void personalInfoSavesAvatarAndProfile() throws Exception {
        MainActivity m = loggedIn("13900000015");
        PersionActivity p = open(m, R.id.persioninfo, PersionActivity.class).get();
        assertEquals("13900000015", text(p, R.id.numbertext));
        set(p, R.id.nametext, "小花");
        ((RadioGroup) p.findViewById(R.id.sexgroup)).check(R.id.men);
        click(p, R.id.birthdaylayout);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (1990, 0, 5) is 5 January and shows as "1990-1-5",
        // without zero padding.
        d.updateDate(1990, 0, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-1-5", text(p, R.id.birthdaytext));
        pick(p, R.id.profile_image, 1, "me");
        click(p, R.id.savebt);
        waitFor(() -> "个人信息保存成功".equals(toast()));
        JSONObject saved = server.profile("U13900000015");
        String url = saved.getString("headImg");
        assertTrue(url.endsWith("/me.png"));
        assertEquals("小花 男 1990-1-5", saved.getString("nickName") + " " + saved.getString("sex") + " " + saved.getString("birthday"));
        // Saving must broadcast IMAGECHANGEBROADCAST carrying the saved avatar URL, so other
        // screens can refresh the picture.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> IMAGECHANGEBROADCAST.equals(i.getAction()) && url.equals(i.getStringExtra("imageurl"))));
        // The stored user info is updated after the save, so the test waits for its headImg before
        // reopening the screen.
        waitFor(() -> url.equals(JSON.parseObject(prefs().getString(USERINFO)).getString("headImg")));
        // A freshly opened screen must show the saved name, birthday and sex, proving the save is
        // read back, not just left in the old views.
        PersionActivity q = open(m, R.id.persioninfo, PersionActivity.class).get();
        assertEquals("小花 1990-1-5", text(q, R.id.nametext) + " " + text(q, R.id.birthdaytext));
        assertEquals(R.id.men, ((RadioGroup) q.findViewById(R.id.sexgroup)).getCheckedRadioButtonId());
    }

    @Test
    public void personalInfoNeedsNicknameAndAvatar() {
        PersionActivity p = open(loggedIn("13900000016"), R.id.persioninfo, PersionActivity.class).get();
        // Checks run in order: an empty nickname is reported first, and only then a missing
        // avatar.
        click(p, R.id.savebt);
        assertEquals("昵称不能为空", toast());
        set(p, R.id.nametext, "小花");
        click(p, R.id.savebt);
        assertEquals("请选择图像", toast());
    }
}
