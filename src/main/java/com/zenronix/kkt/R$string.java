package com.zenronix.kkt;

/**
 * String resource IDs, written in decimal here rather than hex. 2131230720 is 0x7f080000: package
 * 0x7f, type byte 0x08 for strings, entry 0. Like the other tables these are compile-time
 * constants copied into every reader, so a changed value only takes effect after all callers are
 * rebuilt.
 */
public final class R$string {

	/**
	 * app_name is entry 0. The highest value shown, share_speed_card_success at 2131230904, is
	 * 0x7f0800b8, entry 184.
	 */
	public static final int app_name = 2131230720;

	/**
	 * Declaration order does not follow the numbers. For example, wechat_client_inavailable
	 * (2131230724) is declared after google_plus_client_inavailable (2131230725). Java reads only
	 * the value, so fields can be regrouped freely, but giving two fields the same number would
	 * make both name one string.
	 */
	public static final int weibo_oauth_regiseter = 2131230721;
	public static final int website = 2131230722;
	public static final int weibo_upload_content = 2131230723;
	/**
	 * Field names mirror resource names, spellings included (inavailable, regiseter). Renaming a
	 * field here does not rename the resource, and lookups by name through Resources.getIdentifier
	 * still use the resource table's spelling.
	 */
	public static final int google_plus_client_inavailable = 2131230725;
	public static final int wechat_client_inavailable = 2131230724;
	public static final int qq_client_inavailable = 2131230726;
	public static final int instagram_client_inavailable = 2131230728;
	public static final int yixin_client_inavailable = 2131230729;
	public static final int yixin = 2131230759;
	public static final int yixinmoments = 2131230760;
	public static final int line = 2131230762;

	public static final int sinaweibo = 2131230731;
	public static final int tencentweibo = 2131230732;
	public static final int qzone = 2131230733;
	public static final int renren = 2131230739;
	public static final int twitter = 2131230738;
	public static final int wechat = 2131230734;
	public static final int wechatmoments = 2131230735;
	public static final int wechatfavorite = 2131230736;
	public static final int facebook = 2131230737;
	public static final int instagram = 2131230758;
	public static final int kaixin = 2131230740;
	public static final int email = 2131230741;
	public static final int shortmessage = 2131230742;
	public static final int pinterest = 2131230753;
	public static final int pinterest_client_inavailable = 2131230727;
	public static final int flickr = 2131230754;
	public static final int tumblr = 2131230755;
	public static final int dropbox = 2131230756;
	public static final int vkontakte = 2131230757;

	public static final int douban = 2131230746;
	public static final int youdao = 2131230747;
	public static final int linkedin = 2131230749;
	public static final int googleplus = 2131230750;
	public static final int foursquare = 2131230751;
	public static final int qq = 2131230752;
	public static final int evernote = 2131230748;
	public static final int neteasemicroblog = 2131230745;
	public static final int sohumicroblog = 2131230743;
	public static final int sohusuishenkan = 2131230744;
	public static final int mingdao = 2131230761;
	public static final int line_client_inavailable = 2131230730;

	public static final int module_title_tip = 2131230792;
	public static final int module_title_share = 2131230793;

	public static final int share = 2131230773;
	public static final int multi_share = 2131230774;
	public static final int sharing = 2131230771;
	public static final int share_to = 2131230772;
	public static final int share_completed = 2131230775;
	public static final int share_canceled = 2131230776;
	public static final int select_one_plat_at_least = 2131230777;
	public static final int list_friends = 2131230778;
	public static final int use_login_button = 2131230768;
	public static final int cancel = 2131230769;
	public static final int finish = 2131230770;
	public static final int share_failed = 2131230779;
	public static final int pull_to_refresh = 2131230780;
	public static final int release_to_refresh = 2131230781;
	public static final int refreshing = 2131230782;
	public static final int shake2share = 2131230783;
	public static final int share_to_qzone = 2131230763;
	public static final int share_to_qq = 2131230764;
	public static final int share_to_qzone_default = 2131230767;
	public static final int share_to_mingdao = 2131230766;
	public static final int mingdao_share_content = 2131230765;

	/**
	 * These six xlistview hint and time strings are consecutive entries, 2131230784 to 2131230789
	 * (0x40 to 0x45). They are unrelated to the xlistview_header and xlistview_footer layout IDs
	 * despite the shared prefix.
	 */
	public static final int xlistview_header_hint_normal = 2131230784;
	public static final int xlistview_header_hint_ready = 2131230785;
	public static final int xlistview_header_hint_loading = 2131230786;
	public static final int xlistview_header_last_time = 2131230787;
	public static final int xlistview_footer_hint_normal = 2131230788;
	public static final int xlistview_footer_hint_ready = 2131230789;

	/**
	 * channel_name is declared first but has the higher ID. channel_key is 2131230790 (entry 0x46)
	 * and channel_name is 2131230791 (entry 0x47).
	 */
	public static final int channel_name = 2131230791;
	public static final int channel_key = 2131230790;

	public static final int double_exit = 2131230794;

