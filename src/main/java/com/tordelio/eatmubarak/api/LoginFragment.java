/*
 * Login screen that checks user input and sends email-login, forgot-password, reset-password,
 * phone-login and OTP requests through a RemoteApiClient, then handles the replies in callBack.
 * Each request shows the shared progress HUD, and callBack dismisses it once the reply arrives.
 * The dialog flows chain through callBack: a good forgot-password reply opens the reset dialog,
 * and a good phone-login reply opens the OTP dialog. The email and phone fields carry values
 * between these steps. The reset request reuses the email from the forgot step, and the OTP
 * request rebuilds the number from the stored phone.
 */
package com.tordelio.eatmubarak.api;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.models.login.ForgotPasswordResponse;
import com.tordelio.eatmubarak.models.login.LoginResponse;
import com.tordelio.eatmubarak.models.login.PhoneLoginResponse;
import com.tordelio.eatmubarak.models.login.ResetPasswordResponse;
import com.tordelio.eatmubarak.utilities.Utility;
import com.facebook.CallbackManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback, View.OnTouchListener {

    /**
     * Bound in bindViews. The forgot and reset dialogs declare locals with these same names, which
     * shadow these fields inside their listeners.
     */
    public EditText emailField;
    public EditText passwordField;
    /**
     * Built in onCreateView with cancelling turned off, so it stays up until code dismisses it.
     * Every request sent from this class shows it.
     */
    public KProgressHUD progressHud;
    /**
     * Set by the forgot-password dialog and read later by the reset request, which has no email
     * input of its own.
     */
    public String email = "";
    /**
     * Holds the 11 digits as typed, so the OTP step and a failed phone reply can use them. It is
     * cleared when a new phone login starts, on either cancel, and after an OTP submit.
     */
    public String phone = "";

    /**
     * Kept as fields so button listeners and callBack can dismiss them. Each show method replaces
     * its reference with a new dialog.
     */
    public AlertDialog forgotPasswordDialog,
            resetPasswordDialog,
            phoneLoginDialog;

    // presenter
    public RemoteApiClient presenter;

    /**
     * LoginActivity hands it the results of Facebook's request code 64206.
     */
    public static CallbackManager callbackManager;

    /**
     * Handles each presenter reply by type code. Some failure branches dismiss the HUD themselves
     * and return. All other paths, including unknown codes, fall through to the dismiss at the
     * end.
     */
    @Override
    public void callBack(int type, Object data) {
        // Every branch needs the activity for toasts and dialogs, so replies that arrive after the
        // fragment is detached are dropped, and the HUD is left as it is.
        if(getActivity() == null)
            return;

        // A null body, a missing status or a data object of the wrong type fails inside a branch.
        // It then shows the generic toast below and still reaches the dismiss.
        try {
            switch (type) {
                // error message
                case 0:
                    // For type 0 the data is the message text itself.
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_SHORT).show();
                    break;

                // email login
                case 12:
                    // Type 12 carries the whole Retrofit Response, because the session token is
                    // read from its "Session" header rather than from the body.
                    Response r = (Response) data;

                    LoginResponse response = (LoginResponse)r.body();

                    // Status is compared as text. Any value other than "500" or "200" only leads
                    // to the HUD being dismissed.
                    if(response.getResponse().getStatus().equalsIgnoreCase("500")) {
                        Toast.makeText(getActivity(), response.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                    } else if(response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // initialize session data
                        response.getResponse().getData().setToken(r.headers().get("Session"));
                        // The token was put on the data first, so the stored sign-in data includes
                        // it.
                        Utility.initSignInParam(getActivity(), response.getResponse().getData());
                        // Started through the activity, so the result for request code 62038 goes
                        // to the activity's onActivityResult and not to this fragment's.
                        getActivity().startActivityForResult(new Intent(getActivity(), MainActivity.class), 62038);
                    }
                    break;

                // forgot password
                case 8:
                    ForgotPasswordResponse response1 = (ForgotPasswordResponse) data;

                    // The forgot dialog closed on submit, so after a failure the user starts that
                    // step again. The HUD is dismissed here because return skips the dismiss after
                    // the switch.
                    if(!response1.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "Invalid email.", Toast.LENGTH_SHORT).show();
                        progressHud.dismiss();
                        return;
                    }

                    // On success the HUD is dismissed after the switch, leaving the reset dialog
                    // in front.
                    showResetPasswordDialog();
                    break;

                // reset password
                case 9:
                    ResetPasswordResponse response2 = (ResetPasswordResponse) data;

                    // The reset dialog is not closed on submit, so after a wrong code it stays
                    // open and the user can try again.
                    if(!response2.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "Incorrect code.", Toast.LENGTH_SHORT).show();
                        progressHud.dismiss();
                        return;
                    }

                    resetPasswordDialog.dismiss();
                    Toast.makeText(getActivity(), "Your password has been reset.", Toast.LENGTH_LONG).show();
                    break;

                // phone login
                case 46:
                    PhoneLoginResponse response3 = (PhoneLoginResponse) data;

                    // The phone dialog closed on submit, so it is rebuilt with the stored number
                    // for the user to correct.
                    if(!response3.getResponse().getStatus().equalsIgnoreCase("200")) {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), response3.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                        showPhoneLoginDialog(phone);
                        return;
                    }

                    phoneLoginDialog.dismiss();
                    // The OTP step depends on phone still holding the number saved by the phone
                    // dialog.
                    showOtpDialog();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }

        // Reached by successful branches, unknown type codes and caught exceptions.
        progressHud.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Runs before the branch choice, so the keyboard hides even when checks fail.
        Utility.hideSoftKeyboard(getActivity());

        switch (v.getId()) {
            case R.id.btn_login:

                // Only truly empty text is rejected here. Whitespace-only input reaches the email
                // pattern check.
                if (emailField.getText().toString().equalsIgnoreCase("") || passwordField.getText().toString().equalsIgnoreCase("")
                        ) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    Toast.makeText(getActivity(), "Please enter correct email.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String email = emailField.getText().toString();
                // The password goes through Utility.getEncodedValue before sending; the email is
                // sent exactly as typed.
                String password = Utility.getEncodedValue(passwordField.getText().toString());

                presenter.login(email, password, FirebaseInstanceId.getInstance().getToken());
                progressHud.show();

                break;

            case R.id.text_forgot:
                showForgotPasswordDialog();
                break;

            case R.id.btn_number_login:
                // Forgets any number from an earlier attempt; passing null opens the dialog with
                // an empty field.
                phone = "";
                showPhoneLoginDialog(null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // Static, so each new view replaces the CallbackManager that LoginActivity passes results
        // to.
        callbackManager = CallbackManager.Factory.create();

        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        bindViews(view);
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Utility.animateTouchEvent(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view still handles the click after
        // the press animation.
        return false;
    }

    /**
     * Attaches onClick to all three buttons; only the phone and login buttons also get the touch
     * animation.
     */
    public final void bindViews(View v) {
        emailField = (EditText) v.findViewById(R.id.text_email);
        passwordField = (EditText) v.findViewById(R.id.text_password);
        LinearLayout btnPhoneNumber = (LinearLayout) v.findViewById(R.id.btn_number_login);
        TextView forgotPasswordButton = (TextView) v.findViewById(R.id.text_forgot);
        TextView loginButton = (TextView) v.findViewById(R.id.btn_login);

        btnPhoneNumber.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        btnPhoneNumber.setOnTouchListener(this);
        loginButton.setOnTouchListener(this);
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Submit closes it at once
     * and waits for callBack type 8.
     */
    public void showForgotPasswordDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);

        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        final EditText emailField = (EditText) view.findViewById(R.id.text_email_add);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    Toast.makeText(getActivity(), "Please enter correct email.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Saved in the field because the reset step later needs it.
                email = emailField.getText().toString();
                presenter.forgotPassword(email);

                Utility.hideSoftKeyboard(getActivity());
                forgotPasswordDialog.dismiss();
                progressHud.show();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(getActivity());
                forgotPasswordDialog.dismiss();
                progressHud.dismiss();
            }
        });

        forgotPasswordDialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        forgotPasswordDialog.show();
    }

    /**
     * Closes only on cancel or on a good reply in callBack type 9, so a wrong code can be retried
     * without retyping the passwords.
     */
    public void showResetPasswordDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reset_password, null);

        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        final EditText codeField = (EditText) view.findViewById(R.id.text_code);
        final EditText passwordField = (EditText) view.findViewById(R.id.text_password_new);
        final EditText confirmField = (EditText) view.findViewById(R.id.text_confirm_new);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeField.getText().toString().equalsIgnoreCase("")
                        || passwordField.getText().toString().equalsIgnoreCase("")
                        || confirmField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is checked before the match. For example, "abc12345" (8 characters)
                // passes and "abc1234" fails.
                if (passwordField.getText().toString().length() < 8) {
                    Toast.makeText(getActivity(), "Insufficient password length.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The match is exact, letter case included. The text from passwordField is the one
                // that gets sent.
                if (!confirmField.getText().toString().equals(passwordField.getText().toString())) {
                    Toast.makeText(getActivity(), "Password doesn't match.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPassword = Utility.getEncodedValue(passwordField.getText().toString());
                String code = codeField.getText().toString();
                // Sends the code as typed together with the email saved in the forgot-password
                // step.
                presenter.resetPassword(code, email, newPassword);

                Utility.hideSoftKeyboard(getActivity());
                progressHud.show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(getActivity());
                resetPasswordDialog.dismiss();
                progressHud.dismiss();
            }
        });

        resetPasswordDialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        resetPasswordDialog.show();
    }

    /**
     * Reuses the forgot-password layout with new texts and shows the dialog before filling it in.
     * A null phoneNumber leaves the field empty.
     */
    public void showPhoneLoginDialog(String phoneNumber) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);

        phoneLoginDialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        phoneLoginDialog.show();

        TextView heading = (TextView) view.findViewById(R.id.text_heading);
        TextView description = (TextView) view.findViewById(R.id.text_description);
        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        final EditText phoneField = (EditText) view.findViewById(R.id.text_email_add);
        phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most 11; with the length check below, only exactly 11 digits get
        // through.
        phoneField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});

        heading.setText("Sign in with phone number");
        description.setText("Please enter the registered phone number with your existing Eat Mubarak account");
        phoneField.setHint("Format: 03xxxxxxxxx");
        submitButton.setText("Proceed");

        phoneField.setText(phoneNumber);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(phoneField.getText().toString().length() < 11) {
                    Toast.makeText(getActivity(), "Please enter correct mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The typed form is kept so a failed reply can refill the dialog and the OTP step
                // can rebuild the number.
                phone = phoneField.getText().toString();
                // Drops the first digit and puts "92" in front. For example, 03001234567 becomes
                // 923001234567.
                String phone1 = "92" + phone.substring(1, phoneField.getText().toString().length());
                presenter.phoneLogin(phone1);

                Utility.hideSoftKeyboard(getActivity());
                phoneLoginDialog.dismiss();
                progressHud.show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(getActivity());
                phone = "";
                phoneLoginDialog.dismiss();
                progressHud.dismiss();
            }
        });
    }

    /**
     * Also built on the forgot-password layout. The dialog is held only in a local, so only its
     * own buttons can close it.
     */
    public void showOtpDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        dialog.show();

        TextView heading = (TextView) view.findViewById(R.id.text_heading);
        TextView description = (TextView) view.findViewById(R.id.text_description);
        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        final EditText otpField = (EditText) view.findViewById(R.id.text_email_add);
        otpField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field accepts at most 6 digits, but only emptiness is checked, so shorter codes are
        // sent.
        otpField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});

        otpField.setHint("Enter OTP");
        heading.setText("OTP Verification");
        description.setText("Enter the OTP received via SMS here");
        submitButton.setText("Submit");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rebuilds the number the same way as the phone dialog, from phone, which is
                // cleared only after this use.
                String phone1 = "92" + phone.substring(1);
                presenter.loginWithSession(phone1, otpField.getText().toString(), FirebaseInstanceId.getInstance().getToken());
                Utility.hideSoftKeyboard(getActivity());
                dialog.dismiss();
                progressHud.show();
                // Cleared after sending so a later phone login starts with no stored number.
                phone = "";
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(getActivity());
                dialog.dismiss();
                progressHud.dismiss();
                phone = "";
            }
        });
    }
}
