/*
 * Fills the profile header from PrefsUtils keys and UserManager and sends four menu rows to other
 * screens through onClick. showInfo runs once in onCreateView and again on each onBaseRefresh once
 * the view exists. The wallet row reads sex, balance, points and income at tap time and picks the
 * women's or men's wallet screen from the sex value.
 */
package com.quaviro.yeliao.ui.user.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

/**
 * 首页第 5 个标签"我的"：按本地保存的登录资料显示头像、昵称和金币，并进入个人主页、钱包（按性别）、
 * 赚金币和设置。MainActivity 切回本标签时经 onBaseRefresh 重新显示。
 */
public class UserFragment2 extends TFragment implements View.OnClickListener {
    /**
     * Null until onCreateView runs; onBaseRefresh checks it so a refresh that arrives early does
     * not touch views that don't exist yet.
     */
    private View view;
    private ImageView imgHead;
    private TextView txtName;
    private TextView txtMoney;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_user_main, container, false);
        imgHead = view.findViewById(R.id.img_head);
        txtName = view.findViewById(R.id.txt_name);
        txtMoney = view.findViewById(R.id.txt_money);
        view.findViewById(R.id.rl_home).setOnClickListener(this);
        view.findViewById(R.id.rl_purse).setOnClickListener(this);
        view.findViewById(R.id.rl_earn).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        showInfo();
        return view;
    }

    @Override
    public void onBaseRefresh() {
        if (view != null) {
            showInfo();
        }
    }

    private void showInfo() {
        txtName.setText(PrefsUtils.getString("login_nickname"));
        // The balance is shown as the string UserManager returns, with no number formatting.
        txtMoney.setText("金币: " + UserManager.getInstance().getMoney());
        String icon = PrefsUtils.getString("login_icon");
        // The avatar loads only when an icon is stored; otherwise the layout's default image stays
        // in place.
        if (icon.length() > 0) {
            Glide.with(this).load(UserManager.getInstance().getImageUrl(icon)).into(imgHead);
        }
    }

    /**
     * Any unparsable input, null and empty included, becomes 0 so the wallet screens still open.
     * Example: "12.5" gives 12.5f, while "abc" gives 0f.
     */
    private static float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                PersonActivity.startPersonInfoAct(getActivity(), UserManager.getInstance().getUserId());
                break;
            case R.id.rl_purse:
                String sex = PrefsUtils.getString("sex");
                float money = parseFloat(UserManager.getInstance().getMoney());
                float point = parseFloat(PrefsUtils.getString("point"));
                // Only sex "1" opens the women's wallet, which also receives income; any other
                // value, empty included, opens the men's wallet.
                if ("1".equals(sex)) {
                    PurseWomanActivity.start(getActivity(), sex, money, point, parseFloat(PrefsUtils.getString("income")));
                } else {
                    PurseManActivity.start(getActivity(), sex, money, point);
                }
                break;
            case R.id.rl_earn:
                EarnMoneyActivity2.start(getActivity());
                break;
            case R.id.rl_setting:
                UserSettingActivity.start(getActivity());
                break;
        }
    }
}
