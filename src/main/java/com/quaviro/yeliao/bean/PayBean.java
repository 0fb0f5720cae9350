/*
 * Describes a purchasable item by product id, coin amount and rmb, as public ints that also have
 * getters and setters.
 */
package com.quaviro.yeliao.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
	public PayBean() {
	}

	public int coinNum;
	public int productId;
	public int rmb;

	public int getCoinNum() {
		return coinNum;
	}

	public int getProductId() {
		return productId;
	}

	public int getRmb() {
		return rmb;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	/**
	 * Arguments go in the order productId, coinNum, rmb, not field order; new PayBean(3, 60, 6)
	 * sets productId 3, coinNum 60 and rmb 6.
	 */
	public PayBean(int productId, int coinNum, int rmb) {
		this.productId = productId;
		this.coinNum = coinNum;
		this.rmb = rmb;
	}
}
