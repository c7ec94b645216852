// Stand-in for the Android support library (support-core-ui): a pager that shows exactly one
// page of its PagerAdapter at a time (no swiping, no off-screen pages); pages change through
// setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current = 0;
    private Object shown; // the object of the shown page, or null when none is shown

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        destroyShown();
        adapter = newAdapter;
        current = 0;
        if (adapter != null && adapter.getCount() > 0) {
            shown = adapter.instantiateItem(this, 0);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int count = adapter.getCount();
        if (item < 0) item = 0;
        if (item >= count) item = count - 1;
        if (item == current && shown != null) {
            return;
        }
        destroyShown();
        current = item;
        // No startUpdate or finishUpdate call surrounds this, unlike the library's ViewPager.
        shown = adapter.instantiateItem(this, item);
    }

    public int getCurrentItem() {
        return current;
    }

    private void destroyShown() {
        if (adapter != null && shown != null) {
            adapter.destroyItem(this, current, shown);
        }
        shown = null;
    }
}
