/*
 * Holds int identifiers for color resources as public constants. Each is a compile-time constant,
 * so code that reads one has the number copied in when it is compiled and must be rebuilt if a
 * value here changes. Fields are listed in alphabetical name order, and their values rise strictly
 * in that same order, so no two are equal.
 */
package com.tordelio.eatmubarak.api;

/**
 * The class is final and declares no constructor, so it still gets the default public one, though
 * it has no instance state to use.
 */
public final class ColorResources {
  /**
   * Each name ending in _dark has a partner ending in _light whose value is exactly one higher, as
   * 0x7f06008e and 0x7f06008f show here.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f06008e;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f06008f;

  public static final int abc_btn_colored_borderless_text_material = 0x7f060090;

  public static final int abc_btn_colored_text_material = 0x7f060091;

  public static final int abc_color_highlight_material = 0x7f060092;

  public static final int abc_hint_foreground_material_dark = 0x7f060093;

  public static final int abc_hint_foreground_material_light = 0x7f060094;

  public static final int abc_input_method_navigation_guard = 0x7f060095;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060096;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060097;

  public static final int abc_primary_text_material_dark = 0x7f060098;

  public static final int abc_primary_text_material_light = 0x7f060099;

  /**
   * The four search URL text constants hold consecutive values, 0x7f06009a through 0x7f06009d.
   */
  public static final int abc_search_url_text = 0x7f06009a;

  public static final int abc_search_url_text_normal = 0x7f06009b;

  public static final int abc_search_url_text_pressed = 0x7f06009c;

  public static final int abc_search_url_text_selected = 0x7f06009d;

  public static final int abc_secondary_text_material_dark = 0x7f06009e;

  public static final int abc_secondary_text_material_light = 0x7f06009f;

  public static final int abc_tint_btn_checkable = 0x7f0600a0;

  public static final int abc_tint_default = 0x7f0600a1;

  public static final int abc_tint_edittext = 0x7f0600a2;

  public static final int abc_tint_seek_thumb = 0x7f0600a3;

  public static final int abc_tint_spinner = 0x7f0600a4;

  public static final int abc_tint_switch_track = 0x7f0600a5;

  /**
   * The values are not contiguous: this one follows 0x7f0600a5 with 0x7f0600a6 unused, so a value
   * can't be worked out from its neighbour.
   */
  public static final int accent_material_dark = 0x7f0600a7;

  public static final int accent_material_light = 0x7f0600a8;

  public static final int background_floating_material_dark = 0x7f0600ac;

  public static final int background_floating_material_light = 0x7f0600ad;

  public static final int background_material_dark = 0x7f0600ae;

  public static final int background_material_light = 0x7f0600af;

  public static final int bright_foreground_disabled_material_dark = 0x7f0600b9;

  public static final int bright_foreground_disabled_material_light = 0x7f0600ba;

  public static final int bright_foreground_inverse_material_dark = 0x7f0600bb;

  public static final int bright_foreground_inverse_material_light = 0x7f0600bc;

  public static final int bright_foreground_material_dark = 0x7f0600bd;

  public static final int bright_foreground_material_light = 0x7f0600be;

  public static final int button_material_dark = 0x7f0600c3;

  public static final int button_material_light = 0x7f0600c4;

  public static final int dim_foreground_disabled_material_dark = 0x7f060128;

  public static final int dim_foreground_disabled_material_light = 0x7f060129;

  public static final int dim_foreground_material_dark = 0x7f06012a;

  public static final int dim_foreground_material_light = 0x7f06012b;

  public static final int error_color_material_dark = 0x7f06012c;

  public static final int error_color_material_light = 0x7f06012d;

  public static final int foreground_material_dark = 0x7f060141;

  public static final int foreground_material_light = 0x7f060142;

  public static final int highlighted_text_material_dark = 0x7f06025d;

  public static final int highlighted_text_material_light = 0x7f06025e;

  /**
   * The numeric suffixes are compared as text in the ordering, which is why grey_50 comes after
   * grey_300 and takes the higher value.
   */
  public static final int material_blue_grey_800 = 0x7f060268;

  public static final int material_blue_grey_900 = 0x7f060269;

  public static final int material_blue_grey_950 = 0x7f06026a;

  public static final int material_deep_teal_200 = 0x7f06026b;

  public static final int material_deep_teal_500 = 0x7f06026c;

  public static final int material_grey_100 = 0x7f06026d;

  public static final int material_grey_300 = 0x7f06026e;

  public static final int material_grey_50 = 0x7f06026f;

  public static final int material_grey_600 = 0x7f060270;

  public static final int material_grey_800 = 0x7f060271;

  public static final int material_grey_850 = 0x7f060272;

  public static final int material_grey_900 = 0x7f060273;

  public static final int notification_action_color_filter = 0x7f0602c2;

  public static final int notification_icon_bg_color = 0x7f0602c3;

  public static final int primary_dark_material_dark = 0x7f0602e0;

  public static final int primary_dark_material_light = 0x7f0602e1;

  public static final int primary_material_dark = 0x7f0602e2;

  public static final int primary_material_light = 0x7f0602e3;

  public static final int primary_text_default_material_dark = 0x7f0602e4;

  public static final int primary_text_default_material_light = 0x7f0602e5;

  public static final int primary_text_disabled_material_dark = 0x7f0602e6;

  public static final int primary_text_disabled_material_light = 0x7f0602e7;

  public static final int ripple_material_dark = 0x7f060440;

  public static final int ripple_material_light = 0x7f060441;

  public static final int secondary_text_default_material_dark = 0x7f060443;

  public static final int secondary_text_default_material_light = 0x7f060444;

  public static final int secondary_text_disabled_material_dark = 0x7f060445;

  public static final int secondary_text_disabled_material_light = 0x7f060446;

  public static final int switch_thumb_disabled_material_dark = 0x7f06044a;

  public static final int switch_thumb_disabled_material_light = 0x7f06044b;

  public static final int switch_thumb_material_dark = 0x7f06044c;

  public static final int switch_thumb_material_light = 0x7f06044d;

  public static final int switch_thumb_normal_material_dark = 0x7f06044e;

  public static final int switch_thumb_normal_material_light = 0x7f06044f;

  public static final int tooltip_background_dark = 0x7f060453;

  public static final int tooltip_background_light = 0x7f060454;
}
