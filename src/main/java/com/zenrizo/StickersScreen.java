/*
 * Shows a sticker picker: a horizontal row of categories under a gallery that fills the rest of
 * the height. Category names come from the preference file the controller refreshes, and a
 * Trending entry is always placed first. Choosing a category, or calling initStickerScreen, builds
 * a request and hands it to the gallery together with the item listeners. Items selected in the
 * gallery are tagged with itemType and passed on to the listener set through
 * setOnZenrizoItemSelectionListener. The protected hooks let a subclass supply its own stored
 * list, default list and type.
 */
package com.zenrizo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sriandroid.justhindi.R;

import java.util.ArrayList;

import org.ramanugen.gifex.adapter.GalleryAdapter;
import org.ramanugen.gifex.constants.GifSource;
import org.ramanugen.gifex.model.GifRequest;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants;
import org.ramanugen.gifex.view.StickerGalleryView;

public class StickersScreen extends LinearLayout implements GifCategoriesAdapter.GifCategorySelectionListener {

    /**
     * Found in initViews. It and categoriesView stay null until onFinishInflate runs, so measuring
     * or loading a screen that was never inflated fails.
     */
    private StickerGalleryView galleryView;
    private ZenrizoController.ZenrizoItemSelectionListener mZenrizoItemSelectionListener;
    /**
     * Passes gallery taps to the outer listener after stamping each item with this screen's
     * itemType, so the receiver sees which screen produced it.
     */
    private GalleryAdapter.ItemSelectionListener selectionListener = new GalleryAdapter.ItemSelectionListener() {
        @Override
        public void onItemSelected(ImageObject imageObject) {
            // Both callbacks need mZenrizoItemSelectionListener set beforehand, or they throw
            // NullPointerException.
            imageObject.setType(itemType());
            mZenrizoItemSelectionListener.onZenrizoItemSelected(imageObject);
        }

        @Override
        public void onItemURLSelected(ImageObject imageObject) {
            imageObject.setType(itemType());
            mZenrizoItemSelectionListener.onZenrizoItemLayoutSelected(imageObject);
        }
    };

    private StickerGalleryView.ItemViewListener viewListener = new StickerGalleryView.ItemViewListener() {
        @Override
        public void onItemViewed(String value) {
        }
    };


    /**
     * Backing list handed to the categories adapter. readValues refills it in place, and index 0
     * always holds the Trending entry.
     */
    private ArrayList<GifCategory> categories = new ArrayList<>();
    private RecyclerView categoriesView;
    private GifCategoriesAdapter categoriesAdapter;
    /**
     * Fixed pixel height of the category row, read from the categories_height dimension. The cast
     * drops any fraction.
     */
    private int bottomRowHeight;

    public StickersScreen(Context context) {
        super(context);
        init(context);
    }

