/*
 * Holds fixed integer resource identifiers for the default background, text, progress and stroke
 * colors.
 */
package com.tordelio.eatmubarak.api;

public final class ColorResourceIds {
    public static final int default_background_color = 2131099902;
    public static final int default_text_color = 2131099905;
    public static final int default_progress_color = 2131099903;

    public static final int default_stroke_color = 2131099904;
}
