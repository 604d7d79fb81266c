/*
 * Shows one recipe read from the local database, with a banner ad, an interstitial ad and a rating
 * prompt. onCreate reads the recipe id from the intent extra id_for_detail (0 when absent), opens
 * the database and starts LoadRecipeTask. The task's onPostExecute runs on the main thread: it
 * calls loadRecipeData to copy the row's eight values into the String fields, swaps the progress
 * bar for the scroll view, calls showRecipeData to fill the views and then closes the database.
 * The database must therefore be opened before the task starts, and it stays open until that last
 * step.
 */
package com.meldelia.halawiyat.oumwalid;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kobakei.ratethisapp.RateThisApp;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class RecipeDetail extends AppCompatActivity {

    String recipeName;
    String imageName;
    String prepTime;
    String cookTime;
    String serves;
    String summary;
    String ingredients;
    String directions;

    TextView nameView;
    ImageView previewImage;
    TextView prepView;
    TextView cookView;
    TextView servesView;
    TextView summaryView;
    TextView ingredientsView;
    TextView directionsView;
    ProgressBar loadingBar;
    ScrollView detailScroll;

    int recipeId;
    DatabaseHelper recipeDb;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Static, so the count is shared by every RecipeDetail instance for the life of the process
     * and is not reset when a recipe screen closes.
     */
    private static int adCounter = 0;

    // Shows the interstitial only on every fourth call once it is loaded
    public void showInterstitialAd()
    {
        // Called from onAdLoaded, so the counter only rises when an ad has loaded. For example,
        // the first three loads raise it to 1, 2 and 3 without showing anything; the fourth
        // reaches 4, resets it to 0 and shows the ad.
        if (interstitialAd.isLoaded())
        {
            adCounter++;
            if (adCounter >= 4)
            {
                adCounter = 0;
                interstitialAd.show();
            }
        }
    }

    public void loadRecipeData() {
        // The list must hold at least eight non-null entries in this fixed order: name, image,
        // preparation time, cooking time, servings, summary, ingredients and directions. Fewer
        // entries throw IndexOutOfBoundsException, and a null entry throws on toString.
        ArrayList<Object> recipeDetails = recipeDb.getRecipeDetail(recipeId);

        recipeName = recipeDetails.get(0).toString();
        imageName = recipeDetails.get(1).toString();
        prepTime = recipeDetails.get(2).toString();
        cookTime = recipeDetails.get(3).toString();
        serves = recipeDetails.get(4).toString();
        summary = recipeDetails.get(5).toString();
        ingredients = recipeDetails.get(6).toString();
        directions = recipeDetails.get(7).toString();
    }

    public void showRecipeData() {
        nameView.setText(recipeName);
        // The image is a raw resource whose name is stored in the row and resolved at run time;
        // getIdentifier returns 0 when no resource has that name.
        int resourceId = getResources().getIdentifier(imageName, "raw", getPackageName());
        previewImage.setImageResource(resourceId);
        // Each value is shown after a fixed Arabic label.
        prepView.setText(" التحضير : " + prepTime);
        cookView.setText(" الطبخ : " + cookTime);
        servesView.setText(" الضيوف : " + serves);
        // Summary, ingredients and directions are stored as HTML, so they are rendered as
        // formatted text rather than shown with their tags.
        summaryView.setText(Html.fromHtml(summary));
        ingredientsView.setText(Html.fromHtml(ingredients));
        directionsView.setText(Html.fromHtml(directions));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_detail);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        TextView headerText = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        headerText.setText(getString(R.string.recipe_detail_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // RateThisApp records this launch and shows its dialog only once the thresholds passed to
        // Config are met; the callback below only answers each button with a toast.
        RateThisApp.init(new RateThisApp.Config(6, 3));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {

                Toast.makeText(RecipeDetail.this, RecipeDetail.this.getString(R.string.yes_event), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelClicked() {

                Toast.makeText(RecipeDetail.this, RecipeDetail.this.getString(R.string.cancel_event), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoClicked() {

                Toast.makeText(RecipeDetail.this, RecipeDetail.this.getString(R.string.no_event), Toast.LENGTH_SHORT).show();
            }
        });

        recipeId = getIntent().getIntExtra("id_for_detail", 0);
        recipeDb = new DatabaseHelper(this);

        nameView = findViewById(R.id.txtRecipeName);
        prepView = findViewById(R.id.txtPrepTime);
        cookView = findViewById(R.id.txtCookTime);
        servesView = findViewById(R.id.txtServes);
        summaryView = findViewById(R.id.txtSummary);
        ingredientsView = findViewById(R.id.txtIngredients);
        directionsView = findViewById(R.id.txtDirections);
        previewImage = findViewById(R.id.imgPreviewDetail);
        loadingBar = findViewById(R.id.prgLoading);
        detailScroll = findViewById(R.id.sclDetail);

        try {
            // A SQLException from opening the database is rethrown, so onCreate stops before the
            // load task is started.
            recipeDb.openDatabase();
        }
        catch (SQLException sqle) {
            throw sqle;
        }

        new LoadRecipeTask().execute();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial uses its own request; its listener calls showInterstitialAd when the ad
        // loads, so whether it appears depends on the shared counter.
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.team_dz_interstitial));
        interstitialAd.loadAd(adRequestInterstitial);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up button just finishes this screen, returning to whichever screen opened it.
            case android.R.id.home:
                finish();
                return true;
            case R.id.mShare :
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_button)));
                // After the chooser starts, the share item still falls through to the superclass
                // call.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class LoadRecipeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... args) {

            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns. The order matters: the fields must
         * be loaded before showRecipeData reads them, and the database is closed only after the
         * read.
         */
        @Override
        protected void onPostExecute(Void result) {
            loadRecipeData();
            loadingBar.setVisibility(View.GONE);
            detailScroll.setVisibility(View.VISIBLE);
            showRecipeData();
            recipeDb.close();
        }
    }

}
