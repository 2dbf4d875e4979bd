/*
 * Holds three int constants; one is assigned in a static initializer instead of at its
 * declaration.
 */
package com.tordelio.eatmubarak.api;

public final class AbcResourceIds {

    public static final int abc_action_bar_embed_tabs;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    static {
        abc_action_bar_embed_tabs = 2131034112;
    }
}
