package app.billing;

/**
 * Holds layout ids with the same pattern as the view id holder. Each field is named after its own
 * value, and the class is abstract and never instantiated. The fields are static but not final, so
 * they are not compile-time constants and could be reassigned; keep name and value in step.
 */
public abstract class LayoutIds {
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
	/**
	 * Values need not be sequential, so no id may be computed from a neighbour.
	 */
	public static int layout_2131492951 = 2131492951;
	public static int layout_2131493030 = 2131493030;
}
