/*
 * Shows a searchable list of recipes from a local database, with a navigation drawer, banner and
 * interstitial ads, and menu actions. onCreate creates and opens the database, then starts
 * LoadRecipesTask, whose onPostExecute calls loadRecipes to fill static parallel arrays that the
 * static RecipeAdapter reads to build rows; the task then closes the database. Each search
 * submission stores the query, reopens the database and runs a new task, so every load is preceded
 * by an open and followed by a close. Tapping a row opens RecipeDetail with that row's id, and
 * drawer items start other screens, store pages, or mail and browser intents.
 */
package com.meldelia.halawiyat.oumwalid;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;

public class HalawiyatList extends AppCompatActivity {

    /**
     * Static so the adapter and task share one helper; onCreate replaces it with a new instance
     * each time the activity is created.
     */
    static DatabaseHelper database;
    /**
     * Rows returned by the database for the current query; each row is read by position as id,
     * name, image name and cook time.
     */
    ArrayList<ArrayList <Object> > recipes;
    /**
     * Parallel arrays indexed by list position, static so the static RecipeAdapter can read them
     * without an activity reference; loadRecipes reallocates them together with recipeIds, so all
     * share one length.
     */
    static String recipeNames[], recipeImages[], cookTimes[];
    static int recipeIds[];
    ListView recipeList;
    ProgressBar loadingBar;
    TextView alertText;
    RecipeAdapter adapter;
    ImageView searchToggle;
    Button searchButton;
    EditText searchInput;
    LinearLayout searchForm;
    /**
     * Last submitted search text; the search button sets it before starting a task, and
     * onPostExecute passes it to loadRecipes.
     */
    String searchQuery = "";

    /**
     * Shows the interstitial only once it has finished loading; the ad listener calls this from
     * onAdLoaded, and the check also guards any other caller.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Runs the query synchronously and copies each row into the static arrays, replacing earlier
     * results. Column 0 is parsed as an int, so a non-numeric id throws NumberFormatException.
     * Example: a row ["12", "Basbousa", " basbousa ", "30"] gives id 12, name Basbousa, image name
     * basbousa after trimming, and cook time 30.
     */
    public void loadRecipes(String searchQuery) {
        recipes    = database.getRecipes(searchQuery);
        // Sizing every array from the same list keeps their indices aligned with the positions
        // used by getView and the click handler.
        recipeIds  = new int[recipes.size()];
        recipeNames  = new String[recipes.size()];
        recipeImages = new String[recipes.size()];
        cookTimes = new String[recipes.size()];

        for (int i = 0; i < recipes.size(); i++) {
            ArrayList<Object> row = recipes.get(i);
            recipeIds[i]  = Integer.parseInt(row.get(0).toString());
            recipeNames[i]  = row.get(1).toString();
            // Trimmed because the value becomes a resource name in getView, where surrounding
            // whitespace would not match any resource.
            recipeImages[i] = row.get(2).toString().trim();
            cookTimes[i] = row.get(3).toString();
        }
    }

