/*
 * Checks the refusals of the account screens and the server. The tests feed bad input one case at
 * a time on the same screen and read the toast it gives. They then check that the server's state
 * has not moved: no code recorded, no user created, password kept, nothing uploaded. Checks the
 * screen makes itself are read at once with toast(); those answered by the server are awaited with
 * waitToast().
 */
package com.quaviro.yeliao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.CompleteInfoActivity;
import com.quaviro.yeliao.ui.login.view.ForgetPswActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.ui.login.view.RegiterActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The rules the account jobs rest on: what each screen and the server refuse, and why. */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void registerRefusesBadPhoneNoAgreementShortPasswordAndWrongCode() {
        String phone = "13900000111";
        RegiterActivity reg = start(RegiterActivity.class);
        // Ten digits, one short, so the screen refuses before any request and no code is recorded.
        type(reg, R.id.et_phone, "1390000011");
        tap(reg, R.id.btn_checkno);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(state.smsCodes.isEmpty());

        type(reg, R.id.et_phone, phone);
        tap(reg, R.id.btn_checkno);
        waitToast("获取成功");
        String code = state.smsCode(phone);
        type(reg, R.id.et_chek, code);
        // A valid password, but the agreement is still unticked, so that is what is refused first.
        type(reg, R.id.et_psw, "abc123");
        submit(reg);
        assertEquals("您还没有同意用户协议和隐私政策", toast());

        reg.findViewById(R.id.iv_protocol).performClick();
        // Five characters, one under the 6 to 12 allowed.
        type(reg, R.id.et_psw, "abc12");
        submit(reg);
        assertEquals("请输入6到12位密码！", toast());

        type(reg, R.id.et_psw, "abc123");
        // Picks a code that differs from the real one, whatever the server chose.
        type(reg, R.id.et_chek, code.equals("000000") ? "111111" : "000000");
        submit(reg);
        waitToast("验证码错误");
        assertNull(state.userByPhone(phone));
        assertFalse(started(reg));

        // a registered phone gets no second registration code
        state.addUser("13900000112", "abc123", "", "");
        type(reg, R.id.et_phone, "13900000112");
        // Re-enabled by hand, since the button is still in the countdown from the code sent above.
        reg.findViewById(R.id.btn_checkno).setEnabled(true);
        tap(reg, R.id.btn_checkno);
        waitToast("该手机号已注册");
        assertNull(state.smsCode("13900000112"));
    }

    @Test
    public void loginRefusesEmptyFieldsBadLengthsAndWrongPassword() {
        State.User u = user("13900000121", "阿强", "2");
        LoginActivity login = start(LoginActivity.class);
        // With nothing filled in, the agreement refusal comes first, so that check runs before the
        // field checks.
        submit(login);
        assertEquals("您还没有同意用户协议和隐私政策", toast());
        login.findViewById(R.id.iv_protocol).performClick();
        assertTrue(PrefsUtils.getBoolean("login_is_agree", false));

        submit(login);
        assertEquals("请输入手机号", toast());
        // Nine digits.
        type(login, R.id.et_phone, "139000001");
        submit(login);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.et_phone, u.phone);
        submit(login);
        assertEquals("请输入密码", toast());
        // Thirteen characters, too long for the screen.
        type(login, R.id.et_checkNo, "abc1234567890");
        submit(login);
        assertEquals("请输入正确的密码", toast());

        type(login, R.id.et_checkNo, "abc124");
        submit(login);
        waitToast("账号或密码错误");
        assertFalse(started(login));
        // After a refused login neither the app nor the server holds a token.
        assertEquals("", PrefsUtils.getString("Token"));
        assertEquals("", u.token);
    }

    @Test
    public void resetRefusesUnknownPhoneAndWrongCodeAndRetiresOldPassword() {
        State.User u = user("13900000131", "阿兰", "1");
        ForgetPswActivity forget = start(ForgetPswActivity.class);
        // A number the server does not know: refused, and the button is usable again at once.
        type(forget, R.id.et_phone, "13900000139");
        tap(forget, R.id.btn_checkno);
        waitToast("该手机号未注册");
        assertTrue(forget.findViewById(R.id.btn_checkno).isEnabled());

        type(forget, R.id.et_phone, u.phone);
        tap(forget, R.id.btn_checkno);
        waitToast("获取成功");
        String code = state.smsCode(u.phone);
        type(forget, R.id.et_chek, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_psw, "newpass1");
        submit(forget);
        waitToast("验证码错误");
        assertEquals("abc123", u.password);

        type(forget, R.id.et_chek, code);
        // Four characters are refused on the screen even with the right code typed.
        type(forget, R.id.et_psw, "new1");
        submit(forget);
        assertEquals("请输入正确的密码", toast());
        type(forget, R.id.et_psw, "newpass1");
        submit(forget);
        waitFor(forget::isFinishing);
        assertEquals("newpass1", u.password);

        // the old password no longer logs in; the code is used up
        LoginActivity login = loginScreen(u.phone, "abc123");
        submit(login);
        waitToast("账号或密码错误");
        // The successful reset used up the code, so the server keeps none for this phone.
        assertNull(state.smsCode(u.phone));
    }

    @Test
    public void socialSignInByPlatform() {
        LoginActivity login = loginScreen("", "");
        // no QQ app: the platform's failure is shown, nothing is sent
        tap(login, R.id.login_qq);
        waitToast("失败：没有安装应用: qq");
        assertTrue(state.users.isEmpty());

        // QQ data without an openid is refused by the screen
        auth("qq", "{\"name\":\"Q友\",\"gender\":\"男\"}");
        // Data that has a name but no openid gets past the platform step and is refused by the
        // screen.
        tap(login, R.id.login_qq);
        waitToast("授权有误");
        assertTrue(state.users.isEmpty());

        // Weibo gives its user id under "id"
        auth("sina", "{\"id\":\"wb-77\",\"name\":\"微博友\",\"gender\":\"男\"}");
        tap(login, R.id.login_sina);
        waitFor(() -> started(login));
        State.User u = state.userById(PrefsUtils.getString("userid"));
        assertEquals("sina", u.profile.get("Openidtype"));
        assertEquals("微博友", u.nickname);
        // The platform name becomes the nickname, and gender "男" is stored as sex "2".
        assertEquals("2", u.sex);
        assertEquals(CompleteInfoActivity.class.getName(), nextName(login));
        // The profile screen is opened and closed at once, leaving the account unfinished.
        next(login).finish();

        // the same platform user signs in again to the same account; once its profile is
        // finished, the app goes straight to the main screen
        u.icon = "http://x/a.jpg";
        u.profile.remove("Isok");
        LoginActivity again = start(LoginActivity.class); // the agreement stays ticked
        tap(again, R.id.login_sina);
        waitFor(() -> started(again));
        // Still one user: the second sign-in found the account by its platform id instead of
        // creating another.
        assertEquals(1, state.users.size());
        assertEquals(u.token, PrefsUtils.getString("Token"));
        assertEquals(MainActivity.class.getName(), nextName(again));
    }

    @Test
    public void completeProfileRefusesMissingFieldsDigitsSensitiveAndTakenNickname() throws Exception {
        user("13900000141", "占用名", "1");
        State.User u = state.addUser("13900000142", "abc123", "", "");
        LoginActivity login = loginScreen(u.phone, "abc123");
        submit(login);
        waitFor(() -> started(login));
        CompleteInfoActivity complete = (CompleteInfoActivity) next(login);

        type(complete, R.id.nick_name, "新名字");
        complete.findViewById(R.id.radioButton2).performClick();
        // Name and sex are set but there is no picture, so the picture check is the one that
        // fails.
        submit(complete);
        assertEquals("请选择个人头像！", toast());

        File img = File.createTempFile("avatar", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        media.setCutPath(img.getPath());
        media.setCompressed(true);
        media.setCompressPath(img.getPath());
        // Hands the picker result to onActivityResult directly, under request code 188, without
        // starting a picker.
        complete.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // All digits.
        type(complete, R.id.nick_name, "12345");
        submit(complete);
        assertEquals("昵称不能是纯数字！", toast());
        type(complete, R.id.nick_name, "赌博达人");
        submit(complete);
        waitToast("包含敏感信息，请修改后重试");
        // The nickname held by the first user added above.
        type(complete, R.id.nick_name, "占用名");
        submit(complete);
        waitToast("存在同名昵称");
        // Half a second more of looper time, so a late screen change would show before the check
        // that nothing was started.
        idle(500);
        assertFalse(started(complete));
        assertEquals("", u.nickname);
        // A refused profile leaves the picture unsent.
        assertTrue(state.uploads.isEmpty());
    }

    /**
     * Writes a platform's authorization data under "auth_" plus the platform name in the
     * UMShareAPI prefs. The sign-in tests above use this to set the data for the next tap on that
     * platform.
     */
    private static void auth(String platform, String data) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UMShareAPI.PREFS, 0).edit()
                .putString("auth_" + platform, data).commit();
    }
}
