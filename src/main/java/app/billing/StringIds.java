/*
 * Holds string resource ids as static ints: four literal numbers matching their field names, then
 * three copied from R.string at class initialization.
 */
package app.billing;

import com.dalvitix.loanreceipt.R;

public abstract class StringIds {
	public static int string_2131886111 = 2131886111;
	public static int string_2131886122 = 2131886122;
	public static int string_2131886148 = 2131886148;
	public static int string_2131886267 = 2131886267;
	public static int app_name = R.string.app_name;
	public static int cancel = R.string.cancel;
	public static int confirm = R.string.confirm;
}
