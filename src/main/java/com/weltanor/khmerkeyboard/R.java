package com.weltanor.khmerkeyboard;

public final class R {
    public static final class anim {
        public static final int slide_in=0x7f040001;
        public static final int slide_out=0x7f040002;
    }
    public static final class array {
        public static final int firstlayout=0x7f0b0000;
        public static final int secondlayout=0x7f0b0001;
        public static final int thirdlayout=0x7f0b0002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
        public static final int keyboard_height=0x7f0a0002;
        public static final int margin_left_right=0x7f0a0003;
        public static final int height_vertical=0x7f0a0004;
        public static final int height_horizontal=0x7f0a0005;
        public static final int font_size=0x7f0a0006;
    }
    public static final class drawable {
        public static final int bg_btn_selected=0x7f020075;
        public static final int btn_del_normal=0x7f02007a;
        public static final int btn_del_selected=0x7f02007b;
        public static final int btn_del_selector=0x7f02007c;
        public static final int btn_enter_normal=0x7f02007d;
        public static final int btn_enter_selected=0x7f02007e;
        public static final int btn_enter_selector=0x7f02007f;
        public static final int btn_selector=0x7f020080;
        public static final int btn_switch_off=0x7f020081;
        public static final int btn_switch_on=0x7f020082;
        public static final int ic_action_backspace=0x7f020092;
        public static final int ic_action_collapse=0x7f020093;
        public static final int ic_action_collapse_ck=0x7f020094;
        public static final int ic_en_keyboard=0x7f0200aa;
        public static final int ic_khmer_keyboard=0x7f0200ac;
        public static final int ic_launcher=0x7f0200ad;
        public static final int ic_more=0x7f0200b5;
        public static final int rect3096=0x7f0200c9;
    }
    public static final class id {
        public static final int btn_del=0x7f0e00ac;
        public static final int btn_enter=0x7f0e00b2;
        public static final int btn_kh_1_0=0x7f0e008c;
        public static final int btn_kh_1_1=0x7f0e0083;
        public static final int btn_kh_1_2=0x7f0e0084;
        public static final int btn_kh_1_3=0x7f0e0085;
        public static final int btn_kh_1_4=0x7f0e0086;
        public static final int btn_kh_1_5=0x7f0e0087;
        public static final int btn_kh_1_6=0x7f0e0088;
        public static final int btn_kh_1_7=0x7f0e0089;
        public static final int btn_kh_1_8=0x7f0e008a;
        public static final int btn_kh_1_9=0x7f0e008b;
        public static final int btn_kh_2_0=0x7f0e0097;
        public static final int btn_kh_2_1=0x7f0e008e;
        public static final int btn_kh_2_2=0x7f0e008f;
        public static final int btn_kh_2_3=0x7f0e0090;
        public static final int btn_kh_2_4=0x7f0e0091;
        public static final int btn_kh_2_5=0x7f0e0092;
        public static final int btn_kh_2_6=0x7f0e0093;
        public static final int btn_kh_2_7=0x7f0e0094;
        public static final int btn_kh_2_8=0x7f0e0095;
        public static final int btn_kh_2_9=0x7f0e0096;
        public static final int btn_kh_3_0=0x7f0e00a2;
        public static final int btn_kh_3_1=0x7f0e0099;
        public static final int btn_kh_3_2=0x7f0e009a;
        public static final int btn_kh_3_3=0x7f0e009b;
        public static final int btn_kh_3_4=0x7f0e009c;
        public static final int btn_kh_3_5=0x7f0e009d;
        public static final int btn_kh_3_6=0x7f0e009e;
        public static final int btn_kh_3_7=0x7f0e009f;
        public static final int btn_kh_3_8=0x7f0e00a0;
        public static final int btn_kh_3_9=0x7f0e00a1;
        public static final int btn_kh_4_1=0x7f0e00a5;
        public static final int btn_kh_4_2=0x7f0e00a6;
        public static final int btn_kh_4_3=0x7f0e00a7;
        public static final int btn_kh_4_4=0x7f0e00a8;
        public static final int btn_kh_4_5=0x7f0e00a9;
        public static final int btn_kh_4_6=0x7f0e00aa;
        public static final int btn_kh_4_7=0x7f0e00ab;
        public static final int btn_kh_5_1=0x7f0e00af;
        public static final int btn_kh_5_2=0x7f0e00b1;
        public static final int btn_shift=0x7f0e00a4;
        public static final int btn_space=0x7f0e00b0;
        public static final int btn_sym=0x7f0e00ae;
        public static final int tbl_keyboard=0x7f0e0081;
        public static final int tbr_1=0x7f0e0082;
        public static final int tbr_2=0x7f0e008d;
        public static final int tbr_3=0x7f0e0098;
        public static final int tbr_4=0x7f0e00a3;
        public static final int tbr_5=0x7f0e00ad;
    }
    public static final class layout {
        public static final int kh_keyboard=0x7f030029;
    }
    public static final class raw {
        public static final int nokora=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f080034;
        public static final int hide=0x7f080037;
        public static final int khmer_space=0x7f080036;
        public static final int normal_space=0x7f080035;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}
