/*
 * Builds the app's start screen: a navigation drawer, a set of cards and an options menu that
 * start other screens, the store, and the share and email choosers, plus a banner ad, push
 * notification setup and an ad consent check. onCreate wires everything once. After that, the
 * drawer listener, the card listeners and onOptionsItemSelected turn taps into intents. The
 * consent flow is asynchronous: the update callback may build a form, store it in the consentForm
 * field and load it, and the load callback later calls showConsentForm, which reads that field.
 * The drawer toggle is shared: onCreate registers it, and onOptionsItemSelected lets it handle the
 * action bar home button.
 */
package com.meldelia.halawiyat.oumwalid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.net.MalformedURLException;
import java.net.URL;

public class Home extends AppCompatActivity {
    /**
     * Links the action bar home button to the drawer; onOptionsItemSelected consults it for every
     * unmatched item, so it must be created in onCreate before any menu tap.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private AdView adView;

    /**
     * Assigned in the consent callback just before load() and read later by showConsentForm; stays
     * null when no form is needed.
     */
    ConsentForm consentForm;

    CardView recipesCard, halawiyatCard ,webviewCard,rateMeCard,webviewHalawiyatCard;
    /**
     * Built once in onCreate and reused by the card click listeners, so every tap on a card starts
     * the same activity class.
     */
    Intent recipesIntent, halawiyatIntent,webviewIntent,webviewHalawiyatIntent;


    /**
     * Back does not finish this activity; it sends the user to the launcher, so the activity stays
     * in its task and reappears as it was when the app is reopened.
     */
    @Override
    public void onBackPressed() {


        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the launcher open in its own task rather than on top of this app's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled first, before the layout is inflated, so a failure anywhere later in onCreate is
        // still collected.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        setContentView(R.layout.home);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        // The title view lives in the custom action bar layout and is looked up by name at run
        // time; if no view has this name, findViewById returns null and the next line throws.
        TextView headerText = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        headerText.setText(getString(R.string.app_name));


        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state; with the
        // home button enabled below, tapping the icon reaches the toggle through
        // onOptionsItemSelected.
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.nv);
        // Each drawer item id maps to one intent; an id with no case does nothing, and the
        // listener returns true in every case, so the tapped item is shown as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent;
                        int id = menuItem.getItemId();

