/*
 * Turns a list of product types into ViewPager pages. Each page is a plain ListView built on
 * demand in instantiateItem. Its rows are "name  ￥price" strings taken from that type's SPU list.
 * The view itself is the key object, so isViewFromObject compares identity and destroyItem just
 * detaches it. A null type list is replaced by an empty one, giving zero pages.
 */
package com.garvorix.mall.flower.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvorix.mall.flower.beans.home.ProductTypeRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per product type, titled with the type's name, listing its products.
 */
public class HomeAdapter extends PagerAdapter {
    private Context context;
    private List<ProductTypeRes> list;

    public HomeAdapter(Context context, List<ProductTypeRes> list) {
        this.context = context;
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<ProductTypeRes>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getClassifyName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<String> products = new ArrayList<>();
        List<ProductTypeRes.Spu> spuList = list.get(position).getSpuList();
        // A type with no SPU list still gets a page, just with an empty list.
        if (spuList != null) {
            for (ProductTypeRes.Spu spu : spuList) {
                products.add(spu.getSpuName() + "  ￥" + spu.getPrice());
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, products));
        container.addView(listView);
        return listView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
