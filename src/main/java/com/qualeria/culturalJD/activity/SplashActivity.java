package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortera.MVC.view.Main.activity.AdvertisingActivity;

/**
 * The launcher: the first run opens the guide, every later run the launch advert, which passes lunchId and
 * lunchType on to the main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // MainFragmentActivity sets "isFirstRun" to false; logging out sets it back to true.
        if (getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", true)) {
            intent = new Intent(this, HomeGearActivity.class);
        } else {
            intent = new Intent(this, AdvertisingActivity.class);
            intent.putExtra("lunchId", getIntent().getStringExtra("lunchId"));
            intent.putExtra("lunchType", getIntent().getStringExtra("lunchType"));
        }
        startActivity(intent);
        finish();
    }
}
