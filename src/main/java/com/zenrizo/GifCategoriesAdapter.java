/*
 * Shows each GifCategory name as a centred text cell in a row, colouring the cell at
 * currentSelectedPosition with selectedTextColor and every other cell with textColor. A tap moves
 * the selection to that cell and redraws the list, then reports the category to the selection
 * listener. The owner can also replace the list or set the selected position, and both redraw
 * every cell.
 */
package com.zenrizo;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The category row; the selected category in its own colour. */
public class GifCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface GifCategorySelectionListener {
        void onCategorySelected(GifCategory category);
    }

    private List<GifCategory> categories;
    private final int selectedTextColor, textColor;
    /**
     * Starts at 0, so the first category shows as selected until told otherwise; it is not checked
     * against the list's size.
     */
    private int currentSelectedPosition;
    /**
     * Must be set before any cell is tapped, because the click handler calls it with no null
     * check.
     */
    private GifCategorySelectionListener selectionListener;

    public GifCategoriesAdapter(List<GifCategory> categories, int selectedTextColor, int textColor) {
        this.categories = categories;
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
    }

    public void setSelectionListener(GifCategorySelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setCurrentSelectedPosition(int position) {
        currentSelectedPosition = position;
        notifyDataSetChanged();
    }

    /** The list may be the very one this adapter holds, refilled by its owner. */
    public void setCategories(List<GifCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GifCategory category = categories.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(category.getName());
        textView.setTextColor(position == currentSelectedPosition ? selectedTextColor : textColor);
        textView.setOnClickListener(view -> {
            // Reads the holder's position at tap time rather than the position captured at bind.
            setCurrentSelectedPosition(holder.getAdapterPosition());
            selectionListener.onCategorySelected(category);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