    // Adapter for the recipe list rows
    static class RecipeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        @Override
        public int getCount() {
            // The row count follows recipeNames, so the adapter must only be attached after
            // loadRecipes has filled the arrays, as onPostExecute does.
            return recipeNames.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a row; data is read from the static arrays
            // by position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Keeps the context so getView can resolve image resource names for each row.
         */
        public RecipeAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            context = ctx;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates and caches the three child views only for a new row; recycled rows reuse
            // the ViewHolder stored in the tag, avoiding repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row, null);

                holder = new ViewHolder();

                holder.nameView = convertView.findViewById(R.id.txtRecipeName);
                holder.timeView = convertView.findViewById(R.id.txtReadyIn);
                holder.imageView = convertView.findViewById(R.id.imgPreview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(recipeNames[position]);
            // Prefixes the stored cook time with a fixed label.
            holder.timeView.setText("وقت الطبخ : " + cookTimes[position]);

            // Looks up the image by name among the app's raw resources, so the database value must
            // match a raw resource file name without its extension.
            int rowImage = context.getResources().getIdentifier(recipeImages[position], "raw", context.getPackageName());
            holder.imageView.setImageResource(rowImage);

            return convertView;
        }

        /**
         * Holds the views of one row so getView can rebind them without searching the view tree.
         */
        static class ViewHolder {
            TextView nameView, timeView;
            ImageView imageView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    // Load and display list
    public class LoadRecipesTask extends AsyncTask<Void, Void, Void> {

        /**
         * The constructor runs on the thread that creates the task, the main thread here, so the
         * loading bar appears immediately and any alert left from an earlier empty result is
         * hidden before the new load.
         */
        LoadRecipesTask() {
            if (!loadingBar.isShown()) {
                loadingBar.setVisibility(View.VISIBLE);
                alertText.setVisibility(View.GONE);
            }
        }

        /**
         * Does no work here; the query itself runs in onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... values) {
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void values) {

            // Reads searchQuery at completion time, so it uses whatever value the search button
            // stored before starting this task.
            loadRecipes(searchQuery);

            loadingBar.setVisibility(View.GONE);

            // An empty result hides the list and shows the alert text instead of attaching the adapter.
            if (recipeIds.length > 0) {
                recipeList.setVisibility(View.VISIBLE);
                recipeList.setAdapter(adapter);
            } else {
                recipeList.setVisibility(View.GONE);
                alertText.setVisibility(View.VISIBLE);
            }

            // Closes the database after every load, which is why the search button calls
            // openDatabase again before each new task.
            database.close();
        }
    }


    // Exit application
    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of finishing the activity, so back leaves this
        // screen in the task stack.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    // Activity settings
    private DrawerLayout drawerLayout;
    /**
     * Connects the drawer to the action bar home button; onOptionsItemSelected forwards items to
     * it.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private AdView adView;
    /**
     * Created in onCreate and shown through showInterstitial as soon as it loads.
     */
    private InterstitialAd interstitialAd;
    private NavigationView navigationView;


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.halawiyat_list);

        // Replaces the default title with a custom action bar layout, whose title view is then
        // found by resource name and given the category text.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        TextView txtTitle = findViewById(this.getResources().getIdentifier("action_bar_title", "id", this.getPackageName()));
        txtTitle.setText(getString(R.string.halawiyat_category));

        // Load local database
        database = new DatabaseHelper(this);
        // The adapter is created early but attached to the list only when a load returns at least
        // one row.
        adapter = new RecipeAdapter(this);

        // Assign views
        searchToggle = findViewById(R.id.imgSearchNav);
        searchButton = findViewById(R.id.btnSearch);
        searchInput  = findViewById(R.id.edtSearch);
        searchForm   = findViewById(R.id.lytSearchForm);

        recipeList = findViewById(R.id.listRecipes);
        loadingBar = findViewById(R.id.prgLoading);
        alertText  = findViewById(R.id.txtAlert);

        // Create database
        try {
            // createDatabase must succeed before openDatabase; an IOException is turned into an
            // Error, which stops onCreate.
            database.createDatabase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        // Open database
        try {
            // Opened here and closed by the task after its first load.
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // Bind data to listview with a subtask to display loading bar
        LoadRecipesTask recipesTask = new LoadRecipesTask();
        // Started only after the views are assigned, because the task's constructor and
        // onPostExecute use loadingBar, alertText and recipeList.
        recipesTask.execute();

        // Specify on click events
        recipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HalawiyatList.this, RecipeDetail.class);
                // Positions map straight into recipeIds, since the rows were built from the same
                // arrays; the id is sent under the extra key id_for_detail.
                intent.putExtra("id_for_detail", recipeIds[position]);
                startActivity(intent);
            }
        });

        searchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the search form and swaps the arrow icon to match its new state.
                if (searchForm.getVisibility() == LinearLayout.GONE) {
                    searchForm.setVisibility(LinearLayout.VISIBLE);
                    searchToggle.setImageResource(R.drawable.nav_down);
                } else {
                    searchForm.setVisibility(LinearLayout.GONE);
                    searchToggle.setImageResource(R.drawable.nav_up);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the typed text before the task starts so onPostExecute queries with it.
                searchQuery = searchInput.getText().toString();
                // Open database
                try {
                    // Reopens the database that the previous task closed.
                    database.openDatabase();
                } catch (SQLException sqle) {
                    throw sqle;
                }
                LoadRecipesTask recipesTask = new LoadRecipesTask();
                recipesTask.execute();
            }
        });

        // Ads
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        // Display banner ad
        adView = findViewById(R.id.adView);
        // One AdRequest is built and reused for both the banner and the interstitial.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Load interstitial ad and show it once loaded
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.team_dz_interstitial));

        interstitialAd.loadAd(adRequest);
        // When the interstitial finishes loading, the listener shows it right away.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // Sidebar menu
        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // Sidebar menu

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent MyIntentGallery;
                Intent intent = null;
                String mailto = "";

                // Each case starts its target and returns true to mark the item handled; the
                // default case also returns true.
                switch (menuItem.getItemId()) {

                    case R.id.halawiyatcategory: {
                        // Starts a fresh copy of this same list screen.
                        MyIntentGallery = new Intent(HalawiyatList.this, HalawiyatList.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    case R.id.homeapp: {
                        MyIntentGallery = new Intent(HalawiyatList.this, Home.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    case R.id.allrecipes: {
                        MyIntentGallery = new Intent(HalawiyatList.this, RecipesList.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    case R.id.mystore: {
                        //mystore

                        intent = new Intent(Intent.ACTION_VIEW);
                        // Opens a store search; if no app handles the market scheme, the exception
                        // is caught and a toast is shown.
                        intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(HalawiyatList.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    }

                    case R.id.otherApp1: {

                        PackageManager manager = getPackageManager();

                        // Launches the other app when it is installed, otherwise opens its store
                        // page; the same pattern repeats for the next four items.
                        intent = manager.getLaunchIntentForPackage("com.bougrones");

                        if(intent!=null){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.bougrones"));
                        }

                        startActivity(intent);

                        return true;
                    }

                    case R.id.otherApp2: {

                        PackageManager manager = getPackageManager();
                        intent = manager.getLaunchIntentForPackage("com.recipes.marocaines");
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.marocaines"));
                        }

                        startActivity(intent);

                        return true;
                    }

                    case R.id.otherApp3: {

                        PackageManager manager = getPackageManager();
                        intent = manager.getLaunchIntentForPackage("com.example.lyricsapp");
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.example.lyricsapp"));
                        }

                        startActivity(intent);

                        return true;
                    }

                    case R.id.otherApp4: {

                        PackageManager manager = getPackageManager();
                        intent = manager.getLaunchIntentForPackage("com.recipes.oumacil");
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.oumacil"));
                        }
                        startActivity(intent);

                        return true;
                    }

                    case R.id.otherApp5: {

                        PackageManager manager = getPackageManager();

                        intent = manager.getLaunchIntentForPackage("com.recipes.sherazade");

                        if(intent!=null){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.sherazade"));
                        }

                        startActivity(intent);

                        return true;
                    }

                    case R.id.contactUs: {

                        // Builds a feedback message with a preset recipient, subject and greeting,
                        // and lets the user pick a sending app through a chooser.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/email");
                        String[] to = {"contact@recipes.example"};
                        intent.putExtra(Intent.EXTRA_EMAIL, to);
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Feedback));
                        intent.putExtra(Intent.EXTRA_TEXT, mailto + getString(R.string.Dear));
                        startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));

                        return true;
                    }

                    case R.id.rateMe: {
                        // Opens the store page of this app, found by its own package name, with a
                        // toast if no store app is available.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(HalawiyatList.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    case R.id.privacyPolicy: {
                        // Opens the privacy policy page in whichever app handles web links.
                        Uri uri = Uri.parse("http://privacy.example/policy");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }

                    case R.id.about: {
                        MyIntentGallery = new Intent(HalawiyatList.this, AboutApp.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    case R.id.webview: {
                        MyIntentGallery = new Intent(HalawiyatList.this, MainActivity.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    case R.id.webview_halawiyat: {
                        MyIntentGallery = new Intent(HalawiyatList.this, HalawiyatMainActivity.class);
                        startActivity(MyIntentGallery);
                        return true;
                    }
                    default: {
                        return true;
                    }
                }
            }
        });
    }


    // Options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu that holds the exit and share items handled below.
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }


    //Exit && share button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent exit;
        Intent intent = null;

        // Exit goes to the home screen, like onBackPressed, rather than finishing this activity.
        if (id == R.id.exit) {
            exit = new Intent(Intent.ACTION_MAIN);
            exit.addCategory(Intent.CATEGORY_HOME);
            exit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exit);
            return true;
        }

        if(item.getItemId() == R.id.mShare) {
            // Shares a fixed text through a chooser.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.text_share_button));
            intent = Intent.createChooser(shareIntent, getString(R.string.title_share_button));
            startActivity(intent);
            return true;
        }

        // Lets the drawer toggle handle the home button, opening or closing the drawer; any other
        // item falls through to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
