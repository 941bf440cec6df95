/*
 * Holds integer identifiers for animation resources as compile-time constants, so code can name an
 * animation by field and pass the int wherever Android expects an animation resource id. The class
 * only holds static values: it keeps no state and has no methods, so no call order applies. Values
 * rise in declaration order, mostly by one, with a few jumps between runs.
 */
package com.soltator.restmanager;

/** Application-level resources */
public final class R$anim {
  /**
   * The private constructor stops instances from being made, since the class exists only to group
   * its constants.
   */
  private R$anim() {}

  /** Fade in */
  public static final int abc_fade_in = 2130771968;

  /** Fade out */
  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  /**
   * The value steps by two here, from 2130771979 to 2130771981, so the identifiers do not form one
   * unbroken range and none can be computed by adding an offset to another.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;

  public static final int com_mixpanel_android_fade_in = 2130771993;

  public static final int com_mixpanel_android_fade_out = 2130771994;

  public static final int design_bottom_sheet_slide_in = 2130771995;

  public static final int design_bottom_sheet_slide_out = 2130771996;

  public static final int design_snackbar_in = 2130771997;

  public static final int design_snackbar_out = 2130771998;

  /**
   * The value jumps by eleven here, from 2130771998 to 2130772009, and the same size of jump
   * recurs before the progress entries below.
   */
  public static final int fragment_fast_out_extra_slow_in = 2130772009;

  public static final int knowledge_fragment_in = 2130772014;

  public static final int knowledge_fragment_out = 2130772015;

  public static final int mtrl_bottom_sheet_slide_in = 2130772017;

  public static final int mtrl_bottom_sheet_slide_out = 2130772018;

  public static final int mtrl_card_lowers_interpolator = 2130772019;

  /**
   * The three rect1 and three rect2 identifiers run consecutively from 2130772030 to 2130772035
   * and close the class.
   */
  public static final int progress_indeterminate_horizontal_rect1 = 2130772030;

  public static final int progress_indeterminate_horizontal_rect1_scalex = 2130772031;

  public static final int progress_indeterminate_horizontal_rect1_translatex = 2130772032;

  public static final int progress_indeterminate_horizontal_rect2 = 2130772033;

  public static final int progress_indeterminate_horizontal_rect2_scalex = 2130772034;

  public static final int progress_indeterminate_horizontal_rect2_translatex = 2130772035;
}
