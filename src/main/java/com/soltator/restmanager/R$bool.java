/*
 * Lists integer identifiers of boolean resources as static constants, where each field holds the
 * id used to look a flag up, not its true or false value.
 */
package com.soltator.restmanager;

/** Application-level resources */
public final class R$bool {
  private R$bool() {}

  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int abc_allow_stacked_button_bar = 2131034113;

  public static final int abc_config_actionMenuItemAllCaps = 2131034114;

  public static final int config_materialPreferenceIconSpaceReserved = 2131034115;

  /**
   * The value jumps from 2131034115 to 2131034122 here, then three values run consecutively before
   * another jump to 2131034129.
   */
  public static final int enable_system_alarm_service_default = 2131034122;

  public static final int enable_system_foreground_service_default = 2131034123;

  public static final int enable_system_job_service_default = 2131034124;

  public static final int mtrl_btn_textappearance_all_caps = 2131034129;

  public static final int workmanager_test_configuration = 2131034130;
}
