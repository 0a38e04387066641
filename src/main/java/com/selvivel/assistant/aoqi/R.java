package com.selvivel.assistant.aoqi;

public final class R {
    public static final class attr {
        public static final int actionbar = 2130771969;
        public static final int actionbar_height = 2130771968;
        public static final int image_menu_item = 2130771971;
        public static final int share_title = 2130771975;
        public static final int text_menu_item = 2130771970;
        public static final int title_menu_item = 2130771972;
        public static final int title_menu_item_image = 2130771973;
        public static final int title_menu_item_text = 2130771974;
        public static final int update_cancel_bt = 2130771979;
        public static final int update_content = 2130771977;
        public static final int update_line = 2130771980;
        public static final int update_sure_bt = 2130771978;
        public static final int update_title = 2130771976;
    }

    public static final class color {
        public static final int black = 2130968585;
        public static final int blue = 2130968578;
        public static final int button_solid_gray = 2130968588;
        public static final int button_stroke_blue = 2130968586;
        public static final int button_stroke_gray = 2130968587;
        public static final int dgreen = 2130968580;
        public static final int gray = 2130968582;
        public static final int green = 2130968579;
        public static final int light_gray = 2130968583;
        public static final int tgray = 2130968584;
        public static final int tgreen = 2130968581;
        public static final int transparent = 2130968576;
        public static final int white = 2130968577;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034131;
        public static final int dp1 = 2131034112;
        public static final int dp10 = 2131034117;
        public static final int dp15 = 2131034118;
        public static final int dp2 = 2131034113;
        public static final int dp20 = 2131034119;
        public static final int dp25 = 2131034120;
        public static final int dp3 = 2131034114;
        public static final int dp30 = 2131034121;
        public static final int dp4 = 2131034115;
        public static final int dp5 = 2131034116;
        public static final int px1 = 2131034122;
        public static final int px2 = 2131034123;
        public static final int sp10 = 2131034125;
        public static final int sp12 = 2131034126;
        public static final int sp14 = 2131034127;
        public static final int sp16 = 2131034128;
        public static final int sp18 = 2131034129;
        public static final int sp20 = 2131034130;
        public static final int sp8 = 2131034124;
    }

    public static final class drawable {
        public static final int button_backward_normal = 2130837504;
        public static final int button_backward_pressed = 2130837505;
        public static final int button_forward_normal = 2130837506;
        public static final int button_forward_pressed = 2130837507;
        public static final int button_refresh_normal = 2130837508;
        public static final int button_refresh_pressed = 2130837509;
        public static final int ic_launcher = 2130837510;
        public static final int layer_list_webview_progress = 2130837511;
        public static final int selector_dialog_button_nagative = 2130837512;
        public static final int selector_dialog_button_sure = 2130837513;
        public static final int selector_webview_button_backward = 2130837514;
        public static final int selector_webview_button_bg = 2130837515;
        public static final int selector_webview_button_forward = 2130837516;
        public static final int selector_webview_button_refresh = 2130837517;
        public static final int shape_button_nagative_normal = 2130837518;
        public static final int shape_button_nagative_pressed = 2130837519;
        public static final int shape_button_sure_normal = 2130837520;
        public static final int shape_button_sure_pressed = 2130837521;
        public static final int shape_white_line = 2130837522;
        public static final int share_copy_icon = 2130837523;
        public static final int share_dialog = 2130837524;
        public static final int share_pengyouquan_icon = 2130837525;
        public static final int share_qq_icon = 2130837526;
        public static final int share_qzone_icon = 2130837527;
        public static final int share_sms_icon = 2130837528;
        public static final int share_tencentweibo_icon = 2130837529;
        public static final int share_weibo_icon = 2130837530;
        public static final int share_weixin_icon = 2130837531;
        public static final int welcome = 2130837532;
    }

    public static final class id {
        public static final int fragment_main_webview = 2131296256;
        public static final int iv_welcome_background = 2131296257;
        public static final int layout_web_view_container = 2131296262;
        public static final int layout_webview_backward = 2131296265;
        public static final int layout_webview_controller = 2131296264;
        public static final int layout_webview_fullscreen = 2131296267;
        public static final int layout_webview_refresh = 2131296266;
        public static final int menu_cancel = 2131296273;
        public static final int menu_exit = 2131296272;
        public static final int notification_progress_bar = 2131296271;
        public static final int notification_progress_icon_view = 2131296268;
        public static final int notification_progress_label_view = 2131296269;
        public static final int notification_progress_text_view = 2131296270;
        public static final int progressbar_webview = 2131296263;
        public static final int share_dialog_gridview = 2131296261;
        public static final int tv_newversion_content = 2131296258;
        public static final int tv_updatelater = 2131296260;
        public static final int tv_updatenow = 2131296259;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_welcome = 2130903041;
        public static final int dialog_newversion = 2130903042;
        public static final int dialog_share = 2130903043;
        public static final int fragment_web_view = 2130903044;
        public static final int notify_progress = 2130903045;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class string {
        public static final int app_name = 2131099655;
        public static final int cancel = 2131099650;
        public static final int dialog_new_version = 2131099654;
        public static final int dialog_update_later = 2131099653;
        public static final int dialog_update_now = 2131099652;
        public static final int exit = 2131099649;
        public static final int main_exit_confirm = 2131099651;
        public static final int share_dialog_title = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int default_dialog = 2131165186;
        public static final int dialog_button = 2131165187;
        public static final int dialog_button_nagative = 2131165189;
        public static final int dialog_button_sure = 2131165188;
    }
}
