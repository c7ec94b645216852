/*
 * Builds itself in code as a vertical layout: a frame that takes the remaining height and holds
 * the fragments, above a white bar of equally wide tabs. setTabViewChild adds every fragment to
 * the frame and one tab per child, then calls setPosition, which shows one fragment, hides the
 * rest and recolours icons and labels. The icon and text lists share indexes with the child list,
 * so index i in each means the same tab. setTabViewChild must run before setPosition or any tab
 * click, since both use the fragment manager and child list it stores.
 */
package com.garvorix.mall.flower.uicomponent.tabview;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorix.mall.flower.utils.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment area over a bottom bar of icon and text tabs. Every tab's fragment is added once
 * and the selected one is shown, the others hidden.
 */
public class TabView extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#E05C58");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView);
    }

    private final FrameLayout contentLayout;
    private final LinearLayout tabBar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    /**
     * Null until setTabViewChild; setPosition reads it, so it cannot run earlier.
     */
    private List<TabViewChild> tabViewChildList = null;
    /**
     * Also null until setTabViewChild stores it; setPosition begins a transaction on it first.
     */
    private FragmentManager fragmentManager = null;
    private OnTabChildClickListener onTabChildClickListener = null;
    /**
     * The selected index; setTabViewDefaultPosition only records it, and it takes effect when
     * setTabViewChild calls setPosition, so set it before that call.
     */
    private int position = 0;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentLayout = new FrameLayout(context);
        // Fragment transactions add into a container by id, so the frame needs one; generateViewId
        // gives an id that does not clash with the app's resource ids.
        contentLayout.setId(View.generateViewId());
        // Height 0 with weight 1 makes the frame fill whatever height the tab bar leaves.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewDefaultPosition(int position) {
        this.position = position;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener onTabChildClickListener) {
        this.onTabChildClickListener = onTabChildClickListener;
    }

    public void setTabViewChild(List<TabViewChild> list, FragmentManager fragmentManager) {
        this.tabViewChildList = list;
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            transaction.add(contentLayout.getId(), list.get(i).getmFragment());
            addTab(i, list.get(i));
        }
        // commitAllowingStateLoss lets the commit go through even after the state was saved, at
        // the cost of losing the change if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Applies the stored position now that every fragment, icon and text exists.
        setPosition(position);
    }

    private void addTab(final int index, TabViewChild child) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = DipUtil.Dp2px(getContext(), 4);
        tab.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        int size = DipUtil.Dp2px(getContext(), 24);
        tab.addView(icon, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText(child.getmText());
        text.setTextSize(12);
        tab.addView(text);
        icons.add(icon);
        texts.add(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(index);
                if (onTabChildClickListener != null) {
                    // The listener receives this tab's own views after setPosition has already
                    // recoloured them, so changes it makes are not overwritten by this click.
                    onTabChildClickListener.onTabChildClick(index, icons.get(index), texts.get(index));
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shows the fragment of the tab at position and marks that tab selected.
     */
    public void setPosition(int position) {
        this.position = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No bounds check: a position outside the list selects no tab and hides every fragment.
        for (int i = 0; i < tabViewChildList.size(); i++) {
            TabViewChild child = tabViewChildList.get(i);
            boolean selected = i == position;
            if (selected) {
                transaction.show(child.getmFragment());
            } else {
                transaction.hide(child.getmFragment());
            }
            // Each icon and label is reset on every call, so the previously selected tab returns
            // to its normal look.
            icons.get(i).setImageResource(selected ? child.getmSelectedIcon() : child.getmNormalIcon());
            texts.get(i).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        transaction.commitAllowingStateLoss();
    }
}
