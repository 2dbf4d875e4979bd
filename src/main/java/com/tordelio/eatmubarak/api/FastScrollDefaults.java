/*
 * Holds two fixed integer constants named for the fast scroll default hide and show.
 */
package com.tordelio.eatmubarak.api;

public final class FastScrollDefaults {
    public static final int fastscroll__default_hide = 2130837512;
    public static final int fastscroll__default_show = 2130837513;
}
