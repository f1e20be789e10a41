/*
 * Drives the keyboard's emoji, GIF and sticker panel. init finds the panel inside the keyboard
 * layout, wires the tab buttons and the listeners the screens report to, and adds a banner ad
 * unless the user is premium. launchZenrizoViews swaps the key input area for the panel at the
 * same height, and each show method hides the other screens and highlights its own tab. In the
 * background, GetCategoriesTask fetches the category lists, fetching again only after more than a
 * day. It saves them to the shared preference file that StickersScreen reads when its tab opens.
 */
package com.zenrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.sriandroid.justhindi.R;
import com.sriandroid.justhindi.settings.Settings;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants;

public class ZenrizoController {

    /**
     * Name of the private preference file shared with the screens. The keys below hold the time of
     * the last successful fetch and the two comma-separated category lists.
     */
    public static final String PREF_XML = "zenrizo";
    public static final String SHARED_PREF_LAST_TIME = "last_time";
    public static final String SHARED_PREF_STICKERS_CATEGORIES = "sticker_cat";
    public static final String SHARED_PREF_GIF_CATEGORIES = "gif_cat";

    /**
     * Refresh interval. Converted by TimeUnit in getCategoriesList, 1440 minutes becomes
     * 86,400,000 ms.
     */
    private final long DELTA_TIME_LIMIT = 1440; //In minutes

    /**
     * The fetch currently in progress, if any. It is reset to null in onPostExecute, and
     * getCategoriesList does not start a second fetch while one is pending or running.
     */
    private GetCategoriesTask mGetCategoriesTask;
    private GifsScreen mGifScreen;
    private StickersScreen mStickerView;
    private EmojiScreen mEmojiView;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private LinearLayout mZenrizoView, mInputView;
    private TextView mSelectorGif, mSelectorEmoji, mSelectorSticker;
    private KeyboardSwitcher mKeyboardSwitcher;
    private AdView adView;

    public ZenrizoController(Context context) {
        mContext = context;
    }

    public interface ZenrizoBackClickListener {
        void onZenrizoBack();
    }

    /**
     * Must run before launchZenrizoViews or launchInputViews, since those read the views set here.
     * The panel starts hidden and the emoji tab is the only one visible inside it.
     */
    public void init(View parentView, KeyboardSwitcher keyboardSwitcher, final ZenrizoItemSelectionListener zenrizoItemSelectionListener,
                     final EmojiDataRecyclerViewAdapter.EmojiClickListener emojiClickedListener
            , final ZenrizoBackClickListener zenrizoBackClickListener) {
        // The ad layout is filled with a banner only for non-premium users. For premium users it
        // is hidden so it takes no space.
        RelativeLayout adLayout = parentView.findViewById(R.id.adViewLayout);
        if (!Settings.isPremium(PreferenceManager.getDefaultSharedPreferences(mContext))) {
            AudienceNetworkAds.isInAdsProcess(mContext);
            adView = new AdView(mContext, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adLayout.addView(adView);
            adView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
        mKeyboardSwitcher = keyboardSwitcher;
        mZenrizoView = parentView.findViewById(R.id.zenrizo_view);
        mInputView = parentView.findViewById(R.id.main_keyboard_frame);
        mZenrizoView.setVisibility(View.GONE);
        // The GIF screen is not hidden here. showEmojiLayout, called by launchZenrizoViews, hides
        // it before the panel appears.
        mGifScreen = mZenrizoView.findViewById(R.id.layout_gifs);
        mGifScreen.setOnZenrizoItemSelectionListener(zenrizoItemSelectionListener);
        mGifScreen.setHardwareAcceleratedDrawingEnabled(false);

        mStickerView = mZenrizoView.findViewById(R.id.layout_stickers);
        mStickerView.setOnZenrizoItemSelectionListener(zenrizoItemSelectionListener);
        mStickerView.setVisibility(View.GONE);

        mEmojiView = mZenrizoView.findViewById(R.id.layout_emoji);
        mEmojiView.setOnEmojiClickedListener(emojiClickedListener);
        mEmojiView.setVisibility(View.GONE);

        LinearLayout placeHolderGifView = mZenrizoView.findViewById(R.id.layout_placeholder_gif);
        LinearLayout placeHolderStickerView = mZenrizoView.findViewById(R.id.layout_placeholder_sticker);
        LinearLayout placeHolderEmojiView = mZenrizoView.findViewById(R.id.layout_placeholder_emoji);
        placeHolderEmojiView.setVisibility(View.VISIBLE);

        mSelectorGif = placeHolderGifView.findViewById(R.id.visual_bg_gif_ms);
        mSelectorSticker = placeHolderStickerView.findViewById(R.id.visual_bg_sticker_ms);
        mSelectorEmoji = placeHolderEmojiView.findViewById(R.id.visual_bg_emoji_ms);

        placeHolderGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGifLayout();
            }
        });

        placeHolderStickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerLayout();
            }
        });

        placeHolderEmojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiLayout();
            }
        });

        // The keyboard button hands the area straight back to key input, without the checks in
        // launchInputViews.
        mZenrizoView.findViewById(R.id.image_view_kb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZenrizoView.setVisibility(View.GONE);
                mInputView.setVisibility(View.VISIBLE);
            }
        });
        // Backspace is delegated to the caller's listener, which is invoked without a null check.
        mZenrizoView.findViewById(R.id.image_view_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zenrizoBackClickListener.onZenrizoBack();
            }
        });
    }

    /**
     * On first run (no stored fetch time) it writes the bundled default lists and starts a fetch.
     * After that it fetches only when more than 1440 minutes have passed. The time is written only
     * after a successful parse, so a failed fetch leaves it at 0 and the next launch rewrites the
     * defaults and tries again. This method also sets mSharedPreferences, which onPostExecute
     * writes through.
     */
    private void getCategoriesList() {
        mSharedPreferences = mContext.getSharedPreferences(
                PREF_XML, Context.MODE_PRIVATE);
        long prev_time = mSharedPreferences.getLong(SHARED_PREF_LAST_TIME, 0);
        if (prev_time == 0) {
            mSharedPreferences.edit().putString(SHARED_PREF_GIF_CATEGORIES, mContext.getResources().getString(R.string.gif_cat)).apply();
            mSharedPreferences.edit().putString(SHARED_PREF_STICKERS_CATEGORIES, mContext.getResources().getString(R.string.sticker_cat)).apply();
            if (null == mGetCategoriesTask || mGetCategoriesTask.getStatus() == AsyncTask.Status.FINISHED) {
                mGetCategoriesTask = new GetCategoriesTask(mContext);
                mGetCategoriesTask.execute();
            }
        } else {
            long timeElapsedFromPrevRun = System.currentTimeMillis() - prev_time;
            if (timeElapsedFromPrevRun > TimeUnit.MINUTES.toMillis(DELTA_TIME_LIMIT)) {
                if (null == mGetCategoriesTask || mGetCategoriesTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mGetCategoriesTask = new GetCategoriesTask(mContext);
                    mGetCategoriesTask.execute();
                }
            }
        }
    }

    /**
     * Categories are refreshed even when the panel cannot open. The panel is sized to the input
     * view's measured height, which is 0 if that view has not been laid out yet. The emoji tab
     * opens first. For tab 'g' the GIF tab then replaces it, and if that is refused (old API or no
     * network) the emoji tab stays. Any other character leaves the emoji tab open.
     */
    public void launchZenrizoViews(char tab) {
        getCategoriesList();
        if (mKeyboardSwitcher != null && mKeyboardSwitcher.getVisibleKeyboardView() != null && mZenrizoView != null) {
            setZenrizoViewHeight(mInputView.getMeasuredHeight());
            showEmojiLayout();
            if (tab == 'g') {
                showGifLayout();
            }
        }
    }

    /**
     * Does nothing unless a keyboard view is visible and init has run.
     */
    public void launchInputViews() {
        if (mKeyboardSwitcher != null && mKeyboardSwitcher.getVisibleKeyboardView() != null && mZenrizoView != null) {
            mInputView.setVisibility(View.VISIBLE);
            mZenrizoView.setVisibility(View.GONE);
        }
    }

    /**
     * Emoji needs no network or API level check, so this always switches, unlike the GIF and
     * sticker tabs.
     */
    private void showEmojiLayout() {
        mInputView.setVisibility(View.GONE);
        mZenrizoView.setVisibility(View.VISIBLE);

        mStickerView.setVisibility(View.GONE);
        mGifScreen.setVisibility(View.GONE);
        mEmojiView.setVisibility(View.VISIBLE);

        mSelectorGif.setBackgroundColor(Color.WHITE);
        mSelectorEmoji.setBackgroundResource(R.color.selected_gif_sticker);
        mSelectorSticker.setBackgroundColor(Color.WHITE);
    }

    /**
     * Below API 21 (Lollipop) the tab does nothing, and with no network it only shows a toast
     * while the current screen stays. initStickerScreen runs before the screen is shown, so the
     * request uses freshly read categories.
     */
    private void showStickerLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (!ZenrizoUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "No Network Connection", Toast.LENGTH_SHORT).show();
            } else {
                mStickerView.initStickerScreen("");
                mInputView.setVisibility(View.GONE);
                mZenrizoView.setVisibility(View.VISIBLE);

                mStickerView.setVisibility(View.VISIBLE);
                mGifScreen.setVisibility(View.GONE);
                mEmojiView.setVisibility(View.GONE);

                mSelectorGif.setBackgroundColor(Color.WHITE);
                mSelectorEmoji.setBackgroundColor(Color.WHITE);
                mSelectorSticker.setBackgroundResource(R.color.selected_gif_sticker);
            }
        }
    }

    /**
     * Same checks and order as showStickerLayout, applied to the GIF screen.
     */
    private void showGifLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (!ZenrizoUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "No Network Connection", Toast.LENGTH_SHORT).show();
            } else {
                mGifScreen.initGifScreen("");
                mInputView.setVisibility(View.GONE);
                mZenrizoView.setVisibility(View.VISIBLE);

                mStickerView.setVisibility(View.GONE);
                mGifScreen.setVisibility(View.VISIBLE);
                mEmojiView.setVisibility(View.GONE);

                mSelectorGif.setBackgroundResource(R.color.selected_gif_sticker);
                mSelectorEmoji.setBackgroundColor(Color.WHITE);
                mSelectorSticker.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Relies on the panel already having layout params from inflation and replaces only their
     * height.
     */
    private void setZenrizoViewHeight(int zenrizoViewHeight) {
        ViewGroup.LayoutParams params = mZenrizoView.getLayoutParams();
        params.height = zenrizoViewHeight;
        mZenrizoView.setLayoutParams(params);
    }

    class GetCategoriesTask extends AsyncTask<String, Void, String> {

        private Context context;

        public GetCategoriesTask(Context ctx) {
            context = ctx;
        }

        /**
         * Returns null when offline or on any failure, such as a malformed URL or an I/O error,
         * all of which are caught and logged. A null result makes onPostExecute keep the stored
         * lists.
         */
        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            if (ZenrizoUtils.isNetworkAvailable(mContext)) {
                try {
                    String urlStr = ZenrizoConstants.ZENRIZO_API_URL + "categories?lang=hindi";
                    // Parsing and rebuilding normalizes the URL before it goes into the request,
                    // which carries the key in an api_key header.
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(urlStr).newBuilder();
                    urlStr = urlBuilder.build().toString();
                    Request request = new Request.Builder()
                            .header("api_key", "YOUR_ZENRIZO_API_KEY")
                            .url(urlStr)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    Response resp = client.newCall(request).execute();
                    response = resp.body().string();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Cleared first so the next getCategoriesList can start a new fetch whatever this
            // result turns out to be.
            mGetCategoriesTask = null;

            if (response != null && !response.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonGifsArray = jsonObject.getJSONArray("categories_gifs");
                    JSONArray jsonStickersArray = jsonObject.getJSONArray("categories_stickers");
                    String gifCat = jsonGifsArray.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                            .replaceAll("\"", "");
                    String stickerCat = jsonStickersArray.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                            .replaceAll("\"", "");
                    mSharedPreferences.edit().putString(SHARED_PREF_GIF_CATEGORIES, gifCat).apply();
                    mSharedPreferences.edit().putString(SHARED_PREF_STICKERS_CATEGORIES, stickerCat).apply();
                    mSharedPreferences.edit().putLong(SHARED_PREF_LAST_TIME, System.currentTimeMillis()).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * StickersScreen tags the item with its itemType before calling either method.
     */
    public interface ZenrizoItemSelectionListener {
        void onZenrizoItemSelected(ImageObject img);

        void onZenrizoItemLayoutSelected(ImageObject img);
    }
}
