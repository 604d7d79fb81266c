/*
 * Shows a searchable list of recipes read from a local database, alongside a navigation drawer, a
 * banner ad and an options menu. onCreate prepares and opens the database, builds the adapter,
 * then starts a RecipesLoader; its onPostExecute calls loadRecipes on the main thread to fill four
 * parallel static arrays from the current query, then shows either the list or the alert text and
 * closes the database. RecipesAdapter reads those same static arrays, so it must only be attached
 * once loadRecipes has filled them. The search button stores the typed text in query, reopens the
 * database and runs a fresh loader. Tapping a row sends the id at the same index to RecipeDetail.
 */
package com.meldelia.halawiyat.oumwalid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;

public class RecipesList extends AppCompatActivity {
    private NavigationView navigationView;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    ProgressBar progressBar;

    ListView recipesListView;
    TextView alertText;

    ImageView searchToggle;
    Button searchButton;
    EditText searchInput;
    LinearLayout searchForm;

    /**
     * Parallel to recipeIds, imageNames and readyTimes: index i of each array describes the same
     * row. They are static so the static RecipesAdapter can read them, and they stay null until
     * the first loadRecipes call.
     */
    static String[] recipeNames;
    static int[] recipeIds;
    /**
     * Starts empty and is passed to getRecipes on every load, so the first load uses an empty
     * query string.
     */
    String query = "";

    /**
     * Static and shared by every instance of this activity. Each load closes it, so every new load
     * must be preceded by openDatabase.
     */
    static DatabaseHelper db;
    ArrayList<ArrayList<Object>> rows;

    RecipesAdapter adapter;
    static String[] imageNames;
    static String[] readyTimes;
    private AdView adView;

    /**
     * doInBackground returns at once, so the database query runs in onPostExecute on the main
     * thread, after execute has been called.
     */
    public class RecipesLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the thread that creates the loader. When the progress bar is already visible,
         * nothing is changed here; otherwise it is shown and the alert text is hidden.
         */
        RecipesLoader() {
            if (!progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
                alertText.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... args0) {
            return null;

        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(Void result) {
            // Reads the query field as it is when onPostExecute runs, not as it was when execute
            // was called.
            loadRecipes(query);
            progressBar.setVisibility(View.GONE);
            // An empty result gives zero-length arrays, not null, so this check is safe after any
            // load. For example, a query with no matches hides the list and shows the alert text.
            if (recipeIds.length > 0) {
                recipesListView.setVisibility(View.VISIBLE);
                recipesListView.setAdapter(adapter);
            } else {
                recipesListView.setVisibility(View.GONE);
                alertText.setVisibility(View.VISIBLE);
            }

            // Closed after every load; the search button's handler reopens it before starting the
            // next loader.
            db.close();
        }
    }

    /**
     * Each row is read as [id, name, image name, ready time]. For a row [12, "Cake", " cake1 ",
     * "30"], index i gets recipeIds 12, imageNames "cake1" and readyTimes "30". The id goes
     * through parseInt, so a non-integer value throws NumberFormatException.
     */
    public void loadRecipes(String query){
        rows = db.getRecipes(query);
        recipeIds = new int[rows.size()];
        recipeNames = new String[rows.size()];
        imageNames = new String[rows.size()];
        readyTimes = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            ArrayList<Object> row = rows.get(i);
            recipeIds[i] = Integer.parseInt(row.get(0).toString());
            recipeNames[i] = row.get(1).toString();
            // Trimmed because the adapter uses this value as a resource name in getIdentifier, and
            // surrounding spaces would stop it from matching.
            imageNames[i] = row.get(2).toString().trim();
            readyTimes[i] = row.get(3).toString();
        }
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent intMain = new Intent(Intent.ACTION_MAIN);
        intMain.addCategory(Intent.CATEGORY_HOME);
        intMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_list);

