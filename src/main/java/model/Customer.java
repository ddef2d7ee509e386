/*
 * Plain holder for one customer. The id is text, and the tests compare it with the stringified
 * value that the insert returns and with the "id" extra.
 */
package model;

/**
 * One row of CUSTOMERS.
 */
public class Customer {
	private String id;
	private String name;
	private String phone;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
