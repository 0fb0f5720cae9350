package com.quaviro.yeliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.demo.session.extension.CustomAttachment;
import com.netease.nim.demo.session.extension.CustomAttachmentType;

/**
 * 商品卡片消息：客服会话里发送的商品（商品详情页“客服”按钮）。
 * isShow 为 "1" 时卡片上显示“发送商品”按钮，转发出去的卡片为 "0"。
 */
public class ProductAttachment extends CustomAttachment {

    private String productId;
    private String productPic;
    private String productName;
    private String productPrice;
    private String productOldPrice;
    private String isShow;

    public ProductAttachment() {
        super(CustomAttachmentType.Product);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("productId", productId);
        data.put("productPic", productPic);
        data.put("productName", productName);
        data.put("productPrice", productPrice);
        data.put("productOldPrice", productOldPrice);
        data.put("isShow", isShow);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        productId = data.getString("productId");
        productPic = data.getString("productPic");
        productName = data.getString("productName");
        productPrice = data.getString("productPrice");
        productOldPrice = data.getString("productOldPrice");
        isShow = data.getString("isShow");
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductOldPrice() {
        return productOldPrice;
    }

    public void setProductOldPrice(String productOldPrice) {
        this.productOldPrice = productOldPrice;
    }

    public String getIsShow() {
        // 旧消息可能没有该字段，按不显示处理
        return isShow == null ? "0" : isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
