package app.billing;

/**
 * String ids, named after their values; non-final, so not usable as switch constants.
 */
public abstract class StringIds {
	public static int string_2131886111 = 2131886111;
	public static int string_2131886122 = 2131886122;
	public static int string_2131886148 = 2131886148;
	public static int string_2131886267 = 2131886267;
}
