package com.zenronix.kkt;

/**
 * Integer IDs of the app's layout resources, passed to calls such as Activity.setContentView or
 * LayoutInflater.inflate. Each value follows Android's 0xPPTTEEEE resource ID form. Package byte
 * 0x7f marks the app's own resources, type byte 0x03 is the layout type in this table, and the low
 * 16 bits are the entry index. The fields are compile-time constants, so Java copies each value
 * into every class that reads it. Changing a number here without rebuilding those classes leaves
 * them holding the old ID.
 */
public final class R$layout {
	/**
	 * Entries are numbered in alphabetical order of name, from about at 0x7f030000 (entry 0) to
	 * xlistview_header at 0x7f0300a0 (entry 160), 161 layouts in all. A value that disagrees with
	 * the resource table packaged in the APK can make inflation load a different layout or throw
	 * Resources.NotFoundException. These numbers therefore change only together with that table.
	 */
	public static final int about = 0x7f030000;
	public static final int accept_schedule_query = 0x7f030001;
	public static final int account_manage = 0x7f030002;
	public static final int adsl_speedup_package_item = 0x7f030003;
	public static final int bill_alone_fuse = 0x7f030004;
	public static final int bill_alone_fuse_de_item = 0x7f030005;
	public static final int bill_alone_fuse_detail = 0x7f030006;
	public static final int bill_alone_phone = 0x7f030007;
	public static final int bill_alone_phone_employ = 0x7f030008;
	public static final int bill_alone_phone_employ_item = 0x7f030009;
	public static final int bill_along_phone_bill_item = 0x7f03000a;
	public static final int bill_along_phone_fuse_item = 0x7f03000b;
	public static final int bill_association_broadband = 0x7f03000c;
	public static final int bill_broadband_detailed = 0x7f03000d;
	public static final int bill_broadband_item = 0x7f03000e;
	public static final int bill_chargeoff = 0x7f03000f;
	public static final int bill_chargeoff_date_list = 0x7f030010;
	public static final int bill_detail = 0x7f030011;
	public static final int bill_enjoy = 0x7f030012;
	public static final int bill_fuse_item_one = 0x7f030013;
	public static final int bill_list = 0x7f030014;
	public static final int bill_list_item = 0x7f030015;
	public static final int bill_phone_fuse_nill_item = 0x7f030016;
	public static final int bill_six_months_bills = 0x7f030017;
	public static final int bill_three_moon = 0x7f030018;
	public static final int broad_band_dialog = 0x7f030019;
	public static final int broad_band_dialog_item = 0x7f03001a;
	public static final int broadband_account_add = 0x7f03001b;
	public static final int broadband_account_add_success = 0x7f03001c;
	public static final int broadband_account_edit = 0x7f03001d;
	public static final int broadband_account_item = 0x7f03001e;
	public static final int broadband_accounts_manage = 0x7f03001f;
	public static final int broadband_list = 0x7f030020;
	public static final int broadband_list_item = 0x7f030021;
	public static final int broadband_no_accounts = 0x7f030022;
	public static final int broadband_order = 0x7f030023;
	public static final int broadband_order_success = 0x7f030024;
	/**
	 * broadband_password_reset_explain is also the name of a string, whose ID is 2131230863
	 * (0x7f08008f) in R$string. The two constants are different resources, so the right one
	 * depends on which table the caller reads from.
	 */
	public static final int broadband_password_reset_explain = 0x7f030025;
	public static final int broadband_password_reset_step_one = 0x7f030026;
	public static final int broadband_password_reset_step_two = 0x7f030027;
	public static final int broadband_service_list = 0x7f030028;
	public static final int business = 0x7f030029;
	public static final int business_type_item = 0x7f03002a;
	public static final int business_type_list = 0x7f03002b;
	public static final int buy_adsl_speedup_package = 0x7f03002c;
	public static final int buy_fiber_speedup_package = 0x7f03002d;
	public static final int buy_speedup_package_confirm = 0x7f03002e;
	public static final int buy_speedup_package_success = 0x7f03002f;
	public static final int client_update_downloaded = 0x7f030030;
	public static final int date_dialog = 0x7f030031;
	public static final int date_dialog_item = 0x7f030032;
	public static final int developing = 0x7f030033;
	public static final int dialog_wap_download = 0x7f030034;
	public static final int dialog_with_two_button = 0x7f030035;
	public static final int discount = 0x7f030036;
	public static final int discount_ad_detail = 0x7f030037;
	public static final int discount_gift_detail = 0x7f030038;
	public static final int discount_item = 0x7f030039;
	public static final int discount_nationalday_detail = 0x7f03003a;
	public static final int discount_phone_fee = 0x7f03003b;
	public static final int discount_phone_fee_success = 0x7f03003c;
	public static final int earn_coins = 0x7f03003d;
	public static final int earn_coins_help = 0x7f03003e;
	public static final int ecp_order_state_item = 0x7f03003f;
	public static final int ecp_order_state_list = 0x7f030040;
	public static final int faq_list = 0x7f030041;
	public static final int faq_list_item = 0x7f030042;
	public static final int fault_report = 0x7f030043;
	public static final int feedback = 0x7f030044;
	public static final int find_new_version_layout = 0x7f030045;
	public static final int guide = 0x7f030046;
	/**
	 * The guide_* entries sort by name as four, one, three, two (0x47 to 0x4a), so their IDs do
	 * not follow the page sequence the names suggest. The same holds for order_bills_* and
	 * password_seek_*.
	 */
	public static final int guide_four = 0x7f030047;
	public static final int guide_one = 0x7f030048;
	public static final int guide_three = 0x7f030049;
	public static final int guide_two = 0x7f03004a;
	public static final int home = 0x7f03004b;
	public static final int home_tab = 0x7f03004c;
	public static final int home_tab_menu = 0x7f03004d;
	public static final int item_imager = 0x7f03004e;
	public static final int item_minute = 0x7f03004f;
	public static final int item_phone = 0x7f030050;
	public static final int itv_list = 0x7f030051;
	public static final int itv_list_item_one = 0x7f030052;
	public static final int itv_list_item_two = 0x7f030053;
	public static final int layout_customdialog = 0x7f030054;
	public static final int layout_customdialog_1 = 0x7f030055;
	public static final int live_detail = 0x7f030056;
	public static final int live_detail_item = 0x7f030057;
	public static final int live_list = 0x7f030058;
	public static final int live_list_item = 0x7f030059;
	public static final int loading_layout = 0x7f03005a;
	public static final int login = 0x7f03005b;
	public static final int login_popw_view = 0x7f03005c;
	public static final int main = 0x7f03005d;
	public static final int main_tab = 0x7f03005e;
	public static final int main_tab_menu = 0x7f03005f;
	public static final int message_detail = 0x7f030060;
	public static final int message_list = 0x7f030061;
	public static final int message_list_item = 0x7f030062;
	public static final int modify_login_password = 0x7f030063;
	public static final int modify_pay_password = 0x7f030064;
	public static final int movie_dialog_tv = 0x7f030065;
	public static final int movie_list = 0x7f030066;
	public static final int movie_list_header = 0x7f030067;
	public static final int movie_list_item = 0x7f030068;
	public static final int movie_list_nav = 0x7f030069;
	public static final int movie_list_nav_item = 0x7f03006a;
	public static final int notification_download = 0x7f03006b;
	public static final int order_bills = 0x7f03006c;
	public static final int order_bills_detail = 0x7f03006d;
	public static final int order_bills_four = 0x7f03006e;
	public static final int order_bills_one = 0x7f03006f;
	public static final int order_bills_three = 0x7f030070;
	public static final int order_bills_two = 0x7f030071;
	public static final int order_detail = 0x7f030072;
	public static final int order_list = 0x7f030073;
	public static final int order_list_item = 0x7f030074;
	public static final int password_seek_one = 0x7f030075;
	public static final int password_seek_three = 0x7f030076;
	public static final int password_seek_two = 0x7f030077;
	public static final int payment = 0x7f030078;
	public static final int preview_pic = 0x7f030079;
	public static final int progressbar = 0x7f03007a;
	/**
	 * ptr_header also names a style, R$style.ptr_header = 0x7f070001. Only the type byte separates
	 * the two IDs, so a caller must take the constant from the table matching the API it calls.
	 */
	public static final int ptr_header = 0x7f03007b;
	public static final int register_step_one = 0x7f03007c;
	public static final int register_step_two = 0x7f03007d;
	public static final int register_success = 0x7f03007e;
	public static final int set_business_password = 0x7f03007f;
	public static final int settings = 0x7f030080;
	public static final int sharedialog = 0x7f030081;
	public static final int slidingmenumain = 0x7f030082;
	public static final int speed_card = 0x7f030083;
	public static final int speed_card_install = 0x7f030084;
	public static final int speed_card_package_detail = 0x7f030085;
	public static final int speed_card_process = 0x7f030086;
	public static final int speed_card_progress_detail = 0x7f030087;
	public static final int speed_card_progress_detail_item = 0x7f030088;
	public static final int speed_card_progress_list = 0x7f030089;
	public static final int speed_card_progress_list_item = 0x7f03008a;
	public static final int speed_card_progress_search = 0x7f03008b;
	public static final int speed_card_request = 0x7f03008c;
	public static final int speed_card_select_city = 0x7f03008d;
	public static final int speed_card_select_city_item = 0x7f03008e;
	public static final int speed_card_state_search = 0x7f03008f;
	public static final int speed_card_success = 0x7f030090;
	public static final int speed_card_top = 0x7f030091;
	public static final int speed_card_validation = 0x7f030092;
	public static final int speedup_package_list = 0x7f030093;
	public static final int speedup_package_list_adsl_item = 0x7f030094;
	public static final int speedup_package_list_fiber_item = 0x7f030095;
	public static final int speedup_package_none = 0x7f030096;
	public static final int splash = 0x7f030097;
	public static final int status_bar_downloading = 0x7f030098;
	public static final int top = 0x7f030099;
	public static final int user_center = 0x7f03009a;
	public static final int vertical_image = 0x7f03009b;
	public static final int wap = 0x7f03009c;
	public static final int watch_tv = 0x7f03009d;
	public static final int watch_tv_video_minute = 0x7f03009e;
	public static final int xlistview_footer = 0x7f03009f;
	public static final int xlistview_header = 0x7f0300a0;
}
