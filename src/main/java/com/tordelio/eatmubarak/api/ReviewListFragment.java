/*
 * Shows the signed-in user's reviews and lets the user open or delete them. On creation it
 * requests the review list through RemoteApiClient and shows a blocking spinner. Every server
 * reply arrives in callBack as a task number with a result object, which is cast to the matching
 * response type. A tap requests the reviewed branch and opens either its menu or its detail
 * screen, depending on Utility.isRestaurantOpen. A long press asks to confirm deletion and stores
 * the row in selectedPosition, so the delete reply knows which entry to remove. Each handled reply
 * dismisses the shared spinner.
 */
package com.tordelio.eatmubarak.api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.category.IndividualCategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.review.DeleteReviewResponse;
import com.tordelio.eatmubarak.models.review.UserReviewResponse;
import com.tordelio.eatmubarak.parsers.IndividualResponseParser;
import com.tordelio.eatmubarak.parsers.RestaurantDetailConverter;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class ReviewListFragment extends Fragment implements RemoteApiClient.ResponseCallback, ReviewListAdapter.ItemClickListener {

    public ReviewListAdapter adapter;
    public KProgressHUD progressHud;
    public RemoteApiClient presenter;
    public ArrayList<UserReviewResponse.Data> reviews = new ArrayList<>();
    public LinearLayout errorLayout;
    public TextView errorText;
    public TextView errorDetailText;
    /**
     * -1 means no deletion is pending. It is set when the user confirms a removal and read and
     * cleared when the delete reply arrives.
     */
    public int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adapter, container, false);

        // Title
        Utility.setTitleBar("My Reviews", false);

        // Views
        initViews(rootView);

        // Presenter
        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // The request is sent before the spinner is built on the next line, so the reply is
        // expected to come back after onCreateView returns.
        presenter.fetchUserReviews();
        progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        progressHud.show();

        return rootView;
    }

    public final void initViews(View view) {
        RelativeLayout parentLayout = view.findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(0xffe9e9e9);

        errorLayout = view.findViewById(R.id.layout_error);
        errorText = view.findViewById(R.id.text_error);
        errorDetailText = view.findViewById(R.id.text_error_detail);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the fragment's empty list; rows appear only after callBack
        // passes the fetched reviews to setReviews.
        adapter = new ReviewListAdapter(getActivity(), getFragmentManager(), reviews);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // Positions index into the fragment's reviews field, which holds the list most recently
        // received from the server.
        presenter.fetchCategoryById(reviews.get(position).getBranch().getId());

        progressHud.show();
    }

    @Override
    public void onItemLongClick(int position) {
        showRemoveDialog(position);
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        // Replies can arrive after the fragment has detached; without an activity, toasts and
        // fragment transactions cannot run, so the reply is dropped.
        if (getActivity() == null)
            return;

        switch (taskName) {
            // Task 22 carries an IndividualCategoryResponse. On status "200" its data is turned
            // into a Gson tree and handed to IndividualResponseParser, which reports back through
            // onParse.
            case 22:
                try {
                    IndividualCategoryResponse individualCategoryResponse = (IndividualCategoryResponse) taskResult;
                    if (individualCategoryResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement jsonElement = new Gson().toJsonTree(individualCategoryResponse.getResponse().getData());
                        IndividualResponseParser parser = new IndividualResponseParser();
                        parser.setCallBackListener(new IndividualResponseParser.CallBackListener() {
                            @Override
                            public void onParse(ArrayList<TypeResponse> list) {
                                if (list.size() > 0) {
                                    // Caches the parsed entry in Global.BRANCH_RESPONSE under the
                                    // id of its first branch before checking whether the fragment
                                    // is still attached.
                                    Global.BRANCH_RESPONSE.put(list.get(0).getRestaurantBranches().get(0).getId(), list.get(0));
                                    if (getActivity() == null)
                                        return;

                                    // The UI work is posted with runOnUiThread, so it runs on the
                                    // main thread whichever thread onParse is called on.
                                    getActivity().runOnUiThread(() -> {
                                        RestaurantDetailConverter restaurantDetailConverter = new RestaurantDetailConverter();
                                        RestaurantDetail restaurantDetail = restaurantDetailConverter.convert(list.get(0));

                                        // An open restaurant goes to RestaurantMenuFragment;
                                        // otherwise RestaurantDetailFragment is opened with the
                                        // first branch id. Both are added on top of frameLayout
                                        // with a back-stack entry, so Back returns to this list.
                                        boolean isRestaurantOpen = Utility.isRestaurantOpen(restaurantDetail, 0);
                                        if (isRestaurantOpen) {
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction ft = fragmentManager.beginTransaction();
                                            ft.addToBackStack("UserReviewListFragment");
                                            ft.add(R.id.frameLayout, RestaurantMenuFragment.newInstance(restaurantDetail, 0, Utility.getRestaurantDetailMap(restaurantDetail, 0)));
                                            // commitAllowingStateLoss commits even if the activity
                                            // has already saved its state, where a plain commit
                                            // would throw.
                                            ft.commitAllowingStateLoss();
                                        } else {
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction ft = fragmentManager.beginTransaction();
                                            ft.addToBackStack("UserReviewListFragment");
                                            ft.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(restaurantDetail.getRestaurantBranches().get(0).getId()));
                                            ft.commitAllowingStateLoss();
                                        }

                                        progressHud.dismiss();
                                    });
                                } else {
                                    // An empty parse result is reported as a generic error after
                                    // the same attachment check.
                                    if (getActivity() == null)
                                        return;

                                    getActivity().runOnUiThread(() -> {
                                        progressHud.dismiss();
                                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        });
                        parser.allParser(jsonElement);
                    } else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception in this case, such as a failed cast or a missing field, ends
                    // with the spinner dismissed and a generic toast.
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Task 29 carries the user's reviews. The fragment's list is replaced by the server's
            // list, so later taps and deletions index into it.
            case 29:
                try {
                    UserReviewResponse userReviewResponse = (UserReviewResponse) taskResult;
                    if (userReviewResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        reviews = userReviewResponse.getResponse().getData();
                        // A non-empty list is passed to the adapter here; an empty one shows the
                        // error layout with a single message and no detail text.
                        if (reviews.size() > 0)
                            adapter.setReviews(reviews);
                        else {
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText("You haven't reviewed any restaurant as yet.");
                            errorDetailText.setVisibility(View.GONE);
                        }

                        // The adapter receives the list whether or not it is empty.
                        adapter.setReviews(reviews);
                    } else {
                        // A non-"200" status shows the same empty-list message as an empty result.
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText("You haven't reviewed any restaurant as yet.");
                        errorDetailText.setVisibility(View.GONE);
                    }

                    progressHud.dismiss();
                } catch (Exception e) {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Task 30 is the delete reply. On success the row chosen in showRemoveDialog is
            // removed locally instead of refetching the whole list.
            case 30:
                try {
                    DeleteReviewResponse deleteReviewResponse = (DeleteReviewResponse) taskResult;
                    if (deleteReviewResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        if (selectedPosition != -1)
                            reviews.remove(selectedPosition);

                        adapter.setReviews(reviews);

                        // Removing the last review switches to the empty-state message.
                        if (reviews.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText("You haven't reviewed any restaurant as yet.");
                            errorDetailText.setVisibility(View.GONE);
                        }

                        // Cleared so a later delete reply cannot remove a row the user did not
                        // choose.
                        selectedPosition = -1;
                        progressHud.dismiss();
                    } else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Task 0 carries a String message shown directly as a toast; if the result is not a
            // String, the cast fails and the generic message is shown instead.
            case 0:
                try {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), (String) taskResult, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a Yes/No dialog. Only "Yes" sends the delete request; "No" just closes the dialog.
     */
    public final void showRemoveDialog(int position) {
        new IOSDialog.Builder(getContext())
                .setTitle("Remove")
                .setMessage("Do you want to remove this from list?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface anInterface, int i) {
                        // The review id arrives as a string and is parsed to an int for the
                        // request.
                        int reviewId = Integer.parseInt(reviews.get(position).getId());
                        presenter.deleteReview(reviewId);

                        // The position is stored so the delete reply can remove the matching row.
                        selectedPosition = position;
                        progressHud.show();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
