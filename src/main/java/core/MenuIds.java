package core;

import com.dalvitix.loanreceipt.R;

/**
 * Menu ids, by the names that the list and view screens inflate.
 */
public abstract class MenuIds {
	public static int menu_list_all = R.menu.menu_list_all;
	public static int menu_list_all_customer = R.menu.menu_list_all_customer;
	public static int menu_list_all_payment_voucher = R.menu.menu_list_all_payment_voucher;
	public static int menu_list_all_select_customer = R.menu.menu_list_all_select_customer;
	public static int viewCustomer = R.menu.view_customer;
}
