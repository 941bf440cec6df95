/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, held in a
 * final class with no instance state and no methods. Names run in alphabetical order and their
 * values rise strictly with them, though the sequence has gaps. Nothing here runs at startup or
 * needs a call order; a field's number is the kind of int id that Android resource APIs accept in
 * order to load a drawable.
 */
package com.salesforce.android.knowledge.ui;

/**
 * Declared final and given only a private constructor, so the class is neither subclassed nor
 * instantiated; it only groups the constants under one name.
 */
public final class R$drawable {
    /**
     * Every field is a compile-time constant, so Java copies its value into each class compiled
     * against it. If these numbers change, code built against the old table keeps the old ids
     * until it is recompiled. The same property lets the fields serve as case labels in a switch.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230957;
    public static final int abc_action_bar_item_background_material = 2131230958;
    public static final int abc_btn_borderless_material = 2131230959;
    public static final int abc_btn_check_material = 2131230960;
    /**
     * The numbering skips a value here: 2131230960 is followed by 2131230962, and 2131230961
     * belongs to no name in this class. An id therefore cannot be found by adding one to a
     * neighbour's value; look it up by name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230962;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230963;
    public static final int abc_btn_colored_material = 2131230964;
    public static final int abc_btn_default_mtrl_shape = 2131230965;
    public static final int abc_btn_radio_material = 2131230966;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230968;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230969;
    /**
     * Two switch-related entries hold the consecutive values 2131230970 and 2131230971, so the
     * surrounding run has no gap at this point.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230970;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230971;
    public static final int abc_cab_background_internal_bg = 2131230972;
    public static final int abc_cab_background_top_material = 2131230973;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230974;
    public static final int abc_control_background_material = 2131230975;
    public static final int abc_dialog_material_background = 2131230976;
    public static final int abc_edit_text_material = 2131230977;
    /**
     * From here through the star entries, each name gets the next integer, from 2131230978 to
     * 2131230995, eighteen names for eighteen values.
     */
    public static final int abc_ic_ab_back_material = 2131230978;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230979;
    public static final int abc_ic_clear_material = 2131230980;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230981;
    public static final int abc_ic_go_search_api_material = 2131230982;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230983;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230984;
    public static final int abc_ic_menu_overflow_material = 2131230985;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230986;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230987;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230988;
    public static final int abc_ic_search_api_material = 2131230989;
    /**
     * The star entries come in three sizes each, full and half. Every one is a separate constant
     * with its own id, so a caller picks the size by choosing the field rather than scaling one
     * id.
     */
    public static final int abc_ic_star_black_16dp = 2131230990;
    public static final int abc_ic_star_black_36dp = 2131230991;
    public static final int abc_ic_star_black_48dp = 2131230992;
    public static final int abc_ic_star_half_black_16dp = 2131230993;
    public static final int abc_ic_star_half_black_36dp = 2131230994;
    public static final int abc_ic_star_half_black_48dp = 2131230995;
    public static final int abc_ic_voice_search_api_material = 2131230996;
    public static final int abc_item_background_holo_dark = 2131230997;
    public static final int abc_item_background_holo_light = 2131230998;
    public static final int abc_list_divider_material = 2131230999;
    public static final int abc_list_divider_mtrl_alpha = 2131231000;
    public static final int abc_list_focused_holo = 2131231001;
    public static final int abc_list_longpressed_holo = 2131231002;
    public static final int abc_list_pressed_holo_dark = 2131231003;
    public static final int abc_list_pressed_holo_light = 2131231004;
    /**
     * Entries for dark and light variants sit next to each other and differ by exactly one, for
     * example 2131231005 and 2131231006. Code that picks a variant must still name each field,
     * because the ordering follows the names rather than any rule the class enforces.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131231005;
    public static final int abc_list_selector_background_transition_holo_light = 2131231006;
    public static final int abc_list_selector_disabled_holo_dark = 2131231007;
    public static final int abc_list_selector_disabled_holo_light = 2131231008;
    public static final int abc_list_selector_holo_dark = 2131231009;
    public static final int abc_list_selector_holo_light = 2131231010;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231011;
    public static final int abc_popup_background_mtrl_mult = 2131231012;
    public static final int abc_ratingbar_indicator_material = 2131231013;
    public static final int abc_ratingbar_material = 2131231014;
    public static final int abc_ratingbar_small_material = 2131231015;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231016;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231017;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231018;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231019;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231020;
    public static final int abc_seekbar_thumb_material = 2131231021;
    public static final int abc_seekbar_tick_mark_material = 2131231022;
    public static final int abc_seekbar_track_material = 2131231023;
    public static final int abc_spinner_mtrl_am_alpha = 2131231024;
    public static final int abc_spinner_textfield_background_material = 2131231025;
    public static final int abc_switch_thumb_material = 2131231026;
    public static final int abc_switch_track_mtrl_alpha = 2131231027;
    public static final int abc_tab_indicator_material = 2131231028;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231029;
    public static final int abc_text_cursor_material = 2131231030;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231031;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231032;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231033;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231034;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231035;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231036;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231037;
    public static final int abc_textfield_default_mtrl_alpha = 2131231038;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231039;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231040;
    public static final int abc_textfield_search_material = 2131231041;
    /**
     * This is the last name in the first contiguous block, which ends at 2131231042. The next
     * value, 2131231060, leaves seventeen unused numbers between them.
     */
    public static final int abc_vector_test = 2131231042;
    /**
     * Outside the first block, the values jump between prefix groups, for example from 2131231071
     * to 2131231348. Each jump stands for values that no name here uses.
     */
    public static final int agent_initial_avatar = 2131231060;
    public static final int avd_hide_password = 2131231070;
    public static final int avd_show_password = 2131231071;
    /**
     * A clear icon also appears under a second prefix further down, at a different id, 2131232574.
     * The two are separate constants, and the class does not make them refer to the same drawable.
     */
    public static final int common_ic_clear = 2131231348;
    /**
     * The six design entries are contiguous, from 2131231379 to 2131231384.
     */
    public static final int design_bottom_navigation_item_background = 2131231379;
    public static final int design_fab_background = 2131231380;
    public static final int design_ic_visibility = 2131231381;
    public static final int design_ic_visibility_off = 2131231382;
    public static final int design_password_eye = 2131231383;
    public static final int design_snackbar_background = 2131231384;
    /**
     * Three chip entries hold consecutive values from 2131232170 to 2131232172. They are followed
     * by a large jump to the next group.
     */
    public static final int ic_mtrl_chip_checked_black = 2131232170;
    public static final int ic_mtrl_chip_checked_circle = 2131232171;
    public static final int ic_mtrl_chip_close_circle = 2131232172;
    /**
     * The knowledge block is fully contiguous. Seventeen names map to 2131232569 through
     * 2131232585, so each value in that range has exactly one name here.
     */
    public static final int knowledge_background_border = 2131232569;
    public static final int knowledge_header_gradient = 2131232570;
    public static final int knowledge_home_background = 2131232571;
    public static final int knowledge_ic_arrow_down = 2131232572;
    public static final int knowledge_ic_arrow_right = 2131232573;
    public static final int knowledge_ic_clear = 2131232574;
    public static final int knowledge_ic_empty = 2131232575;
    public static final int knowledge_ic_error = 2131232576;
    /**
     * This name is the only one in its group that carries a size suffix. It is still a plain int
     * like the rest and holds no size information itself.
     */
    public static final int knowledge_ic_folder_open_black_18dp = 2131232577;
    public static final int knowledge_ic_home = 2131232578;
    public static final int knowledge_ic_minimize = 2131232579;
    public static final int knowledge_ic_nav_back = 2131232580;
    public static final int knowledge_ic_nav_back_icon = 2131232581;
    public static final int knowledge_ic_offline = 2131232582;
    public static final int knowledge_ic_search = 2131232583;
    public static final int knowledge_search_icon = 2131232584;
    public static final int knowledge_search_results_empty = 2131232585;
    /**
     * This entry and the two after it stand alone between larger gaps, at 2131232608, 2131232686
     * and 2131232708.
     */
    public static final int link_preview_arrow = 2131232608;
    public static final int mtrl_tabs_default_indicator = 2131232686;
    public static final int navigation_empty_icon = 2131232708;
    /**
     * The notification group skips 2131232726 after its first entry. It then runs without a gap
     * from 2131232727 to 2131232737.
     */
    public static final int notification_action_background = 2131232725;
    public static final int notification_bg = 2131232727;
    public static final int notification_bg_low = 2131232728;
    public static final int notification_bg_low_normal = 2131232729;
    public static final int notification_bg_low_pressed = 2131232730;
    public static final int notification_bg_normal = 2131232731;
    public static final int notification_bg_normal_pressed = 2131232732;
    public static final int notification_icon_background = 2131232733;
    public static final int notification_template_icon_bg = 2131232734;
    public static final int notification_template_icon_low_bg = 2131232735;
    public static final int notification_tile_bg = 2131232736;
    public static final int notify_panel_notification_icon_bg = 2131232737;
    /**
     * A lone entry sits at 2131232821, between the notification group and the salesforce group.
     */
    public static final int progress_indeterminate_horizontal_material = 2131232821;
    /**
     * The salesforce group runs from 2131232896 to 2131232911 with one hole, 2131232899, which
     * sits between the solid button and the horizontal rule.
     */
    public static final int salesforce_agent_avatar = 2131232896;
    public static final int salesforce_button = 2131232897;
    public static final int salesforce_button_solid = 2131232898;
    public static final int salesforce_horizontal_rule = 2131232900;
    public static final int salesforce_ic_camera = 2131232901;
    public static final int salesforce_ic_message_send = 2131232902;
    public static final int salesforce_ic_minimize = 2131232903;
    public static final int salesforce_ic_warning = 2131232904;
    /**
     * From here to the end of the group, the values rise by one per name, reaching 2131232911 at
     * the toolbar entry.
     */
    public static final int salesforce_loading_ball = 2131232905;
    public static final int salesforce_message_bubble_overlay = 2131232906;
    public static final int salesforce_message_bubble_received = 2131232907;
    public static final int salesforce_message_bubble_received_speech_arrow = 2131232908;
    public static final int salesforce_message_bubble_sent = 2131232909;
    public static final int salesforce_minimized_view = 2131232910;
    public static final int salesforce_minimized_view_toolbar = 2131232911;
    /**
     * The dark and light tooltip frames are adjacent values, 2131233183 and 2131233184.
     */
    public static final int tooltip_frame_dark = 2131233183;
    public static final int tooltip_frame_light = 2131233184;
    /**
     * At 2131233371 this is the largest value in the class, and by the alphabetical order it is
     * also the last name.
     */
    public static final int vector_drawable_progress_indeterminate_horizontal = 2131233371;

    /**
     * Being private, this constructor can only be called from inside the class, and the class
     * never calls it. As a result, the only use of the class is through its static fields.
     */
    private R$drawable() {
    }
}
