package app.billing;

import com.dalvitix.loanreceipt.R;

/**
 * Drawable ids: the images shown until a logo or signature is stored.
 */
public abstract class DrawableIds {
	public static int default_logo = R.drawable.default_logo;
	public static int defaultSignature = R.drawable.default_signature;
}