        // show a custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // The title view is looked up by name at runtime because it belongs to the custom action
        // bar layout set just above.
        TextView titleTextView = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));

        titleTextView.setText(getString(R.string.app_name));
        // The database helper and the adapter are both created before the loader starts; the
        // adapter keeps only the context and reads the static arrays later.
        db = new DatabaseHelper(this);
        adapter = new RecipesAdapter(this);
        searchToggle = findViewById(R.id.imgSearchNav);
        searchButton = findViewById(R.id.btnSearch);
        searchInput = findViewById(R.id.edtSearch);
        searchForm = findViewById(R.id.lytSearchForm);
        recipesListView = findViewById(R.id.listRecipes);
        progressBar = findViewById(R.id.prgLoading);
        alertText = findViewById(R.id.txtAlert);

        // An IOException becomes an Error that nothing here catches, so startup stops instead of
        // continuing without data.
        try {
            db.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // A failure to open is rethrown unchanged and also stops onCreate.
        try {
            db.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        // Starting the loader before the listeners are set is fine, because onPostExecute runs
        // later on the main thread.
        new RecipesLoader().execute();

        recipesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {
                Intent intent = new Intent(RecipesList.this, RecipeDetail.class);
                // Position i in the list matches index i in recipeIds, because the adapter builds
                // its rows from arrays filled in the same order.
                intent.putExtra("id_for_detail", recipeIds[i]);
                startActivity(intent);
            }
        });
        searchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the search form, and the arrow icon shows which state it is in.
                if (searchForm.getVisibility() == View.GONE) {
                    searchForm.setVisibility(View.VISIBLE);
                    searchToggle.setImageResource(R.drawable.nav_down);
                } else {
                    searchForm.setVisibility(View.GONE);
                    searchToggle.setImageResource(R.drawable.nav_up);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the query is stored here; the text is used when the new loader's
                // onPostExecute calls loadRecipes.
                query = searchInput.getText().toString();
                try {
                    db.openDatabase();
                } catch (SQLException sqle) {
                    throw sqle;
                }
                new RecipesLoader().execute();
            }
        });
        // The completion callback does nothing, and the ad request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        drawerLayout = findViewById(R.id.activity_main);
        // syncState draws the drawer indicator to match the drawer's current state. Clicks on the
        // home button reach the toggle through the default branch of onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.Open, R.string.Close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        navigationView = findViewById(R.id.nv);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                Uri uri;
                Intent intent;
                Intent intent2;
                // For each entry that points to another app, that app's launch intent is used when
                // it exists. getLaunchIntentForPackage returns null when the package is not
                // installed or has no launcher activity, and then the store details page is opened
                // instead.
                switch (id) {
                    case R.id.otherApp1:
                        intent = getPackageManager().getLaunchIntentForPackage("com.bougrones");
                        if(intent != null)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.bougrones"));
                        }

                        startActivity(intent);
                        return true;
                    case R.id.otherApp2:
                        intent = getPackageManager().getLaunchIntentForPackage("com.recipes.marocaines");
                        if(intent != null)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.marocaines"));
                        }

                        startActivity(intent);
                        return true;
                    case R.id.otherApp3:
                        intent = getPackageManager().getLaunchIntentForPackage("com.example.otherapp");
                        if(intent != null)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.example.otherapp"));
                        }

                        startActivity(intent);
                        return true;
                    case R.id.otherApp4:
                        intent = getPackageManager().getLaunchIntentForPackage("com.recipes.oumacil");
                        if(intent != null)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.oumacil"));
                        }

                        startActivity(intent);
                        return true;
                    case R.id.otherApp5:
                        intent = getPackageManager().getLaunchIntentForPackage("com.recipes.sherazade");
                        if(intent != null)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.recipes.sherazade"));
                        }

                        startActivity(intent);
                        return true;
                    case R.id.homeapp:
                        intent = new Intent(RecipesList.this, Home.class);
                        startActivity(intent);
                        return true;
                    case R.id.mystore:
                        uri = Uri.parse("market://search?q=pub:Sample Publisher");
                        intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        // Only this case and rateMe catch ActivityNotFoundException.
                        try {
                            startActivity(intent2);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(RecipesList.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.rateMe:
                        uri = Uri.parse("market://details?id=" + getPackageName());
                        intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent2);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(RecipesList.this, R.string.couldnt_launch_market, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.contactUs:
                        // Wrapped in a chooser so the user picks the mail client, with a subject
                        // and body text taken from string resources.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/email");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Feedback));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, ""+getString(R.string.Dear));
                        startActivity(Intent.createChooser(emailIntent, RecipesList.this.getString(R.string.send_feedback)));
                        return true;
                    case R.id.privacyPolicy:
                        uri = Uri.parse("http://privacy.example/policy");
                        intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent2);
                        return true;
                    case R.id.about:
                        intent2 = new Intent(RecipesList.this, AboutApp.class);
                        startActivity(intent2);
                        return true;
                    case R.id.allrecipes:
                        // Starts a new instance of this same activity on top of the current one.
                        intent2 = new Intent(RecipesList.this, RecipesList.class);
                        startActivity(intent2);
                        return true;
                    case R.id.halawiyatcategory:
                        intent2 = new Intent(RecipesList.this, HalawiyatList.class);
                        startActivity(intent2);
                        return true;
                    case R.id.webview:
                        intent2 = new Intent(RecipesList.this, MainActivity.class);
                        startActivity(intent2);
                        return true;
                    case R.id.webview_halawiyat:
                        intent2 = new Intent(RecipesList.this, HalawiyatMainActivity.class);
                        startActivity(intent2);
                        return true;

                }
                // Ids that match no case still return true, so the selection is treated as
                // handled.
                return true;

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns the superclass result after inflating, so the menu's visibility follows the
        // default behaviour.
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mShare:
                Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                shareAppIntent.setType("text/plain");
                shareAppIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                Intent shareIntent = Intent.createChooser(shareAppIntent, getString(R.string.title_share_button));
                startActivity(shareIntent);
                return true;
            // Shows the home screen; this activity is not finished.
            case R.id.exit:
                Intent intMain = new Intent(Intent.ACTION_MAIN);
                intMain.addCategory(Intent.CATEGORY_HOME);
                intMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intMain);
                return true;
            default:
                // Gives the drawer toggle the first chance, so the home button opens or closes the
                // drawer before the superclass handles anything else.
                if (drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change on to the superclass; nothing in this class reacts to it.
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Static, so it has no link to the activity instance and reads the outer static arrays
     * directly. getCount uses recipeNames.length, so the adapter must not be attached until
     * loadRecipes has run.
     */
    static class RecipesAdapter extends BaseAdapter {
        private Context context;

        public RecipesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Cached in each row view's tag so that recycled rows skip the findViewById lookups.
         */
        static class ViewHolder {
            TextView nameView;
            TextView timeView;
            ImageView imageView;
        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return recipeNames.length;
        }

        /**
         * Returns the position itself rather than the row data; getItemId does the same, so
         * neither one carries the recipe id.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means there is no row to recycle, so a new row is inflated and
            // its holder is attached. Otherwise the holder stored earlier is reused.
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
            // The ready time is shown after a fixed Arabic label.
            holder.timeView.setText("وقت الطبخ : "+readyTimes[position]);

            // Looks up the image by name among the raw resources. For example, an imageNames value
            // of "cake1" resolves to the id of the raw resource named cake1. getIdentifier returns
            // 0 when no resource has that name.
            int imgId = context.getResources().getIdentifier(imageNames[position], "raw", context.getPackageName());
            holder.imageView.setImageResource(imgId);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }



}
