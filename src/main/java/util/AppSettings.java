package util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Reads the settings that the Settings screens save in the default SharedPreferences.
 */
public abstract class AppSettings {
	private static String read(Context context, String key, String unset) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, unset);
	}

	public static String getTaxTitle(Context context) {
		return read(context, "TaxTitle", "VAT/TAX/GST/BIN");
	}

	/**
	 * "1" when Settings' sign-receipt box was saved checked, "0" when unchecked or never saved.
	 */
	public static String getSignReceiptFlag(Context context) {
		return read(context, "ChkSignReceipt", "0");
	}

	public static String getPresetSignatureFlag(Context context) {
		return read(context, "ChkPresetSignature", "0");
	}

	public static String getCurrencyFormat(Context context) {
		return read(context, "CurrencyFormat", "");
	}

	public static String getCurrencySymbol(Context context) {
		return read(context, "CurrencySymbol", "");
	}

	public static String getAlignFormat(Context context) {
		return read(context, "ReceiptTextAlignFormat", "");
	}

	/**
	 * The device's locale, as a language tag such as "en-US".
	 */
	public static String getLocaleCode(Context context) {
		return Locale.getDefault().toLanguageTag();
	}
}
