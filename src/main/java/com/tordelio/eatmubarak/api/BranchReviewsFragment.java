/*
 * Shows the reviews of one restaurant branch whose id comes from the arguments Bundle built by
 * newInstance. onCreateView starts the fetch through RemoteApiClient, shows a blocking HUD and
 * keeps the layout hidden until a reply arrives. On a 200 status, callBack fills the RecyclerView
 * via showReviews, sets the title and reveals the layout. On any other status, a failed request or
 * an unreadable response, it shows a Toast, dismisses the HUD and pops back. rootView is kept so
 * showReviews can find the list view after onCreateView has returned.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.review.BranchReviewResponse;
import com.tordelio.eatmubarak.utilities.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class BranchReviewsFragment extends Fragment implements RemoteApiClient.ResponseCallback {

    /**
     * Bundle key that newInstance and onCreate both read through the instance field, so they use
     * the same string.
     */
    public String branchIdKey = "BRANCH_ID";
    public int branchId;
    public View rootView;
    public RelativeLayout parentLayout;
    public KProgressHUD progressHud;


    public BranchReviewsFragment() {
        // Required empty public constructor
    }

    public static BranchReviewsFragment newInstance(int branchId) {
        BranchReviewsFragment fragment = new BranchReviewsFragment();
        Bundle args = new Bundle(2);
        args.putInt(fragment.branchIdKey, branchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made by newInstance; a missing key
        // yields 0.
        branchId = getArguments().getInt(branchIdKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_adapter, container, false);
        this.parentLayout = this.rootView.findViewById(R.id.parent_layout);
        this.parentLayout.setBackgroundColor(-1447447);
        // Hidden while loading so no empty screen shows; only the success branch of callBack makes
        // it visible.
        this.parentLayout.setVisibility(View.GONE);

        RemoteApiClient apiRequest = new RemoteApiClient();
        apiRequest.setListener(this);
        apiRequest.fetchBranchReviewsById(branchId);

        customizeProgressHUD();
        progressHud.show();

        return rootView;
    }

    private void customizeProgressHUD() {
        // Not cancellable, so the user cannot close it while the request runs; each branch for
        // request codes 28 and 0 dismisses it.
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    @Override
    public void callBack(int requestCode, Object response) {
        // A reply after the fragment is detached is dropped, because the Toasts and onBackPressed
        // below need the activity.
        if (getActivity() == null) {
            return;
        }

        switch (requestCode) {
            // branch reviews loaded
            case 28:
                try {
                    BranchReviewResponse reviewResponse = (BranchReviewResponse) response;

                    if (reviewResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // Reached only when the status string equals "200", compared
                        // case-insensitively.
                        ArrayList<BranchReviewResponse.Data> reviews = reviewResponse.getResponse().getData();
                        showReviews(reviews);
                        Utility.setTitleBar("Reviews", false);
                        this.parentLayout.setVisibility(View.VISIBLE);
                        this.progressHud.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                        this.progressHud.dismiss();
                        // On failure the fragment pops itself, returning the user to the previous
                        // screen instead of leaving an empty, hidden list.
                        getActivity().onBackPressed();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    this.progressHud.dismiss();
                    getActivity().onBackPressed();
                }
                break;

            // request failed, response carries the message
            case 0:
                try {
                    Toast.makeText(getActivity(), (String) response, Toast.LENGTH_SHORT).show();
                    this.progressHud.dismiss();
                    getActivity().onBackPressed();

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    this.progressHud.dismiss();
                    getActivity().onBackPressed();
                }

                break;

            default:
                break;
        }
    }

    public final void showReviews(ArrayList<BranchReviewResponse.Data> reviews) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Looks up the list in the stored rootView because this runs from callBack, after
        // onCreateView has returned; the fragment manager is passed to the adapter along with the
        // reviews.
        RecyclerView recyclerView = this.rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        ReviewAdapter reviewAdapter = new ReviewAdapter(getActivity(),  getFragmentManager(), reviews);
        recyclerView.setAdapter(reviewAdapter);
    }
}
