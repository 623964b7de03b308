/*
 * Holds integer identifiers for views and layouts as public static int fields, grouped into the
 * nested classes ViewIds and LayoutIds. Code picks an item by reading the field with that name;
 * nothing here computes or checks the values. Because the fields are not final, any code can
 * assign a new value, and every later read sees it.
 */
package unnamed;

/**
 * Final, with only static members, so it cannot be subclassed and holds no per-instance state.
 */
public final class Resources {
    /**
     * The fields are assigned when ViewIds is first initialized. Because they are not final, they
     * are not compile-time constants: each use reads the current field value, and none of them can
     * serve as a switch case label.
     */
    public static final class ViewIds {
        /**
         * Declaration order does not follow numeric order. For example, tm_skin_auto is
         * 0x7f0e000f, while the vp_ entries after it are 0x7f0e000a and 0x7f0e0009.
         */
        public static int tm_skin_auto=0x7f0e000f;
        public static int tm_skin_custom_view=0x7f0e0010;
        public static int vp_rebuild_linear_layout=0x7f0e000a;
        public static int vp_view=0x7f0e0009;
        public static int actionbar=0x7f0e0035;
        public static int common_mask=0x7f0e0036;
        public static int tm_nav_navigation_layout=0x7f0e0012;
        public static int gridview=0x7f0e0013;
        public static int webview=0x7f0e0014;
        public static int scrollview=0x7f0e0015;
        public static int inner_mui_id_space=0x7f0e0017;
        public static int inner_mui_item_image=0x7f0e0018;
        public static int inner_mui_item_title=0x7f0e0019;
        public static int inner_mui_item_price=0x7f0e001a;
        public static int inner_mui_item_original_price=0x7f0e001b;
        public static int inner_mui_item_tag=0x7f0e001c;
        public static int tm_page_guide_id=0x7f0e001d;
        public static int teleport_level_tag=0x7f0e000c;
        public static int tk_pullrefresh_image=0x7f0e0016;
        public static int guide_cover_tag_key_id=0x7f0e0033;
        public static int guide_cover_tag_key_listener=0x7f0e0034;
        /**
         * tk_banner and the juggler_view_ entries form one consecutive run, 0x7f0e003e through
         * 0x7f0e0046, continuing straight after the TANGRAM_ entries at 0x7f0e0039..0x7f0e003d.
         */
        public static int tk_banner=0x7f0e003e;
        public static int juggler_view_indexer=0x7f0e003f;
        public static int juggler_view_type=0x7f0e0040;
        public static int juggler_view_append_binder_context=0x7f0e0041;
        public static int juggler_view_append_binder_onclick=0x7f0e0042;
        public static int juggler_view_append_binder_onlongclick=0x7f0e0043;
        public static int juggler_view_debugger_token=0x7f0e0044;
        public static int juggler_view_debugger_data=0x7f0e0045;
        public static int juggler_view_debugger_cover=0x7f0e0046;
        public static int ultraviewpager_page_container=0x7f0e0047;
        public static int item_touch_helper_previous_elevation=0x7f0e004e;
        public static int tag_layout_helper_bg=0x7f0e004f;
        public static int none=0x7f0e0055;
        public static int triangle=0x7f0e0056;
        public static int underline=0x7f0e0057;
        /**
         * The pull and mode entries here share the run 0x7f0e005a..0x7f0e0060 with disabled
         * (0x7f0e005b) and bottom/top (0x7f0e0058/0x7f0e0059), so the values are interleaved
         * across groups.
         */
        public static int pullDownFromTop=0x7f0e005d;
        public static int pullUpFromBottom=0x7f0e0060;
        public static int pullFromStart=0x7f0e005f;
        public static int pullFromEnd=0x7f0e005e;
        public static int both=0x7f0e005a;
        public static int manualOnly=0x7f0e005c;
        public static int flip=0x7f0e0063;
        public static int rotate=0x7f0e0065;
        public static int only_for_homepage=0x7f0e0064;
        public static int tmall=0x7f0e0066;
        public static int custom=0x7f0e0062;
        public static int change_suit=0x7f0e0061;
        /**
         * The four debug_ entries are consecutive, 0x7f0e0099..0x7f0e009c, and root, update_config
         * and config_list follow at 0x7f0e00a0..0x7f0e00a2.
         */
        public static int debug_test_id=0x7f0e0099;
        public static int debug_group_name=0x7f0e009a;
        public static int debug_need_expose=0x7f0e009b;
        public static int debug_toggle_ab=0x7f0e009c;
        public static int forward=0x7f0e0098;
        public static int backward=0x7f0e0097;
        public static int root=0x7f0e00a0;
        public static int update_config=0x7f0e00a1;
        public static int config_list=0x7f0e00a2;
        /**
         * These layout keywords are listed in descending value order: horizontal 0x7f0e0095 down
         * to auto 0x7f0e0092, then baseline 0x7f0e0090 and stretch 0x7f0e0091.
         */
        public static int horizontal=0x7f0e0095;
        public static int vertical=0x7f0e0096;
        public static int relative=0x7f0e0094;
        public static int absolute=0x7f0e0093;
        public static int auto=0x7f0e0092;
        public static int baseline=0x7f0e0090;
        public static int stretch=0x7f0e0091;
        public static int center=0x7f0e008b;
        public static int flex_end=0x7f0e008c;
        public static int flex_start=0x7f0e008d;
        public static int space_between=0x7f0e008f;
        public static int space_around=0x7f0e008e;
        public static int wrap=0x7f0e0084;
        public static int nowrap=0x7f0e0089;
        public static int wrap_reverse=0x7f0e008a;
        public static int column=0x7f0e0085;
        public static int column_reverse=0x7f0e0086;
        public static int row=0x7f0e0087;
        public static int row_reverse=0x7f0e0088;
        /**
         * Another descending run: lazy 0x7f0e0078 down to fast 0x7f0e0075.
         */
        public static int lazy=0x7f0e0078;
        public static int slow=0x7f0e0077;
        public static int middle=0x7f0e0076;
        public static int fast=0x7f0e0075;
        public static int all=0x7f0e0072;
        public static int other=0x7f0e0073;
        public static int wangxin=0x7f0e0074;
        public static int rightToLeft=0x7f0e0070;
        public static int leftToRight=0x7f0e006f;
        public static int topToBottom=0x7f0e0071;
        public static int bottomToTop=0x7f0e006e;
        public static int radical=0x7f0e0079;
        public static int smart=0x7f0e007a;
        public static int disabled=0x7f0e005b;
        public static int bottom=0x7f0e0058;
        public static int top=0x7f0e0059;
        public static int round=0x7f0e006c;
        public static int hotBar=0x7f0e006b;
        public static int hotBackground=0x7f0e006a;
        public static int roundCornerRect=0x7f0e006d;
        public static int tab=0x7f0e00cc;
        public static int teleport_click_bg=0x7f0e00cd;
        public static int content=0x7f0e00cb;
        public static int picture=0x7f0e034a;
        public static int share_icon=0x7f0e033e;
        public static int fav_icon=0x7f0e033f;
        public static int margin_space=0x7f0e0346;
        public static int indicator_group=0x7f0e033c;
        public static int ref=0x7f0e033d;
        public static int refresh_icon=0x7f0e033b;
        /**
         * toast_layout (0x7f0e03ab) forms a consecutive run with iconfont_toast_icon (0x7f0e03ac)
         * and toast_msg (0x7f0e03ad), which are declared much further down.
         */
        public static int toast_layout=0x7f0e03ab;
        public static int bottom_bar=0x7f0e0347;
        public static int recommendation_list=0x7f0e0345;
        public static int message_box_container=0x7f0e0342;
        public static int message_box_content=0x7f0e0343;
        public static int message_box_icon=0x7f0e0344;
        public static int icon_view=0x7f0e0348;
        public static int navigation_bar=0x7f0e0341;
        public static int title_view=0x7f0e0349;
        public static int action_bar=0x7f0e0340;
        public static int anchor=0x7f0e034c;
        public static int entry_list=0x7f0e034d;
        public static int top_line=0x7f0e034e;
        public static int bottom_line=0x7f0e034f;
        public static int image0=0x7f0e0350;
        public static int image1=0x7f0e0351;
        public static int image2=0x7f0e0352;
        public static int image3=0x7f0e0353;
        public static int labels=0x7f0e031a;
        public static int wuse_tab_gridview_text=0x7f0e031b;
        public static int wuse_tab_gridview_line=0x7f0e031c;
        public static int list_getmore_parent=0x7f0e031d;
        public static int list_getmore_foot=0x7f0e031e;
        public static int list_getmore_progress=0x7f0e031f;
        public static int list_getmore_foot_tv=0x7f0e0320;
        public static int arrow_left=0x7f0e0321;
        public static int arrow_right=0x7f0e0322;
        public static int cursor=0x7f0e0323;
        public static int txtv_tab=0x7f0e0324;
        /**
         * The footer entries take 0x7f0e0325..0x7f0e032b, and the header entries continue directly
         * at 0x7f0e032c..0x7f0e0335.
         */
        public static int xlistview_footer_content=0x7f0e0325;
        public static int xlistview_footer_shadow=0x7f0e0326;
        public static int xlistview_footer_loading_status=0x7f0e0327;
        public static int xlistview_footer_hint_textview=0x7f0e0328;
        public static int xlistview_footer_hint_more_btn=0x7f0e0329;
        public static int xlistview_footer_progressbar=0x7f0e032a;
        public static int xlistview_footer_hint_title=0x7f0e032b;
        public static int xlistview_header_content=0x7f0e032c;
        public static int xlistview_header_shadow=0x7f0e032d;
        public static int xlistview_header_hint_title=0x7f0e032e;
        public static int xlistview_header_loading_status=0x7f0e032f;
        public static int xlistview_header_hint_textview=0x7f0e0330;
        public static int xlistview_header_hint_more_btn=0x7f0e0331;
        public static int xlistview_header_progressbar=0x7f0e0332;
        public static int xlistview_header_no_more=0x7f0e0333;
        public static int xlistview_header_no_more_image=0x7f0e0334;
        public static int xlistview_header_no_more_text=0x7f0e0335;
        public static int btnId=0x7f0e01b0;
        public static int tmDialog_titleBar=0x7f0e01aa;
        public static int tmDialog_titleIcon=0x7f0e01ab;
        public static int tmDialog_titleText=0x7f0e01ac;
        public static int tmDialog_titleBtn=0x7f0e01ad;
        public static int tmDialog_divider=0x7f0e01ae;
        public static int tmDialog_contentView=0x7f0e01af;
        public static int tm_dialog_messageText=0x7f0e01b1;
        public static int teleport_close=0x7f0e0160;
        public static int teleport_close_countdown=0x7f0e0161;
        public static int teleport_parent=0x7f0e0162;
        public static int teleport_cancel=0x7f0e0163;
        public static int teleport_icon_container=0x7f0e0164;
        public static int teleport_action=0x7f0e0165;
        public static int teleport_action_text=0x7f0e0166;
        public static int teleport_message=0x7f0e0167;
        public static int tangram_linearscrollview_container=0x7f0e0150;
        public static int tangram_linearscrollview_indicator_container=0x7f0e0151;
        public static int tangram_linearscrollview_indicator=0x7f0e0152;
        public static int tm_push_notification_banner=0x7f0e0356;
        public static int tm_push_notification_icon=0x7f0e0357;
        public static int tm_push_notification_time=0x7f0e0358;
        public static int tm_push_notification_title=0x7f0e0359;
        public static int tm_push_notification_content=0x7f0e035a;
        public static int tm_push_twin_icon=0x7f0e035c;
        public static int tm_push_twin_title=0x7f0e035d;
        public static int tm_push_twin_text=0x7f0e035e;
        public static int tm_splash_permission_accept=0x7f0e038f;
        public static int tm_empty_view_description=0x7f0e0399;
        public static int tm_empty_view_icon_textview=0x7f0e039a;
        public static int tm_empty_view_btn_action=0x7f0e039b;
        /**
         * These three entries do not share the 0x7f0e upper half that the other entries in ViewIds
         * use; they sit at 0x600a000d..0x600a000f.
         */
        public static int argo_scan_ray=0x600a000d;
        public static int argo_scan_rect=0x600a000e;
        public static int argo_scan_test=0x600a000f;
        public static int loadingView_cat=0x7f0e02e3;
        public static int loadingView_item=0x7f0e02e2;
        public static int loadingView_cat_with_bg=0x7f0e02e1;
        public static int tm_scroll_tab_cursor=0x7f0e0383;
        public static int tm_scroll_tab_layout=0x7f0e0382;
        public static int wuse_main_scroll_tab_background=0x7f0e0384;
        public static int wuse_main_tab_gridview_title=0x7f0e0385;
        public static int wuse_main_tab_menu_close_btn=0x7f0e0386;
        public static int wuse_main_tab_gridview=0x7f0e0387;
        public static int main_unreadview_badge=0x7f0e02df;
        public static int main_unread_img=0x7f0e02e0;
        public static int tm_scroll_tab_menu_btn=0x7f0e037f;
        public static int tm_scroll_tab_scrollview=0x7f0e0380;
        public static int tm_scroll_tab_container=0x7f0e0381;
        public static int push_container=0x7f0e0355;
        public static int tm_push_twin_content=0x7f0e035b;
        /**
         * menu_item_overflow (0x7f0e03f3) lies outside the run 0x7f0e0304..0x7f0e0319 that the
         * other menu_ entries fill, and within that run the home entries (0x7f0e0311..0x7f0e0313)
         * come before wangwang (0x7f0e0314) by value.
         */
        public static int menu_item_overflow=0x7f0e03f3;
        public static int menu_item_refresh=0x7f0e0304;
        public static int menu_refresh_icon=0x7f0e0305;
        public static int menu_refresh_text=0x7f0e0306;
        public static int menu_item_share=0x7f0e0307;
        public static int menu_share_icon=0x7f0e0308;
        public static int menu_share_text=0x7f0e0309;
        public static int menu_item_message=0x7f0e030a;
        public static int menu_message_icon=0x7f0e030b;
        public static int menu_message_text=0x7f0e030c;
        public static int menu_message_count=0x7f0e030d;
        public static int menu_item_search=0x7f0e030e;
        public static int menu_search_icon=0x7f0e030f;
        public static int menu_search_text=0x7f0e0310;
        public static int menu_item_wangwang=0x7f0e0314;
        public static int menu_wangwang_icon=0x7f0e0315;
        public static int menu_wangwang_text=0x7f0e0316;
        public static int menu_item_desktop=0x7f0e0317;
        public static int menu_desktop_icon=0x7f0e0318;
        public static int menu_desktop_text=0x7f0e0319;
        public static int menu_item_home=0x7f0e0311;
        public static int menu_home_icon=0x7f0e0312;
        public static int menu_home_text=0x7f0e0313;
        public static int toast_msg=0x7f0e03ad;
        public static int iconfont_toast_icon=0x7f0e03ac;
        public static int title=0x7f0e00ea;
        public static int STYLE_CAT=0x7f0e0067;
        public static int STYLE_CAT_WITH_BG=0x7f0e0068;
        public static int STYLE_ITEM=0x7f0e0069;
        public static int TANGRAM_BANNER_FOOTER_ID=0x7f0e0039;
        public static int TANGRAM_BANNER_HEADER_ID=0x7f0e003a;
        public static int TANGRAM_BANNER_ID=0x7f0e003b;
        public static int TANGRAM_VIEW_CONTAINER_ID=0x7f0e003c;
        public static int TANGRAM_VIEW_HOLDER_TAG=0x7f0e003d;
        public static int container=0x7f0e0121;
        /**
         * The mtopsdk_ entries cover 0x7f0e0145..0x7f0e0149 but are not declared in value order.
         */
        public static int mtopsdk_change_checkcode_btn=0x7f0e0147;
        public static int mtopsdk_checkcode_imageview=0x7f0e0146;
        public static int mtopsdk_checkcode_input_edittxt=0x7f0e0148;
        public static int mtopsdk_checkcode_logo_imageview=0x7f0e0145;
        public static int mtopsdk_confirm_checkcode_btn=0x7f0e0149;
        public static int price=0x7f0e034b;
        /**
         * The rational_ entries cover 0x7f0e00c3..0x7f0e00c5, declared as action, layout, text,
         * which does not match their value order.
         */
        public static int rational_action=0x7f0e00c5;
        public static int rational_layout=0x7f0e00c3;
        public static int rational_text=0x7f0e00c4;
    }
    /**
     * Same non-final field rules as ViewIds. The entries are declared in name order, and apart
     * from argo_scan their values also rise in that order, from 0x7f040000 to 0x7f040105, with
     * gaps.
     */
    public static final class LayoutIds {
        public static int ab_list_item_debug=0x7f040000;
        public static int activity=0x7f040003;
        public static int activity_ab_debug=0x7f040004;
        public static int activity_permission=0x7f04000b;
        public static int activity_tab=0x7f04000d;
        public static int activity_teleport_toast=0x7f04000e;
        /**
         * The only entry here outside the 0x7f04 upper half, at 0x60030000. It pairs with the
         * argo_scan_ entries in ViewIds, which use a prefix other than 0x7f0e as well.
         */
        public static int argo_scan=0x60030000;
        public static int mtopsdk_checkcode_validate=0x7f04002e;
        public static int tangram_linearscrollview=0x7f040031;
        public static int tangram_linearscrollview_parent=0x7f040032;
        public static int teleport_clost_bt=0x7f04003a;
        public static int teleport_layout=0x7f04003b;
        public static int tm_dialog_base=0x7f040049;
        public static int tm_dialog_button=0x7f04004a;
        public static int tm_dialog_button_area=0x7f04004b;
        public static int tm_dialog_button_recommend=0x7f04004c;
        public static int tm_dialog_button_unrecommend=0x7f04004d;
        public static int tm_dialog_gri_button=0x7f04004e;
        public static int tm_dialog_message=0x7f04004f;
        public static int tm_dialog_red_button=0x7f040050;
        public static int tm_layout_moreviewwithbadge=0x7f0400bd;
        public static int tm_loading_dialog=0x7f0400be;
        public static int tm_loading_view=0x7f0400bf;
        public static int tm_mui_actionbar_navi_menu=0x7f0400cd;
        public static int tm_mui_horizontal_item=0x7f0400ce;
        public static int tm_mui_main_tab_grid_item=0x7f0400cf;
        public static int tm_mui_vertical_item=0x7f0400d0;
        public static int tm_mui_view_getmore_footer=0x7f0400d1;
        public static int tm_mui_view_scrolltab_hot_backgroud=0x7f0400d2;
        public static int tm_mui_view_scrolltab_hot_bar=0x7f0400d3;
        public static int tm_mui_view_scrolltab_icon_text_tab=0x7f0400d4;
        public static int tm_mui_view_scrolltab_text_tab=0x7f0400d5;
        public static int tm_mui_xlistview_footer=0x7f0400d6;
        public static int tm_mui_xlistview_header=0x7f0400d7;
        public static int tm_nav_action_refresh=0x7f0400da;
        public static int tm_nav_action_refresh_share=0x7f0400db;
        public static int tm_nav_action_refresh_share_favorite=0x7f0400dc;
        public static int tm_nav_entry_view=0x7f0400dd;
        public static int tm_nav_icon_view=0x7f0400de;
        public static int tm_nav_item_view=0x7f0400df;
        public static int tm_nav_message_icon_view=0x7f0400e0;
        public static int tm_nav_navigation_bar=0x7f0400e1;
        public static int tm_nav_one_plus_one=0x7f0400e2;
        public static int tm_nav_one_plus_three=0x7f0400e3;
        public static int tm_nav_one_plus_two=0x7f0400e4;
        public static int tm_push_notification_container=0x7f0400e6;
        public static int tm_push_notification_container_huawei=0x7f0400e7;
        public static int tm_push_notification_container_meizu=0x7f0400e8;
        public static int tm_push_notification_sdk23=0x7f0400e9;
        public static int tm_push_notification_sdk23_no_banner=0x7f0400ea;
        public static int tm_push_twin_layout=0x7f0400eb;
        public static int tm_scroll_tab=0x7f0400f4;
        public static int tm_scroll_tab_menu=0x7f0400f5;
        public static int tm_splash_permission_dialog=0x7f0400f9;
        public static int tm_view_empty_view=0x7f0400fd;
        public static int tm_widget_toast_base=0x7f040105;
    }
}
