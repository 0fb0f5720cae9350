/*
 * Lays out a product share card from an inflated layout and renders it to a bitmap without placing
 * it on screen. The card holds an icon, a name, a price, a struck-through old price and a shipping
 * line. Callers fill it with setInfo and then call createImage.
 */
package com.quaviro.yeliao.ui.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;
import com.meihu.DensityUtils;

/**
 * 店铺分享图片布局
 *
 */
public class ShareView extends FrameLayout {
    /**
     * Card size in pixels, converted from 268 by 464 dp.
     */
    private final int IMAGE_WIDTH = DensityUtils.dp2px(268);
    private final int IMAGE_HEIGHT = DensityUtils.dp2px(464);
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvExpress;

    public ShareView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.share_view_layout, this);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        tvExpress = findViewById(R.id.tv_express);
    }

    /**
     * Measures and lays out the view at exactly the card size itself, because the view is never
     * attached to a window. It then draws into a new ARGB_8888 bitmap that the caller owns.
     */
    public Bitmap createImage(){
        int width = MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY);
        measure(width, height);
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void setInfo(Drawable drawable, String name, String price, String oldPrice, String express){
        ivIcon.setImageDrawable(drawable);
        tvName.setText(name);
        tvPrice.setText(StringUtils.formatPrice("¥" + price, 9, 16));
        // Adds strike-through while keeping the existing paint flags.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + oldPrice);
        // A value of "0" or "包邮" shows free shipping; any other value is shown after the freight
        // label.
        if (express.equals("0") || express.equals("包邮")) {
            tvExpress.setText("包邮");
        } else {
            tvExpress.setText("运费:" + express);
        }
    }
}
