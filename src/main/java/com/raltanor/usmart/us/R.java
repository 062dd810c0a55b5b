package com.raltanor.usmart.us;

public final class R {
    public static final class anim {
        public static final int alpha = 0x7f040000;
    }
    public static final class array {
        public static final int alarm_set = 0x7f070002;
        public static final int bg_icon = 0x7f070001;
        public static final int item_icon = 0x7f070000;
    }
    public static final class attr {
        public static final int arcCapRound = 0x7f010019;
        public static final int arcbgColor = 0x7f010017;
        public static final int behindOffset = 0x7f010003;
        public static final int behindScrollScale = 0x7f010005;
        public static final int behindWidth = 0x7f010004;
        public static final int bgShow = 0x7f010015;
        public static final int borderWidth = 0x7f010010;
        public static final int degree = 0x7f010018;
        public static final int fadeDegree = 0x7f01000b;
        public static final int fadeEnabled = 0x7f01000a;
        public static final int max = 0x7f01000e;
        public static final int mode = 0x7f010000;
        public static final int progress = 0x7f01000f;
        public static final int progressColor = 0x7f010012;
        public static final int progressStyle = 0x7f01001a;
        public static final int radius = 0x7f010016;
        public static final int selectorDrawable = 0x7f01000d;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int tickDensity = 0x7f010014;
        public static final int tickWidth = 0x7f010013;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int unprogresColor = 0x7f010011;
        public static final int viewAbove = 0x7f010001;
        public static final int viewBehind = 0x7f010002;
    }
    public static final class color {
        public static final int bgs=0x7f08000c;
        public static final int black=0x7f080005;
        public static final int blue=0x7f080003;
        public static final int countdown=0x7f08000e;
        public static final int device_btn=0x7f080009;
        public static final int dialogtext_color_selector=0x7f08000f;
        public static final int endcolor=0x7f08000b;
        public static final int gray=0x7f080002;
        public static final int green=0x7f080001;
        public static final int pro=0x7f08000d;
        public static final int red=0x7f080000;
        public static final int red_bg=0x7f080007;
        public static final int remind_bg_color=0x7f080008;
        public static final int startcolor=0x7f08000a;
        public static final int white=0x7f080004;
        public static final int yellow=0x7f080006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090005;
        public static final int btn_height=0x7f090004;
        public static final int list_padding=0x7f090001;
        public static final int shadow_width=0x7f090002;
        public static final int slidingmenu_offset=0x7f090000;
        public static final int title_height=0x7f090003;
    }
    public static final class drawable {
        public static final int abc=0x7f020000;
        public static final int add_=0x7f020001;
        public static final int back_sleepshowtime=0x7f020002;
        public static final int background_btn_orange_bian=0x7f020003;
        public static final int bg=0x7f020004;
        public static final int bg_new=0x7f020005;
        public static final int bitmap_book_read_chapterlist_repeat=0x7f020006;
        public static final int biz_news_local_weather_bg_big=0x7f020007;
        public static final int biz_pc_account_line=0x7f020008;
        public static final int ble=0x7f020009;
        public static final int ble_s=0x7f02000a;
        public static final int btn_discos=0x7f02000b;
        public static final int btn_edit=0x7f02000c;
        public static final int btn_langman=0x7f02000d;
        public static final int btn_power_switch=0x7f02000e;
        public static final int btn_wenxin=0x7f02000f;
        public static final int btn_yaogun=0x7f020010;
        public static final int c=0x7f020011;
        public static final int cell_blu=0x7f020012;
        public static final int cell_blu_s=0x7f020013;
        public static final int cell_gray=0x7f020014;
        public static final int clock=0x7f020015;
        public static final int clock_btn=0x7f020016;
        public static final int colocbg=0x7f020017;
        public static final int color_btns=0x7f020018;
        public static final int cycle=0x7f020019;
        public static final int cyle_one=0x7f02001a;
        public static final int deng=0x7f02001b;
        public static final int deng_s=0x7f02001c;
        public static final int device_btn=0x7f02001d;
        public static final int device_btn_s=0x7f02001e;
        public static final int device_long_edit=0x7f02001f;
        public static final int df=0x7f020020;
        public static final int df_s=0x7f020021;
        public static final int discos=0x7f020022;
        public static final int discos_s=0x7f020023;
        public static final int drop_refresh=0x7f020024;
        public static final int ds=0x7f020025;
        public static final int ds_s=0x7f020026;
        public static final int edit_onoff_down_white=0x7f020027;
        public static final int edit_onoff_icon_off_black=0x7f020028;
        public static final int edit_onoff_icon_off_white=0x7f020029;
        public static final int edit_onoff_icon_on_black=0x7f02002a;
        public static final int edit_onoff_icon_on_white=0x7f02002b;
        public static final int edit_onoff_up_white=0x7f02002c;
        public static final int edit_wheel_faceplate_black=0x7f02002d;
        public static final int edit_wheel_faceplate_white=0x7f02002e;
        public static final int edit_wheel_inner_shadow=0x7f02002f;
        public static final int edit_wheel_whites=0x7f020030;
        public static final int flood_btn=0x7f020031;
        public static final int flood_center_btn=0x7f020032;
        public static final int gray_thumb=0x7f020033;
        public static final int gray_track=0x7f020034;
        public static final int green_thumb=0x7f020035;
        public static final int green_track=0x7f020036;
        public static final int hp_bluetooth=0x7f020037;
        public static final int ic_launcher=0x7f020038;
        public static final int ic_shelf_category_divider=0x7f020039;
        public static final int ic_top_bar_category=0x7f02003a;
        public static final int icon_chosecolor_normals=0x7f02003b;
        public static final int icon_like=0x7f02003c;
        public static final int icon_next=0x7f02003d;
        public static final int icon_pause=0x7f02003e;
        public static final int icon_play=0x7f02003f;
        public static final int icon_previous=0x7f020040;
        public static final int icon_right=0x7f020041;
        public static final int icon_setting=0x7f020042;
        public static final int kaiguan_n_xiao=0x7f020043;
        public static final int langman=0x7f020044;
        public static final int langman_=0x7f020045;
        public static final int launcher=0x7f020046;
        public static final int led=0x7f020047;
        public static final int led_s=0x7f020048;
        public static final int leds=0x7f020049;
        public static final int left_bg=0x7f02004a;
        public static final int liangdu_da=0x7f02004b;
        public static final int liangdu_xiao=0x7f02004c;
        public static final int light_color=0x7f02004d;
        public static final int ling=0x7f02004e;
        public static final int music=0x7f02004f;
        public static final int music_s=0x7f020050;
        public static final int mycover=0x7f020051;
        public static final int naozhong=0x7f020052;
        public static final int naozhong_s=0x7f020053;
        public static final int nav_left=0x7f020054;
        public static final int next=0x7f020055;
        public static final int onoff_all_up_white=0x7f020056;
        public static final int onoff_all_white=0x7f020057;
        public static final int paly=0x7f020058;
        public static final int power=0x7f020059;
        public static final int power_s=0x7f02005a;
        public static final int previous=0x7f02005b;
        public static final int progressbar=0x7f02005c;
        public static final int random=0x7f02005d;
        public static final int search=0x7f02005e;
        public static final int selector_dialog_btn_left=0x7f02005f;
        public static final int selector_dialog_btn_right=0x7f020060;
        public static final int setting_profiles_full_item_image_1=0x7f020061;
        public static final int setting_profiles_full_item_image_1_over=0x7f020062;
        public static final int setting_profiles_full_item_image_2=0x7f020063;
        public static final int setting_profiles_full_item_image_2_over=0x7f020064;
        public static final int setting_profiles_full_item_image_3=0x7f020065;
        public static final int setting_profiles_full_item_image_3_over=0x7f020066;
        public static final int setting_profiles_full_item_image_4=0x7f020067;
        public static final int setting_profiles_full_item_image_4_over=0x7f020068;
        public static final int setting_profiles_full_item_image_5=0x7f020069;
        public static final int setting_profiles_full_item_image_5_over=0x7f02006a;
        public static final int setting_profiles_full_item_image_6=0x7f02006b;
        public static final int setting_profiles_full_item_image_6_over=0x7f02006c;
        public static final int setting_profiles_full_item_image_7=0x7f02006d;
        public static final int setting_profiles_full_item_image_7_over=0x7f02006e;
        public static final int setting_profiles_full_item_image_8=0x7f02006f;
        public static final int setting_profiles_full_item_image_8_over=0x7f020070;
        public static final int setting_profiles_full_item_image_9=0x7f020071;
        public static final int setting_profiles_full_item_image_9_over=0x7f020072;
        public static final int shadow=0x7f020073;
        public static final int shadowright=0x7f020074;
        public static final int shape_dialog_bg=0x7f020075;
        public static final int stop=0x7f020076;
        public static final int sw_btn=0x7f020077;
        public static final int switch_bottom=0x7f020078;
        public static final int switch_btn_pressed=0x7f020079;
        public static final int switch_frame=0x7f02007a;
        public static final int switch_mask=0x7f02007b;
        public static final int thumb=0x7f02007c;
        public static final int title=0x7f02007d;
        public static final int top_bg=0x7f02007e;
        public static final int track=0x7f02007f;
        public static final int ttt=0x7f020080;
        public static final int warms=0x7f020081;
        public static final int wenxin=0x7f020082;
        public static final int wenxin_s=0x7f020083;
        public static final int write_normal=0x7f020084;
        public static final int write_press=0x7f020085;
        public static final int xiaoguo_da=0x7f020086;
        public static final int xiaoguo_xiao=0x7f020087;
        public static final int yaogun=0x7f020088;
        public static final int yaogun_s=0x7f020089;
        public static final int ye_btn=0x7f02008a;
        public static final int yindaoye=0x7f02008b;
        public static final int yue=0x7f02008c;
    }
    public static final class id {
        public static final int GroupName=0x7f06002e;
        public static final int action_settings=0x7f060086;
        public static final int alarm_listview=0x7f06003c;
        public static final int albumPhoto=0x7f060073;
        public static final int alertTitle=0x7f060069;
        public static final int alertcontent=0x7f06006a;
        public static final int anmin=0x7f060061;
        public static final int arc=0x7f060005;
        public static final int artist=0x7f060076;
        public static final int baise=0x7f060062;
        public static final int ble_Address=0x7f060021;
        public static final int ble_Name=0x7f060020;
        public static final int btn=0x7f060023;
        public static final int btn_add_clock=0x7f06003b;
        public static final int btn_add_group=0x7f06003e;
        public static final int btn_dialog_cancel=0x7f060034;
        public static final int btn_dialog_ok=0x7f060035;
        public static final int btn_edit=0x7f06001d;
        public static final int btn_left=0x7f060038;
        public static final int btn_menu=0x7f060036;
        public static final int btn_mode=0x7f060046;
        public static final int btn_music=0x7f060037;
        public static final int btn_next=0x7f060049;
        public static final int btn_night=0x7f06005b;
        public static final int btn_play_stop=0x7f060048;
        public static final int btn_previous=0x7f060047;
        public static final int btn_refesh=0x7f06003f;
        public static final int btn_right=0x7f060039;
        public static final int btn_save=0x7f06000a;
        public static final int btn_scene=0x7f06004c;
        public static final int btn_setting=0x7f06004d;
        public static final int btn_switch=0x7f06004e;
        public static final int button1=0x7f060070;
        public static final int centerlinear=0x7f06004f;
        public static final int checktv_title=0x7f060067;
        public static final int childTo=0x7f060022;
        public static final int clock_sw=0x7f060025;
        public static final int colorview=0x7f060050;
        public static final int content_frame=0x7f06002c;
        public static final int device_gridview=0x7f060043;
        public static final int device_listview=0x7f060044;
        public static final int dialog=0x7f06002d;
        public static final int dismiss=0x7f06006c;
        public static final int duration=0x7f060075;
        public static final int endtime=0x7f060026;
        public static final int et_name=0x7f060015;
        public static final int everyone=0x7f060041;
        public static final int frameLayout_bottom=0x7f060040;
        public static final int fullscreen=0x7f060003;
        public static final int gridView1=0x7f06007b;
        public static final int groupTo=0x7f060063;
        public static final int grouping=0x7f060042;
        public static final int image=0x7f06007c;
        public static final int imageView1=0x7f06005d;
        public static final int image_deng=0x7f060052;
        public static final int image_menu=0x7f06006e;
        public static final int img=0x7f060087;
        public static final int iv_back=0x7f060008;
        public static final int iv_color_picker=0x7f06002b;
        public static final int iv_color_range=0x7f06002a;
        public static final int jindu=0x7f06005f;
        public static final int layout=0x7f06001f;
        public static final int layout_days=0x7f060012;
        public static final int layout_device=0x7f060010;
        public static final int layout_name=0x7f06000e;
        public static final int layout_timeType=0x7f06000c;
        public static final int left=0x7f060001;
        public static final int linearLayout_bot=0x7f060045;
        public static final int linearLayout_stop=0x7f06007d;
        public static final int listView_device=0x7f060013;
        public static final int listView_name=0x7f06001e;
        public static final int listitem=0x7f060077;
        public static final int liushiM=0x7f060082;
        public static final int mListView=0x7f060014;
        public static final int mSwitch=0x7f060066;
        public static final int margin=0x7f060004;
        public static final int menu_frame=0x7f06006d;
        public static final int music_listview=0x7f06004a;
        public static final int music_name=0x7f060078;
        public static final int music_signner=0x7f060079;
        public static final int music_time=0x7f06007a;
        public static final int myProgress02=0x7f060027;
        public static final int qishiwu=0x7f060031;
        public static final int radioGroup1=0x7f060055;
        public static final int radio_discos=0x7f060056;
        public static final int radio_langman=0x7f060057;
        public static final int radio_wenxin=0x7f060059;
        public static final int radio_yaogun=0x7f060058;
        public static final int relativeLayout=0x7f060072;
        public static final int right=0x7f060002;
        public static final int rl_root=0x7f060029;
        public static final int sanshi=0x7f06002f;
        public static final int sanshiM=0x7f060081;
        public static final int seekCircle=0x7f06005c;
        public static final int seek_1=0x7f060053;
        public static final int seek_2=0x7f060054;
        public static final int selected_view=0x7f060000;
        public static final int shiwuM=0x7f060080;
        public static final int sleeptxt=0x7f06007f;
        public static final int sleeptxt_time=0x7f06007e;
        public static final int slidingmenumain=0x7f060084;
        public static final int snooze=0x7f06006b;
        public static final int starttime=0x7f060024;
        public static final int switch_frame=0x7f060060;
        public static final int textProgress=0x7f06005a;
        public static final int textView1=0x7f060071;
        public static final int text_color=0x7f060051;
        public static final int text_menu=0x7f06006f;
        public static final int tick=0x7f060006;
        public static final int timePicker=0x7f06000b;
        public static final int time_hrs=0x7f060028;
        public static final int title=0x7f060074;
        public static final int title_view=0x7f060007;
        public static final int toplinear=0x7f06004b;
        public static final int tv_Music=0x7f060068;
        public static final int tv_dialog_content=0x7f060033;
        public static final int tv_dialog_title=0x7f060032;
        public static final int tv_music=0x7f060011;
        public static final int tv_name=0x7f06000f;
        public static final int tv_time=0x7f060065;
        public static final int tv_timeType=0x7f06000d;
        public static final int tv_time_0=0x7f06001c;
        public static final int tv_time_1=0x7f060016;
        public static final int tv_time_2=0x7f060017;
        public static final int tv_time_3=0x7f060018;
        public static final int tv_time_4=0x7f060019;
        public static final int tv_time_5=0x7f06001a;
        public static final int tv_time_6=0x7f06001b;
        public static final int tv_title=0x7f060009;
        public static final int update_progress=0x7f060085;
        public static final int view=0x7f06005e;
        public static final int view_a=0x7f06003a;
        public static final int view_b=0x7f06003d;
        public static final int welcome_img=0x7f060064;
        public static final int wushi=0x7f060030;
        public static final int yibaierM=0x7f060083;
    }
    public static final class integer {
        public static final int num_cols=0x7f0a0000;
    }
    public static final class layout {
        public static final int add_clock=0x7f030000;
        public static final int add_clock_devices=0x7f030001;
        public static final int add_clock_music=0x7f030002;
        public static final int add_clock_name=0x7f030003;
        public static final int add_clock_timetype=0x7f030004;
        public static final int add_devices_group=0x7f030005;
        public static final int ble_item=0x7f030006;
        public static final int child=0x7f030007;
        public static final int clock_top_view=0x7f030008;
        public static final int color_picker=0x7f030009;
        public static final int content_frame=0x7f03000a;
        public static final int deivce_long=0x7f03000b;
        public static final int demo=0x7f03000c;
        public static final int devices_group_item=0x7f03000d;
        public static final int dialog_twobtn_confirm=0x7f03000e;
        public static final int fargment_clock=0x7f03000f;
        public static final int fargment_devices=0x7f030010;
        public static final int fargment_music=0x7f030011;
        public static final int fargment_scene=0x7f030012;
        public static final int floodlight_acty=0x7f030013;
        public static final int floodlight_actys=0x7f030014;
        public static final int floodlight_actys_item=0x7f030015;
        public static final int group=0x7f030016;
        public static final int kaiguan=0x7f030017;
        public static final int launcher=0x7f030018;
        public static final int light_acty=0x7f030019;
        public static final int list_alarm_item=0x7f03001a;
        public static final int list_devices_item=0x7f03001b;
        public static final int list_music_item=0x7f03001c;
        public static final int localservice_alarm_alert=0x7f03001d;
        public static final int menu_frame=0x7f03001e;
        public static final int menu_item=0x7f03001f;
        public static final int menu_list=0x7f030020;
        public static final int music_item=0x7f030021;
        public static final int musiclist_item=0x7f030022;
        public static final int scene_acty=0x7f030023;
        public static final int scene_item=0x7f030024;
        public static final int sleep_layout=0x7f030025;
        public static final int slidingmenumain=0x7f030026;
        public static final int softupdate_progress=0x7f030027;
    }
    public static final class menu {
        public static final int main_fragment_=0x7f0d0000;
    }
    public static final class raw {
        public static final int clock=0x7f050000;
        public static final int fallbackring=0x7f050001;
        public static final int in_call_alarm=0x7f050002;
    }
    public static final class string {
        public static final int No_connection_device=0x7f0b0062;
        public static final int action_settings=0x7f0b0002;
        public static final int agin_exit=0x7f0b0061;
        public static final int alarm_alert_alert_silenced=0x7f0b003a;
        public static final int app_name=0x7f0b0000;
        public static final int cancel=0x7f0b0025;
        public static final int clock_Bedtime=0x7f0b0066;
        public static final int clock_Every_day=0x7f0b0064;
        public static final int clock_Wake=0x7f0b0065;
        public static final int clock_alarm=0x7f0b0063;
        public static final int clock_text_0=0x7f0b0016;
        public static final int clock_text_1=0x7f0b0017;
        public static final int clock_text_10=0x7f0b0020;
        public static final int clock_text_11=0x7f0b0021;
        public static final int clock_text_12=0x7f0b0022;
        public static final int clock_text_2=0x7f0b0018;
        public static final int clock_text_3=0x7f0b0019;
        public static final int clock_text_4=0x7f0b001a;
        public static final int clock_text_5=0x7f0b001b;
        public static final int clock_text_6=0x7f0b001c;
        public static final int clock_text_7=0x7f0b001d;
        public static final int clock_text_8=0x7f0b001e;
        public static final int clock_text_9=0x7f0b001f;
        public static final int day=0x7f0b0031;
        public static final int day_concat=0x7f0b0039;
        public static final int days=0x7f0b0032;
        public static final int delete=0x7f0b0023;
        public static final int device_connet_nomber=0x7f0b0030;
        public static final int device_name_1=0x7f0b004b;
        public static final int device_name_10=0x7f0b0054;
        public static final int device_name_11=0x7f0b0055;
        public static final int device_name_12=0x7f0b0056;
        public static final int device_name_13=0x7f0b0057;
        public static final int device_name_2=0x7f0b004c;
        public static final int device_name_3=0x7f0b004d;
        public static final int device_name_4=0x7f0b004e;
        public static final int device_name_5=0x7f0b004f;
        public static final int device_name_6=0x7f0b0050;
        public static final int device_name_7=0x7f0b0051;
        public static final int device_name_8=0x7f0b0052;
        public static final int device_name_9=0x7f0b0053;
        public static final int device_text_1=0x7f0b003b;
        public static final int device_text_10=0x7f0b0044;
        public static final int device_text_11=0x7f0b0045;
        public static final int device_text_12=0x7f0b0046;
        public static final int device_text_13=0x7f0b0047;
        public static final int device_text_14=0x7f0b0048;
        public static final int device_text_15=0x7f0b0049;
        public static final int device_text_16=0x7f0b004a;
        public static final int device_text_2=0x7f0b003c;
        public static final int device_text_3=0x7f0b003d;
        public static final int device_text_4=0x7f0b003e;
        public static final int device_text_5=0x7f0b003f;
        public static final int device_text_6=0x7f0b0040;
        public static final int device_text_7=0x7f0b0041;
        public static final int device_text_8=0x7f0b0042;
        public static final int device_text_9=0x7f0b0043;
        public static final int every_day=0x7f0b0038;
        public static final int hello_world=0x7f0b0001;
        public static final int hour=0x7f0b0033;
        public static final int hours=0x7f0b0034;
        public static final int left_name=0x7f0b0004;
        public static final int left_name_a=0x7f0b0005;
        public static final int left_name_b=0x7f0b0006;
        public static final int menu_text_1=0x7f0b0008;
        public static final int menu_text_2=0x7f0b0009;
        public static final int menu_text_3=0x7f0b000a;
        public static final int menu_text_4=0x7f0b000b;
        public static final int minute=0x7f0b0035;
        public static final int minutes=0x7f0b0036;
        public static final int name=0x7f0b0003;
        public static final int never=0x7f0b0037;
        public static final int no=0x7f0b0027;
        public static final int ok=0x7f0b005f;
        public static final int onloading=0x7f0b0060;
        public static final int power_switch=0x7f0b0007;
        public static final int save=0x7f0b0024;
        public static final int scene_text_1=0x7f0b0012;
        public static final int scene_text_2=0x7f0b0013;
        public static final int scene_text_3=0x7f0b0014;
        public static final int scene_text_4=0x7f0b0015;
        public static final int set_name=0x7f0b0067;
        public static final int tip_a=0x7f0b0058;
        public static final int tip_b=0x7f0b0059;
        public static final int tip_c=0x7f0b005a;
        public static final int tip_d=0x7f0b005b;
        public static final int tip_e=0x7f0b005c;
        public static final int tip_f=0x7f0b005d;
        public static final int tip_g=0x7f0b005e;
        public static final int title_text_1=0x7f0b000c;
        public static final int title_text_2=0x7f0b000d;
        public static final int title_text_3=0x7f0b000e;
        public static final int title_text_4=0x7f0b000f;
        public static final int title_text_5=0x7f0b0010;
        public static final int title_text_6=0x7f0b0011;
        public static final int tv_time_0=0x7f0b0028;
        public static final int tv_time_1=0x7f0b0029;
        public static final int tv_time_2=0x7f0b002a;
        public static final int tv_time_3=0x7f0b002b;
        public static final int tv_time_4=0x7f0b002c;
        public static final int tv_time_5=0x7f0b002d;
        public static final int tv_time_6=0x7f0b002e;
        public static final int tv_time_7=0x7f0b002f;
        public static final int yes=0x7f0b0026;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0003;
        public static final int check_hui=0x7f0c0002;
        public static final int device=0x7f0c0001;
        public static final int dialog_tran=0x7f0c0008;
        public static final int listViewStyle=0x7f0c0007;
        public static final int radioButton=0x7f0c0006;
        public static final int text=0x7f0c0004;
        public static final int text_hui=0x7f0c0005;
    }
    public static final class styleable {
        /** Attributes that can be used with a ArcProgress.
         */
        public static final int[] ArcProgress={
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a
        };
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#arcCapRound}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_arcCapRound=9;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#arcbgColor}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_arcbgColor=7;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#bgShow}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_bgShow=5;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#borderWidth}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_borderWidth=0;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#degree}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_degree=8;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#progressColor}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_progressColor=2;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#progressStyle}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_progressStyle=10;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#radius}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_radius=6;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#tickDensity}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_tickDensity=4;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#tickWidth}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_tickWidth=3;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#unprogresColor}
          attribute's value can be found.
          @see #ArcProgress
          */
        public static final int ArcProgress_unprogresColor=1;
        /** Attributes that can be used with a SeekCircle.
         */
        public static final int[] SeekCircle={
            0x7f01000e, 0x7f01000f
        };
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#max}
          attribute's value can be found.
          @see #SeekCircle
          */
        public static final int SeekCircle_max=0;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#progress}
          attribute's value can be found.
          @see #SeekCircle
          */
        public static final int SeekCircle_progress=1;
        /** Attributes that can be used with a SlidingMenu.
         */
        public static final int[] SlidingMenu={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#behindOffset}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_behindOffset=3;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#behindScrollScale}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_behindScrollScale=5;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#behindWidth}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_behindWidth=4;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#fadeDegree}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_fadeDegree=11;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#fadeEnabled}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_fadeEnabled=10;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#mode}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_mode=0;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#selectorDrawable}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_selectorDrawable=13;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#selectorEnabled}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_selectorEnabled=12;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#shadowDrawable}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_shadowDrawable=8;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#shadowWidth}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_shadowWidth=9;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#touchModeAbove}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_touchModeAbove=6;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#touchModeBehind}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_touchModeBehind=7;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#viewAbove}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_viewAbove=1;
        /** <p>This symbol is the offset where the {@link com.raltanor.usmart.us.R.attr#viewBehind}
          attribute's value can be found.
          @see #SlidingMenu
          */
        public static final int SlidingMenu_viewBehind=2;
    };
}
