/*
 * A single Robolectric run that opens the GIF tab, waits for at least one GIF, taps the first, and
 * prints the gallery's size and the text the field received.
 */
package com.sriandroid.justhindi;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start; see the README. */
@RunWith(RobolectricTestRunner.class)
public class RunKeyboard extends KeyboardHost {

    @Test
    public void run() throws Exception {
        service = Robolectric.setupService(KeyboardService.class);
        showInputView();
        tap(R.id.key_gif);
        RecyclerView gallery = gallery(R.id.layout_gifs, 1);
        System.out.println("GIF tab shows " + gallery.getAdapter().getItemCount() + " GIFs; tapping the first");
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        System.out.println("Text field received: " + field.getText());
    }
}
