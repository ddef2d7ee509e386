/*
 * Collects layout resource ids as public static int fields in one holder: a first block set from
 * number literals that match each field's name, and a second block copied from the generated
 * R.layout class. All values are assigned when the class is first initialized, and callers read
 * them through LayoutIds rather than through R.
 */
package app.billing;

import com.dalvitix.loanreceipt.R;

/**
 * Declared abstract so it cannot be instantiated directly; it has only static members, read
 * through the class name.
 */
public abstract class LayoutIds {
	/**
	 * Literal ids: each value is the number written in its field name and is set by hand, so it
	 * keeps that value whatever R.layout holds.
	 */
	public static int layout_2131493032 = 2131493032;
	public static int layout_2131493033 = 2131493033;
	public static int layout_2131493034 = 2131493034;
	public static int layout_2131492892 = 2131492892;
	public static int layout_2131492893 = 2131492893;
	public static int layout_2131492894 = 2131492894;
	public static int layout_2131492895 = 2131492895;
	public static int layout_2131492896 = 2131492896;
	public static int layout_2131492897 = 2131492897;
	public static int layout_2131492898 = 2131492898;
	public static int layout_2131492900 = 2131492900;
	public static int layout_2131492901 = 2131492901;
	public static int layout_2131492902 = 2131492902;
	public static int layout_2131492904 = 2131492904;
	public static int layout_2131492905 = 2131492905;
	public static int layout_2131492907 = 2131492907;
	public static int layout_2131492908 = 2131492908;
	public static int layout_2131492909 = 2131492909;
	public static int layout_2131492910 = 2131492910;
	public static int layout_2131492911 = 2131492911;
	public static int layout_2131492913 = 2131492913;
	public static int layout_2131492914 = 2131492914;
	public static int layout_2131492915 = 2131492915;
	public static int layout_2131492916 = 2131492916;
	public static int layout_2131492920 = 2131492920;
	public static int layout_2131492922 = 2131492922;
	public static int layout_2131492923 = 2131492923;
	public static int layout_2131492951 = 2131492951;
	/**
	 * None of these fields is final, so any code can reassign one at runtime and every later
	 * reader sees the new value.
	 */
	public static int layout_2131493030 = 2131493030;
	/**
	 * The layouts by the names that the screens use.
	 */
	public static int activityAddCustomer = R.layout.activity_add_customer;
	/**
	 * Each field from here on copies the matching R.layout constant once, during class
	 * initialization, so later reads return that copy unless it is reassigned.
	 */
	public static int activityAddItem = R.layout.activity_add_item;
	public static int activityEditReceipt = R.layout.activity_edit_receipt;
	public static int activitySettings = R.layout.activity_settings;
	public static int activitySettingsCustomize = R.layout.activity_settings_customize;
	public static int activityViewCustomer = R.layout.activity_view_customer;
	public static int activityViewReceiptSms = R.layout.activity_view_receipt_sms;
	public static int addReceiptLayout = R.layout.add_receipt_layout;
	/**
	 * From here on the field names keep R's underscore names as they stand, not the camelCase form
	 * used above.
	 */
	public static int activity_add_payment_voucher = R.layout.activity_add_payment_voucher;
	public static int activity_list_all = R.layout.activity_list_all;
	public static int activity_list_all_customer = R.layout.activity_list_all_customer;
	public static int activity_list_all_payment_voucher = R.layout.activity_list_all_payment_voucher;
	public static int activity_list_all_select_customer = R.layout.activity_list_all_select_customer;
	public static int activity_list_all_select_item = R.layout.activity_list_all_select_item;
	public static int activity_main_tiles = R.layout.activity_main_tiles;
	public static int activity_print_html = R.layout.activity_print_html;
	public static int activity_print_image = R.layout.activity_print_image;
	public static int activity_print_preview = R.layout.activity_print_preview;
	public static int activity_profile = R.layout.activity_profile;
	public static int currency_spinner_item = R.layout.currency_spinner_item;
	public static int activity_about_us = R.layout.activity_about_us;
	public static int activity_backup_restore = R.layout.activity_backup_restore;
	public static int activity_all_receipts_filter = R.layout.activity_all_receipts_filter;
	public static int list_row = R.layout.list_row;
}
