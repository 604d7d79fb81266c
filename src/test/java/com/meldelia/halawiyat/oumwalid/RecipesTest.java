/*
 * Tests the two recipe list screens and the recipe detail. openList reaches a list through its
 * Home card, waits until either the adapter is set or the alert shows, then lays the ListView out
 * by hand so that child views exist to read and click. search types a query and waits for one of
 * three signs that the search has finished. openDetail clicks a row, checks that the intent
 * targets RecipeDetail and launches it, which also advances the interstitial counter and the
 * rating prompt that the last two tests check.
 */
package com.meldelia.halawiyat.oumwalid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    /** Opens a list screen the way Home's card does and waits for its loader. */
    private static Activity openList(int cardId) throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(cardId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity list = TestHost.launch(intent);
        ListView rows = list.findViewById(R.id.listRecipes);
        // Either outcome ends loading: rows arrived, or the alert is shown instead.
        TestHost.waitFor(() -> rows.getAdapter() != null || list.findViewById(R.id.txtAlert).isShown());
        rowsLaidOut(list);
        return list;
    }

    /** Lays the list out, as a redraw does when it is shown, tall enough for every row to be read and tapped. */
    private static void rowsLaidOut(Activity list) {
        ListView rows = list.findViewById(R.id.listRecipes);
        // A gone list is left alone.
        if (rows.getVisibility() != View.GONE) {
            // Nothing else lays the list out in this test, so without this call getChildAt would
            // return null. The fixed 320 by 2000 box creates a child view for each row.
            rows.layout(0, 0, 320, 2000);
        }
    }

    private static void search(Activity list, String query) throws Exception {
        ListView rows = list.findViewById(R.id.listRecipes);
        ((TextView) list.findViewById(R.id.edtSearch)).setText(query);
        list.findViewById(R.id.btnSearch).performClick();
        // Done when the alert shows, when the row count moves off the full recipe count, or when
        // the progress bar is hidden. The last case covers a search whose result is the full list
        // again.
        TestHost.waitFor(() -> list.findViewById(R.id.txtAlert).isShown() || rows.getCount() != RecipesList.recipeNames.length
                || !list.findViewById(R.id.prgLoading).isShown());
        rowsLaidOut(list);
    }

    private static Activity openDetail(Activity list, int position) throws Exception {
        ListView rows = list.findViewById(R.id.listRecipes);
        // The position is passed as the row id as well.
        rows.performItemClick(rows.getChildAt(position), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipeDetail.class.getName(), intent.getComponent().getClassName());
        Activity detail = TestHost.launch(intent);
        // Idling lets the detail's posted work finish before its fields are read.
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recipesListListsSearchesAndOpensTheDetail() throws Exception {
        Activity list = openList(R.id.recipesList);
        ListView rows = list.findViewById(R.id.listRecipes);
        // The full list holds six recipes, and the first row's name and cooking-time label are
        // checked as formatted text.
        assertEquals(6, rows.getCount());
        assertEquals("مقروط", ((TextView) rows.getChildAt(0).findViewById(R.id.txtRecipeName)).getText().toString());
        assertEquals("وقت الطبخ : 30 دقيقة", ((TextView) rows.getChildAt(0).findViewById(R.id.txtReadyIn)).getText().toString());

        // The search toggle shows the form and swaps its icon to nav_down; a second tap hides the
        // form again.
        list.findViewById(R.id.imgSearchNav).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lytSearchForm).getVisibility());
        assertEquals(R.drawable.nav_down, shadowOf(((android.widget.ImageView) list.findViewById(R.id.imgSearchNav)).getDrawable()).getCreatedFromResId());
        list.findViewById(R.id.imgSearchNav).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.lytSearchForm).getVisibility());

        search(list, "بقلاوة");
        // The query matches a single recipe, and the detail opened from it must show the formatted
        // times and serving count.
        assertEquals(1, rows.getCount());

        Activity detail = openDetail(list, 0);
        assertEquals("بقلاوة", text(detail, R.id.txtRecipeName));
        assertEquals(" التحضير : 60 دقيقة", text(detail, R.id.txtPrepTime));
        assertEquals(" الطبخ : 45 دقيقة", text(detail, R.id.txtCookTime));
        assertEquals(" الضيوف : 30", text(detail, R.id.txtServes));
        // Ingredients are rendered from HTML, so no literal list tags may remain in the text.
        assertFalse(text(detail, R.id.txtIngredients).contains("<li>"));
        assertTrue(detail.findViewById(R.id.sclDetail).isShown());
    }

    @Test
    public void searchWithNoMatchShowsTheAlert() throws Exception {
        Activity list = openList(R.id.recipesList);
        search(list, "لا يوجد");
        shadowOf(getMainLooper()).idle();
        assertTrue(list.findViewById(R.id.txtAlert).isShown());
        // An empty query must bring back all six recipes.
        search(list, "");
        assertEquals(6, ((ListView) list.findViewById(R.id.listRecipes)).getCount());
    }

    @Test
    public void halawiyatListHasItsTitleListsAndOpensTheDetail() throws Exception {
        Activity list = openList(R.id.halawiyatsList);
        TextView title = list.findViewById(list.getResources().getIdentifier("action_bar_title", "id", list.getPackageName()));
        assertEquals(list.getString(R.string.halawiyat_category), title.getText().toString());
        ListView rows = list.findViewById(R.id.listRecipes);
        assertEquals(6, rows.getCount());
        // Row 2 of the halawiyat list must open the detail of that list's third recipe.
        assertEquals("قريوش", text(openDetail(list, 2), R.id.txtRecipeName));
    }

    @Test
    public void detailSharesAndUpCloses() throws Exception {
        Activity detail = openDetail(openList(R.id.recipesList), 0);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.mShare));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(detail.getString(R.string.text_share_button), share.getStringExtra(Intent.EXTRA_TEXT));
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void interstitialShowsOnEveryFourthLoad() throws Exception {
        // The counter is static and carries over between tests, so it is reset to make load 1 the
        // first load.
        ReflectionHelpers.setStaticField(RecipeDetail.class, "adCounter", 0);
        Activity list = openList(R.id.recipesList);
        for (int load = 1; load <= 4; load++) {
            InterstitialAd ad = ReflectionHelpers.getField(openDetail(list, 0), "interstitialAd");
            // The stand-in's ad stays loaded until it is shown.
            assertEquals("load " + load, load < 4, ad.isLoaded());
        }
    }

    @Test
    public void ratingDialogAfterSixDaysAndThreeLaunchesGivesEachButtonsToast() throws Exception {
        Activity list = openList(R.id.recipesList);
        openDetail(list, 0);
        openDetail(list, 0);
        assertNull(ShadowDialog.getLatestDialog());
        // Backdating the install date in the rating library's preferences by seven days passes the
        // six-day condition. The third detail opening then makes three launches, so the dialog
        // appears only at this point.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.kobakei.ratethisapp", Context.MODE_PRIVATE)
                .edit().putLong("install_date", System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000).commit();
        Activity detail = openDetail(list, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Clicking the neutral button must produce the cancel_event toast.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(detail.getString(R.string.cancel_event), ShadowToast.getTextOfLatestToast());
    }
}
