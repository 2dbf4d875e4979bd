package com.tordelio.eatmubarak.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.order.MenuResponse;
import com.tordelio.eatmubarak.parsers.DishParser;

import java.util.ArrayList;

/**
 * The restaurant menu's tabs: one dish list page per menu category.
 */
public class MenuPagerAdapter extends FragmentStatePagerAdapter {

    public RestaurantDetail restaurantDetail;
    public int branchIndex;
    public ArrayList<MenuResponse.Data> menu;

    public MenuPagerAdapter(FragmentManager fm, RestaurantDetail restaurantDetail, int branchIndex, ArrayList<MenuResponse.Data> menu) {
        super(fm);
        this.restaurantDetail = restaurantDetail;
        this.branchIndex = branchIndex;
        this.menu = menu;
    }

    /**
     * A category is read as one dish section: its "dishs" become the page's dishes.
     */
    @Override
    public Fragment getItem(int position) {
        return OrderFragment.newInstance(restaurantDetail, branchIndex,
                new DishParser().parse(new Gson().toJsonTree(menu.get(position))).get(0).getDishs());
    }

    @Override
    public int getCount() {
        return menu.size();
    }
}
