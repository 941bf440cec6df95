/*
 * Holds int identifiers for string resources as static final fields, one per named string, with no
 * behaviour of its own. Most fields are set inline as constant expressions, so the compiler copies
 * their values into any class that reads them. The three dyscan_scan_your_card fields are set in
 * the static initializer instead, so they are read at run time.
 */
package com.torrator.android.dyscan;

public final class R$string {
  public static final int abc_action_bar_home_description = 0x7f120005;
  public static final int abc_action_bar_up_description = 0x7f120006;
  public static final int abc_action_menu_overflow_description = 0x7f120007;
  public static final int abc_action_mode_done = 0x7f120008;
  public static final int abc_activity_chooser_view_see_all = 0x7f120009;
  public static final int abc_activitychooserview_choose_application = 0x7f12000a;
  public static final int abc_capital_off = 0x7f12000b;
  public static final int abc_capital_on = 0x7f12000c;
  public static final int abc_menu_alt_shortcut_label = 0x7f12000d;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000e;
  public static final int abc_menu_delete_shortcut_label = 0x7f12000f;
  public static final int abc_menu_enter_shortcut_label = 0x7f120010;
  public static final int abc_menu_function_shortcut_label = 0x7f120011;
  public static final int abc_menu_meta_shortcut_label = 0x7f120012;
  public static final int abc_menu_shift_shortcut_label = 0x7f120013;
  public static final int abc_menu_space_shortcut_label = 0x7f120014;
  public static final int abc_menu_sym_shortcut_label = 0x7f120015;
  public static final int abc_prepend_shortcut_label = 0x7f120016;
  public static final int abc_search_hint = 0x7f120017;
  public static final int abc_searchview_description_clear = 0x7f120018;
  public static final int abc_searchview_description_query = 0x7f120019;
  public static final int abc_searchview_description_search = 0x7f12001a;
  public static final int abc_searchview_description_submit = 0x7f12001b;
  public static final int abc_searchview_description_voice = 0x7f12001c;
  public static final int abc_shareactionprovider_share_with = 0x7f12001d;
  public static final int abc_shareactionprovider_share_with_application = 0x7f12001e;
  public static final int abc_toolbar_collapse_description = 0x7f12001f;
  public static final int app_name = 0x7f1200f3;
  public static final int camera_error = 0x7f120186;
  /**
   * These three are blank finals, so each must be assigned exactly once in the static block below
   * or compilation fails; because they are not constant variables, they cannot serve as switch
   * case labels.
   */
  public static final int dyscan_scan_your_card_en;
  public static final int dyscan_scan_your_card_es;
  public static final int dyscan_scan_your_card_pt;
  public static final int intro_message = 0x7f12052b;
  public static final int search_menu_title = 0x7f120b1c;
  public static final int status_bar_notification_info_overflow = 0x7f120bf1;
  public static final int threads = 0x7f120ca3;

  static {
    // Runs once when the class is initialized, before any other class can read these fields, so
    // outside readers never see the default zero; the three values are consecutive, one per
    // language suffix.
    dyscan_scan_your_card_en = 0x7f120335;
    dyscan_scan_your_card_es = 0x7f120336;
    dyscan_scan_your_card_pt = 0x7f120337;
  }

  /**
   * Private and empty so the class cannot be instantiated; its fields are only reached statically.
   */
  private R$string() {}
}
