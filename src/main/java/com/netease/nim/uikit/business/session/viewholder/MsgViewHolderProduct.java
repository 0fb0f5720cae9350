/*
 * Shows a product card from a ProductAttachment: image, name, formatted price, a struck-through
 * old price, and a send button that is visible only when isShow is "1". Tapping the card opens
 * DetailMainActivity for the product. Tapping send builds a copy of the attachment with isShow set
 * to "0", sends it as a custom P2P message to account "bingo2", deletes this message from local
 * history and calls refresh(). Because the sent copy carries "0", it renders with its send button
 * hidden.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.ProductAttachment;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderProduct extends MsgViewHolderBase {
    private ProductAttachment productAttachment;
    private RelativeLayout rlProduct ;
    private ImageView ivProduct ;
    private TextView tvProductName ;
    private TextView tvPrice ;
    private TextView tvOldPrice ;
    private TextView tvSendProduct ;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_product;
    }

    public MsgViewHolderProduct(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlProduct = (RelativeLayout) findViewById(R.id.rl_product);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvSendProduct = (TextView) findViewById(R.id.tv_send_product);
    }


    @Override
    protected void bindContentView() {
        productAttachment = (ProductAttachment) message.getAttachment();
        if(productAttachment==null){
            return ;
        }

        // isShow must be non-null here, or equals throws; any value other than "1" hides the
        // button with INVISIBLE, which still reserves its space.
        if (productAttachment.getIsShow().equals("1")) {
            tvSendProduct.setVisibility(View.VISIBLE);
        } else {
            tvSendProduct.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(productAttachment.getProductPic(), ivProduct);
        tvProductName.setText(productAttachment.getProductName());
        tvPrice.setText(StringUtils.formatPrice("¥" + productAttachment.getProductPrice(), 10, 18));
        // The strike-through flag is OR-ed into the existing paint flags, so other flags survive,
        // and repeating it on a rebind changes nothing.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线  
        tvOldPrice.setText("¥" + productAttachment.getProductOldPrice());

        tvSendProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow is re-checked at tap time from the field, so the listener only sends
                // while the bound attachment still has "1".
                if (!productAttachment.getIsShow().equals("1")) {
                    return;
                }

                // A new attachment is built field by field, so setting isShow to "0" on the copy
                // leaves the attachment bound to this card unchanged.
                ProductAttachment productAttachment1 = new ProductAttachment();
                productAttachment1.setProductId(productAttachment.getProductId());
                productAttachment1.setProductPic(productAttachment.getProductPic());
                productAttachment1.setProductName(productAttachment.getProductName());
                productAttachment1.setProductPrice(productAttachment.getProductPrice());
                productAttachment1.setProductOldPrice(productAttachment.getProductOldPrice());
                productAttachment1.setIsShow("0");

                IMMessage customMessage = MessageBuilder.createCustomMessage("bingo2", SessionTypeEnum.P2P, productAttachment1);
                // The boolean passed to sendMessage is the resend flag, so this goes out as a new
                // message.
                NIMClient.getService(MsgService.class).sendMessage(customMessage, false);

                // The original card is removed from local history only after the send call, and
                // refresh() then updates the list to reflect it.
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                refresh();
            }
        });

        rlProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The product id and picture come from the field at tap time, so a recycled holder
            	// opens the product it currently shows.
            	DetailMainActivity.startProduct(v.getContext(),false, productAttachment.getProductId(),"0",productAttachment.getProductPic());
            }
        });
    }

}
