/*
 * Shows the shipping name, phone and address passed in by startPaySuccess, and closes when back or
 * the go-shopping text is tapped. The three extras are read only in onCreate, with the same keys
 * that startPaySuccess writes.
 */
package com.quaviro.yeliao.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviro.yeliao.R;

/**
 * 商城订单支付成功页：显示收货人、电话和收货地址，“继续逛逛”回到商城。
 */
public class PaySuccessActivity extends AppCompatActivity {

    /**
     * The keys here must match the ones read in onCreate; changing only one side makes that line
     * show empty text.
     */
    public static void startPaySuccess(Context context, String name, String phone, String address) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvAddress = findViewById(R.id.tv_address);
        TextView tvGoShop = findViewById(R.id.tv_go_shop);

        // nullToEmpty keeps a missing extra from appearing as the text "null" after the prefix;
        // the phone line has no prefix.
        tvName.setText("收货人：" + nullToEmpty(getIntent().getStringExtra("name")));
        tvPhone.setText(nullToEmpty(getIntent().getStringExtra("phone")));
        tvAddress.setText("收货地址：" + nullToEmpty(getIntent().getStringExtra("address")));

        // Both controls share one listener that only finishes this activity, returning to whatever
        // screen lies beneath it.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ivBack.setOnClickListener(close);
        tvGoShop.setOnClickListener(close);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
