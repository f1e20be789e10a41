/*
 * Robolectric tests of the whole keyboard against a MockWebServer that plays the API. The
 * dispatcher records every request URL and answers /categories with the swappable categories
 * response. Any /search path gets exactly limit items whose URLs are /img/ plus q plus an index
 * counting from offset, and every other path gets 404. Each test starts with the API base pointed
 * at the server and a fresh service with its input view shown, and the server is shut down
 * afterwards. Tests then tap keys, wait for background work, and check views, stored preferences,
 * recorded requests and the field's text.
 */
package com.sriandroid.justhindi;

import static com.zenrizo.ZenrizoController.SHARED_PREF_GIF_CATEGORIES;
import static com.zenrizo.ZenrizoController.SHARED_PREF_LAST_TIME;
import static com.zenrizo.ZenrizoController.SHARED_PREF_STICKERS_CATEGORIES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sriandroid.justhindi.settings.Settings;
import com.zenrizo.ZenrizoController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MockWebServer plays the Zenrizo API, with endless items of each kind. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest extends KeyboardHost {

    private static final long HOUR = 3_600_000L;
    private final MockWebServer server = new MockWebServer();
    /**
     * Thread-safe, because the dispatcher adds to it on the server's thread while the test reads
     * it.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    /**
     * Not final, so a test can swap the categories answer between fetches.
     */
    private MockResponse categories = new MockResponse().setBody("{\"categories_gifs\":[\"Trending\",\"cats\",\"dance\"],\"categories_stickers\":[\"hi\"]}");
    private SharedPreferences prefs;

    @Before
    public void startKeyboard() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                requests.add(url);
                if (!url.encodedPath().endsWith("/search")) {
                    return url.encodedPath().endsWith("/categories") ? categories : new MockResponse().setResponseCode(404);
                }
                List<String> data = new ArrayList<>();
                // Starts at offset and stops once limit entries exist; for example, q=cats,
                // offset=0 and limit=25 give /img/cats0 to /img/cats24.
                for (int i = Integer.parseInt(url.queryParameter("offset")); data.size() < Integer.parseInt(url.queryParameter("limit")); i++) {
                    data.add("{\"url\":\"" + url.resolve("/img/" + url.queryParameter("q") + i) + "\"}");
                }
                // The list's toString gives a bracketed, comma-separated sequence, which forms a
                // valid JSON array.
                return new MockResponse().setBody("{\"data\":" + data + "}");
            }
        });
        // Points the static API base at the mock server before the service and its view are
        // created.
        ZenrizoConstants.ZENRIZO_API_URL = server.url("/v1/").toString();
        service = Robolectric.setupService(KeyboardService.class);
        // This is the controller's preference file, where the tests read the stored categories and
        // the last fetch time.
        prefs = service.getSharedPreferences(ZenrizoController.PREF_XML, Context.MODE_PRIVATE);
        showInputView();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Opens the panel and lets its categories task finish. */
    private void openAndFetch() throws Exception {
        tap(R.id.key_emoji);
        // The serial executor runs tasks in order, so once an empty task queued after the tap's
        // background work has completed, that work is done; idle then delivers what it posted to
        // the main thread.
        FutureTask<Void> afterTask = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterTask);
        afterTask.get();
        idle();
    }

    private List<String> requests(String path, String parameter) {
        // Returns the parameter's values in request order for paths ending with path; a request
        // without the parameter contributes null.
        return requests.stream().filter(url -> url.encodedPath().endsWith(path)).map(url -> url.queryParameter(parameter)).collect(Collectors.toList());
    }

    private String stored(String key) {
        return prefs.getString(key, null);
    }

    private boolean shown(int id) {
        return find(id).isShown();
    }

    private boolean marked(int selector) {
        // A tab's selector counts as marked when its background colour equals
        // R.color.selected_gif_sticker; the cast requires a ColorDrawable background.
        return ((ColorDrawable) find(selector).getBackground()).getColor() == service.getColor(R.color.selected_gif_sticker);
    }

    @Test
    public void keysOpenPanelAtKeyboardHeightOnEmojiOrGifTab() {
        int keyboardHeight = find(R.id.main_keyboard_frame).getHeight();
        tap(R.id.key_emoji);
        // The panel must take exactly the keyboard frame's measured height.
        assertEquals(keyboardHeight, find(R.id.zenrizo_view).getHeight());
        assertTrue(!shown(R.id.main_keyboard_frame) && shown(R.id.layout_emoji) && marked(R.id.visual_bg_emoji_ms) && !marked(R.id.visual_bg_gif_ms));
        // Closes the panel with the keyboard button before opening the GIF tab.
        tap(R.id.image_view_kb);
        tap(R.id.key_gif);
        assertTrue(shown(R.id.layout_gifs) && !shown(R.id.layout_emoji) && marked(R.id.visual_bg_gif_ms) && !marked(R.id.visual_bg_emoji_ms));
    }

    @Test
    public void categoriesStoreDefaultsThenFetchedListsAndFetchAgainOnlyAfter24Hours() throws Exception {
        // Clicked without idling, so only the synchronous part has run: the default GIF categories
        // are already stored before any fetch.
        find(R.id.key_emoji).performClick();
        assertEquals(service.getString(R.string.gif_cat), stored(SHARED_PREF_GIF_CATEGORIES));
        openAndFetch();
        assertEquals("Trending,cats,dance", stored(SHARED_PREF_GIF_CATEGORIES));
        assertEquals("hi", stored(SHARED_PREF_STICKERS_CATEGORIES));
        // The stored fetch time must be within a minute of now.
        assertEquals(System.currentTimeMillis(), prefs.getLong(SHARED_PREF_LAST_TIME, 0), 60_000);

        // A second open within 24 hours must make no new categories request.
        openAndFetch();
        assertEquals(1, requests("/categories", "lang").size());
        // Backdating the last fetch by 25 hours makes the next open fetch again.
        prefs.edit().putLong(SHARED_PREF_LAST_TIME, System.currentTimeMillis() - 25 * HOUR).apply();
        openAndFetch();
        assertEquals(2, requests("/categories", "lang").size());
    }

    @Test
    public void errorBodyBadJsonOrOfflineKeepStoredListsAndTime() throws Exception {
        // Backdated past 24 hours, so each open below attempts a fetch while the network is up.
        long stored = System.currentTimeMillis() - 25 * HOUR;
        prefs.edit().putString(SHARED_PREF_GIF_CATEGORIES, "old").putLong(SHARED_PREF_LAST_TIME, stored).apply();
        // First failure: HTTP 500 with a JSON body; the second is truncated JSON, and the third is
        // no active network.
        categories = new MockResponse().setResponseCode(500).setBody("{\"error\":\"down\"}");
        openAndFetch();
        categories = new MockResponse().setBody("{\"categories_gifs\":[");
        openAndFetch();
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openAndFetch();
        // Tapping the GIF placeholder while offline shows a toast and leaves the emoji tab in
        // view.
        tap(R.id.layout_placeholder_gif);
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.layout_emoji));
        // Only the two online attempts reached the server.
        assertEquals(2, requests.size());
        // None of the three failures changed the stored list or the stored time.
        assertEquals("old", stored(SHARED_PREF_GIF_CATEGORIES));
        assertEquals(stored, prefs.getLong(SHARED_PREF_LAST_TIME, 0));
    }

    @Test
    public void emojiTapTypesEmoji() {
        tap(R.id.key_emoji);
        ((RecyclerView) find(R.id.layout_emoji)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(service.getResources().getStringArray(R.array.emojis)[1], field.getText().toString());
    }

    @Test
    public void gifTabShowsTrendingOnceThenCategoryAndSendsTappedGif() throws Exception {
        openAndFetch();
        tap(R.id.key_gif);
        // Waits for the first page of 25 trending GIFs.
        gallery(R.id.layout_gifs, 25);
        RecyclerView row = find(R.id.layout_gifs).findViewById(R.id.sticker_categories_view);
        // The row holds the three fetched GIF categories, with Trending first.
        assertEquals(3, row.getAdapter().getItemCount());
        assertEquals("Trending cats", ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());

        // Tapping cats starts a new search; the recorded queries, empty for trending and then
        // cats, show that trending was fetched only once.
        row.getChildAt(1).performClick();
        gallery(R.id.layout_gifs, 25).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("", "cats"), requests("/gifs/search", "q"));
        // The item at position 2 commits its URL, which the dispatcher numbered /img/cats2.
        assertEquals(server.url("/img/cats2").toString(), field.getText().toString());
    }

    @Test
    public void stickerTabSendsStickerWithRowAtCategoriesHeight() throws Exception {
        tap(R.id.key_emoji);
        tap(R.id.layout_placeholder_sticker);
        RecyclerView gallery = gallery(R.id.layout_stickers, 25);
        View row = find(R.id.layout_stickers).findViewById(R.id.sticker_categories_view);
        assertEquals(service.getResources().getDimensionPixelSize(R.dimen.categories_height), row.getHeight());
        // A long press commits the item's URL; the stickers search used an empty query, so the
        // first item is /img/0.
        gallery.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(List.of(""), requests("/stickers/search", "q"));
        assertEquals(server.url("/img/0").toString(), field.getText().toString());
    }

    @Test
    public void galleryPagesAsUserScrollsAndStopsAtMaxLimit() throws Exception {
        tap(R.id.key_gif); // this device reports under 2 GB of RAM: 200 items at most
        // Each pass waits for the next 25 items, then scrolls to the last loaded one so the next
        // page is requested, up to 200.
        for (int loaded = 25; loaded <= 200; loaded += 25) {
            gallery(R.id.layout_gifs, loaded).scrollToPosition(loaded - 1);
            idle();
        }
        // Gives any request beyond the limit time to arrive before the counts are checked.
        Thread.sleep(200);
        idle();
        assertEquals(200, gallery(R.id.layout_gifs, 200).getAdapter().getItemCount());
        // Eight pages of 25 were requested, the last at offset 175, and no ninth.
        assertEquals(8, requests("/search", "offset").size());
        assertEquals("175", requests("/search", "offset").get(7));
    }

    @Test
    public void keyboardButtonAndNewInputBringBackKeyboard() {
        tap(R.id.key_emoji);
        tap(R.id.image_view_kb);
        assertTrue(shown(R.id.main_keyboard_frame) && !shown(R.id.zenrizo_view));
        tap(R.id.key_emoji);
        // A restarted input must also hide the panel.
        service.onStartInputView(new EditorInfo(), true);
        assertTrue(shown(R.id.main_keyboard_frame) && !shown(R.id.zenrizo_view));
    }

    @Test
    public void panelBackspaceDeletesCharacterBeforeCursor() {
        // With the cursor after 'b', deleting one character before it leaves 'a'.
        field.setText("ab");
        field.setSelection(2);
        tap(R.id.key_emoji);
        tap(R.id.image_view_backspace);
        assertEquals("a", field.getText().toString());
    }

    @Test
    public void bannerOnlyForUsersWhoAreNotPremium() {
        // The banner's first child shows the text Ad once an ad has loaded.
        assertEquals("Ad", ((TextView) ((ViewGroup) find(R.id.adViewLayout)).getChildAt(0)).getText().toString());
        // With the premium flag set in the default preferences, a newly built input view sets the
        // banner to GONE.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean(Settings.PREF_PREMIUM, true).apply();
        assertEquals(View.GONE, showInputView().findViewById(R.id.adViewLayout).getVisibility());
    }
}
