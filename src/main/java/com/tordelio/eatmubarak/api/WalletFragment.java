/*
 * Shows the user's wallet with name, number, photo and balance, and offers sending to a contact or
 * topping up. Sending runs from the Send button through a contacts permission check, the contact
 * picker and onActivityResult into handlePickedNumber. That method normalises the number to a
 * Pakistani mobile, then asks RemoteApiClient whether the user exists. A successful lookup arrives
 * in callBack as event 63 and opens WalletTopUpFragment for that recipient. onCreateView also
 * fetches saved cards, whose event 55 result replaces Global.CARD_LIST.
 */
package com.tordelio.eatmubarak.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.UserExistResponse;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class WalletFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback {

    /**
     * Created in onCreateView with this fragment as listener, so every request result comes back
     * through callBack.
     */
    public RemoteApiClient transferPresenter;
    /**
     * Built in initViews; it is shown while a user lookup is pending and dismissed in callBack.
     */
    public KProgressHUD progressDialog;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so initViews can
     * display it; it is also handed on to top-up screens.
     */
    public int walletAmount;

    /**
     * Stores the balance in the argument bundle under "WALLET_AMOUNT", so it survives fragment
     * re-creation; onCreate reads it back.
     */
    public static WalletFragment newInstance(int walletAmount) {
        WalletFragment f = new WalletFragment();
        Bundle args = new Bundle();
        args.putInt("WALLET_AMOUNT", walletAmount);
        f.setArguments(args);
        return f;
    }

    public final void initViews(View rootView) {
        progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        TextView txtV_name = rootView.findViewById(R.id.text_name);
        TextView txtV_number = rootView.findViewById(R.id.text_number);
        TextView txtV_amount = rootView.findViewById(R.id.text_amount);
        CircleImageView img_profilePic = rootView.findViewById(R.id.profile_pic);
        ImageView btnTopUp = rootView.findViewById(R.id.btn_top_up);
        ImageView btnBack = rootView.findViewById(R.id.btn_back);
        Button btnSend = rootView.findViewById(R.id.btn_send);
        // Shows the camera placeholder both while loading and if the image fails to load.
        Picasso.with(getContext())
                .load(Global.PROFILE_PIC_URL)
                .placeholder(R.drawable.placeholder_camera)
                .error(R.drawable.placeholder_camera)
                .into(img_profilePic);
        txtV_name.setText(Global.USERNAME);
        txtV_number.setText(Global.CONTACT_NUM);
        txtV_amount.setText(String.valueOf(walletAmount));
        // All three buttons route to onClick, which dispatches on the view id.
        btnSend.setOnClickListener(this);
        btnTopUp.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    public void requestContactPermission() {
        // On API 23 and above READ_CONTACTS needs a runtime grant; below that it is granted at
        // install time, so the picker opens directly. Request code 12 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                //Asking user for permission
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
            } else {
                //If permission is already granted
                pickContact();
            }
        } else {
            pickContact();
        }
    }

    @Override
    public void callBack(int event, Object result) {
        // Results can arrive after the fragment is detached, and toasts and transactions need an
        // activity.
        if (getActivity() == null) return;

        switch (event) {
            // user lookup result
            case 63:
                try {
                    UserExistResponse existResponse = (UserExistResponse) result;
                    // Status is a string compared case-insensitively with "200"; any other value
                    // shows the server's detail message.
                    if (existResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        FragmentTransaction ftr = getFragmentManager().beginTransaction();
                        // Added, not replaced, and put on the back stack, so pressing back reveals
                        // this wallet screen again.
                        ftr.addToBackStack("WalletDetailFragment");
                        WalletTopUpFragment walletTopUpFragment = WalletTopUpFragment.newInstance(
                                existResponse.getResponse().getData().getFullname(),
                                existResponse.getResponse().getData().getPhone(),
                                walletAmount);
                        ftr.add(R.id.frameLayout, walletTopUpFragment);
                        ftr.commit();
                    } else {
                        // Dismisses and returns here, skipping the shared dismiss at the end of
                        // the method.
                        progressDialog.dismiss();
                        showError(existResponse.getResponse().getData().getDetail());
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // failure message
            case 0:
                try {
                    // For event 0 the result is expected to be the message string itself.
                    Toast.makeText(getActivity(), (String) result, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // saved cards
            case 55:
                try {
                    CardResponse cardResponse = (CardResponse) result;
                    if (cardResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // A fresh list replaces the old one, so repeated fetches do not duplicate
                        // cards; on a non-200 status the previous list is kept.
                        Global.CARD_LIST = new ArrayList<>();
                        Global.CARD_LIST.addAll(cardResponse.getResponse().getData());
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Runs for every event except the failed-lookup path, including the card fetch, for which
        // the dialog was never shown.
        progressDialog.dismiss();

    }

    public final void pickContact() {
        // Limits the picker to phone-number rows; request code 10 is matched in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 10);
    }

    public final void showError(String msg){
        // The positive button has no listener, so it only closes the dialog.
        new IOSDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage(msg)
                .setPositiveButton("Yes", null)
                .show();
    }

    /**
     * Example: "0300 1234567" loses its space, parses with region PK to country code 92 and
     * national number 3001234567, and becomes "+923001234567". That value has 13 characters and
     * starts with "+923", so the lookup is sent.
     */
    public final void handlePickedNumber(String contact) {
        // Region used only for numbers written without a leading "+" country code.
        String isoCode = "PK";
        String Number = "";
        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
        if (TextUtils.isEmpty(contact)) {
            Toast.makeText(getActivity(), "Oops! something went wrong please try again.", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Only spaces are removed before parsing.
            String noHyphenNumber = contact.replace(" ", "");
            try {
                Phonenumber.PhoneNumber phoneNumber = instance.parse(noHyphenNumber, isoCode);
                // A number written with another country code, such as "+1…", is rejected here.
                if (phoneNumber.getCountryCode() == 92) {
                    // The national number is a long, so a leading zero such as "0300…" is dropped
                    // before "+92" is prepended.
                    Number = "+92" + phoneNumber.getNationalNumber();
                }
                else {
                    showError("Sorry, wallet sharing is only valid for Pakistan based mobile numbers.");
                    return;
                }
            }
            catch (NumberParseException e) {
                showError("Oops! something went wrong please try again.");
                return;
            }
        }
        // The "+923" prefix with length 13 means "+92" followed by ten digits starting with 3, the
        // mobile format; landline numbers fail this check.
        if (Number.substring(0, 4).equalsIgnoreCase("+923") && Number.length() == 13) {
            // Matches only if Global.CONTACT_NUM is stored in the same "+92…" form.
            if (Number.equalsIgnoreCase(Global.CONTACT_NUM)) {
                showError("Sorry, you cannot send points to yourself.");
                return;
            }
            transferPresenter.checkUserExists(Number);
            // The dialog is shown after the request is sent; callBack dismisses it when event 63
            // arrives.
            progressDialog.show();
        } else {
            showError("Oops! Invalid phone number.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null if the cursor has no row, and handlePickedNumber then shows its generic
        // toast.
        String contact = null;
        if (requestCode == 10) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Uri uri = data.getData();
                    Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        contact = cursor.getString(phoneIndex);
                    }
                    cursor.close();
                    // Safe to call after closing the cursor because the number was already copied
                    // into a string.
                    handlePickedNumber(contact);
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i("abcd", "User closed the picker without selecting items.");
                    break;
            }
        }
        // super is called for every request code, not only the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {
            requestContactPermission();
        } else if (id == R.id.btn_top_up) {
            FragmentTransaction ftr = getFragmentManager().beginTransaction();
            ftr.addToBackStack("WalletDetailFragment");
            // Top-up for the user's own wallet passes only the balance, with no recipient.
            WalletTopUpFragment walletTopUpFragment = WalletTopUpFragment.newInstance(walletAmount);
            ftr.add(R.id.frameLayout, walletTopUpFragment);
            ftr.commit();
        } else if (id == R.id.btn_back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 if the key is absent.
        walletAmount = getArguments().getInt("WALLET_AMOUNT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_detail, container, false);
        Utility.setTitleBar("Wallet Detail", false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        // Must precede fetchCards, because callBack dismisses progressDialog, which initViews
        // creates.
        initViews(rootView);
        transferPresenter = new RemoteApiClient();
        transferPresenter.setListener(this);
        // Cards are fetched each time the view is created; the result arrives as event 55.
        transferPresenter.fetchCards();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            // Only the first result is checked, since exactly one permission was requested.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                pickContact();
            } else {
                Toast.makeText(getActivity(), "No permission for contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
