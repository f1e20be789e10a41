// Replacement for the unserved gif library: what a gallery searches for.
package org.ramanugen.gifex.model;

import org.ramanugen.gifex.constants.GifSource;

public class GifRequest {
    public String apiKey;
    /** Empty: trending. */
    public String keyword;
    public int eachRequestLimit, maxLimit;
    public GifSource source;
}
