/*
 * Holds six dimension ids as public static ints, each set to the number that ends its field name.
 */
package app.billing;

public abstract class DimenIds {
	public static int dimen_2131623937 = 2131623937;
	public static int dimen_2131623938 = 2131623938;
	public static int dimen_2131623939 = 2131623939;
	public static int dimen_2131623940 = 2131623940;
	public static int dimen_2131623941 = 2131623941;
	public static int dimen_2131623942 = 2131623942;
}
