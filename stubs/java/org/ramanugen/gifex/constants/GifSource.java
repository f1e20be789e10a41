// Replacement for the unserved gif library: where a gallery's items come from.
package org.ramanugen.gifex.constants;

public enum GifSource {
    ZENRIZO
}
