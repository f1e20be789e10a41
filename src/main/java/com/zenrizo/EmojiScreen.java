/*
 * A RecyclerView laid out as a six-column grid. Each call to setOnEmojiClickedListener builds a
 * new adapter over the R.array.emojis strings, so the grid shows nothing until a listener is set.
 */
package com.zenrizo;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sriandroid.justhindi.R;

/**
 * The emoji tab: a grid of the emojis in R.array.emojis.
 */
public class EmojiScreen extends RecyclerView {

    public EmojiScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 6));
    }

    public void setOnEmojiClickedListener(EmojiDataRecyclerViewAdapter.EmojiClickListener emojiClickListener) {
        setAdapter(new EmojiDataRecyclerViewAdapter(getResources().getStringArray(R.array.emojis), emojiClickListener));
    }
}
