/*
 * On creation it requests the check-in list and shows a spinner; the reply arrives in callBack
 * under code 17, is parsed from JSON into checkIns and drawn by showCheckIns, which rebuilds every
 * row. Remove asks for confirmation, remembers the item in deletedCheckIn and sends a delete; a
 * reply under code 19 with status 200 drops that item and redraws the rows. Code 0 carries an
 * error message, shown as a toast. Each callback dismisses the spinner first, and an exception
 * while handling a reply shows a generic toast.
 */
package com.tordelio.eatmubarak.api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.check_ins.CheckInData;
import com.tordelio.eatmubarak.models.check_ins.DeleteCheckInResponse;
import com.tordelio.eatmubarak.models.check_ins.GetCheckInResponse;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

/**
 * The restaurants the user checked in at (My Favourites). A row opens the restaurant; Remove
 * deletes the check-in.
 */
public class CheckInListFragment extends Fragment implements RemoteApiClient.ResponseCallback {

    /**
     * Built in onCreateView and shown again for every delete.
     */
    public KProgressHUD progressHud;
    public RemoteApiClient presenter;
    public LinearLayout itemLayout;
    public TextView emptyText;
    public ArrayList<CheckInData> checkIns = new ArrayList<>();
    /**
     * Only the last confirmed item is tracked: it is set before the delete goes out and read when
     * the reply arrives.
     */
    public CheckInData deletedCheckIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_list, container, false);
        Utility.setTitleBar("My Favourites", false);
        itemLayout = rootView.findViewById(R.id.layout_items);
        emptyText = rootView.findViewById(R.id.text_empty);

        presenter = new RemoteApiClient();
        presenter.setListener(this);
        presenter.fetchCheckIns();
        progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        progressHud.show();
        return rootView;
    }

    public final void showCheckIns() {
        // Clearing first stops rows from piling up on each redraw.
        itemLayout.removeAllViews();
        for (final CheckInData checkIn : checkIns) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_row, itemLayout, false);
            ((TextView) row.findViewById(R.id.text_name)).setText(checkIn.getRestaurantName());
            ((TextView) row.findViewById(R.id.text_area)).setText(checkIn.getArea());
            Utility.setLogoImage(getActivity(), checkIn, (ImageView) row.findViewById(R.id.image_logo));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The restaurant is added on top, not swapped in, and put on the back stack,
                    // so Back returns to this list.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.addToBackStack("CheckInListFragment");
                    ft.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(checkIn.getRestbrId()));
                    // Commits even after state is saved, at the cost of the change being lost if
                    // state is restored.
                    ft.commitAllowingStateLoss();
                }
            });
            row.findViewById(R.id.text_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveDialog(checkIn);
                }
            });
            itemLayout.addView(row);
        }
        emptyText.setText("You haven't added any restaurant to your favourites as yet.");
        // The empty message is shown only when the list has no check-ins.
        emptyText.setVisibility(checkIns.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public final void showRemoveDialog(final CheckInData checkIn) {
        new IOSDialog.Builder(getContext())
                .setTitle("Remove")
                .setMessage("Do you want to remove this from list?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface anInterface, int i) {
                        deletedCheckIn = checkIn;
                        // The id is parsed as an int, so a non-numeric id throws out of the click.
                        presenter.deleteCheckIn(Integer.parseInt(checkIn.getId()));
                        progressHud.show();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        // A reply that arrives after the fragment is detached is ignored entirely, spinner
        // included.
        if (getActivity() == null)
            return;

        progressHud.dismiss();
        try {
            switch (taskName) {
                case 17:
                    GetCheckInResponse<JsonElement> response = (GetCheckInResponse<JsonElement>) taskResult;
                    // On any status but 200 the old list is kept and still redrawn; on the first
                    // load that list is empty, so the empty message appears.
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        checkIns = new Gson().fromJson(response.getResponse().getData(), new TypeToken<ArrayList<CheckInData>>() {}.getType());
                        for (CheckInData checkIn : checkIns) {
                            // A missing thumbnail is derived from the full logo URL before the
                            // rows are drawn.
                            if (checkIn.getThumbLogoUrl() == null)
                                checkIn.setThumbLogoUrl(Utility.getThumbLogoUrl(checkIn.getRestaurantLogoUrl()));
                        }
                    }
                    showCheckIns();
                    break;
                case 19:
                    DeleteCheckInResponse deleteResponse = (DeleteCheckInResponse) taskResult;
                    if (deleteResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // Removes the object remembered in deletedCheckIn, which came from this
                        // same list.
                        checkIns.remove(deletedCheckIn);
                        showCheckIns();
                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    // For code 0 the result is a message string.
                    Toast.makeText(getActivity(), (String) taskResult, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // Catches failed casts and null fields in a reply, such as a missing response or
            // status.
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }
    }
}
