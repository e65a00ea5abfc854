/*
 * Holds the shared logger named musiclooper; the private constructor prevents instances.
 */
package com.soltetec.musiclooper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MusicLooper {

    public static final Logger LOGGER = LoggerFactory.getLogger("musiclooper");

    private MusicLooper() {
    }
}
