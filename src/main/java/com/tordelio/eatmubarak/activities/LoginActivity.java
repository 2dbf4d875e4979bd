/*
 * Shows the login fragment and forwards to it the activity results that belong to it. Result code
 * 62038, the same code SplashActivity uses to launch MainActivity, swaps in a new login fragment.
 * Code 64206 is passed to LoginFragment's static callbackManager, and then default handling runs.
 */
package com.tordelio.eatmubarak.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.api.LoginFragment;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Utility;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Uses replace rather than add, so any login fragment already in the container is
            // swapped for a fresh one.
            case 62038:
                super.onActivityResult(requestCode, resultCode, data);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameLayout, new LoginFragment());
                fragmentTransaction.commit();
                break;
            case 64206:
                LoginFragment.callbackManager.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the keyboard first. When the back stack count is above zero, the normal back action runs.
     * Otherwise the task is sent to the background, so login is not finished.
     */
    @Override
    public void onBackPressed() {
        Utility.hideSoftKeyboard(this);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, and adding again would stack a second copy.
        if (bundle == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameLayout, new LoginFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These are set again on every resume, not only at creation.
        Utility.setDeviceId(this);
        Analytics.setApplication((MyApplication) getApplication());
    }
}