    public StickersScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickersScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * LinearLayout measures first, then both children are measured again with exact sizes inside
     * the padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int requestedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int requestedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        measureParts(requestedWidth, requestedHeight);
    }

    /**
     * Splits the height from the top: the category row takes exactly bottomRowHeight and the
     * gallery gets what remains. With a 600 px inner height and a 120 px row, the gallery is
     * measured at exactly 480 px. If the row is GONE, the gallery gets all 600. The returned value
     * is the sum of the heights actually measured.
     */
    private int measureParts(int arg_width, int arg_height) {
        int currentHeight = arg_height;
        int calculatedViewHeight = 0;
        if (categoriesView.getVisibility() != GONE) {
            int bottomRowWidthMSpec = MeasureSpec.makeMeasureSpec(arg_width, MeasureSpec.EXACTLY);
            int bottomRowHeightMSpec = MeasureSpec.makeMeasureSpec(bottomRowHeight, MeasureSpec.EXACTLY);
            categoriesView.measure(bottomRowWidthMSpec, bottomRowHeightMSpec);
            calculatedViewHeight += bottomRowHeight;
            currentHeight -= bottomRowHeight;
        }

        if (galleryView.getVisibility() != GONE) {
            int gifGalleryWidthMSpec = MeasureSpec.makeMeasureSpec(arg_width, MeasureSpec.EXACTLY);
            int gifGalleryHeightMSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
            galleryView.measure(gifGalleryWidthMSpec, gifGalleryHeightMSpec);
            int gifGalleryHeight = galleryView.getMeasuredHeight();
            calculatedViewHeight += gifGalleryHeight;
        }
        return calculatedViewHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // readValues must come before initViews because the adapter is created over the categories
        // list, so the row shows the stored names at once.
        readValues();
        bottomRowHeight = (int) getResources().getDimension(R.dimen.categories_height);
        initViews();
    }

    private void initViews() {
        galleryView = findViewById(R.id.sticker_space);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        SpacesItemDecoration horizontalGapDecorator = new SpacesItemDecoration(ZenrizoUtils.dpToPx(getContext(), 12));
        categoriesView = findViewById(R.id.sticker_categories_view);
        categoriesView.setHasFixedSize(true);
        categoriesView.setLayoutManager(linearLayoutManager);
        categoriesView.addItemDecoration(horizontalGapDecorator);
        categoriesAdapter = new GifCategoriesAdapter(categories,
                getResources().getColor(R.color.category_textview_selected),
                getResources().getColor(R.color.category_textview));
        categoriesAdapter.setSelectionListener(this);
        categoriesView.setAdapter(categoriesAdapter);
    }

    private void readValues() {
        // Reads the comma-separated names saved under categoriesPreference, falling back to the
        // bundled defaultCategories string. Names are not trimmed, so a space after a comma stays
        // part of the name.
        String[] names = getContext().getSharedPreferences(ZenrizoController.PREF_XML, Context.MODE_PRIVATE).getString(categoriesPreference(), getContext().getString(defaultCategories())).split(",");
        categories.clear();
        // Trending always comes first under its localized label, and any stored "trending" in any
        // letter case is skipped so it does not appear twice. For example, "Trending,love,funny"
        // yields Trending, love, funny.
        categories.add(new GifCategory(getResources().getString(R.string.trending), GifCategory.Type.TRENDING));
        for (String name : names) {
            if (!name.toLowerCase().equals("trending")) {
                categories.add(new GifCategory(name, GifCategory.Type.NORMAL));
            }
        }
    }

    /** Stored categories, bundled default and item type; GifsScreen's differ. */
    protected String categoriesPreference() {
        return ZenrizoController.SHARED_PREF_STICKERS_CATEGORIES;
    }

    protected int defaultCategories() {
        return R.string.sticker_cat;
    }

    protected int itemType() {
        return 1;
    }

    /**
     * Rereads the preferences so categories fetched since inflation appear, loads the gallery for
     * the query, and resets the row to its first entry (Trending) scrolled to the start.
     */
    public void initStickerScreen(String query) {
        switchToStickerGallery();
        readValues();
        GifRequest stickerRequest = createStickerRequest(query);
        galleryView.loadInitialData(stickerRequest, selectionListener, viewListener);
        categoriesAdapter.setCurrentSelectedPosition(0);
        categoriesAdapter.setCategories(categories);
        if (categoriesView != null &&
                categoriesView.getLayoutManager() != null) {
            categoriesView.getLayoutManager().scrollToPosition(0);
        }
    }

    private void switchToStickerGallery() {
        if (galleryView.getVisibility() == GONE) {
            galleryView.setVisibility(VISIBLE);
        }
    }

    /**
     * ZENRIZO_LANG is a static field, so setting it here affects every request that reads it, not
     * only stickers.
     */
    private GifRequest createStickerRequest(String query) {
        ZenrizoConstants.ZENRIZO_LANG = "hindi";
        GifRequest imageObjectRequest = new GifRequest();
        imageObjectRequest.apiKey = "YOUR_ZENRIZO_API_KEY";
        // Each request asks for 25 items, while the overall cap depends on getRAMSize: a value of
        // 2048 or more allows 500 items, anything lower allows 200.
        if (ZenrizoUtils.getRAMSize(getContext()) >= 2048)
            imageObjectRequest.maxLimit = 500;
        else
            imageObjectRequest.maxLimit = 200;
        imageObjectRequest.keyword = query;
        imageObjectRequest.eachRequestLimit = 25;
        imageObjectRequest.source = GifSource.ZENRIZO;
        return imageObjectRequest;
    }

    /**
     * Only switches the view to a hardware layer. Passing false leaves the current layer type as
     * it is.
     */
    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (!enabled) return;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setOnZenrizoItemSelectionListener(ZenrizoController.ZenrizoItemSelectionListener zenrizoItemSelectionListener) {
        this.mZenrizoItemSelectionListener = zenrizoItemSelectionListener;
    }

    /**
     * Trending loads with an empty keyword and a normal category uses its own name as the keyword.
     * Any other type is ignored and the gallery keeps its content.
     */
    @Override
    public void onCategorySelected(GifCategory category) {
        if (category.getType() == GifCategory.Type.NORMAL) {
            switchToStickerGallery();
            GifRequest imageObjectRequest = createStickerRequest(category.getName());
            galleryView.loadInitialData(imageObjectRequest, selectionListener, viewListener);
        } else if (category.getType() == GifCategory.Type.TRENDING) {
            switchToStickerGallery();
            GifRequest imageObjectRequest = createStickerRequest("");
            galleryView.loadInitialData(imageObjectRequest, selectionListener, viewListener);
        }
    }
}
