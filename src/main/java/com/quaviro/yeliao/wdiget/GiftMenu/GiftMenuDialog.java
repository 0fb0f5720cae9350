/*
 * Dialog that holds a GiftMenuView together with a recharge button, a send button and a quantity
 * picker. The constructor sets up the window, stores the gift JSON and builds the views. A gift
 * tap inside the menu only stores the bean. Send passes that bean and the chosen count to the
 * dialog's listener. The quantity row opens or closes a list of preset counts, and picking one
 * closes the list and updates the label. Recharge taps go to listener.goRecharge.
 */
package com.quaviro.yeliao.wdiget.GiftMenu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.quaviro.yeliao.utils.ToastUtils;

public class GiftMenuDialog extends Dialog implements View.OnClickListener {
    /**
     * Used as the context for the "no gift selected" toast.
     */
    protected Context mContext = null;
    protected WindowManager.LayoutParams mLayoutParams;
    private View rootView;
    private RelativeLayout rechareLayout;
    private Button sendGift;
    private TextView rechargeMoney;
    private RelativeLayout giftCountLayout;

    private TextView giftCountText;

    private GiftMenuView giftmenu;
    private String value;
    private GiftBean selectBean;
    private LinearLayout llCount;
    private RelativeLayout layout1314;
    private RelativeLayout layout520;
    private RelativeLayout layout188;
    private RelativeLayout layout66;
    private RelativeLayout layout30;
    private RelativeLayout layout10;
    private RelativeLayout layout1;

    /**
     * Tracks whether llCount is showing, so the toggle knows which way to switch; every preset
     * choice resets it to false.
     */
    private boolean isShowCount = false;

    /**
     * Starts at 1 to match the "1" preset, and is sent with the gift until another preset is
     * picked.
     */
    private int count = 1;

    public GiftMenuDialog(@NonNull Context context, int gravity, String value) {
        super(context);
        // This must come before setContentView, which initView calls later in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        mContext = context;

        Window window = getWindow();
        mLayoutParams = window.getAttributes();
        window.setAttributes(mLayoutParams);
        if (mLayoutParams != null) {
            // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The caller's gravity places the dialog, e.g. Gravity.BOTTOM pins it to the bottom of
            // the screen.
            mLayoutParams.gravity = gravity;
        }

        // This must be set before initView, which passes value to the gift menu.
        this.value = value;

        initView(context);

    }

    private void initView(Context context) {
        // Inflating with a null root ignores the root's XML layout params, so the window
        // attributes set above control the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
        setContentView(rootView);

        giftmenu = rootView.findViewById(R.id.giftmenu);
        // 2 rows × 4 columns gives 8 gifts per page, with selection backgrounds on; the JSON is
        // parsed during this call.
        giftmenu.setGiftAttr(value, 2, 4, true);

        rechareLayout = rootView.findViewById(R.id.rechare_layout);
        rechargeMoney = rootView.findViewById(R.id.recharge_money);

        sendGift = rootView.findViewById(R.id.send_gift);
        giftCountLayout = rootView.findViewById(R.id.gift_count_layout);
        giftCountText = rootView.findViewById(R.id.gift_count_text);
        llCount = rootView.findViewById(R.id.ll_count);
        layout1314 = rootView.findViewById(R.id.layout1314);
        layout520 = rootView.findViewById(R.id.layout520);
        layout188 = rootView.findViewById(R.id.layout188);
        layout66 = rootView.findViewById(R.id.layout66);
        layout30 = rootView.findViewById(R.id.layout30);
        layout10 = rootView.findViewById(R.id.layout10);
        layout1 = rootView.findViewById(R.id.layout1);

        rechareLayout.setOnClickListener(this);
        sendGift.setOnClickListener(this);
        giftCountLayout.setOnClickListener(this);
        layout1314.setOnClickListener(this);
        layout520.setOnClickListener(this);
        layout188.setOnClickListener(this);
        layout66.setOnClickListener(this);
        layout30.setOnClickListener(this);
        layout10.setOnClickListener(this);
        layout1.setOnClickListener(this);



        // Only the last gift tapped is remembered; the count is not reset.
        giftmenu.setOnItemClickListener(new GiftMenuView.OnItemClickListener() {
            @Override
            public void onClick(GiftBean giftBean) {
                selectBean = giftBean;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechare_layout: //充值
                if (listener != null) {
                    listener.goRecharge();
                }
                break;
            case R.id.send_gift:
                // The toast appears unless both a gift and a listener are present.
                if (selectBean != null && listener != null) {
                    listener.onClick(selectBean, count);
                } else {
                    ToastUtils.show(mContext, "你还没有选择礼物");
                }
                break;
            // Toggles the preset list, and isShowCount follows so the next tap reverses it.
            case R.id.gift_count_layout:
                if (isShowCount) {
                    llCount.setVisibility(View.GONE);
                } else {
                    llCount.setVisibility(View.VISIBLE);
                }
                isShowCount = !isShowCount;
                break;
            // Each preset does the same three steps: it hides the list, clears the flag and sets
            // count and the label to match.
            case R.id.layout1314:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 1314;
                giftCountText.setText("送1314个");
                break;
            case R.id.layout520:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 520;
                giftCountText.setText("送520个");
                break;
            case R.id.layout188:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 188;
                giftCountText.setText("送188个");
                break;
            case R.id.layout66:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 66;
                giftCountText.setText("送66个");
                break;
            case R.id.layout30:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 30;
                giftCountText.setText("送30个");
                break;
            case R.id.layout10:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 10;
                giftCountText.setText("送10个");
                break;
            case R.id.layout1:
                llCount.setVisibility(View.GONE);
                isShowCount = false;
                count = 1;
                giftCountText.setText("送1个");
                break;
        }
    }

    /**
     * The host implements this to receive the send and recharge actions.
     */
    public interface OnItemClickListener {

        void onClick(GiftBean giftBean, int count);

        void goRecharge();
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRechargeMoney(int money) {
        // findViewById returns null when the layout lacks recharge_money, so the check avoids a
        // crash in that case.
        if (rechargeMoney != null) {
            rechargeMoney.setText("充值： " + money);
        }
    }
}
