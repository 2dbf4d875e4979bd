/*
 * Gives the pager tabCount pages, each a CategoryRestaurantFragment2 built from the category at
 * that position and its index. tabCount and categories are passed in separately, so tabCount must
 * not exceed categories.size() or getItem fails.
 */
package com.tordelio.eatmubarak.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tordelio.eatmubarak.models.category.CategoryResponse;

import java.util.ArrayList;

/**
 * The home screen's category tabs: one restaurant list page per category.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    public int tabCount;
    public ArrayList<CategoryResponse.Data> categories;

    public CategoryPagerAdapter(FragmentManager fm, int tabCount, ArrayList<CategoryResponse.Data> categories) {
        super(fm);
        this.tabCount = tabCount;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are built on demand; the state pager may drop a page and build it again later.
        return CategoryRestaurantFragment2.newInstance(categories.get(position), position);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
