/*
 * Plain holder. The line's price is kept apart from the product's own price, both as strings, and
 * quantity starts at 0.
 */
package com.prinozo.universal.bean;

/**
 * One line of an order: the product, how many, and its price.
 */
public class OrderDetailBean {
	private EcommerceDataBean product;
	private int quantity;
	private String price;

	public EcommerceDataBean getProduct() {
		return product;
	}

	public void setProduct(EcommerceDataBean product) {
		this.product = product;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
