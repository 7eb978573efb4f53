package com.britevan.dubaiart.onboarding.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.britevan.dubaiart.MainActivity;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

/**
 * The launcher: a stored user (signed in, or one who chose guest) goes straight to the main
 * screen; anyone else starts at the welcome screen.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesUtils.getUser() != null) {
            MainActivity.openActivity(this);
        } else {
            WelcomeActivity.openActivity(this);
        }
    }
}
