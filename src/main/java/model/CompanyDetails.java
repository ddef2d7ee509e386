/*
 * Plain holder for the company profile. It keeps names, address, tax id and contact details as
 * text, and the logo and signature as raw bytes. Each getter returns what its setter last stored,
 * and each field is null until its setter runs.
 */
package model;

/**
 * The single company profile row of COMPANYDETAILS, as DatabaseHelper reads and writes it.
 */
public class CompanyDetails {
	private String companyName;
	private String personName;
	private String address;
	private String taxId;
	private String emailId;
	private String contactNumber;
	/**
	 * The image arrays are stored and returned as the same references. A change made through the
	 * caller's array is therefore visible through the getter as well.
	 */
	private byte[] logo;
	private byte[] signature;
	private String website;
	private String whatsappNumber;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public byte[] getLogo() {
		return logo;
	}

	public void setLogo(byte[] logo) {
		this.logo = logo;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWhatsappNumber() {
		return whatsappNumber;
	}

	public void setWhatsappNumber(String whatsappNumber) {
		this.whatsappNumber = whatsappNumber;
	}
}
