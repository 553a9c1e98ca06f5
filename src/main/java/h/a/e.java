/*
 * Holds one public static final int for each named item in a fixed table, with no methods and no
 * state beyond these values. Other code reads the fields by name, and the class only supplies the
 * numbers. Some fields get their value where they are declared. The rest are blank finals filled
 * by the static block at the end, so the two groups behave differently for callers: only the first
 * group are compile-time constants. Every value is distinct, and read in declaration order the
 * values strictly ascend from 2131230736 to 2131231046.
 */
package h.a;

/**
 * Final, so it cannot be subclassed; it has no instance fields or methods, so all use goes through
 * the static fields.
 */
public final class e {
    /**
     * A blank final with no initializer, so it is not a constant variable and callers read its
     * value at run time. The static block must assign it exactly once; leaving that out, or
     * assigning it twice, stops the class from compiling. It also cannot serve as a switch case
     * label. Its value, 2131230736, is one less than the next field's.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized in place with a constant expression, so it is a constant variable. Code in other
     * classes that reads it gets the number copied in when that code is compiled, so changing the
     * value here does not reach such code until it is recompiled.
     */
    public static final int abc_action_bar_item_background_material = 2131230737;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * This pair takes two adjacent values, 2131230741 and 2131230742. They sit between
     * abc_btn_check_material_anim (2131230740) and abc_btn_colored_material (2131230743), so the
     * run stays unbroken.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230741;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230742;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230747;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230749;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230750;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230754;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230758;
    public static final int abc_ic_clear_material = 2131230759;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230761;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230764;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230768;
    public static final int abc_ic_star_black_16dp = 2131230769;
    public static final int abc_ic_star_black_36dp = 2131230770;
    public static final int abc_ic_star_black_48dp = 2131230771;
    public static final int abc_ic_star_half_black_16dp = 2131230772;
    public static final int abc_ic_star_half_black_36dp = 2131230773;
    public static final int abc_ic_star_half_black_48dp = 2131230774;
    public static final int abc_ic_voice_search_api_material = 2131230775;
    public static final int abc_item_background_holo_dark = 2131230776;
    public static final int abc_item_background_holo_light = 2131230777;
    public static final int abc_list_divider_material = 2131230778;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230780;
    public static final int abc_list_longpressed_holo = 2131230781;
    public static final int abc_list_pressed_holo_dark = 2131230782;
    public static final int abc_list_pressed_holo_light = 2131230783;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230784;
    public static final int abc_list_selector_background_transition_holo_light = 2131230785;
    public static final int abc_list_selector_disabled_holo_dark = 2131230786;
    public static final int abc_list_selector_disabled_holo_light = 2131230787;
    public static final int abc_list_selector_holo_dark = 2131230788;
    public static final int abc_list_selector_holo_light = 2131230789;
    /**
     * These five blank finals, through abc_ratingbar_small_material, get 2131230790 to 2131230794
     * in the static block. That keeps the sequence in step with the inline 2131230789 above and
     * 2131230795 below.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230795;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230796;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230797;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230798;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230799;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230808;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230821;
    /**
     * The values jump here from 2131230821 to 2131230856. The 34 numbers in between belong to no
     * field of this class, so adjacent fields are not always adjacent numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230856;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230857;
    public static final int btn_checkbox_unchecked_mtrl = 2131230858;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230859;
    public static final int btn_radio_off_mtrl = 2131230860;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230861;
    public static final int btn_radio_on_mtrl = 2131230862;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230863;
    /**
     * After 2131230863 the next value is 2131231009, and these twelve fields then run without a
     * break up to 2131231020.
     */
    public static final int notification_action_background = 2131231009;
    public static final int notification_bg = 2131231010;
    public static final int notification_bg_low = 2131231011;
    public static final int notification_bg_low_normal = 2131231012;
    public static final int notification_bg_low_pressed = 2131231013;
    public static final int notification_bg_normal = 2131231014;
    public static final int notification_bg_normal_pressed = 2131231015;
    public static final int notification_icon_background = 2131231016;
    public static final int notification_template_icon_bg = 2131231017;
    public static final int notification_template_icon_low_bg = 2131231018;
    public static final int notification_tile_bg = 2131231019;
    public static final int notify_panel_notification_icon_bg = 2131231020;
    /**
     * The last two fields, 2131231045 and 2131231046, follow a gap of 24 unused numbers after
     * 2131231020 and hold the largest values in the class.
     */
    public static final int tooltip_frame_dark = 2131231045;
    public static final int tooltip_frame_light = 2131231046;

    static {
        // Runs once, when the class is first initialized, for example on the first read of one of
        // these fields. It assigns each of the 46 blank finals exactly once, in the order they are
        // declared.
        abc_ab_share_pack_mtrl_alpha = 2131230736;
        abc_btn_borderless_material = 2131230738;
        abc_btn_check_material = 2131230739;
        abc_btn_check_material_anim = 2131230740;
        abc_btn_colored_material = 2131230743;
        abc_btn_default_mtrl_shape = 2131230744;
        abc_btn_radio_material = 2131230745;
        abc_btn_radio_material_anim = 2131230746;
        abc_cab_background_internal_bg = 2131230751;
        abc_cab_background_top_material = 2131230752;
        abc_cab_background_top_mtrl_alpha = 2131230753;
        abc_dialog_material_background = 2131230755;
        abc_edit_text_material = 2131230756;
        abc_ic_ab_back_material = 2131230757;
        abc_ic_commit_search_api_mtrl_alpha = 2131230760;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230762;
        abc_ic_menu_cut_mtrl_alpha = 2131230763;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230765;
        abc_ic_menu_selectall_mtrl_alpha = 2131230766;
        abc_ic_menu_share_mtrl_alpha = 2131230767;
        // Fills the single gap at 2131230779, between the inline abc_list_divider_material
        // (2131230778) and abc_list_focused_holo (2131230780). Each value in this block slots into
        // a number the inline fields leave unused, which is how every value in the class stays
        // distinct.
        abc_list_divider_mtrl_alpha = 2131230779;
        abc_menu_hardkey_panel_mtrl_mult = 2131230790;
        abc_popup_background_mtrl_mult = 2131230791;
        abc_ratingbar_indicator_material = 2131230792;
        abc_ratingbar_material = 2131230793;
        abc_ratingbar_small_material = 2131230794;
        abc_seekbar_thumb_material = 2131230800;
        abc_seekbar_tick_mark_material = 2131230801;
        abc_seekbar_track_material = 2131230802;
        abc_spinner_mtrl_am_alpha = 2131230803;
        abc_spinner_textfield_background_material = 2131230804;
        abc_switch_thumb_material = 2131230805;
        abc_switch_track_mtrl_alpha = 2131230806;
        abc_tab_indicator_material = 2131230807;
        abc_text_cursor_material = 2131230809;
        abc_text_select_handle_left_mtrl_dark = 2131230810;
        abc_text_select_handle_left_mtrl_light = 2131230811;
        abc_text_select_handle_middle_mtrl_dark = 2131230812;
        abc_text_select_handle_middle_mtrl_light = 2131230813;
        abc_text_select_handle_right_mtrl_dark = 2131230814;
        abc_text_select_handle_right_mtrl_light = 2131230815;
        abc_textfield_activated_mtrl_alpha = 2131230816;
        abc_textfield_default_mtrl_alpha = 2131230817;
        abc_textfield_search_activated_mtrl_alpha = 2131230818;
        abc_textfield_search_default_mtrl_alpha = 2131230819;
        // A field added above without an initializer needs its own assignment in this block, or
        // the class will not compile.
        abc_textfield_search_material = 2131230820;
    }
}
