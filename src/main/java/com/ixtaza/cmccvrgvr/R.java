package com.ixtaza.cmccvrgvr;

public final class R {
    public static final class xml {
        public static final int filepaths=0x7f090000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int BaseUnityTheme=0x7f080002;
        public static final int GvrDialogTheme=0x7f080003;
        public static final int NoSystemUI=0x7f080004;
        public static final int UiButton=0x7f080005;
        public static final int UnityThemeSelector=0x7f080006;
        public static final int UnityThemeSelector_Translucent=0x7f080007;
        public static final int VrActivityTheme=0x7f080008;
    }
    public static final class string {
        public static final int action_settings=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int back_button_content_description=0x7f070002;
        public static final int cancel_button=0x7f070003;
        public static final int dialog_button1_zh_CN = 0x7f070004;
        public static final int dialog_button2_zh_CN = 0x7f070005;
        public static final int dialog_button_got_it=0x7f070006;
        public static final int dialog_button_open_help_center=0x7f070007;
        public static final int dialog_content_gobcak_zh_CN = 0x7f070008;
        public static final int dialog_content_lost_zh_CN = 0x7f070009;
        public static final int dialog_content_toofar_zh_CN = 0x7f07000a;
        public static final int dialog_message_incompatible_phone=0x7f07000b;
        public static final int dialog_message_no_cardboard=0x7f07000c;
        public static final int dialog_title=0x7f07000d;
        public static final int dialog_title_incompatible_phone=0x7f07000e;
        public static final int dialog_title_vr_core_not_enabled=0x7f07000f;
        public static final int dialog_title_vr_core_not_installed=0x7f070010;
        public static final int dialog_title_warning=0x7f070011;
        public static final int dialog_title_zh_CN = 0x7f070012;
        public static final int dialog_vr_core_not_enabled=0x7f070013;
        public static final int dialog_vr_core_not_installed=0x7f070014;
        public static final int go_to_playstore_button=0x7f070015;
        public static final int go_to_vr_listeners_settings_button=0x7f070016;
        public static final int gvr_vr_mode_component=0x7f070017;
        public static final int hello_world=0x7f070018;
        public static final int loading=0x7f070019;
        public static final int no_browser_text=0x7f07001a;
        public static final int place_your_phone_into_cardboard=0x7f07001b;
        public static final int place_your_viewer_into_viewer_format=0x7f07001c;
        public static final int sdk_version_low=0x7f07001d;
        public static final int settings_button_content_description=0x7f07001e;
        public static final int setup_button=0x7f07001f;
        public static final int sso_appKey=0x7f070020;
        public static final int sso_appid=0x7f070021;
        public static final int switch_viewer_action=0x7f070022;
        public static final int switch_viewer_prompt=0x7f070023;
    }

    public static final class raw {
        public static final int loading_bg=0x7f060000;
    }

    public static final class layout {
        public static final int back_button=0x7f050000;
        public static final int fuwei_button = 0x7f050001;
        public static final int hvrmode=0x7f050002;
        public static final int hvrversioncheck=0x7f050003;
        public static final int luoyan_button = 0x7f050004;
        public static final int settings_button=0x7f050005;
        public static final int shuangmu_button = 0x7f050006;
        public static final int transition_view = 0x7f050007;
        public static final int tuoluoyi_close_button = 0x7f050008;
        public static final int tuoluoyi_open_button = 0x7f050009;
        public static final int ui_layer=0x7f05000a;
        public static final int ui_layer_with_portrait_support=0x7f05000b;
    }
    public static final class id {
        public static final int activity_prompt_layout=0x7f040000;
        public static final int back_button=0x7f040001;
        public static final int divider=0x7f040002;
        public static final int imageView_vrglass=0x7f040003;
        public static final int image_left=0x7f040004;
        public static final int image_right=0x7f040005;
        public static final int imagebutton_keyback=0x7f040006;
        public static final int phone_left=0x7f040007;
        public static final int phone_right=0x7f040008;
        public static final int textView_vrglass=0x7f040009;
        public static final int text_left=0x7f04000a;
        public static final int text_right=0x7f04000b;
        public static final int transition_bottom_frame=0x7f04000c;
        public static final int transition_frame=0x7f04000d;
        public static final int transition_icon=0x7f04000e;
        public static final int transition_question_text=0x7f04000f;
        public static final int transition_switch_action=0x7f040010;
        public static final int transition_text=0x7f040011;
        public static final int transition_top_frame=0x7f040012;
        public static final int ui_alignment_marker=0x7f040013;
        public static final int ui_back_button=0x7f040014;
        public static final int ui_back_button_holder=0x7f040015;
        public static final int ui_fuwei_button = 0x7f040016;
        public static final int ui_layer_layout=0x7f040017;
        public static final int ui_luoyan_button = 0x7f040018;
        public static final int ui_manager_button_holder=0x7f040019;
        public static final int ui_settings_button=0x7f04001a;
        public static final int ui_settings_button_holder=0x7f04001b;
        public static final int ui_shuangmu_button = 0x7f04001c;
        public static final int ui_tuoluoyiclose_button = 0x7f04001d;
        public static final int ui_tuoluoyiopen_button = 0x7f04001e;
    }
    public static final class drawable {
        public static final int app_icon=0x7f030000;
        public static final int fuwei_24 = 0x7f030001;
        public static final int ic_back=0x7f030002;
        public static final int ic_back_pressed=0x7f030003;
        public static final int illu_helmet_phone=0x7f030004;
        public static final int illu_vrdevice=0x7f030005;
        public static final int luoyan_24 = 0x7f030006;
        public static final int quantum_ic_close_white_24=0x7f030007;
        public static final int quantum_ic_settings_white_24=0x7f030008;
        public static final int rippleable=0x7f030009;
        public static final int shuangmu_24 = 0x7f03000a;
        public static final int transition=0x7f03000b;
        public static final int tuoluoyi_close_24 = 0x7f03000c;
        public static final int tuoluoyi_open_24 = 0x7f03000d;
        public static final int version_background=0x7f03000e;
        public static final int version_img_vr2=0x7f03000f;
        public static final int version_img_vr3=0x7f030010;
        public static final int vr_icon_back=0x7f030011;
        public static final int vr_icon_front=0x7f030012;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f020000;
        public static final int activity_vertical_margin=0x7f020001;
        public static final int alignment_marker_height=0x7f020002;
        public static final int alignment_marker_thickness=0x7f020003;
        public static final int notification_content2_size=0x7f020004;
        public static final int notification_image2_height=0x7f020005;
        public static final int transition_bottom_bar_height=0x7f020006;
    }
    public static final class color {
        public static final int alignment_marker_color=0x7f010000;
        public static final int blue=0x7f010001;
        public static final int custom=0x7f010002;
        public static final int white=0x7f010003;
        public static final int white_transparent=0x7f010004;
    }
}
