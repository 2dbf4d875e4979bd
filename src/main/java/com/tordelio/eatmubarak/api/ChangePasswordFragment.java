/*
 * Lets a signed-in user change their password: onCreateView builds the screen and a blocking
 * progress dialog, and bindViews wires the update button to onClick. onClick checks the three
 * inputs, encodes the old and new passwords with Utility.getEncodedValue, starts the request
 * through RemoteApiClient and shows the dialog. The client answers through callBack, which shares
 * the input fields and the dialog with the other methods, and dismisses the dialog on every path
 * that reaches its switch. On success the new session token is saved and the screen is closed.
 */
package com.tordelio.eatmubarak.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.ChangePassResponse;
import com.tordelio.eatmubarak.models.login.LoginResponse;
import com.tordelio.eatmubarak.utilities.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback {
    /**
     * Filled by bindViews, so onClick can only read them after onCreateView has run.
     */
    public EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    /**
     * Built in onCreateView, shown by onClick and dismissed by callBack. It is not cancellable, so
     * only callBack can remove it.
     */
    public KProgressHUD progressDialog;

    /**
     * Only the update button gets a click listener, which matches the single case handled in
     * onClick.
     */
    public final void bindViews(View rootView){
        oldPasswordInput = (EditText)rootView.findViewById(R.id.text_password_old);
        newPasswordInput = (EditText)rootView.findViewById(R.id.text_password_new);
        confirmPasswordInput = (EditText)rootView.findViewById(R.id.text_confirm_new);
        ((Button)rootView.findViewById(R.id.btn_update)).setOnClickListener(this);
    }

    @Override
    public void callBack(int call, Object obj) {
        // A detached fragment has no context for toasts, so the reply is dropped and the dialog is
        // not dismissed here.
        if(getActivity() == null)
            return;
        switch (call){
            // Code 0 carries a message meant to be shown as is. If obj is not a String, the cast
            // throws and a generic message is shown instead.
            case 0:
                try {
                    Toast.makeText(getActivity(), (String)obj,Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),"Unable to process data.",Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                break;
            // Code 7 is the change-password reply. Any exception in this block, such as a failed
            // cast or a missing body, ends in the generic toast.
            case 7:
                try {
                    Response<ChangePassResponse> response = (Response<ChangePassResponse>)obj;
                    // The status is compared as text, so "200" passes and any other value shows
                    // the server's details and stops.
                    if(!response.body().getResponse().getStatus().equalsIgnoreCase("200")){
                        Toast.makeText(getActivity(),response.body().getResponse().getData().getDetails(),Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        return;
                    }
                    LoginResponse.Data loginData = Utility.getLoggedInData(getContext());
                    // Without stored login data the new token has nowhere to go, so a PUSH_LOGOUT
                    // broadcast is sent instead.
                    if(loginData == null){
                        progressDialog.dismiss();
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).
                                sendBroadcast(new Intent("PUSH_LOGOUT"));
                        return;
                    }
                    // The reply's Session header replaces the stored token and is saved before the
                    // screen closes, so later requests use the new session.
                    loginData.setToken(response.headers().get("Session"));
                    Utility.initSignInParam(getContext(), loginData);
                    Toast.makeText(getActivity(),response.body().getResponse().getData().getDetails(),Toast.LENGTH_LONG).show();
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),"Unable to process data.",Toast.LENGTH_SHORT).show();
                }
                // Also runs after a successful onBackPressed, so the dialog never outlives a
                // handled reply.
                progressDialog.dismiss();
                break;
            default:
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation, so the toasts are not covered.
        Utility.hideSoftKeyboard(getActivity());
        switch (v.getId()){
            case R.id.btn_update:
                // Checks run in order: empty fields, minimum length, confirmation match, then
                // difference from the old password. Only the difference check ignores letter case.
                if(oldPasswordInput.getText().toString().equalsIgnoreCase("") ||
                        newPasswordInput.getText().toString().equalsIgnoreCase("") ||
                        confirmPasswordInput.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Field cannot be left empty.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts characters only: "abcdefg" (7) is rejected, "abcdefgh" (8) passes.
                if(newPasswordInput.getText().toString().length()<8){
                    Toast.makeText(getActivity(),"Insufficient password length.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
                    Toast.makeText(getActivity(),"Password doesn't match.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // "Secret123" to "secret123" passes the match check but is rejected here, because
                // case is ignored.
                if(oldPasswordInput.getText().toString().equalsIgnoreCase(newPasswordInput.getText().toString())){
                    Toast.makeText(getActivity(),"New password must be different from current password.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPasswordEnc = Utility.getEncodedValue(newPasswordInput.getText().toString());
                String oldPasswordEnc = Utility.getEncodedValue(oldPasswordInput.getText().toString());
                // Each click builds a new client with this fragment as listener, so the reply
                // arrives in callBack. The new password is passed before the old one.
                RemoteApiClient client = new RemoteApiClient();
                client.setListener(this);
                client.changePassword(newPasswordEnc,oldPasswordEnc);
                // The dialog is shown only after every check passes, so a rejected form never
                // blocks the screen.
                progressDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_change_pass, container, false);
        Utility.setTitleBar("Change Password",false);
        // Created before bindViews, so it exists by the time the first click can happen.
        progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        bindViews(rootView);
        return rootView;
    }
}
