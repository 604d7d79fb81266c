/*
 * Exercises HalawiyatMainActivity, the label-filtered reader, through the same Home card path a
 * user takes. Each test starts from a reader that setup has opened and waited on until it shows
 * three rows. The tests check listing and paging order by post id, the detail screen, favourites
 * stored in the halawiyat AppDatabase, drawer navigation, and a refused request. Rows are
 * identified by post id rather than title, so each expected list reads as the order in which the
 * posts were served.
 */
package com.meldelia.halawiyat.oumwalid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatMainActivity;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatPostDetail;
import com.meldelia.halawiyat.oumwalid.post.fragment.HomeFragment;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.MainActivity;
import com.meldelia.halawiyat.oumwalid.webview.ui.services.PostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The halawiyat blog reader (HalawiyatMainActivity): the posts labelled حلويات from the Blogger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HalawiyatReaderTest {
    /**
     * A fresh reader for every test, opened by openReader with its first page loaded.
     */
    private HalawiyatMainActivity reader;

    @Before
    public void openReader() throws Exception {
        TestHost.start();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.webviewHalawiyat).performClick();
        reader = TestHost.launch(shadowOf(home).getNextStartedActivity());
        TestHost.waitFor(() -> posts().getCount() >= 3);
    }

    private ListView posts() {
        return reader.findViewById(R.id.postlist);
    }

    /**
     * Collects adapter item ids in list order, so comparing whole lists checks both which posts
     * appear and their order.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((Post) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    @Test
    public void listsOnlyTheLabelledPostsAndPagesAtTheEnd() throws Exception {
        // The whole first page must be exactly these three ids, in this order.
        assertEquals(List.of("108", "106", "102"), ids(posts()));
        assertEquals(PostService.class.getName(), shadowOf(reader).getNextStartedService().getComponent().getClassName());
        int asked = ShadowLog.getLogsForTag("sendRequest").size();
        posts().setSelection(posts().getCount() - 1);
        TestHost.layOutTwice(posts());
        // While the next page is on its way, the end of the list does not ask for it again.
        assertEquals(asked + 1, ShadowLog.getLogsForTag("sendRequest").size());
        // After the second page there are five rows, with 104 and 101 appended after the first
        // page's ids rather than mixed in among them.
        TestHost.waitFor(() -> posts().getCount() >= 5);
        assertEquals(List.of("108", "106", "102", "104", "101"), ids(posts()));
        // The last page has no next token: the end of the list is answered at once, fetching nothing.
        asked = ShadowLog.getLogsForTag("sendRequest").size();
        posts().setSelection(posts().getCount() - 1);
        TestHost.layOutTwice(posts());
        // With no page left, both layout passes log a request, unlike the single entry while a
        // fetch was pending.
        assertEquals(asked + 2, ShadowLog.getLogsForTag("sendRequest").size());
    }

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        // Row 1 is post 106, so the detail must show its title and an HTML body that names its
        // image file.
        posts().getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        HalawiyatPostDetail detail = TestHost.launch(intent);
        assertEquals("كنافة نابلسية", detail.getSupportActionBar().getTitle().toString());
        WebView web = detail.findViewById(R.id.wv);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("106.png"));
        // The detail must also resume its WebView, not only load data into it.
        assertTrue(shadowOf(web).wasOnResumeCalled());
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void starSavesAPostThatTheFavouritesShowAndUnstarRemoves() throws Exception {
        posts().getChildAt(0).findViewById(R.id.favorite).performClick();
        // This DAO counts favourites by id. Starring row 0 must store post 108.
        assertEquals(1, AppDatabase.getInstance(reader).favoriteDao().countById("108"));
        ((NavigationView) reader.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.favorite, 0);
        TestHost.waitFor(() -> reader.findViewById(R.id.savedPostslist) != null
                && ((ListView) reader.findViewById(R.id.savedPostslist)).getCount() == 1);
        ListView saved = reader.findViewById(R.id.savedPostslist);
        assertEquals(List.of("108"), ids(saved));
        saved.getChildAt(0).findViewById(R.id.favorite).performClick();
        TestHost.settle();
        assertEquals(0, saved.getCount());
        assertEquals(0, AppDatabase.getInstance(reader).favoriteDao().countById("108"));
    }

    @Test
    public void drawerOpensTheOtherScreensAndShowsThePostsAgain() throws Exception {
        android.view.Menu menu = ((NavigationView) reader.findViewById(R.id.nav_view)).getMenu();
        // Here the webview item leads to the other reader, MainActivity, the counterpart of this
        // screen.
        int[] items = {R.id.allrecipes, R.id.halawiyatcategory, R.id.homeapp, R.id.webview};
        Class<?>[] screens = {RecipesList.class, HalawiyatList.class, Home.class, MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
        menu.performIdentifierAction(R.id.favorite, 0);
        // Coming back through this reader's own item must restore HomeFragment in the content
        // frame.
        menu.performIdentifierAction(R.id.webview_halawiyat, 0);
        TestHost.settle();
        assertTrue(reader.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // An item that the activity does not handle must return false.
        assertFalse(reader.onOptionsItemSelected(new RoboMenuItem(R.id.favorite)));
    }

    @Test
    public void aRefusedSearchIsLoggedAndTheListKeepsItsPosts() throws Exception {
        // The key is cleared only after the first page has loaded, and then a new request is
        // forced through the fragment. The refusal must be logged while the three rows already
        // shown stay in place, so a failed fetch does not empty the list.
        BloggerConfig.API_KEY = "";
        ((HomeFragment) reader.getSupportFragmentManager().findFragmentById(R.id.content_frame)).sendRequest(true);
        TestHost.waitFor(() -> !ShadowLog.getLogsForTag("error networking").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("error networking").get(0).msg.contains("keyInvalid"));
        assertEquals(3, posts().getCount());
    }
}
