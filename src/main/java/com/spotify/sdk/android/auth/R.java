package com.spotify.sdk.android.auth;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 2130968636;
        public static final int font = 2130969200;
        public static final int fontProviderAuthority = 2130969202;
        public static final int fontProviderCerts = 2130969203;
        public static final int fontProviderFetchStrategy = 2130969205;
        public static final int fontProviderFetchTimeout = 2130969206;
        public static final int fontProviderPackage = 2130969207;
        public static final int fontProviderQuery = 2130969208;
        public static final int fontStyle = 2130969210;
        public static final int fontVariationSettings = 2130969211;
        public static final int fontWeight = 2130969212;
        public static final int ttcIndex = 2130970133;
    }

    public static final class color {
        private color() {}

        public static final int browser_actions_bg_grey = 2131099761;
        public static final int browser_actions_divider_color = 2131099762;
        public static final int browser_actions_text_color = 2131099763;
        public static final int browser_actions_title_color = 2131099764;
        public static final int notification_action_color_filter = 2131100676;
        public static final int notification_icon_bg_color = 2131100677;
        public static final int ripple_material_light = 2131100708;
        public static final int secondary_text_default_material_light = 2131100716;
    }

    public static final class dimen {
        private dimen() {}

        public static final int browser_actions_context_menu_max_width = 2131165313;
        public static final int browser_actions_context_menu_min_padding = 2131165314;
        public static final int compat_button_inset_horizontal_material = 2131165382;
        public static final int compat_button_inset_vertical_material = 2131165383;
        public static final int compat_button_padding_horizontal_material = 2131165384;
        public static final int compat_button_padding_vertical_material = 2131165385;
        public static final int compat_control_corner_material = 2131165386;
        public static final int compat_notification_large_icon_max_height = 2131165387;
        public static final int compat_notification_large_icon_max_width = 2131165388;
        public static final int notification_action_icon_size = 2131166247;
        public static final int notification_action_text_size = 2131166248;
        public static final int notification_big_circle_margin = 2131166249;
        public static final int notification_content_margin_start = 2131166250;
        public static final int notification_large_icon_height = 2131166251;
        public static final int notification_large_icon_width = 2131166252;
        public static final int notification_main_column_padding_top = 2131166253;
        public static final int notification_media_narrow_margin = 2131166254;
        public static final int notification_right_icon_size = 2131166255;
        public static final int notification_right_side_padding_top = 2131166256;
        public static final int notification_small_icon_background_padding = 2131166257;
        public static final int notification_small_icon_size_as_large = 2131166258;
        public static final int notification_subtext_size = 2131166259;
        public static final int notification_top_pad = 2131166260;
        public static final int notification_top_pad_large_text = 2131166261;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131231538;
        public static final int notification_bg = 2131231539;
        public static final int notification_bg_low = 2131231540;
        public static final int notification_bg_low_normal = 2131231541;
        public static final int notification_bg_low_pressed = 2131231542;
        public static final int notification_bg_normal = 2131231543;
        public static final int notification_bg_normal_pressed = 2131231544;
        public static final int notification_icon_background = 2131231546;
        public static final int notification_template_icon_bg = 2131231548;
        public static final int notification_template_icon_low_bg = 2131231549;
        public static final int notification_tile_bg = 2131231550;
        public static final int notify_panel_notification_icon_bg = 2131231552;
    }

    public static final class id {
        private id() {}

        public static final int accessibility_action_clickable_span = 2131427375;
        public static final int accessibility_custom_action_0 = 2131427376;
        public static final int accessibility_custom_action_1 = 2131427377;
        public static final int accessibility_custom_action_10 = 2131427378;
        public static final int accessibility_custom_action_11 = 2131427379;
        public static final int accessibility_custom_action_12 = 2131427380;
        public static final int accessibility_custom_action_13 = 2131427381;
        public static final int accessibility_custom_action_14 = 2131427382;
        public static final int accessibility_custom_action_15 = 2131427383;
        public static final int accessibility_custom_action_16 = 2131427384;
        public static final int accessibility_custom_action_17 = 2131427385;
        public static final int accessibility_custom_action_18 = 2131427386;
        public static final int accessibility_custom_action_19 = 2131427387;
        public static final int accessibility_custom_action_2 = 2131427388;
        public static final int accessibility_custom_action_20 = 2131427389;
        public static final int accessibility_custom_action_21 = 2131427390;
        public static final int accessibility_custom_action_22 = 2131427391;
        public static final int accessibility_custom_action_23 = 2131427392;
        public static final int accessibility_custom_action_24 = 2131427393;
        public static final int accessibility_custom_action_25 = 2131427394;
        public static final int accessibility_custom_action_26 = 2131427395;
        public static final int accessibility_custom_action_27 = 2131427396;
        public static final int accessibility_custom_action_28 = 2131427397;
        public static final int accessibility_custom_action_29 = 2131427398;
        public static final int accessibility_custom_action_3 = 2131427399;
        public static final int accessibility_custom_action_30 = 2131427400;
        public static final int accessibility_custom_action_31 = 2131427401;
        public static final int accessibility_custom_action_4 = 2131427402;
        public static final int accessibility_custom_action_5 = 2131427403;
        public static final int accessibility_custom_action_6 = 2131427404;
        public static final int accessibility_custom_action_7 = 2131427405;
        public static final int accessibility_custom_action_8 = 2131427406;
        public static final int accessibility_custom_action_9 = 2131427407;
        public static final int action_container = 2131427430;
        public static final int action_divider = 2131427432;
        public static final int action_image = 2131427433;
        public static final int action_text = 2131427457;
        public static final int actions = 2131427458;
        public static final int async = 2131427679;
        public static final int blocking = 2131427728;
        public static final int browser_actions_header_text = 2131427755;
        public static final int browser_actions_menu_item_icon = 2131427756;
        public static final int browser_actions_menu_item_text = 2131427757;
        public static final int browser_actions_menu_items = 2131427758;
        public static final int browser_actions_menu_view = 2131427759;
        public static final int chronometer = 2131427861;
        public static final int dialog_button = 2131428018;
        public static final int forever = 2131428314;
        public static final int icon = 2131428502;
        public static final int icon_group = 2131428505;
        public static final int info = 2131428532;
        public static final int italic = 2131428564;
        public static final int line1 = 2131428699;
        public static final int line3 = 2131428700;
        public static final int normal = 2131428974;
        public static final int notification_background = 2131428976;
        public static final int notification_main_column = 2131428977;
        public static final int notification_main_column_container = 2131428978;
        public static final int right_icon = 2131429114;
        public static final int right_side = 2131429115;
        public static final int tag_accessibility_actions = 2131429267;
        public static final int tag_accessibility_clickable_spans = 2131429268;
        public static final int tag_accessibility_heading = 2131429269;
        public static final int tag_accessibility_pane_title = 2131429270;
        public static final int tag_screen_reader_focusable = 2131429275;
        public static final int tag_transition_group = 2131429278;
        public static final int tag_unhandled_key_event_manager = 2131429279;
        public static final int tag_unhandled_key_listeners = 2131429280;
        public static final int text = 2131429289;
        public static final int text2 = 2131429291;
        public static final int time = 2131429321;
        public static final int title = 2131429323;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131492949;
    }

    public static final class layout {
        private layout() {}

        public static final int browser_actions_context_menu_page = 2131624141;
        public static final int browser_actions_context_menu_row = 2131624142;
        public static final int com_spotify_sdk_login_activity;
        public static final int com_spotify_sdk_login_dialog = 2131624158;
        public static final int custom_dialog = 2131624174;
        public static final int notification_action = 2131624402;
        public static final int notification_action_tombstone = 2131624403;
        public static final int notification_template_custom_big = 2131624410;
        public static final int notification_template_icon_group = 2131624411;
        public static final int notification_template_part_chronometer = 2131624415;
        public static final int notification_template_part_time = 2131624416;

        static {
            com_spotify_sdk_login_activity = 2131624157;
        }
    }

    public static final class string {
        private string() {}

        public static final int com_spotify_sdk_login_progress = 2132083253;
        public static final int copy_toast_msg = 2132083345;
        public static final int fallback_menu_item_copy_link = 2132083609;
        public static final int fallback_menu_item_open_in_browser = 2132083610;
        public static final int fallback_menu_item_share_link = 2132083611;
        public static final int status_bar_notification_info_overflow = 2132084742;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2132148789;
        public static final int TextAppearance_Compat_Notification_Info = 2132148790;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132148792;
        public static final int TextAppearance_Compat_Notification_Time = 2132148795;
        public static final int TextAppearance_Compat_Notification_Title = 2132148797;
        public static final int Widget_Compat_NotificationActionContainer = 2132149221;
        public static final int Widget_Compat_NotificationActionText = 2132149222;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ColorStateListItem = new int[] {16843173, 16843551, 16844359, 2130968636, 2130969333};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = new int[] {2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969200, 2130969210, 2130969211, 2130969212, 2130970133};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = new int[] {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }

    public static final class xml {
        private xml() {}

        public static final int image_share_filepaths = 2132279301;
    }
}