                        switch (id)
                        {
                            case R.id.homeapp :
                                // Starts a fresh Home on top of this one instead of reusing the
                                // current instance.
                                intent = new Intent(Home.this, Home.class);
                                startActivity(intent);
                                break;

                            case R.id.halawiyatcategory:
                                intent = new Intent(Home.this, HalawiyatList.class);
                                startActivity(intent);
                                break;

                            case R.id.allrecipes :
                                intent = new Intent(Home.this, RecipesList.class);
                                startActivity(intent);
                                break;
                            case R.id.mystore :
                                intent = new Intent(Intent.ACTION_VIEW);
                                // The market scheme is only handled when a store app is installed;
                                // without one, startActivity throws ActivityNotFoundException,
                                // which is caught below and reported with a short toast.
                                intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
                                try
                                {
                                    startActivity(intent);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    Toast.makeText(Home.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.rateMe :
                                // Opens this app's own store page, built from the running package
                                // name.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                intent = new Intent(Intent.ACTION_VIEW, uri);
                                try
                                {
                                    startActivity(intent);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    Toast.makeText(Home.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.about :
                                intent = new Intent(Home.this, AboutApp.class);
                                startActivity(intent);
                                break;

                            case R.id.otherApp1:
                                // The launch intent is null when the package is not installed, and
                                // the user is then sent to that package's store page instead; the
                                // four cases below follow the same pattern.
                                intent = getPackageManager().getLaunchIntentForPackage("com.bougrones");
                                if (intent != null)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                else
                                {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=com.bougrones"));
                                }
                                startActivity(intent);
                                break;

                            case R.id.otherApp2:
                                intent = getPackageManager().getLaunchIntentForPackage("com.recipes.marocaines");
                                if (intent != null)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                else
                                {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=com.recipes.marocaines"));
                                }
                                startActivity(intent);
                                break;
                            case R.id.otherApp3:
                                intent = getPackageManager().getLaunchIntentForPackage("com.example.lyrics");
                                if (intent != null)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                else
                                {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=com.example.lyrics"));
                                }
                                startActivity(intent);
                                break;

                            case R.id.otherApp4:
                                intent = getPackageManager().getLaunchIntentForPackage("com.recipes.oumacil");
                                if (intent != null)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                else
                                {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=com.recipes.oumacil"));
                                }
                                startActivity(intent);
                                break;
                            case R.id.otherApp5:
                                intent = getPackageManager().getLaunchIntentForPackage("com.recipes.sherazade");
                                if (intent != null)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                else
                                {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=com.recipes.sherazade"));
                                }
                                startActivity(intent);
                                break;

                            case R.id.webview :
                                intent = new Intent(Home.this, MainActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.contactUs:

                                // Feedback goes through a chooser so the user picks the mail
                                // client; the subject and the opening greeting come from string
                                // resources.
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/email");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "contact@mail.example" });
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Feedback));
                                intent.putExtra(Intent.EXTRA_TEXT,  ""+getString(R.string.Dear));
                                startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));
                                break;

                            case R.id.privacyPolicy:

                                String url = "http://privacy.example/policy";
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                break;

                            case R.id.webview_halawiyat :
                                intent = new Intent(Home.this, HalawiyatMainActivity.class);
                                startActivity(intent);
                                break;
                        }

                        return true;
                    }
                }
        );


        // The view ids must exist in the home layout; a missing one leaves its field null, and
        // setting its listener below throws.
        recipesCard  = findViewById(R.id.recipesList);
        halawiyatCard  = findViewById(R.id.halawiyatsList);
        webviewCard=findViewById(R.id.webviewList);
        webviewHalawiyatCard=findViewById(R.id.webviewHalawiyat);
        rateMeCard=findViewById(R.id.rateMe);



        recipesIntent = new Intent(this, RecipesList.class);
        halawiyatIntent = new Intent(this, HalawiyatList.class);
        webviewIntent = new Intent(this, MainActivity.class);
        webviewHalawiyatIntent=new Intent(this,HalawiyatMainActivity.class);



        recipesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(recipesIntent);
            }
        });

        halawiyatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(halawiyatIntent);
            }
        });

        webviewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(webviewIntent);
            }
        });

        webviewHalawiyatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(webviewHalawiyatIntent);
            }
        });

        // Same store link as the drawer's rate item, with the same toast when no app can handle
        // it.
        rateMeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(myAppLinkToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(Home.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                }
            }
        });






        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // No ad unit is set in this code, so the banner view must get one from the layout before
        // this default request can load.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        String[] publisherIds = {"pub-0000000000000000"};
        // Asks the consent SDK for the user's status for the listed publisher ids; the answer
        // arrives later in one of the two callbacks below, not before onCreate returns.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                Log.d("MainActivity ----- : " , "onConsentInfoUpdated" );

                // A known answer is written back unchanged; only UNKNOWN needs a decision. Inside
                // the EEA, or when the location is unknown, a form is loaded; elsewhere
                // personalized ads are recorded.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d("MainActivity ----- : " , "PERSONALIZED");
                        ConsentInformation.getInstance(Home.this)
                                .setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d("MainActivity ----- : " , "NON_PERSONALIZED");
                        ConsentInformation.getInstance(Home.this)
                                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d("MainActivity ----- : " , "UNKNOWN");
                        if (ConsentInformation.getInstance(Home.this)
                                .isRequestLocationInEeaOrUnknown()) {

                            // If the URL text cannot be parsed, the exception is only printed and
                            // the builder receives null.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL("https://policy.example/app-privacy-policy");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            ConsentForm.Builder consentForm1 = new ConsentForm.Builder(Home.this, privacyUrl);
                            consentForm1.withListener(new ConsentFormListener() {
                                @Override
                                public void onConsentFormLoaded() {
                                    Log.d("MainActivity ----- : " , "onConsentFormLoaded");
                                    showConsentForm();
                                }

                                @Override
                                public void onConsentFormError(String errorDescription) {

                                    Log.d("MainActivity ----- : " , "onConsentFormError");
                                    Log.d("MainActivity ----- : " , errorDescription);
                                }

                                @Override
                                public void onConsentFormOpened() {

                                    Log.d("MainActivity ----- : " , "onConsentFormOpened");
                                }

                                @Override
                                public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {

                                    Log.d("MainActivity ----- : " , "onConsentFormClosed");
                                }
                            });
                            // Both choices are offered, so the form lets the user pick
                            // personalized or non personalized ads.
                            consentForm1.withPersonalizedAdsOption();
                            consentForm1.withNonPersonalizedAdsOption();
                            // The field must be assigned before load(), because the loaded
                            // callback calls showConsentForm, which reads it.
                            consentForm = consentForm1.build();
                            consentForm.load();
                        } else {

                            Log.d("MainActivity ----- : " , "PERSONALIZED else");
                            ConsentInformation.getInstance(Home.this)
                                    .setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            // On failure this only logs; no status is stored here and no form appears.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

                Log.d("MainActivity ----- : " , "onFailedToUpdateConsentInfo");
                Log.d("MainActivity ----- : " , errorDescription);
            }
        });
    }

    /**
     * The form loads asynchronously and may arrive after the user has left, so it is shown only
     * while the activity is not finishing.
     */
    private void showConsentForm()
    {
        if (!isFinishing())
        {
            Log.d("MainActivity ----- : " , "show ok");
            consentForm.show();
        }
    }

    /**
     * Inflates option_menu, whose items are handled in onOptionsItemSelected; returning the
     * superclass result keeps the default menu handling.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch(item.getItemId()) {
            case R.id.exit:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Goes to the launcher like onBackPressed, but with CLEAR_TOP instead of NEW_TASK;
                // this activity is not finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.mShare :
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                // Wrapping the intent in a chooser lists every app that accepts plain text, under
                // the resource title.
                intent = Intent.createChooser(intent, getString(R.string.title_share_button));
                startActivity(intent);
                return true;
            default:
                // Any other item, including the action bar home button, goes to the drawer toggle
                // first; it returns true when it opened or closed the drawer, otherwise the
                // superclass handles the item.
                if (drawerToggle.onOptionsItemSelected(item))
                    return true;
                return super.onOptionsItemSelected(item);
        }
    }

}
