/*
 * Lists the user's saved delivery addresses in a RecyclerView. Depending on a flag passed to
 * newInstance, the user either swipes rows left to delete them or picks one for an order. Rows
 * come from Global.ADDRESS_LIST when it already holds entries; otherwise a RemoteApiClient fetch
 * delivers them to callBack, which refills that shared list and the adapter. A delete starts in
 * onSwiped, which removes the row at once and records deletePosition; callBack then drops the
 * entry from Global.ADDRESS_LIST or rebuilds the rows from it. Adding goes through
 * AddressSaveFragment, which is given this fragment as its AddressResultListener, so a new list
 * comes back through onAddressesParsed.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.RecyclerItemTouchHelper;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.DeleteAddressResponse;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.parsers.AddressParser;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AddressListFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback, AddressSaveFragment.AddressResultListener, AddressAdapter.AddressAdapterListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Backing list handed to the adapter when it is built; the rows shown afterwards come from
     * Global.ADDRESS_LIST through setAddresses.
     */
    public ArrayList<AddressData> addresses = new ArrayList<>();
    public RemoteApiClient apiRequest;
    public AddressAdapter addressAdapter;
    public ImageView btnAddAddress;
    public KProgressHUD progressHud;
    public Snackbar snackbar;
    public LinearLayout errorLayout;
    public TextView errorText, errorDetailText;
    /**
     * Position of the row whose delete request is still pending, or -1 when none is. onSwiped
     * refuses a second swipe while it is set. The status branches of request code 15 and the
     * failure code 0 reset it.
     */
    public int deletePosition = -1;
    /**
     * Bundle keys. newInstance reads them from the new instance and onCreate reads them from this
     * one, so both sides use the same strings.
     */
    public String orderKey = "ORDER";
    public String detailKey = "DETAIL";
    public boolean isSelectMode;
    /**
     * In select mode this must carry "BRANCH_INDEX" as a decimal string; the same map is also
     * handed to the adapter.
     */
    public HashMap<String, String> params = new LinkedHashMap<>();
    public AddressSelectListener selectListener;
    public RestaurantDetail restaurantDetail;

    public AddressListFragment() {
        // Required empty public constructor
    }


    /**
     * The restaurant detail goes through Utility rather than the Bundle, and onCreate reads it
     * back from there.
     */
    public static AddressListFragment newInstance(boolean selectMode, HashMap<String, String> details, RestaurantDetail detail) {
        AddressListFragment fragment = new AddressListFragment();
        Bundle args = new Bundle();
        args.putBoolean(fragment.orderKey, selectMode);
        args.putSerializable(fragment.detailKey, details);
        Utility.setRestaurant(detail);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built by newInstance; the
        // Serializable cast below is unchecked.
        isSelectMode = getArguments().getBoolean(orderKey);
        params = (HashMap<String, String>) getArguments().getSerializable(detailKey);
        restaurantDetail = Utility.getRestaurantDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_address_list, container, false);
        Utility.setTitleBar("My Address", false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        initViews(rootView);

        apiRequest = new RemoteApiClient();
        apiRequest.setListener(this);

        // The HUD must exist before the fetch branch below calls show on it.
        this.customizeProgressHUD();

        // A non-empty cached list skips the network. An empty one triggers fetchAddresses, and the
        // HUD stays up until callBack dismisses it.
        if (Global.ADDRESS_LIST.size() > 0) {
            this.addressAdapter.setAddresses(Global.ADDRESS_LIST);
        } else {
            this.apiRequest.fetchAddresses();
            progressHud.show();
        }

        return rootView;
    }


    public final void initViews(View rootView) {
        this.errorLayout = rootView.findViewById(R.id.layout_error);
        this.errorText = rootView.findViewById(R.id.text_error);
        this.errorDetailText = rootView.findViewById(R.id.text_error_detail);

        // onCreate has already set isSelectMode before onCreateView calls this method, so the
        // swipe, title and branch choices below see the right mode.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        //swipe horizontal
        if (!isSelectMode) {
            // Swipe-to-delete is attached only outside select mode, so picking an address for an
            // order cannot delete one; this fragment is passed in to receive onSwiped.
            RecyclerItemTouchHelper touchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, RecyclerItemTouchHelper.AdapterType.Address, this);
            new ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView);
        }

        addressAdapter = new AddressAdapter(getActivity(), addresses, isSelectMode, params);

        if (isSelectMode) {
            TextView title = rootView.findViewById(R.id.main_title);
            TextView description = rootView.findViewById(R.id.text_heading);
            title.setText("Select Address");
            description.setText("CHOOSE YOUR DELIVERY ADDRESS");
            // Parses "BRANCH_INDEX" as an int and uses it as an index into the restaurant's
            // branches, so "0" picks the first branch. A missing key or a non-numeric value throws
            // NumberFormatException.
            this.addressAdapter.setBranch(restaurantDetail.getRestaurantBranches().get(Integer.parseInt(params.get("BRANCH_INDEX"))));
        }

        this.addressAdapter.setListener(this);
        recyclerView.setAdapter(addressAdapter);

        // Built once and reused: onSwiped shows it and callBack dismisses it. It is anchored to
        // the activity's frameLayout, the same container the save screen is placed into.
        snackbar = Snackbar.make(getActivity().findViewById(R.id.frameLayout), "Deleting Address...", Snackbar.LENGTH_INDEFINITE);

        ImageView btnBack = rootView.findViewById(R.id.btn_back);
        btnAddAddress = rootView.findViewById(R.id.btn_add_address);
        btnAddAddress.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    /**
     * Not cancellable, so the user cannot close it; only callBack dismisses it.
     */
    private void customizeProgressHUD() {
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address:
                this.openSaveAddressScreen();
                break;

            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Replaces this fragment in frameLayout and pushes the transaction onto the back stack, so
     * back returns to the list. Registering this fragment as result listener lets the save screen
     * pass an updated list to onAddressesParsed.
     */
    private void openSaveAddressScreen() {
        AddressSaveFragment fragment = new AddressSaveFragment();
        fragment.setAddressResultListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack("AddressListFragment");
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void callBack(int requestCode, Object response) {
        // A reply can arrive after the fragment is detached. Without an activity the Toasts and
        // views below have no context, so the reply is dropped and the snackbar and HUD are left
        // as they are.
        if (getActivity() == null) {
            return;
        }

        switch (requestCode) {
            // saved addresses loaded
            case 14:
                try {
                    GetAddressResponse addressResponse = (GetAddressResponse) response;
                    if (addressResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement jsonElem = new Gson().toJsonTree(addressResponse.getResponse().getData());
                        // The data payload is turned back into a Gson tree and parsed into the
                        // shared cache, replacing whatever list it held.
                        Global.ADDRESS_LIST = new AddressParser().parse(jsonElem);
                        if (Global.ADDRESS_LIST.size() > 0) {
                            addressAdapter.setAddresses(Global.ADDRESS_LIST);
                        } else {
                            // With no saved addresses, a simulated tap on the add button sends the
                            // user straight to the add screen, and the error layout is shown for
                            // when they come back.
                            btnAddAddress.performClick();
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText("No saved addresses.");
                            this.errorDetailText.setVisibility(View.GONE);
                        }
                    } else {
                        btnAddAddress.performClick();
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText("No saved addresses.");
                        this.errorDetailText.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }

                break;

            // address deleted
            case 15:
                try {
                    DeleteAddressResponse deleteAddressResponse = (DeleteAddressResponse) response;
                    if (deleteAddressResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // The -1 guard avoids removing anything when no delete is pending.
                        if (deletePosition != -1) {
                            Global.ADDRESS_LIST.remove(deletePosition);
                        }

                        // Re-sets the adapter from the shared list so the displayed rows match
                        // what the server confirmed.
                        addressAdapter.setAddresses(Global.ADDRESS_LIST);

                        if (Global.ADDRESS_LIST.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText("No saved addresses.");
                            this.errorDetailText.setVisibility(View.GONE);
                        }

                        deletePosition = -1;
                    } else {
                        deletePosition = -1;
                        // Global.ADDRESS_LIST was not shortened here, so re-setting the adapter
                        // from it brings back the row onSwiped removed.
                        addressAdapter.setAddresses(Global.ADDRESS_LIST);
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }

                break;

            // request failed, response carries the message
            case 0:
                try {
                    // A failure can belong to either request, so the pending delete is cleared.
                    // The rows are rebuilt from the unchanged cache, which restores any swiped
                    // row.
                    deletePosition = -1;
                    addressAdapter.setAddresses(Global.ADDRESS_LIST);
                    Toast.makeText(getActivity(), (String) response, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;

            default:

                break;
        }

        // Runs for every request code that passes the activity check, including codes the switch
        // ignores, so neither indicator stays up after a reply.
        snackbar.dismiss();
        progressHud.dismiss();
    }


    @Override
    public void onAddressesParsed(ArrayList<AddressData> addresses) {
        Global.ADDRESS_LIST = addresses;
        addressAdapter.setAddresses(addresses);
        this.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof AddressAdapter.AddressViewHolder) {
            if (deletePosition != -1) {
                // One delete at a time; the swiped row is put back while a delete is pending.
                this.addressAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                return;
            }
            // position indexes Global.ADDRESS_LIST directly, and the id must be a decimal string.
            // For example, id "42" is parsed to 42 and sent to deleteAddress, while a non-numeric
            // id throws before deletePosition is recorded.
            String addressId = Global.ADDRESS_LIST.get(position).getId();
            apiRequest.deleteAddress(Integer.parseInt(addressId));

            deletePosition = position;
            // The row disappears at once. callBack later either confirms the delete by removing
            // the entry from Global.ADDRESS_LIST or restores the row from that list.
            this.addressAdapter.removeItem(viewHolder.getAdapterPosition());

            snackbar.show();
        }
    }

    @Override
    public void onAddressSelected(int index) {
        // Selections outside select mode, or with no listener set, do nothing. Otherwise the
        // listener is told first, then the fragment is popped.
        if (isSelectMode) {
            if (selectListener != null) {
                selectListener.onSelected();
                getActivity().onBackPressed();
            }
        }
    }


    /**
     * The host must set this before a selection is made; no address data is passed to the
     * listener.
     */
    public void setSelectListener(AddressSelectListener listener) {
        selectListener = listener;
    }


    /**
     * Notified when the user picks an address in select mode; it carries no arguments.
     */
    public interface AddressSelectListener {
        void onSelected();
    }
}
