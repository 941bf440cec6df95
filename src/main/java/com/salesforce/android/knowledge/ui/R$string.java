/*
 * Holds integer identifiers for string resources as public static final int fields, named after
 * the strings they identify, in a final class that is never instantiated. Read each field by name
 * and pass it to whatever API accepts a string resource id. Every value starts with 0x7f12, and
 * the values rise in the same alphabetical order as the field names. Most fields get constant
 * initializers, but two are set later in the static block, so they behave differently at compile
 * time.
 */
package com.salesforce.android.knowledge.ui;

/**
 * Resource file
 */
public final class R$string {
    /**
     * The 27 fields from here through abc_toolbar_collapse_description have contiguous values,
     * 0x7f120005 up to 0x7f12001f with one step per field, and they share the abc_ prefix.
     */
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
    /**
     * From here the values jump, for example from 0x7f12001f to 0x7f120030, so ids across the
     * class are not contiguous and must be read by field name, never computed by adding an offset
     * to another field.
     */
    public static final int account_type = 0x7f120030;
    public static final int app_name = 0x7f1200f3;
    public static final int appbar_scrolling_view_behavior = 0x7f1200f7;
    public static final int bottom_sheet_behavior = 0x7f12015d;
    public static final int character_counter_content_description = 0x7f1201db;
    public static final int character_counter_pattern = 0x7f1201dd;
    public static final int chat_connection_banner_connected_text = 0x7f1201e0;
    public static final int chat_connection_banner_disconnected_text = 0x7f1201e1;
    public static final int default_account_type = 0x7f1202df;
    public static final int fab_transformation_scrim_behavior = 0x7f1203e3;
    public static final int fab_transformation_sheet_behavior = 0x7f1203e4;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1204d1;
    public static final int knowledge_action_close = 0x7f12054f;
    public static final int knowledge_action_minimize = 0x7f120550;
    public static final int knowledge_action_search = 0x7f120551;
    public static final int knowledge_article_is_empty = 0x7f120552;
    public static final int knowledge_article_is_empty_subtext = 0x7f120553;
    public static final int knowledge_category_category_header = 0x7f120554;
    public static final int knowledge_category_is_empty = 0x7f120555;
    public static final int knowledge_category_is_empty_subtext = 0x7f120556;
    public static final int knowledge_category_see_more = 0x7f120557;
    public static final int knowledge_error = 0x7f120558;
    public static final int knowledge_error_subtext = 0x7f120559;
    /**
     * This field is a blank final, assigned only in the static block, so it is not a compile-time
     * constant: other classes read it at run time instead of inlining it, and it cannot appear as
     * a switch case label or an annotation value.
     */
    public static final int knowledge_home_expand;
    /**
     * Like knowledge_home_expand, this field is left unset here and takes its value when the class
     * is initialized.
     */
    public static final int knowledge_home_expanded;
    /**
     * The two values set in the static block, 0x7f12055a and 0x7f12055b, fall between
     * knowledge_error_subtext (0x7f120559) and this field (0x7f12055c), so the rising order still
     * holds.
     */
    public static final int knowledge_home_label = 0x7f12055c;
    public static final int knowledge_home_showMore = 0x7f12055d;
    public static final int knowledge_loading = 0x7f12055e;
    public static final int knowledge_network_error = 0x7f12055f;
    public static final int knowledge_network_error_subtext = 0x7f120560;
    public static final int knowledge_search_description = 0x7f120561;
    public static final int knowledge_search_empty_description = 0x7f120562;
    public static final int knowledge_search_empty_title = 0x7f120563;
    public static final int knowledge_search_hint = 0x7f120564;
    public static final int knowledge_search_title = 0x7f120565;
    /**
     * The nine library_ fields that follow take contiguous values 0x7f12058f through 0x7f120597 in
     * declaration order.
     */
    public static final int library_android_database_sqlcipher_author = 0x7f12058f;
    public static final int library_android_database_sqlcipher_authorWebsite = 0x7f120590;
    public static final int library_android_database_sqlcipher_isOpenSource = 0x7f120591;
    public static final int library_android_database_sqlcipher_libraryDescription = 0x7f120592;
    public static final int library_android_database_sqlcipher_libraryName = 0x7f120593;
    public static final int library_android_database_sqlcipher_libraryVersion = 0x7f120594;
    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f120595;
    public static final int library_android_database_sqlcipher_licenseLink = 0x7f120596;
    public static final int library_android_database_sqlcipher_repositoryLink = 0x7f120597;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120627;
    public static final int password_toggle_content_description = 0x7f120738;
    public static final int path_password_eye = 0x7f120739;
    public static final int path_password_eye_mask_strike_through = 0x7f12073a;
    public static final int path_password_eye_mask_visible = 0x7f12073b;
    public static final int path_password_strike_through = 0x7f12073c;
    /**
     * The six fields from here through salesforce_sent_photo_content_description take consecutive
     * values 0x7f120adf through 0x7f120ae4.
     */
    public static final int salesforce_close_minimize_view_content_description = 0x7f120adf;
    public static final int salesforce_message_input_hint = 0x7f120ae0;
    public static final int salesforce_received_message_footer_separator = 0x7f120ae1;
    public static final int salesforce_select_photo_content_description = 0x7f120ae2;
    public static final int salesforce_send_message_content_description = 0x7f120ae3;
    public static final int salesforce_sent_photo_content_description = 0x7f120ae4;
    public static final int search_menu_title = 0x7f120b1c;
    /**
     * This field holds the largest value in the class, 0x7f120bf1.
     */
    public static final int status_bar_notification_info_overflow = 0x7f120bf1;

    static {
        // Both assignments run once, when the class is first initialized, and Java requires each
        // blank final to be assigned exactly once here, or the class fails to compile. Code that
        // reads these two fields before initialization finishes, such as during a circular
        // initialization, sees 0.
        knowledge_home_expand = 0x7f12055a;
        knowledge_home_expanded = 0x7f12055b;
    }

    /**
     * The private constructor means no instance can be created, so the class only serves its
     * static fields.
     */
    private R$string() {}
}
