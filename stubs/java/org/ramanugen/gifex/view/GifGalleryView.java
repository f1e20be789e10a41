// Replacement for the unserved gif library: the gallery of GIFs.
package org.ramanugen.gifex.view;

import android.content.Context;
import android.util.AttributeSet;

public class GifGalleryView extends StickerGalleryView {

    public GifGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String searchPath() {
        return "gifs/search";
    }
}
