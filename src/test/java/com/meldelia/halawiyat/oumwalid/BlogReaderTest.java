/*
 * Drives the blog reader end to end. Each test opens Home, taps the web-view list card, launches
 * the MainActivity intent that the tap recorded, and waits until the post list holds at least
 * three rows. Paging is checked by counting log entries under the sendRequest tag before and after
 * scrolling to the last row. Favourites are read straight from the favourite DAO. The tests share
 * the AppDatabase singleton and the static BloggerConfig.API_KEY, and TestHost.start runs before
 * each test.
 */
package com.meldelia.halawiyat.oumwalid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.ui.fragment.HomeFragment;
import com.meldelia.halawiyat.oumwalid.ui.fragment.SavedFragment;
import com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.PostDetail;
import com.meldelia.halawiyat.oumwalid.webview.ui.services.PostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The blog reader (MainActivity) against the Blogger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlogReaderTest {
    /**
     * Set by openReader; posts() and the lambdas that use it only work after that.
     */
    private MainActivity reader;

    @Before
    public void pointAtStandIn() throws Exception {
        TestHost.start();
    }

    /**
     * Follows the same path a user takes, so MainActivity receives the launch intent Home actually
     * builds. The three-row wait matches a first page of three posts.
     */
    private void openReader() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.webviewList).performClick();
        reader = TestHost.launch(shadowOf(home).getNextStartedActivity());
        TestHost.waitFor(() -> posts().getCount() >= 3);
    }

    private ListView posts() {
        return reader.findViewById(R.id.postlist);
    }

    /**
     * Reads titles from the adapter items rather than from row views, so rows that were never laid
     * out are counted too.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((com.meldelia.halawiyat.oumwalid.webview.data.model.Post) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void showsPageOneThenTheNextPageAtTheEndOfTheList() throws Exception {
        openReader();
        // Only the first three titles are compared, so the check holds whatever rows follow them.
        assertEquals(List.of("قطايف بالجوز", "كنافة نابلسية", "بسبوسة بالقشطة"), titles(posts()).subList(0, 3));
        View row = posts().getChildAt(0);
        assertEquals("قطايف بالجوز", ((TextView) row.findViewById(R.id.NoticiaTitle)).getText().toString());
        // Opening the reader both shows the connectivity toast and starts PostService; reading the
        // service intent here consumes it.
        assertEquals(reader.getString(R.string.internet_available), ShadowToast.getTextOfLatestToast());
        assertEquals(PostService.class.getName(), shadowOf(reader).getNextStartedService().getComponent().getClassName());

        // Each entry under the sendRequest tag is treated as one fetch attempt, so the difference
        // in the count is the number of attempts.
        int asked = ShadowLog.getLogsForTag("sendRequest").size();
        posts().setSelection(posts().getCount() - 1);
        // Two layout passes reach the end of the list twice. The expected single new entry shows
        // the second pass does not start another fetch while the first is still in flight.
        TestHost.layOutTwice(posts());
        // While the next page is on its way, the end of the list does not ask for it again.
        assertEquals(asked + 1, ShadowLog.getLogsForTag("sendRequest").size());
        // The second page brings the list to six rows, and its titles include the one checked
        // next.
        TestHost.waitFor(() -> posts().getCount() >= 6);
        assertTrue(titles(posts()).contains("معمول بالتمر"));

        posts().setSelection(posts().getCount() - 1);
        // Nine rows means the third page has arrived; the lines that follow treat it as the final
        // page.
        TestHost.waitFor(() -> posts().getCount() >= 9);
        // The last page has no next token: the end of the list is answered at once, fetching nothing.
        asked = ShadowLog.getLogsForTag("sendRequest").size();
        posts().setSelection(posts().getCount() - 1);
        TestHost.layOutTwice(posts());
        // Both passes are logged here, unlike the single entry earlier, because no request in
        // flight holds the second pass back.
        assertEquals(asked + 2, ShadowLog.getLogsForTag("sendRequest").size());
    }

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        openReader();
        // Taps the first row's card. The detail title must equal that row's title, which shows the
        // tapped post's data reaches the detail through the intent.
        posts().getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        PostDetail detail = TestHost.launch(intent);
        assertEquals("قطايف بالجوز", detail.getSupportActionBar().getTitle().toString());
        WebView web = detail.findViewById(R.id.wv);
        // The HTML loaded into the WebView must still hold the post's img tag with its src exactly
        // as served.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://127.0.0.1/img/108.png\""));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.mShare));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        // android.R.id.home is the Up arrow; handling it must finish the detail screen.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void starSavesAPostThatTheFavouritesShowAndUnstarRemoves() throws Exception {
        openReader();
        // Row 1 is post 106, so starring it must store one favourite under that id.
        posts().getChildAt(1).findViewById(R.id.favorite).performClick();
        assertEquals(1, AppDatabase.getInstance(reader).favoriteDao().countFavorite("106"));

        NavigationView drawer = reader.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.favorite, 0);
        ListView saved = reader.findViewById(R.id.savedPostslist);
        // Selecting the drawer item swaps the content frame to SavedFragment. The wait lasts until
        // that fragment's list exists and holds its single row.
        TestHost.waitFor(() -> reader.findViewById(R.id.savedPostslist) != null
                && ((ListView) reader.findViewById(R.id.savedPostslist)).getCount() == 1);
        // Looked up again after the wait, so the reference points at the list the fragment
        // created.
        saved = reader.findViewById(R.id.savedPostslist);
        assertEquals(List.of("كنافة نابلسية"), titles(saved));
        assertTrue(reader.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SavedFragment);

        // Unstarring from the favourites list must empty the list and delete the stored favourite.
        saved.getChildAt(0).findViewById(R.id.favorite).performClick();
        TestHost.settle();
        assertEquals(0, saved.getCount());
        assertEquals(0, AppDatabase.getInstance(reader).favoriteDao().countFavorite("106"));
    }

    @Test
    public void drawerOpensTheOtherScreensAndShowsThePostsAgain() throws Exception {
        openReader();
        android.view.Menu menu = ((NavigationView) reader.findViewById(R.id.nav_view)).getMenu();
        // Parallel arrays: items[i] must open screens[i]. Each getNextStartedActivity call
        // consumes one recorded start.
        int[] items = {R.id.allrecipes, R.id.halawiyatcategory, R.id.homeapp, R.id.webview_halawiyat};
        Class<?>[] screens = {RecipesList.class, HalawiyatList.class, Home.class, HalawiyatMainActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
        // Going to favourites and back through the webview item must put HomeFragment back in the
        // content frame.
        menu.performIdentifierAction(R.id.favorite, 0);
        menu.performIdentifierAction(R.id.webview, 0);
        TestHost.settle();
        assertTrue(reader.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // Items the menu does not handle go to the drawer toggle, which leaves them unhandled.
        assertFalse(reader.onOptionsItemSelected(new RoboMenuItem(R.id.favorite)));
    }

    @Test
    public void postServiceStoresTheNewestPageAndStops() throws Exception {
        // The service is created and started directly, without the reader, so only its own fetch
        // fills the database.
        ServiceController<PostService> service = Robolectric.buildService(PostService.class).create().startCommand(0, 1);
        // Because stopSelf follows the insert loop, waiting for the stop also waits for the stored
        // posts.
        TestHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Post 108 is stored and post 104 is not, so only the newest page was fetched.
        assertEquals(1, db.postDao().countPost("108"));
        assertEquals(0, db.postDao().countPost("104"));
    }

    @Test
    public void withoutAKeyTheStandInRefusesAndTheListStaysEmpty() throws Exception {
        // The key is cleared before the reader opens. The test then expects the refusal in the
        // error networking log, with keyInvalid in its message, and no rows in the list.
        BloggerConfig.API_KEY = "";
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.webviewList).performClick();
        reader = TestHost.launch(shadowOf(home).getNextStartedActivity());
        TestHost.waitFor(() -> ShadowLog.getLogsForTag("error networking").size() >= 1);
        assertTrue(ShadowLog.getLogsForTag("error networking").get(0).msg.contains("keyInvalid"));
        assertEquals(0, posts().getCount());
    }
}
