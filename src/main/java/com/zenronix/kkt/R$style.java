package com.zenronix.kkt;

/**
 * Style and theme IDs, type byte 0x07. Declaration order differs from the numbers; for example,
 * ptr_headerContainer is entry 0 and ptr_header is entry 1.
 */
public final class R$style {
	public static final int ptr_header = 0x7f070001;
	public static final int ptr_headerContainer = 0x7f070000;
	public static final int ptr_arrow = 0x7f070002;
	public static final int ptr_spinner = 0x7f070003;
	public static final int ptr_textwrapper = 0x7f070004;
	public static final int ptr_text = 0x7f070005;
	public static final int ptr_last_updated = 0x7f070006;
	public static final int home_tab_style = 0x7f070009;
	public static final int AppBaseTheme = 0x7f070007;
	public static final int AppTheme = 0x7f070008;
	public static final int faq_tab_button = 0x7f07000b;
	public static final int live_tab_button = 0x7f07000a;
	public static final int live_tab_radio = 0x7f07000c;
	public static final int cdialog = 0x7f07000d;
	public static final int custom_dialog_style = 0x7f07000e;
	public static final int transparentFrameWindowStyle = 0x7f07000f;
	public static final int dialog = 0x7f070011;
	public static final int Theme_Transparent = 0x7f070012;
	public static final int show_broadBandDialog_animstyle = 0x7f070010;
	public static final int TransparentTheme = 0x7f070013;
	public static final int RatingBar24 = 0x7f070015;
	public static final int MySeekBar = 0x7f070014;
	public static final int ProgressBar_Mini = 0x7f070016;

}
