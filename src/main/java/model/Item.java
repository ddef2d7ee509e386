/*
 * Plain holder for one item, with every field held as text, the price included. A price typed as
 * "120.50" therefore comes back exactly as typed.
 */
package model;

/**
 * One row of ITEMS; the unit price is kept as text.
 */
public class Item {
	private String id;
	private String name;
	private String description;
	private String unitPrice;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
}
