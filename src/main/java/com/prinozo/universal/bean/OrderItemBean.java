/*
 * Plain holder for one order. Every field, the status codes included, is a string that starts
 * null, so a code is matched as text, e.g. payStatus "0" rather than the number 0.
 */
package com.prinozo.universal.bean;

import java.util.List;

/**
 * An order: its number, total, time, payment and order status (payStatus "0" unpaid, orderStatus "5" done, paymentType 9 points) and its lines.
 */
public class OrderItemBean {
	private String orderSn;
	private String totalPrice;
	private String createDt;
	private String payStatus;
	private String orderStatus;
	private String paymentType;
	private String address;
	/**
	 * The order's lines, one OrderDetailBean per product; null until set, and stored as given.
	 */
	private List<OrderDetailBean> orderDetails;

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<OrderDetailBean> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<OrderDetailBean> orderDetails) {
		this.orderDetails = orderDetails;
	}
}
