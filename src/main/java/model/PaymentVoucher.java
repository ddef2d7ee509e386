/*
 * Plain holder for one voucher. It has the same shape as the receipt holder, with paid-to,
 * paid-by, paid method and paid for in place of the received fields, and every field except none
 * is text. paidToId can be set but has no getter, so nothing reads it back through this class.
 */
package model;

/**
 * One row of PAYMENT_VOUCHER.
 */
public class PaymentVoucher {
	private String id;
	private String paidTo;
	private String paidBy;
	private String date;
	private String time;
	/**
	 * The amount is text and reaches the list row unchanged, followed by the currency.
	 */
	private String amount;
	private String paidMethod;
	private String paidFor;
	private String currency;
	private String paidToId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPaidTo() {
		return paidTo;
	}

	public void setPaidTo(String paidTo) {
		this.paidTo = paidTo;
	}

	public String getPaidBy() {
		return paidBy;
	}

	public void setPaidBy(String paidBy) {
		this.paidBy = paidBy;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPaidMethod() {
		return paidMethod;
	}

	public void setPaidMethod(String paidMethod) {
		this.paidMethod = paidMethod;
	}

	public String getPaidFor() {
		return paidFor;
	}

	public void setPaidFor(String paidFor) {
		this.paidFor = paidFor;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setPaidToId(String paidToId) {
		this.paidToId = paidToId;
	}
}
