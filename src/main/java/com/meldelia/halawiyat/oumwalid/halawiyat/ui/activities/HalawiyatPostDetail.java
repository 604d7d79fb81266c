/*
 * Detail screen for one post. It rebuilds a Post from the JSON string in the intent extra "post",
 * titles the action bar with it, and renders its HTML content in a WebView. The content is wrapped
 * in a small page whose viewport and style rules fit images and iframes to the screen width. It
 * also loads a banner ad and runs the rate-this-app prompt, and forwards resume and pause to the
 * WebView so it follows the activity's lifecycle.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.kobakei.ratethisapp.RateThisApp;

import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.webview.ui.helpers.CustomTypefaceSpan;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;

public class HalawiyatPostDetail extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent extra and only read afterward.
     */
    Post post;
    WebView webView;
    private AdView adView;
    /**
     * Draws the whole title in the Gill Sans asset font; the title must not be null, since its
     * length bounds the span.
     */
    private void setToolbarTitle(String title) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GillSansUltraBold.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        SS.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // Requires the launching intent to carry extras with a "post" string; without extras,
        // getExtras() returns null and this line throws.
        String data = getIntent().getExtras().getString("post");
        // Gson maps the JSON back through Post's @SerializedName keys, so the sender must
        // serialize with the same names.
        post = new com.google.gson.Gson().fromJson(data, Post.class);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(post.getTitle());
        webView = findViewById(R.id.wv);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // Lets scripts in the post's HTML run inside the WebView.
        webSettings.setJavaScriptEnabled(true);

        // The viewport meta sets the page width to the device width at scale 1, so content is not
        // shown zoomed out.
        String head = "<!DOCTYPE html><html><head>"+"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />";
        // max-width:100% with auto width and height keeps wide images and iframes inside the
        // screen while preserving their aspect ratio.
        String css = "<style>img{max-width:100%;width: auto;height: auto;}iframe{max-width:100%;width: auto; height: auto;}</style>";
        String htmlData = head+css + "</head><body>" + post.getContent() + "</body></html>";
        // With a null base URL, the WebView uses about:blank as the base, so relative links in the
        // content have nothing to resolve against; the text is read as UTF-8.
        webView.loadDataWithBaseURL(null,htmlData,"text/html","utf-8",null);


        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

                // Configures the rating prompt's thresholds, records this launch, and shows the
                // dialog only once the library decides they are met; each button only shows a
                // toast.
                RateThisApp.init(new RateThisApp.Config(6, 3));
                RateThisApp.onCreate(HalawiyatPostDetail.this);
                RateThisApp.showRateDialogIfNeeded(HalawiyatPostDetail.this);
                RateThisApp.setCallback(new RateThisApp.Callback() {
                    @Override
                    public void onYesClicked() {
                        Toast.makeText(HalawiyatPostDetail.this, getString(R.string.yes_event), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelClicked() {
                        Toast.makeText(HalawiyatPostDetail.this, getString(R.string.cancel_event), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoClicked() {
                        Toast.makeText(HalawiyatPostDetail.this, getString(R.string.no_event), Toast.LENGTH_SHORT).show();
                    }
                });
            }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow finishes the screen. Share starts a chooser and then still passes the item to
     * the superclass, and other items go straight to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_button));
                startActivity(Intent.createChooser(intent,getString(R.string.title_share_button)));
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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
        // Calls WebView.onPause through reflection. Each of the four reflective exceptions is
        // caught and only logged, so the activity pause continues even if the call fails.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch(ClassNotFoundException cnfe) {
            Log.d("YT err",cnfe.getMessage());
        } catch(NoSuchMethodException nsme) {
            Log.d("YT err",nsme.getMessage());
        } catch(InvocationTargetException ite) {
            Log.d("YT err",ite.getMessage());
        } catch (IllegalAccessException iae) {
            Log.d("YT err",iae.getMessage());
        }
    }
}
