package com.garvorix.mall.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvorix.mall.flower.views.MainActivity;
import com.garvorix.mall.flower.views.tab.FragmentHome;
import com.garvorix.mall.flower.views.tab.FragmentPerson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    static ViewGroup tab(MainActivity main, int i) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1)).getChildAt(i);
    }

    static int icon(MainActivity main, int i) {
        return shadowOf(((ImageView) tab(main, i).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not added");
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
        assertEquals(R.drawable.icon_personal_press, icon(main, 3));
        assertEquals(R.drawable.icon_home_normal, icon(main, 0));
    }
}
