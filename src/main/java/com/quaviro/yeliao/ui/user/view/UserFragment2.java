package com.quaviro.yeliao.ui.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.ui.user.view.info.IUserInfoView;
import com.quaviro.yeliao.ui.user.view.info.RealAuthActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;
import com.quaviro.yeliao.utils.ToastUtils;

/**
 * 首页第 5 个标签"我的"：显示登录用户的头像、昵称、ID、金币，并进入个人主页、编辑资料、钱包、相册、
 * 真实认证、女神认证（女性）和设置。每次显示时先用本地保存的资料，再向服务器取一次最新资料
 * （InfoPresenter 会把自己的资料写回本地）。
 */
public class UserFragment2 extends TFragment implements View.OnClickListener, IUserInfoView {
    private View view;
    private ImageView imgHead;
    private TextView txtName;
    private TextView txtId;
    private TextView txtMoney;
    private TextView txtAuth;
    private ImageView imgVip;
    private RelativeLayout rlHome;
    private RelativeLayout rlEdit;
    private RelativeLayout rlPurse;
    private RelativeLayout rlPhoto;
    private RelativeLayout rlAuth;
    private RelativeLayout rlGoddess;
    private RelativeLayout rlSetting;

    private InfoPresenter infoPresenter;
    /**
     * 性别，"1" 男；先取本地，服务器资料到了之后以服务器为准
     */
    private String sex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_user_main, container, false);
        imgHead = view.findViewById(R.id.img_head);
        txtName = view.findViewById(R.id.txt_name);
        txtId = view.findViewById(R.id.txt_id);
        txtMoney = view.findViewById(R.id.txt_money);
        txtAuth = view.findViewById(R.id.txt_auth);
        imgVip = view.findViewById(R.id.img_vip);
        rlHome = view.findViewById(R.id.rl_home);
        rlEdit = view.findViewById(R.id.rl_edit);
        rlPurse = view.findViewById(R.id.rl_purse);
        rlPhoto = view.findViewById(R.id.rl_photo);
        rlAuth = view.findViewById(R.id.rl_auth);
        rlGoddess = view.findViewById(R.id.rl_goddess);
        rlSetting = view.findViewById(R.id.rl_setting);

        imgHead.setOnClickListener(this);
        rlHome.setOnClickListener(this);
        rlEdit.setOnClickListener(this);
        rlPurse.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);
        rlAuth.setOnClickListener(this);
        rlGoddess.setOnClickListener(this);
        rlSetting.setOnClickListener(this);

        infoPresenter = new InfoPresenter(this);
        sex = PrefsUtils.getString("sex");
        showLocalInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        showLocalInfo();
        String userId = UserManager.getInstance().getUserId();
        if (userId != null && userId.length() > 0) {
            infoPresenter.getOtherPersonInfo(userId, "userinfo");
        }
    }

    /**
     * 本地保存的登录资料
     */
    private void showLocalInfo() {
        txtName.setText(PrefsUtils.getString("login_nickname"));
        txtId.setText("ID: " + UserManager.getInstance().getUserId());
        String money = PrefsUtils.getString("money");
        txtMoney.setText("金币: " + (money.length() == 0 ? "0" : money));
        showAuth(PrefsUtils.getString("Isauth"));
        String isvip = PrefsUtils.getString("Isvip");
        imgVip.setVisibility(isvip.length() > 0 && !"0".equals(isvip) ? View.VISIBLE : View.GONE);
        rlGoddess.setVisibility("1".equals(sex) ? View.GONE : View.VISIBLE);
        String icon = PrefsUtils.getString("login_icon");
        if (icon.length() > 0 && isAdded()) {
            Glide.with(this).load(UserManager.getInstance().getImageUrl(icon)).into(imgHead);
        }
    }

    /**
     * 0 未审核  1 审核通过  2 认证中 3 认证失败
     */
    private void showAuth(String isauth) {
        if ("1".equals(isauth)) {
            txtAuth.setText("已认证");
        } else if ("2".equals(isauth)) {
            txtAuth.setText("认证中");
        } else if ("3".equals(isauth)) {
            txtAuth.setText("认证失败");
        } else {
            txtAuth.setText("未认证");
        }
    }

    private float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public void onClick(View v) {
        String userId = UserManager.getInstance().getUserId();
        switch (v.getId()) {
            case R.id.img_head:
            case R.id.rl_home:
                PersonActivity.startPersonInfoAct(getActivity(), userId);
                break;
            case R.id.rl_edit:
                EditPersonalAct.startEditPersonalAct(getActivity());
                break;
            case R.id.rl_purse:
                float money = parseFloat(PrefsUtils.getString("money"));
                float point = parseFloat(PrefsUtils.getString("point"));
                if ("1".equals(sex)) {
                    PurseManActivity.start(getActivity(), sex, money, point);
                } else {
                    float income = parseFloat(PrefsUtils.getString("income"));
                    PurseWomanActivity.start(getActivity(), sex, money, point, income);
                }
                break;
            case R.id.rl_photo:
                PhotoGridActivity.startPhotoGridActivity(getActivity(), userId);
                break;
            case R.id.rl_auth:
                if ("1".equals(PrefsUtils.getString("Isauth"))) {
                    ToastUtils.show(getActivity(), "您已完成真实认证");
                } else if ("2".equals(PrefsUtils.getString("Isauth"))) {
                    ToastUtils.show(getActivity(), "认证中...");
                } else {
                    startActivity(new Intent(getActivity(), RealAuthActivity.class));
                }
                break;
            case R.id.rl_goddess:
                GoddessTurnActivity.start(getActivity());
                break;
            case R.id.rl_setting:
                UserSettingActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void loadUserInfo(UserResponse userInfo) {
        if (view == null || userInfo == null || userInfo.getUserinfo() == null) {
            return;
        }
        Userinfo user = userInfo.getUserinfo();
        if (user.getSex() != null && user.getSex().length() > 0) {
            sex = user.getSex();
        }
        // InfoPresenter 已把昵称、头像、金币、认证、VIP 写进本地，这里统一按本地显示
        showLocalInfo();
    }

    @Override
    public void checkNewVersions() {
    }

    @Override
    public void showError(String message) {
    }
}
