package com.garvorix.mall.flower.uicomponent.tabview;

import android.support.v4.app.Fragment;

/**
 * One bottom tab: its icons when selected and not, its label and the fragment it shows.
 */
public class TabViewChild {
    /**
     * Drawable resource ids, applied with ImageView.setImageResource.
     */
    private int mSelectedIcon;
    private int mNormalIcon;
    private String mText;
    /**
     * Added once by TabView and afterwards only shown or hidden, so its views survive tab
     * switches.
     */
    private Fragment mFragment;

    public TabViewChild(int selectedIcon, int normalIcon, String text, Fragment fragment) {
        mSelectedIcon = selectedIcon;
        mNormalIcon = normalIcon;
        mText = text;
        mFragment = fragment;
    }

    public int getmSelectedIcon() {
        return mSelectedIcon;
    }

    public int getmNormalIcon() {
        return mNormalIcon;
    }

    public String getmText() {
        return mText;
    }

    public Fragment getmFragment() {
        return mFragment;
    }
}
