/*
 * Lists a restaurant's branches, one row each, from the restaurant passed in the arguments.
 * Building the view also stores the restaurant's name in the shared Constant.RESTAURANT_NAME and
 * shows it as the title. A tap calls openBranch with the row's index. openBranch opens the menu if
 * Utility reports the branch open, and the detail screen otherwise.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Utility;

/**
 * Lets the user choose an outlet of a restaurant with several branches. An open outlet opens its
 * menu, a closed one its detail screen.
 */
public class MultiBranchFragment extends Fragment {

    public RestaurantDetail restaurant;

    public static MultiBranchFragment newInstance(RestaurantDetail restaurant) {
        MultiBranchFragment fragment = new MultiBranchFragment();
        Bundle args = new Bundle();
        args.putSerializable("RESTAURANT", restaurant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_list, container, false);
        restaurant = (RestaurantDetail) getArguments().getSerializable("RESTAURANT");
        // The name goes into a static field shared across the app, and from there into the title
        // bar.
        Constant.RESTAURANT_NAME = restaurant.getName();
        Utility.setTitleBar(Constant.RESTAURANT_NAME, false);

        LinearLayout itemLayout = rootView.findViewById(R.id.layout_items);
        for (int i = 0; i < restaurant.getRestaurantBranches().size(); i++) {
            // A final copy of the loop index lets each row's listener open its own branch.
            final int position = i;
            RestaurantDetail.RestaurantBranches branch = restaurant.getRestaurantBranches().get(i);
            View row = inflater.inflate(R.layout.item_list_row, itemLayout, false);
            ((TextView) row.findViewById(R.id.text_name)).setText(branch.getArea());
            ((TextView) row.findViewById(R.id.text_area)).setText(TextUtils.concat(branch.getHouseNum(), " ", branch.getStreet()).toString().trim());
            // Every row shows the restaurant's own logo, not a per-branch one.
            Utility.setLogoImage(getActivity(), restaurant, (ImageView) row.findViewById(R.id.image_logo));
            TextView statusText = row.findViewById(R.id.text_action);
            // An open branch hides the status text; a closed one shows "Closed".
            if (Utility.isRestaurantOpen(restaurant, i))
                statusText.setVisibility(View.GONE);
            else
                statusText.setText("Closed");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBranch(position);
                }
            });
            itemLayout.addView(row);
        }
        return rootView;
    }

    public final void openBranch(int pos) {
        // add keeps this list underneath, and the back-stack entry returns to it.
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of the transaction being lost on restore.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack("BranchListFragment");
        if (Utility.isRestaurantOpen(restaurant, pos))
            transaction.add(R.id.frameLayout, RestaurantMenuFragment.newInstance(restaurant, pos, Utility.getRestaurantDetailMap(restaurant, pos)));
        else
            transaction.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(restaurant.getRestaurantBranches().get(pos).getId()));
        transaction.commitAllowingStateLoss();
    }
}
