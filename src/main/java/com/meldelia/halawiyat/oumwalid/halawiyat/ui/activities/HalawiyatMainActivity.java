/*
 * Main screen of the halawiyat section. It installs a toolbar with a navigation drawer, shows
 * posts or favorites as fragments inside content_frame, and loads a banner and an interstitial ad.
 * onCreate must run setupToolbar before touching navigationView, because it then picks the first
 * fragment by firing the drawer's menu action. Drawer items either start other activities or swap
 * fragments and retitle the bar through setToolbarTitle. Back and the Exit menu item both send the
 * user to the launcher instead of finishing the activity.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.halawiyat.oumwalid.HalawiyatList;
import com.meldelia.halawiyat.oumwalid.Home;
import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.RecipesList;
import com.meldelia.halawiyat.oumwalid.webview.ui.helpers.CustomTypefaceSpan;
import com.meldelia.halawiyat.oumwalid.post.fragment.HomeFragment;
import com.meldelia.halawiyat.oumwalid.post.fragment.SavedFragment;
import com.meldelia.halawiyat.oumwalid.webview.ui.services.PostService;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class HalawiyatMainActivity extends AppCompatActivity {
    /**
     * Assigned in setupToolbar; onCreate relies on it being set before calling
     * performIdentifierAction.
     */
    NavigationView navigationView;
    /**
     * Keeps the navigation icon in step with the drawer and receives icon taps that reach
     * onOptionsItemSelected.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Created in onCreate; showInterstitialAd assumes it is already non-null.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Makes the layout's toolbar the action bar, mirrors its title in a custom TextView, hides the
     * built-in title, and wires the drawer toggle and the drawer's item listener.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView titleTextView = toolbar
                .findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Copies the toolbar's title at this point into the custom view; it is not updated when
        // setToolbarTitle runs later.
        titleTextView.setText(toolbar.getTitle());


        ActionBar actionBar = getSupportActionBar();
        // Hides the built-in title so the text does not appear twice next to the custom TextView.
        actionBar.setDisplayShowTitleEnabled(false);

        navigationView = findViewById(R.id.nav_view);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);



        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        // Registering the toggle as the drawer listener lets its icon follow sliding and open or
        // close events.
        drawerLayout.setDrawerListener(drawerToggle);

        // Aligns the icon with the drawer's current state, which would otherwise not show until
        // the drawer first moves.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Items that start activities return without closing the drawer. Items
                        // that swap fragments close it themselves, and unknown ids fall through to
                        // the close below.
                        switch (item.getItemId()) {
                            case R.id.allrecipes:
                                Intent allRecipes = new Intent(HalawiyatMainActivity.this, RecipesList.class);
                                startActivity(allRecipes);
                                return true;
                            case R.id.halawiyatcategory:
                                Intent halawiyatCategory = new Intent(HalawiyatMainActivity.this, HalawiyatList.class);
                                startActivity(halawiyatCategory);
                                return true;
                            // Favorites stay inside this activity as a fragment, unlike the other
                            // non-home entries, which open separate screens.
                            case R.id.favorite:
                                SavedFragment saved = SavedFragment.newInstance();
                                replaceFragment(saved);
                                setToolbarTitle(getString(R.string.menu_favorites));
                                drawerLayout.closeDrawers();
                                return true;
                            case R.id.homeapp:
                                Intent home = new Intent(HalawiyatMainActivity.this, Home.class);
                                startActivity(home);
                                return true;
                            case R.id.webview:
                                Intent halawiyat = new Intent(HalawiyatMainActivity.this, MainActivity.class);
                                startActivity(halawiyat);
                                return true;
                            // This is the item onCreate fires, so it decides the first fragment
                            // and toolbar title shown.
                            case R.id.webview_halawiyat:
                                HomeFragment homefrg = HomeFragment.newInstance();
                                replaceFragment(homefrg);
                                setToolbarTitle(getString(R.string.app_name));
                                drawerLayout.closeDrawers();
                                return true;
                            default:
                                break;
                        }
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }


    /**
     * Returns true only when a ConnectivityManager exists and reports an active network that is
     * connected. Any null along the way, or a disconnected network, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the action bar title as a span drawn in the Gill Sans font from assets. The span runs
     * from 0 to title.length(), so it covers the whole string, and the title must be non-null.
     */
    private void setToolbarTitle(String title) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSansUltraBold.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        SS.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);
    }


    /**
     * Shows the interstitial only once it has loaded, so an early call does nothing. The ad
     * listener set in onCreate calls it as soon as loading finishes.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * Puts the given fragment in place of whatever is in content_frame, without adding to the back
     * stack. The tag from getTag() is null for a freshly created fragment, and commit applies the
     * change later on the main thread.
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment, fragment.getTag());
        fragmentTransaction.commit();
    }

    /**
     * Goes to the home screen rather than finishing, so this activity stays in its task behind the
     * launcher.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_halawiyat);
        setTitle(R.string.webview_category_halawiyat);
        // Must come before the next line, which needs navigationView and the listener installed
        // here.
        setupToolbar();
        // Fires the drawer listener for webview_halawiyat as if it were tapped, loading
        // HomeFragment and setting the app-name title.
        navigationView.getMenu().performIdentifierAction(R.id.webview_halawiyat, 0);
        startService(new Intent(HalawiyatMainActivity.this, PostService.class));
        // Shows a one-off toast with the connectivity state at startup; nothing here rechecks it
        // later.
        if (isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.internet_available),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.internet_is_not_available),
                    Toast.LENGTH_SHORT).show();
        }
        MobileAds.initialize(HalawiyatMainActivity.this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.team_dz_interstitial));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the interstitial as soon as it finishes loading, which is shortly after
                // the screen opens.
                showInterstitialAd();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Share opens a chooser with fixed text, and Exit goes to the launcher. Anything else goes
     * first to the drawer toggle, which consumes taps on the navigation icon, and then to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.mShare:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                startActivity(Intent.createChooser(intent,getString(R.string.title_share_button)));
                break;

            case R.id.exit:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The CATEGORY_HOME intent brings up the launcher, leaving this activity in its
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                if (drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }

        return true;

    }
}
