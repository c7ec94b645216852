// Stand-in for the SmartRefreshLayout library: a vertical layout whose first RefreshHeader child
// sits hidden above the content (a negative top margin of its height) and slides into view when
// the user pulls down; pulled at least its height and released, it starts a refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Slides the header by changing its top margin and jumps between positions without animation. The
 * pull follows the finger one to one. The library animates the header and scales the pull by a
 * drag rate.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private RefreshHeader header;
    private View headerView;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging;
    private int offset; // how much of the header shows: 0 hidden, its height fully shown

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                // Only onPullingDown, onStateChanged and onFinish of the header are ever called
                // here. onInitialized, onReleasing and onStartAnimator, which the library calls,
                // never are.
                header = (RefreshHeader) child;
                headerView = child;
                break;
            }
        }
        applyOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (header != null) {
            // The delay that onFinish returns is ignored and the header hides at once; the library
            // waits that long before closing it.
            header.onFinish(this, true);
        }
        dragging = false;
        setState(RefreshState.None);
        applyOffset(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null || state == RefreshState.Refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop) {
                    startDrag();
                    moveTo(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (state == RefreshState.Refreshing || dy <= touchSlop) {
                        return true;
                    }
                    startDrag();
                }
                moveTo(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once the header is measured, its hiding margin follows its real height.
        if (headerView != null && headerView.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int wanted = offset - headerHeight();
            if (lp.topMargin != wanted) {
                lp.topMargin = wanted;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveTo(float dy) {
        int shown = Math.max(0, (int) dy);
        int height = headerHeight();
        setState(shown >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        applyOffset(shown);
        header.onPullingDown(height > 0 ? shown / (float) height : 0f, shown, height, height);
    }

    private void release() {
        int height = headerHeight();
        if (offset >= height) {
            setState(RefreshState.Refreshing);
            applyOffset(height);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            setState(RefreshState.None);
            applyOffset(0);
        }
    }

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    /** The header's measured height, or its layout height before it is measured. */
    private int headerHeight() {
        if (headerView == null) {
            return 0;
        }
        if (headerView.getMeasuredHeight() > 0) {
            return headerView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    /** Shows the given amount of the header by moving it with its top margin. */
    private void applyOffset(int shown) {
        offset = shown;
        if (headerView != null && headerView.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            lp.topMargin = shown - headerHeight();
            headerView.setLayoutParams(lp);
        }
    }
}
