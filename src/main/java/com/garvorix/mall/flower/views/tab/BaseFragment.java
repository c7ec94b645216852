/*
 * Base for tab fragments; each subclass implements onLogin to reload its data.
 */
package com.garvorix.mall.flower.views.tab;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void onLogin();

}
