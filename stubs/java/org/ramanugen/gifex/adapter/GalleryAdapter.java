// Replacement for the unserved gif library: a gallery's images; a tap selects one, a long press its URL.
package org.ramanugen.gifex.adapter;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.view.StickerGalleryView;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemSelectionListener {
        void onItemSelected(ImageObject imageObject);

        void onItemURLSelected(ImageObject imageObject);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<ImageObject> items = new ArrayList<>();
    private final ItemSelectionListener selectionListener;
    private final StickerGalleryView.ItemViewListener viewListener;

    public GalleryAdapter(ItemSelectionListener selectionListener, StickerGalleryView.ItemViewListener viewListener) {
        this.selectionListener = selectionListener;
        this.viewListener = viewListener;
    }

    /** Runs the request, then hands its body, or null when it failed, to onResult on the main thread. */
    public static void fetch(Request request, Consumer<byte[]> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> onResult.accept(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    byte[] body = r.isSuccessful() ? r.body().bytes() : null;
                    main.post(() -> onResult.accept(body));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public void addItems(List<ImageObject> page) {
        int start = items.size();
        items.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(96 * parent.getResources().getDisplayMetrics().density)));
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageObject item = items.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageDrawable(null);
        imageView.setTag(item);
        imageView.setOnClickListener(view -> selectionListener.onItemSelected(item));
        imageView.setOnLongClickListener(view -> {
            selectionListener.onItemURLSelected(item);
            return true;
        });
        viewListener.onItemViewed(item.getUrl());
        fetch(new Request.Builder().url(item.getUrl()).build(), body -> {
            if (body != null && imageView.getTag() == item) {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(body, 0, body.length));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
