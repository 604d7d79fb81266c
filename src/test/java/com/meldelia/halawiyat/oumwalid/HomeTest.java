/*
 * Checks the Home screen: what it shows at start, the consent, crash-reporting and notification
 * setup it performs, where its cards, drawer items and options menu lead, and how it reacts when
 * no activity can take a market intent. Each test builds a fresh Home with activity checking on,
 * so starting an intent that nothing resolves fails as it would on a device. Tests that expect
 * intents to be recorded turn the check off first. Started activities are read back one at a time
 * through next().
 */
package com.meldelia.halawiyat.oumwalid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Home home;

    @Before
    public void startHome() {
        // No store or browser app is installed: a market link that nothing handles fails as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the logs checked below are
        // complete before any assertion.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Consumes the next recorded start and returns its class name. If nothing was started,
     * getNextStartedActivity yields null and getComponent throws.
     */
    private String next() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsWithTitleCardsDrawerBannerAndServices() {
        // The title view is found by resource name at runtime, and its text must equal the app
        // name.
        TextView title = home.findViewById(home.getResources().getIdentifier("action_bar_title", "id", home.getPackageName()));
        assertEquals(home.getString(R.string.app_name), title.getText().toString());
        for (int card : new int[]{R.id.recipesList, R.id.halawiyatsList, R.id.webviewList, R.id.webviewHalawiyat, R.id.rateMe}) {
            assertTrue(home.findViewById(card).isShown());
        }
        assertNotNull(home.findViewById(R.id.activity_main));
        // The drawer menu must hold 15 items, so adding or removing one changes this count.
        assertEquals(15, ((NavigationView) home.findViewById(R.id.nv)).getMenu().size());
        assertNotNull(home.findViewById(R.id.adView));
        // Home must turn on Crashlytics collection and initialise OneSignal with the configured
        // app id.
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        // The consent status is unknown and so is the location, so the form is loaded and shown.
        assertTrue(ShadowLog.getLogsForTag("MainActivity ----- : ").stream().anyMatch(l -> l.msg.equals("onConsentFormOpened")));
    }

    @Test
    public void aKnownConsentStatusNeedsNoForm() {
        ShadowLog.clear();
        // The status is set on the singleton before a second Home is built, so that Home reads it
        // during setup.
        ConsentInformation.getInstance(home).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Robolectric.buildActivity(Home.class).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MainActivity ----- : ").stream().anyMatch(l -> l.msg.equals("NON_PERSONALIZED")));
        // A known status is logged by name, and the form is never loaded.
        assertFalse(ShadowLog.getLogsForTag("MainActivity ----- : ").stream().anyMatch(l -> l.msg.equals("onConsentFormLoaded")));
    }

    @Test
    public void cardsOpenTheirScreensAndRateFallsBackToAToast() {
        home.findViewById(R.id.recipesList).performClick();
        assertEquals(RecipesList.class.getName(), next());
        home.findViewById(R.id.halawiyatsList).performClick();
        assertEquals(HalawiyatList.class.getName(), next());
        home.findViewById(R.id.webviewList).performClick();
        assertEquals(MainActivity.class.getName(), next());
        home.findViewById(R.id.webviewHalawiyat).performClick();
        assertEquals(HalawiyatMainActivity.class.getName(), next());
        // Under activity checking nothing takes the rate card's market intent, so Home falls back
        // to the couldnt_launch_market toast.
        home.findViewById(R.id.rateMe).performClick();
        assertEquals(home.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        // Checking is off here so that market, mail and web intents are recorded even though no
        // app is installed to take them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        android.view.Menu menu = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        int[] screens = {R.id.homeapp, R.id.halawiyatcategory, R.id.allrecipes, R.id.about, R.id.webview, R.id.webview_halawiyat};
        Class<?>[] classes = {Home.class, HalawiyatList.class, RecipesList.class, AboutApp.class, MainActivity.class, HalawiyatMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performIdentifierAction(screens[i], 0);
            assertEquals(classes[i].getName(), next());
        }
        // The other-app item must open a market details link for that app.
        menu.performIdentifierAction(R.id.otherApp4, 0);
        assertEquals("market://details?id=com.recipes.oumacil", shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.contactUs, 0);
        // Contact us wraps the mail intent in a chooser, so the recipient is read from the inner
        // intent.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        menu.performIdentifierAction(R.id.privacyPolicy, 0);
        assertEquals("http://privacy.example/policy", shadowOf(home).getNextStartedActivity().getDataString());

        // With checking back on, the store link has no taker and falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.mystore, 0);
        assertEquals(home.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensFromTheListsDrawersToo() throws Exception {
        // Both list screens carry the same drawer, and About must open and show its content from
        // each of them.
        for (Class<? extends android.app.Activity> list : new Class[]{RecipesList.class, HalawiyatList.class}) {
            android.app.Activity screen = Robolectric.buildActivity(list).setup().get();
            ((NavigationView) screen.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.about, 0);
            AboutApp about = TestHost.launch(shadowOf(screen).getNextStartedActivity());
            assertTrue(about.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
        }
    }

    @Test
    public void optionsMenuSharesAndExitsToTheHomeScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Share goes through a chooser that wraps a text intent carrying the share string; exit
        // starts an intent in the home category.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.mShare));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.text_share_button), share.getStringExtra(Intent.EXTRA_TEXT));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
    }
}
