/*
 * Builds the header bar for a tab: it inflates one of two header layouts by type, hooks the search
 * box to open the search web page, and adds the result to the given container.
 */
package com.garvorix.mall.flower.views.tab;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.SearchWebview;

public class HeadBuild {
    /**
     * 构建头部
     */
    public static void buildHead(int type, RelativeLayout headLayout) {
        LayoutInflater layoutInflater = LayoutInflater.from(headLayout.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The header fills the container; every call appends another child, so a container should
        // be built only once.
        headLayout.addView(headView(layoutInflater, type),layoutParams);
    }

    /**
     * Type 0 is the home header, type 1 the same layout with its logo hidden, and type 2 the car
     * header; any other type yields null, which the listener step skips.
     */
    private static View headView(LayoutInflater layoutInflater, int type) {
        View headView = null;
        if (type == 0) {
            // Inflating with no parent drops the root's layout parameters, which is why buildHead
            // passes its own match-parent ones.
            headView = layoutInflater.inflate(R.layout.home_head, null);
        } else if (type == 1) {
            headView = layoutInflater.inflate(R.layout.home_head, null);
            headView.findViewById(R.id.logo).setVisibility(View.GONE);
        } else if (type == 2) {
            headView = layoutInflater.inflate(R.layout.car_head, null);
        }

        setHeadViewListener(type, headView);
        return headView;
    }

    private static void setHeadViewListener(int type, View headView) {
        // Type 2 gets no listener; the search box of types 0 and 1 opens the search page.
        if (headView != null) {
            if (type == 0) {
                headView.findViewById(R.id.searchview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearch(v);
                    }
                });
            } else if (type == 1) {
                headView.findViewById(R.id.searchview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearch(v);
                    }
                });
            }
        }


    }

    /**
     * Starts the page from the tapped view's context, so this static helper needs no activity
     * reference of its own.
     */
    private static void openSearch(View v) {
        Intent intent = new Intent(v.getContext(), SearchWebview.class);
        intent.putExtra("url", Urls.webAddress + "/search.html");
        v.getContext().startActivity(intent);
    }

}