	public static final int network_not_reachable = 2131230795;
	public static final int weak_password = 2131230796;
	public static final int sms_code_input_hint = 2131230797;
	public static final int get_psw_code = 2131230799;
	public static final int get_sms_code = 2131230798;
	public static final int get_sms_code_success = 2131230800;
	public static final int login_password_rule = 2131230805;
	public static final int pay_password_rule = 2131230804;
	public static final int module_title_login = 2131230801;
	public static final int module_title_register_one = 2131230802;
	public static final int module_title_register_two = 2131230803;
	public static final int module_title_phone_fee = 2131230808;
	public static final int module_title_discount = 2131230806;
	public static final int module_title_discount_detail = 2131230807;
	public static final int module_title_broadband_service_list = 2131230809;
	public static final int module_title_charge = 2131230811;
	public static final int module_title_order_bills = 2131230810;
	public static final int module_title_fault_reporting = 2131230814;
	public static final int module_title_phone_charge = 2131230812;
	public static final int module_title_broadband_charge = 2131230813;
	public static final int module_title_broadband_fault_reporting = 2131230815;
	public static final int module_title_faq_list = 2131230819;
	public static final int module_title_fault_query = 2131230817;
	public static final int module_title_itv_fault_reporting = 2131230816;
	public static final int module_title_schedule_query = 2131230818;
	public static final int module_title_tv = 2131230851;
	public static final int module_title_bills = 2131230821;
	public static final int module_title_broadband_order = 2131230830;
	public static final int module_title_business = 2131230828;
	public static final int module_title_broadbandlist = 2131230829;
	public static final int speedup_package_oper_failed_explain = 2131230820;
	public static final int bills_acc_remain = 2131230822;
	public static final int bills_acc_used = 2131230823;
	public static final int bills_acc_share_remain = 2131230824;
	public static final int bills_acc_shareflow_remain = 2131230825;
	public static final int bills_acc_remain_flow = 2131230826;
	public static final int bills_acc_phone_time = 2131230827;
	public static final int module_title_hot_spot_list = 2131230854;
	public static final int module_title_hot_tv_list = 2131230853;
	public static final int module_title_live_list = 2131230852;
	public static final int module_title_user_center = 2131230856;
	public static final int module_title_message_list = 2131230857;
	public static final int module_title_message_detail = 2131230858;
	/**
	 * This ID (0x7f08008f) shares its name with the layout 0x7f030025. A string API given the
	 * layout constant does not resolve to this text.
	 */
	public static final int broadband_password_reset_explain = 2131230863;
	public static final int module_title_broadband_accounts_Manage = 2131230859;
	public static final int module_title_broadband_account_add = 2131230860;
	public static final int module_title_broadband_account_edit = 2131230861;
	public static final int module_title_broadband_password_reset = 2131230862;
	public static final int module_title_movie_notice_list = 2131230855;

	public static final int module_title_modify_login_password = 2131230867;
	public static final int module_title_modify_pay_password = 2131230868;
	public static final int module_title_settings = 2131230869;
	public static final int module_title_about = 2131230870;
	public static final int module_title_feedback = 2131230871;
	public static final int module_title_earn_coins = 2131230872;
	public static final int module_title_earn_coins_help = 2131230873;
	public static final int module_title_test_speed_continue = 2131230877;
	public static final int module_title_test_speed_cancel = 2131230876;
	public static final int module_title_dialog_hint = 2131230874;
	public static final int module_test_speed_dialog_des = 2131230875;
	public static final int module_title_itv_order = 2131230831;
	public static final int module_title_client_update_downloaded_notification = 2131230879;
	public static final int module_title_update_downloaded_notification_action = 2131230880;
	public static final int module_title_update_downloaded_notification_content = 2131230881;
	public static final int order_bills_recharge = 2131230878;
	public static final int module_title_upgrade_version = 2131230882;
	public static final int module_title_upgrade_size = 2131230883;
	public static final int module_title_upgrade_new_feature = 2131230884;
	public static final int module_title_latest_version = 2131230888;
	public static final int btn_upgrade = 2131230887;
	public static final int btn_cancel = 2131230886;
	public static final int module_title_find_new_version = 2131230885;
	public static final int share_url = 2131230889;
	public static final int share_dialog = 2131230890;
	public static final int share_whole = 2131230891;
	public static final int share_install_broadband = 2131230892;
	public static final int share_install_tv = 2131230893;
	public static final int share_preferential_promotion = 2131230894;
	public static final int share_10m_per_hour = 2131230895;
	public static final int share_100m_free = 2131230896;
	public static final int share_100m_free_15days = 2131230897;
	public static final int share_year_free = 2131230898;
	public static final int share_movie = 2131230899;
	public static final int share_4g_169 = 2131230900;
	public static final int share_movie_free = 2131230901;
	public static final int share_923_detail = 2131230902;
	public static final int share_923_success = 2131230903;
	public static final int share_speed_card_success = 2131230904;
	public static final int module_title_order_list = 2131230864;
	public static final int module_title_order_detail = 2131230865;
	public static final int module_title_account_manage = 2131230866;

	public static final int module_title_itv_list = 2131230832;
	public static final int module_title_speedup_package_list = 2131230833;

	public static final int mop_card_install_tip = 2131230845;
	public static final int mop_card_cancel = 2131230846;
	public static final int mop_card_install = 2131230847;
	public static final int speed_card_install_tip = 2131230848;
	public static final int speed_card_install_ok = 2131230850;
	public static final int speed_card_install_check = 2131230849;
	public static final int module_speed_card_select_city = 2131230834;
	public static final int module_speed_card_progress_search = 2131230835;
	public static final int module_speed_card_progress_list = 2131230836;
	public static final int module_speed_card_progress_detail = 2131230837;
	public static final int module_speed_card_state_search = 2131230838;
	public static final int module_speed_card_install = 2131230839;
	public static final int module_speed_card_package_detail = 2131230840;
	public static final int module_speed_card_request = 2131230841;
	public static final int speed_installation_conditions = 2131230842;
	public static final int speed_card_instructions = 2131230844;
	public static final int speed_card_request = 2131230843;

}
