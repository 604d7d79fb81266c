package com.meldelia.halawiyat.oumwalid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The about screen: the app's name and a short text about it. */
public class AboutApp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
    }
}
