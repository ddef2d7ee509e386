/*
 * Plain holder for one receipt. Every field except the signature is text, including amount, date
 * and time, so the list rows show them exactly as stored. customerId has a setter but no getter,
 * so nothing can read it back through this class.
 */
package model;

/**
 * One row of RECEIPTS. customerId is set by the forms when a customer was picked; no column
 * stores it.
 */
public class LoanReceipt {
	private String id;
	private String receivedFrom;
	private String receivedBy;
	private String date;
	private String time;
	/**
	 * The amount is text. The receipt row joins it with the currency unchanged.
	 */
	private String amount;
	private String method;
	private String receivedFor;
	private String currency;
	/**
	 * The void marker is also text, and it stays null until setVoidMe runs.
	 */
	private String voidMe;
	/**
	 * The signature bytes are kept and returned as the same array reference, not as a copy.
	 */
	private byte[] signature;
	private String customerId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceivedFrom() {
		return receivedFrom;
	}

	public void setReceivedFrom(String receivedFrom) {
		this.receivedFrom = receivedFrom;
	}

	public String getReceivedBy() {
		return receivedBy;
	}

	public void setReceivedBy(String receivedBy) {
		this.receivedBy = receivedBy;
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

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getReceivedFor() {
		return receivedFor;
	}

	public void setReceivedFor(String receivedFor) {
		this.receivedFor = receivedFor;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getVoidMe() {
		return voidMe;
	}

	public void setVoidMe(String voidMe) {
		this.voidMe = voidMe;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
