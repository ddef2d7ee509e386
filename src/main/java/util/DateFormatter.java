package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rewrites the dates that the receipts store as dd-MMM-yyyy.
 */
public abstract class DateFormatter {
	/**
	 * Reads date as dd-MMM-yyyy and writes it with pattern in the locale of localeCode; text that
	 * cannot be read comes back unchanged.
	 */
	public static String format(String pattern, String localeCode, String date) {
		try {
			SimpleDateFormat stored = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			stored.setLenient(false);
			return new SimpleDateFormat(pattern, Locale.forLanguageTag(localeCode)).format(stored.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
