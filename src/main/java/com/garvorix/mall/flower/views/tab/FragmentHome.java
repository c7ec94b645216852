/*
 * Home tab: it adds the type-0 header to the head layout, then asks FragmentHomeHelp for the
 * product types and shows them as pages of a ViewPager with a linked TabLayout. Pull-to-refresh
 * and onLogin run the same load again, and each successful response replaces the pager adapter.
 */
package com.garvorix.mall.flower.views.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.home.ProductTypeRes;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.garvorix.mall.flower.views.help.FragmentHomeHelp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FragmentHome extends BaseFragment {

    private RelativeLayout headLayout=null;
    private ViewPager pager = null;
    private TabLayout tablayout;
    private SmartRefreshLayout smartRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_home_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tablayout = (TabLayout) view.findViewById(R.id.main_tablayout);
        // Unselected tabs use the dark grey, the selected tab the red.
        tablayout.setTabTextColors(Color.parseColor("#ff333333"), Color.parseColor("#E05C58"));
        smartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Toast.makeText(refreshlayout.getLayout().getContext(),"开始刷新",Toast.LENGTH_LONG).show();
                startLoadProductData();
                // The refresh spinner is closed after a fixed 1500 ms, whether or not the load has
                // answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRefreshLayout.finishRefresh();
                    }
                }, 1500);
            }
        });

        headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
        HeadBuild.buildHead(0,headLayout);
        startLoadProductData();
    }

    /**
     * The load is skipped when the fragment has no context, for example once it is detached;
     * errors are ignored, so a failed load leaves the current pages in place.
     */
    private void startLoadProductData() {
        if(getContext()!=null)
            new FragmentHomeHelp().querType(getContext(), new HelperCallBack() {
                @Override
                public void onResponse(Object o) {
                    // The helper callback is untyped here, so the response is cast to the product
                    // type list.
                    setProductData((List<ProductTypeRes>) o);
                }

                @Override
                public void onError(String msg) {

                }
            });
    }


    /**
     * A new HomeAdapter is built for every response; passing true to setupWithViewPager lets the
     * tabs follow later changes to the adapter's data.
     */
    private void setProductData(List<ProductTypeRes> list) {
        pager.setAdapter(new HomeAdapter(getContext(), list));
        tablayout.setupWithViewPager(pager, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLogin() {
        startLoadProductData();
    }

}
