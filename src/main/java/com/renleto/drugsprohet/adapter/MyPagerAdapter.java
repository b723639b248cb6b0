/*
 * Pages a fixed list of prebuilt views: instantiateItem attaches the list's view to the pager and
 * returns it as the page key, and destroyItem detaches it, so isViewFromObject is an identity
 * check.
 */
package com.renleto.drugsprohet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述: ViewPager 的 View 适配器, 每页是列表中的一个 View
 */
public class MyPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public MyPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance returns whenever its page is recreated, so it must first be
        // detached, as destroyItem does.
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
