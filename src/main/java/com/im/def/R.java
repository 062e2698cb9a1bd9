package com.im.def;

public final class R {
    private R() {
    }

    public static final class mipmap{
        public static final int ic_launcher_5 = com.sskqlslt.app.R.mipmap.ic_launcher_5;

        private mipmap(){}
    }
    public static final class drawable{
        public static final int img_asent = com.sskqlslt.app.R.drawable.img_asent;
        public static final int img_assistant = com.sskqlslt.app.R.drawable.img_assistant;
        public static final int bg_splash = com.sskqlslt.app.R.drawable.bg_splash;
        public static final int login_logo = com.sskqlslt.app.R.drawable.login_logo;
        public static final int logo_bg_new = com.sskqlslt.app.R.drawable.logo_bg_new;
        public static final int spalsh_emoji = com.sskqlslt.app.R.drawable.spalsh_emoji;
        public static final int splash_bg = com.sskqlslt.app.R.drawable.splash_bg;
        public static final int splash_bg_1 = com.sskqlslt.app.R.drawable.splash_bg_1;
        public static final int splash_bg_slogan = com.sskqlslt.app.R.drawable.splash_bg_slogan;

        private drawable(){}
    }
    public static final class string {
        public static final int app_name = com.sskqlslt.app.R.string.app_name;
        public static final int app_name_dev = com.sskqlslt.app.R.string.app_name_dev;
        public static final int app_name_hw = com.sskqlslt.app.R.string.app_name_hw;
        public static final int app_name_pre = com.sskqlslt.app.R.string.app_name_pre;
        public static final int app_name_test = com.sskqlslt.app.R.string.app_name_test;
        public static final int notification_banner_setting = com.sskqlslt.app.R.string.notification_banner_setting;
        public static final int notification_sound_setting = com.sskqlslt.app.R.string.notification_sound_setting;
        public static final int notification_sound_setting_description = com.sskqlslt.app.R.string.notification_sound_setting_description;
        public static final int permission_camera = com.sskqlslt.app.R.string.permission_camera;
        public static final int permission_microphone = com.sskqlslt.app.R.string.permission_microphone;
        public static final int permission_notification = com.sskqlslt.app.R.string.permission_notification;
        public static final int permission_storage = com.sskqlslt.app.R.string.permission_storage;
        public static final int privacyPolicy = com.sskqlslt.app.R.string.privacyPolicy;
        public static final int privacy_permission_info = com.sskqlslt.app.R.string.privacy_permission_info;
        public static final int security_info = com.sskqlslt.app.R.string.security_info;
        public static final int teenAgreement = com.sskqlslt.app.R.string.teenAgreement;
        public static final int teen_mode_description = com.sskqlslt.app.R.string.teen_mode_description;
        public static final int userAgreement = com.sskqlslt.app.R.string.userAgreement;
        private string() {
        }
    }
}
