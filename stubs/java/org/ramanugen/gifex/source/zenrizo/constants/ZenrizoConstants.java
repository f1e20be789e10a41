// Replacement for the unserved gif library: the Zenrizo API's settings.
package org.ramanugen.gifex.source.zenrizo.constants;

public class ZenrizoConstants {

    public static String ZENRIZO_LANG = "english";

    /** The API's base URL; -Dzenrizo.api.url points it at this machine. */
    public static String ZENRIZO_API_URL = System.getProperty("zenrizo.api.url", "https://api.zenrizo.com/v1/");
}
