// Replacement for the unserved gif library: a grid paging through the Zenrizo API's sticker search as it scrolls.
package org.ramanugen.gifex.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ramanugen.gifex.adapter.GalleryAdapter;
import org.ramanugen.gifex.model.GifRequest;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants;

public class StickerGalleryView extends RecyclerView {

    public interface ItemViewListener {
        void onItemViewed(String value);
    }

    private GifRequest request;
    private GalleryAdapter adapter;
    private boolean loading, exhausted;

    public StickerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    protected String searchPath() {
        return "stickers/search";
    }

    public void loadInitialData(GifRequest request, GalleryAdapter.ItemSelectionListener selectionListener, ItemViewListener viewListener) {
        this.request = request;
        adapter = new GalleryAdapter(selectionListener, viewListener);
        setAdapter(adapter);
        loading = false;
        exhausted = false;
        loadNextPage();
    }

    private void loadNextPage() {
        GalleryAdapter target = adapter;
        int offset = target.getItemCount();
        int limit = Math.min(request.eachRequestLimit, request.maxLimit - offset);
        if (loading || exhausted || limit <= 0) {
            return;
        }
        loading = true;
        HttpUrl url = HttpUrl.parse(ZenrizoConstants.ZENRIZO_API_URL + searchPath()).newBuilder()
                .addQueryParameter("q", request.keyword)
                .addQueryParameter("lang", ZenrizoConstants.ZENRIZO_LANG)
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("offset", String.valueOf(offset)).build();
        GalleryAdapter.fetch(new Request.Builder().url(url).header("api_key", request.apiKey).build(), body -> {
            if (target != adapter) {
                return; // a newer search has replaced this one
            }
            loading = false;
            if (body == null) {
                return; // offline or an error status: the next scroll to the end tries again
            }
            try {
                JSONArray data = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("data");
                List<ImageObject> page = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    page.add(new ImageObject(data.getJSONObject(i).getString("url")));
                }
                exhausted = page.size() < limit;
                target.addItems(page);
            } catch (JSONException e) {
                // a bad answer: likewise
            }
        });
    }
}
