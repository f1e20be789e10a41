// Replacement for the unserved gif library: one GIF or sticker of a gallery.
package org.ramanugen.gifex.model;

public class ImageObject {

    private final String url;
    private int type;

    public ImageObject(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
