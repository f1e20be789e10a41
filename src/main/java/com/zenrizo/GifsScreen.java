/*
 * Specialises StickersScreen for GIFs by supplying its settings: the SHARED_PREF_GIF_CATEGORIES
 * preference key, R.string.gif_cat as the default categories and item type 0. initGifScreen only
 * forwards the query to initStickerScreen.
 */
package com.zenrizo;

import android.content.Context;
import android.util.AttributeSet;

import com.sriandroid.justhindi.R;

/** The GIF tab: StickersScreen over the stored GIF categories, with GIFs of type 0. */
public class GifsScreen extends StickersScreen {

    public GifsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initGifScreen(String query) {
        initStickerScreen(query);
    }

    @Override
    protected String categoriesPreference() {
        return ZenrizoController.SHARED_PREF_GIF_CATEGORIES;
    }

    @Override
    protected int defaultCategories() {
        return R.string.gif_cat;
    }

    @Override
    protected int itemType() {
        return 0;
    }
}
