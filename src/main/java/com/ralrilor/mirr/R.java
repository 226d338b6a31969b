package com.ralrilor.mirr;

public final class R {

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int[] ButtonBarContainerTheme = {2130771971, 2130771972};
        public static final int[] LoadingImageView = {2130771973, 2130771974, 2130771975};
        public static final int[] SignInButton = {2130771976, 2130771977, 2130771978};
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034114;
        public static final int Theme_IAPTheme = 2131034115;
        public static final int Theme_MyTheme = 2131034113;
    }

    public static final class string {
        public static final int about = 2130968607;
        public static final int accept = 2130968576;
        public static final int ad_free_version = 2130968608;
        public static final int add_frame = 2130968609;
        public static final int add_frame_summary = 2130968610;
        public static final int app_name = 2130968603;
        public static final int are_you_sure = 2130968611;
        public static final int camera = 2130968639;
        public static final int camera_in_use = 2130968612;
        public static final int close = 2130968613;
        public static final int common_google_play_services_enable_button = 2130968577;
        public static final int common_google_play_services_enable_text = 2130968578;
        public static final int common_google_play_services_enable_title = 2130968579;
        public static final int common_google_play_services_install_button = 2130968580;
        public static final int common_google_play_services_install_text = 2130968581;
        public static final int common_google_play_services_install_title = 2130968582;
        public static final int common_google_play_services_notification_ticker = 2130968583;
        public static final int common_google_play_services_unknown_issue = 2130968584;
        public static final int common_google_play_services_unsupported_text = 2130968585;
        public static final int common_google_play_services_update_button = 2130968586;
        public static final int common_google_play_services_update_text = 2130968587;
        public static final int common_google_play_services_update_title = 2130968588;
        public static final int common_google_play_services_updating_text = 2130968589;
        public static final int common_google_play_services_wear_update_text = 2130968590;
        public static final int common_open_on_phone = 2130968591;
        public static final int common_signin_button_text = 2130968592;
        public static final int common_signin_button_text_long = 2130968593;
        public static final int contact_dev = 2130968614;
        public static final int create_calendar_message = 2130968594;
        public static final int create_calendar_title = 2130968595;
        public static final int debug_menu_ad_information = 2130968596;
        public static final int debug_menu_creative_preview = 2130968597;
        public static final int debug_menu_title = 2130968598;
        public static final int debug_menu_troubleshooting = 2130968599;
        public static final int decline = 2130968600;
        public static final int degrees = 2130968615;
        public static final int enter_folder_name = 2130968604;
        public static final int extras = 2130968616;
        public static final int failed_to_create_folder = 2130968605;
        public static final int ga_trackingId = 2130968640;
        public static final int get_ad_free = 2130968617;
        public static final int hello = 2130968618;
        public static final int help = 2130968619;
        public static final int high_fps = 2130968620;
        public static final int high_fps_summary = 2130968621;
        public static final int maximum_brightness = 2130968622;
        public static final int maximum_brightness_summary = 2130968623;
        public static final int more_free_apps = 2130968624;
        public static final int never = 2130968625;
        public static final int new_app = 2130968626;
        public static final int new_folder = 2130968606;
        public static final int no = 2130968627;
        public static final int no_front_cam = 2130968628;
        public static final int not_now = 2130968629;
        public static final int other_offers = 2130968630;
        public static final int photos_folder = 2130968631;
        public static final int please_rate = 2130968632;
        public static final int please_support = 2130968633;
        public static final int privacy_policy = 2130968641;
        public static final int rotation = 2130968634;
        public static final int settings = 2130968635;
        public static final int stop_cross_promotion = 2130968636;
        public static final int stop_cross_promotion_summary = 2130968637;
        public static final int store_picture_message = 2130968601;
        public static final int store_picture_title = 2130968602;
        public static final int yes = 2130968638;
    }

    public static final class layout {
        public static final int activity_folder_selection = 2130903040;
        public static final int main = 2130903041;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class id {
        public static final int ad_view = 2131361813;
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int auto = 2131361798;
        public static final int buttonsLayout = 2131361815;
        public static final int cameraBtn = 2131361819;
        public static final int cameraImage = 2131361838;
        public static final int controlsLayout = 2131361828;
        public static final int dark = 2131361799;
        public static final int effectsBtn = 2131361817;
        public static final int exposureImage = 2131361833;
        public static final int exposureSeekBar = 2131361834;
        public static final int flipper = 2131361806;
        public static final int frameBtn = 2131361818;
        public static final int frameImage1 = 2131361807;
        public static final int frameImage2 = 2131361808;
        public static final int frameImage3 = 2131361809;
        public static final int framesGrid = 2131361827;
        public static final int freezeBtn = 2131361816;
        public static final int freezeImage = 2131361836;
        public static final int galleryBtn = 2131361820;
        public static final int helpBtn = 2131361823;
        public static final int helpImage = 2131361812;
        public static final int icon_only = 2131361795;
        public static final int infoImage = 2131361830;
        public static final int light = 2131361800;
        public static final int lightBtn = 2131361822;
        public static final int lightFrame = 2131361811;
        public static final int lightImage = 2131361835;
        public static final int mainLayout = 2131361805;
        public static final int new_folder = 2131361803;
        public static final int noAdsBtn = 2131361826;
        public static final int none = 2131361794;
        public static final int ok_button = 2131361804;
        public static final int rotateImage = 2131361837;
        public static final int scrollView = 2131361814;
        public static final int scroll_view = 2131361801;
        public static final int settingsBtn = 2131361825;
        public static final int settingsImage = 2131361829;
        public static final int showSliderBtn = 2131361821;
        public static final int softwareZoomImage = 2131361810;
        public static final int standard = 2131361796;
        public static final int tabatooBtn = 2131361824;
        public static final int treeView1 = 2131361802;
        public static final int wide = 2131361797;
        public static final int zoomImage = 2131361831;
        public static final int zoomSeekBar = 2131361832;
    }

    public static final class drawable {
        public static final int arrow_closed = 2130837504;
        public static final int arrow_open = 2130837505;
        public static final int camera = 2130837506;
        public static final int common_full_open_on_phone = 2130837507;
        public static final int common_google_signin_btn_icon_dark = 2130837508;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837509;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837510;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837511;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837512;
        public static final int common_google_signin_btn_icon_light = 2130837513;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837514;
        public static final int common_google_signin_btn_icon_light_focused = 2130837515;
        public static final int common_google_signin_btn_icon_light_normal = 2130837516;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837517;
        public static final int common_google_signin_btn_text_dark = 2130837518;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837519;
        public static final int common_google_signin_btn_text_dark_focused = 2130837520;
        public static final int common_google_signin_btn_text_dark_normal = 2130837521;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837522;
        public static final int common_google_signin_btn_text_light = 2130837523;
        public static final int common_google_signin_btn_text_light_disabled = 2130837524;
        public static final int common_google_signin_btn_text_light_focused = 2130837525;
        public static final int common_google_signin_btn_text_light_normal = 2130837526;
        public static final int common_google_signin_btn_text_light_pressed = 2130837527;
        public static final int exposure = 2130837528;
        public static final int folder = 2130837529;
        public static final int freeze = 2130837530;
        public static final int ic_launcher = 2130837531;
        public static final int icon = 2130837532;
        public static final int info = 2130837533;
        public static final int light = 2130837534;
        public static final int light_frame = 2130837535;
        public static final int light_on = 2130837536;
        public static final int rotate = 2130837537;
        public static final int settings = 2130837538;
        public static final int toolbar_bg = 2130837539;
        public static final int tree_selected_node_bg = 2130837540;
        public static final int unfreeze = 2130837541;
        public static final int zoom = 2130837542;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int tree_text_size = 2131230722;
    }

    public static final class color {
        public static final int black_overlay = 2131165184;
        public static final int common_google_signin_btn_text_dark = 2131165193;
        public static final int common_google_signin_btn_text_dark_default = 2131165185;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165186;
        public static final int common_google_signin_btn_text_dark_focused = 2131165187;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165188;
        public static final int common_google_signin_btn_text_light = 2131165194;
        public static final int common_google_signin_btn_text_light_default = 2131165189;
        public static final int common_google_signin_btn_text_light_disabled = 2131165190;
        public static final int common_google_signin_btn_text_light_focused = 2131165191;
        public static final int common_google_signin_btn_text_light_pressed = 2131165192;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131099648;
        public static final int ga_reportUncaughtExceptions = 2131099649;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771976;
        public static final int circleCrop = 2130771975;
        public static final int colorScheme = 2130771977;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771973;
        public static final int metaButtonBarButtonStyle = 2130771972;
        public static final int metaButtonBarStyle = 2130771971;
        public static final int scopeUris = 2130771978;
    }
}
