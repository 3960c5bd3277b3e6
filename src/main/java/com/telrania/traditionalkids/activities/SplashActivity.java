package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Waits 1500 ms on the main thread, then opens the home screen (MainActivity). finish() keeps back
            // from returning to the splash.
            new Handler().postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1500L
            );

        } catch (Exception e) {
            Log.e("SplashActivity", e.toString());
        }
    }

}
