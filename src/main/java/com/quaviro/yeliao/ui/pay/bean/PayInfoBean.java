/*
 * Holds the fields of a payment order result with plain getters and setters. It is Serializable,
 * so it can be put into an Intent or a Bundle.
 */
package com.quaviro.yeliao.ui.pay.bean;

import java.io.Serializable;

/**
 * 微信支付下单结果（接口返回的 Result，由 Gson 按字段名解析），用于组装 PayReq。
 */
public class PayInfoBean implements Serializable {

    /**
     * The fields keep the snake_case keys of the response because Gson matches them by name;
     * renaming a field breaks parsing unless a serialized-name annotation is added.
     */
    private String nonce_str;
    private String mch_id;
    private String prepay_id;
    private String timestamp;
    private String sign;

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints every field except sign.
        return "PayInfoBean{" +
                "nonce_str='" + nonce_str + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
