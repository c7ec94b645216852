package com.garvorix.mall.flower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.login_register.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

/**
 * Shared base: the stand-in server on a free port; before each test, Urls pointed at it, its key
 * and clean preferences; and a wait that advances the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once and shared by every test class through the static field. Port 0 lets the
        // system choose a free port.
        if (server == null) server = MallServer.start(0);
    }

    @Before
    public void clearPreferences() {
        // Set again before each test, because tests change both Urls and the static signKey.
        Urls.apiAddress = server.apiBase();
        MallServer.signKey = "YOUR_SIGN_KEY";
        // commit rather than apply, so the preferences are empty before the test body runs.
        context().getSharedPreferences("flower_mall", Context.MODE_PRIVATE).edit().clear().commit();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Advances the main looper (100 ms a step, real threads given time too) until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // 200 rounds of 100 ms looper time plus 20 ms of real sleep. That is up to 20 s of looper
        // time and about 4 s of real time before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            try {
                // The real sleep gives background HTTP threads time to answer. Idling the looper
                // alone does not run them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Logs in through the login screen with the code that the server sent. */
    protected static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.numberedt)).setText(phone);
        click(login, R.id.sendbt);
        // Waits for both the code on the server and the countdown on the button, so the send has
        // completed before the code is typed.
        waitFor(() -> server.smsCode(phone) != null && text(login, R.id.sendbt).startsWith("剩余"));
        ((TextView) login.findViewById(R.id.smscode)).setText(server.smsCode(phone));
        click(login, R.id.loginbt);
        // The login screen finishes only on a successful login.
        waitFor(login::isFinishing);
        return login;
    }
}
