package app.billing;

import com.dalvitix.loanreceipt.R;

/**
 * String array ids, by the names that the spinners use.
 */
public abstract class ArrayIds {
	public static int currency_array = R.array.currency_array;
	public static int paymentTypes = R.array.paymentTypes;
	public static int dateFormats = R.array.dateFormats;
	public static int currencyFormats = R.array.currencyFormats;
	public static int textAlignFormats = R.array.textAlignFormats;
}
