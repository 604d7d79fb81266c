/*
 * Shows a single post full screen. onCreate expects the post as a JSON string under the "post"
 * extra, parses it with Gson and puts its title in the action bar in a font from assets. It wraps
 * the post's HTML content in a page sized to the device and loads that into a JavaScript-enabled
 * WebView. It also loads a banner ad and runs the RateThisApp launch count and dialog. onResume
 * and onPause pass the activity's lifecycle on to the WebView, with the pause going through
 * reflection.
 */
package com.meldelia.halawiyat.oumwalid.webview.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.kobakei.ratethisapp.RateThisApp;

import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.ui.helpers.CustomTypefaceSpan;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;

public class PostDetail extends AppCompatActivity {
    WebView webView;
    Post post;
    private AdView adView;

    private void setStyledTitle(String str) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSansUltraBold.ttf");
        SpannableStringBuilder cs = new SpannableStringBuilder(str);
        cs.setSpan(new CustomTypefaceSpan("", font), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(cs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // Requires extras holding a "post" string. Without extras, getExtras gives null and this
        // line throws; a missing key leaves p null, so fromJson returns null and the title lookup
        // below fails.
        String p = getIntent().getExtras().getString("post");
        post = new com.google.gson.Gson().fromJson(p, Post.class);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title must be non-null, since setStyledTitle takes its length.
        setStyledTitle(post.getTitle());
        webView = findViewById(R.id.wv);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String htmlData = "<!DOCTYPE html><html><head>";
        htmlData += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />";
        // Caps images and iframes at the page width, with auto height to keep their proportions on
        // narrow screens.
        htmlData += "<style>img{max-width:100%;width: auto;height: auto;}iframe{max-width:100%;width: auto; height: auto;}</style>";
        // Post content goes in as raw, unescaped HTML, so its own tags and scripts render as
        // written.
        htmlData += "</head><body>" + post.getContent() + "</body></html>";
        // Loaded as a page, not as URL data, so a '#' or '%' in the post does not cut or garble it.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        adView = findViewById(R.id.adView);
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Config is set first, then onCreate records this launch, and showRateDialogIfNeeded shows
        // the dialog only if the thresholds given to Config are met.
        RateThisApp.init(new RateThisApp.Config(6, 3));
        RateThisApp.onCreate(PostDetail.this);
        RateThisApp.showRateDialogIfNeeded(PostDetail.this);
        // The callback only toasts which button was chosen.
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(PostDetail.this, getString(R.string.yes_event),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelClicked() {
                Toast.makeText(PostDetail.this, getString(R.string.cancel_event),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoClicked() {
                Toast.makeText(PostDetail.this, getString(R.string.no_event),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and reports the item handled; share starts a chooser and then
        // still falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.mShare:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_button)));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls WebView.onPause by reflection on the webView field; any of the four reflection
        // failures is logged under the same tag, and the pause is skipped.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {
            Log.d("YT err", cnfe.getMessage());
        } catch (NoSuchMethodException nsme) {
            Log.d("YT err", nsme.getMessage());
        } catch (InvocationTargetException ite) {
            Log.d("YT err", ite.getMessage());
        } catch (IllegalAccessException iae) {
            Log.d("YT err", iae.getMessage());
        }
    }
}
