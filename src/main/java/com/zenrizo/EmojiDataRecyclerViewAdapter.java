/*
 * Supplies one centred TextView per emoji string for a RecyclerView grid, indexing the array
 * directly by adapter position. Binding sets the cell's text and a click listener that passes that
 * cell's string to the EmojiClickListener given at construction.
 */
package com.zenrizo;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The emoji grid's cells; a tap hands the emoji to the EmojiClickListener.
 */
public class EmojiDataRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface EmojiClickListener {
        void onEmojiClicked(String emoji);
    }

    private final String[] emojis;
    private final EmojiClickListener emojiClickListener;

    public EmojiDataRecyclerViewAdapter(String[] emojis, EmojiClickListener emojiClickListener) {
        this.emojis = emojis;
        this.emojiClickListener = emojiClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The emoji is captured at each bind, so a recycled cell reports the string of its latest
        // position.
        final String emoji = emojis[position];
        ((TextView) holder.itemView).setText(emoji);
        holder.itemView.setOnClickListener(view -> emojiClickListener.onEmojiClicked(emoji));
    }

    @Override
    public int getItemCount() {
        return emojis.length;
    }
}
