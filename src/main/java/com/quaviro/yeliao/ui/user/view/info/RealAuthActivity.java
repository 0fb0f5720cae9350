package com.quaviro.yeliao.ui.user.view.info;

/**
 * 真实认证的入口名。页面和流程全在 AuthActivity（手机验证码、人脸照片、提交），
 * 各处按 RealAuthActivity 打开的就是它。
 */
public class RealAuthActivity extends AuthActivity {
}
