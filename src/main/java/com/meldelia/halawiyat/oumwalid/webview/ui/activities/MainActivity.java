/*
 * Runs the drawer-based main screen. onCreate inflates the layout, then setupToolbar wires the
 * toolbar and the navigation drawer, whose listener either swaps a fragment into content_frame and
 * restyles the title or starts another activity. onCreate then fires the webview item through that
 * same listener so the home fragment shows first. It also starts PostService, toasts the
 * connection state and loads a banner and an interstitial ad, showing the interstitial as soon as
 * it loads. setupToolbar must run before anything touching navigationView or drawerToggle, since
 * it assigns both.
 */
package com.meldelia.halawiyat.oumwalid.webview.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.halawiyat.oumwalid.HalawiyatList;
import com.meldelia.halawiyat.oumwalid.Home;
import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.RecipesList;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.ui.fragment.HomeFragment;
import com.meldelia.halawiyat.oumwalid.ui.fragment.SavedFragment;
import com.meldelia.halawiyat.oumwalid.webview.ui.helpers.CustomTypefaceSpan;
import com.meldelia.halawiyat.oumwalid.webview.ui.services.PostService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity {
    NavigationView navigationView;
    /**
     * Also consulted by onOptionsItemSelected, so a tap on the toolbar's drawer icon opens or
     * closes the drawer.
     */
    androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Created and loaded in onCreate; showAd reads it, so showAd must not run before onCreate
     * assigns it.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar shows its title in this custom TextView, and the built-in title is hidden
        // below so the text does not appear twice.
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Find our drawer view
        navigationView = findViewById(R.id.nav_view);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

        };
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Items that start an activity leave the drawer as it is; the two that swap a
                // fragment also set the title and close the drawer. Every branch returns true,
                // which marks the tapped item as selected.
                Intent i;
                switch (menuItem.getItemId()) {
                    case R.id.allrecipes:
                        i = new Intent(MainActivity.this, RecipesList.class);
                        startActivity(i);
                        return true;
                    case R.id.favorite:
                        SavedFragment fragment = SavedFragment.newInstance();
                        showFragment(fragment);
                        setStyledTitle(getString(R.string.menu_favorites));
                        drawerLayout.closeDrawers();
                        return true;
                    case R.id.halawiyatcategory:
                        i = new Intent(MainActivity.this, HalawiyatList.class);
                        startActivity(i);
                        return true;
                    case R.id.homeapp:
                        i = new Intent(MainActivity.this, Home.class);
                        startActivity(i);
                        return true;
                    case R.id.webview:
                        HomeFragment homeFragment = HomeFragment.newInstance();
                        showFragment(homeFragment);
                        setStyledTitle(getString(R.string.app_name));
                        drawerLayout.closeDrawers();
                        return true;
                    case R.id.webview_halawiyat:
                        i = new Intent(MainActivity.this, HalawiyatMainActivity.class);
                        startActivity(i);
                        return true;
                    default:
                        drawerLayout.closeDrawers();
                        return true;
                }
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow stays off so the toggle's drawer icon is what shows in the home slot.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * True only when a ConnectivityManager exists, an active network is reported and that network
     * is connected; a missing manager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
                return true;
        }
        return false;
    }

    private void setStyledTitle(String str) {
        // The font is loaded from assets on every call. The span covers the whole string, e.g. a
        // nine-character title gets the span from 0 to 9, and an empty string gets an empty span.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSansUltraBold.ttf");
        SpannableStringBuilder cs = new SpannableStringBuilder(str);
        cs.setSpan(new CustomTypefaceSpan("", font), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(cs);
    }

    public void showAd() {
        // Does nothing while the ad is still loading or has failed, so a call made before loading
        // completes is simply dropped.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    protected void showFragment(Fragment fragment) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment is in content_frame. A newly created fragment has no tag yet,
        // so getTag gives null and it is added untagged; the commit is scheduled rather than run
        // at once.
        trx.replace(R.id.content_frame, fragment, fragment.getTag());
        trx.commit();
    }

    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.webview_category);
        setupToolbar();
        // First menu item default
        navigationView.getMenu().performIdentifierAction(R.id.webview, 0);
        //------- Service
        Intent i = new Intent(this, PostService.class);
        startService(i);
        // Checks connectivity once, at creation; later changes produce no toast.
        if (isNetworkAvailable(getApplicationContext())) Toast.makeText(getApplicationContext(), getString(R.string.internet_available), Toast.LENGTH_SHORT).show();
        else {

            Toast.makeText(getApplicationContext(), getString(R.string.internet_is_not_available), Toast.LENGTH_SHORT).show();
        }

        //  ---------------- Ads

        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial.
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.team_dz_interstitial));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                // Shows the interstitial the moment it loads, without waiting for a user action.
                showAd();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.exit:
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // Opens the home screen with CLEAR_TOP; this activity is not finished here.
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                return true;
            case R.id.mShare:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_button)));
                return true;
        }
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }
}
