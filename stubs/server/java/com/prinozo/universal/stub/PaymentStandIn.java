/*
 * Stand-in for the payment (billing) service, which can't be had here: every order it is asked
 * to pay stays unpaid. Only a test's own call, setPaid, marks an order paid.
 */
package com.prinozo.universal.stub;

import java.util.HashSet;
import java.util.Set;

public class PaymentStandIn {
	private final Set<String> paid = new HashSet<>();

	/** Asks for the payment of an order; the stand-in takes none. */
	void pay(String orderSn, String amount) {
	}

	boolean isPaid(String orderSn) {
		return paid.contains(orderSn);
	}

	/** For a test: the order is paid. */
	public void setPaid(String orderSn) {
		paid.add(orderSn);
	}
}
