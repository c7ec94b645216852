/*
 * Checks shared UI pieces, using a Settings screen only as host. It covers the update dialog's
 * size, text, touch and button handling for both constructors, the progress dialog's bar and
 * percent text, and how StatusbarUtils makes the status bar translucent and pads a title view.
 */
package com.garvorix.mall.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvorix.mall.flower.uicomponent.CheckVersionDialog;
import com.garvorix.mall.flower.uicomponent.ProgressBarDialog;
import com.garvorix.mall.flower.utils.AppUtils;
import com.garvorix.mall.flower.utils.StatusbarUtils;
import com.garvorix.mall.flower.views.setting.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ControlsTest extends AppTestBase {

    static Activity screen() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updateDialogIsSquareOfScreenWidthWithText() {
        Activity a = screen();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        CheckVersionDialog[] dialogs = {new CheckVersionDialog(a), new CheckVersionDialog(a, R.style.progressbarDialog)};
        // Expected sides are 65% of screen width for the default constructor and 80% with the
        // style, cut to int; a 480 px screen gives 312 and 384.
        int[] sides = {(int) (w * 0.65), (int) (w * 0.8)};
        for (int i = 0; i < 2; i++) {
            CheckVersionDialog d = dialogs[i];
            ViewGroup.LayoutParams lp = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
            assertEquals(sides[i], lp.width);
            assertEquals(sides[i], lp.height);
            d.setContentTxt("v" + i);
            assertEquals("v" + i, text(d, R.id.contenttxt));
            d.show();
            // A touch far outside the dialog must not dismiss it.
            d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -500, -500, 0));
            assertTrue(d.isShowing());
        }
    }

    @Test
    public void updateDialogConfirmRunsListenerCancelDismisses() {
        CheckVersionDialog d = new CheckVersionDialog(screen(), R.style.progressbarDialog);
        d.show();
        View confirm = d.findViewById(R.id.dobtn);
        // performClick returns false while no click listener is attached, so confirm does nothing
        // before setOnCLickListener.
        assertFalse(confirm.performClick());
        // A single-element array lets the lambda count calls.
        int[] runs = {0};
        d.setOnCLickListener(v -> runs[0]++);
        confirm.performClick();
        assertEquals(1, runs[0]);
        assertTrue(d.isShowing());
        // Cancel dismisses without running the confirm listener, so the count stays at 1.
        d.findViewById(R.id.canclebtn).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, runs[0]);
    }

    @Test
    public void progressDialogShowsProgress() {
        Activity a = screen();
        for (ProgressBarDialog d : new ProgressBarDialog[]{new ProgressBarDialog(a), new ProgressBarDialog(a, R.style.progressbarDialog)}) {
            // One call must update both the bar and the label, the label with a percent sign.
            d.setProgress(42);
            assertEquals(42, ((ProgressBar) d.findViewById(R.id.progressbar)).getProgress());
            assertEquals("42%", text(d, R.id.progresstxt));
        }
    }

    @Test
    public void statusBarTranslucentAndTitlePadded() {
        Activity a = screen();
        View title = new View(a);
        // A null activity must leave the title untouched and set no flag.
        StatusbarUtils.initAfterSetContentView(null, title);
        assertEquals(0, title.getPaddingTop());
        int translucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Masking isolates the translucent flag from any other window flags.
        assertEquals(0, a.getWindow().getAttributes().flags & translucent);
        StatusbarUtils.initAfterSetContentView(a, title);
        assertEquals(translucent, a.getWindow().getAttributes().flags & translucent);
        assertTrue(title.getPaddingTop() > 0);
        // The added top padding equals exactly the status bar height.
        assertEquals(AppUtils.getStatusBarHeight(a), title.getPaddingTop());
    }
}
