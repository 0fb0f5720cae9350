/*
 * Drives the account jobs through the screens a user would use, against the local backend:
 * registering with an SMS code, logging in by phone and password, resetting a forgotten password,
 * signing in with WeChat, completing the profile, opening the agreement and privacy pages, and
 * logging out. The tests act through views and dialogs and wait on the main looper until the
 * replies are handled. They then check the server's record of the user, what the app stored in
 * prefs, caches and the chat store, and which screen it opened next.
 */
package com.quaviro.yeliao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.netease.nim.demo.config.preference.Preferences;
import com.quaviro.backend.State;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.LoadingActivity;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.CompleteInfoActivity;
import com.quaviro.yeliao.ui.login.view.ForgetPswActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.ui.login.view.RegiterActivity;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.ui.user.view.UserSettingActivity;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The account jobs of issue 10, each from the screen the app reaches it on. */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void registersWithSmsCode() {
        String phone = "13900000011";
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tx_register);
        RegiterActivity reg = (RegiterActivity) next(login);
        AMapLocation fix = new AMapLocation("gps"); // the location service's fix
        fix.setCity("杭州市");
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        // Hands a location fix straight to the screen's listener, so the city and coordinates sent
        // at registration are known. Longitude 120.16 and latitude 30.25 come back as
        // "120.16$30.25".
        reg.mMyLocationListener.onLocationChanged(fix);
        type(reg, R.id.et_phone, phone);
        tap(reg, R.id.btn_checkno);
        waitToast("获取成功");
        // The code is read from the server's own state, the one it recorded when sending.
        type(reg, R.id.et_chek, state.smsCode(phone));
        type(reg, R.id.et_psw, "secret1");
        // Ticks the agreement, without which the screen will not submit.
        reg.findViewById(R.id.iv_protocol).performClick();
        submit(reg);
        waitFor(() -> started(reg));

        // The server now holds the account with the password, city and location as sent.
        State.User u = state.userByPhone(phone);
        assertEquals("secret1", u.password);
        assertEquals("杭州市", u.profile.get("City"));
        assertEquals("120.16$30.25", u.profile.get("Lnglat"));
        assertEquals(u.userid, PrefsUtils.getString("userid"));
        // a new account has no nickname yet: on to finishing the profile
        assertEquals(CompleteInfoActivity.class.getName(), nextName(reg));
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        State.User u = user("13900000021", "阿明", "2");
        // A gift from another user to this one, so the gift wall fetched after login names both
        // users.
        State.SentGift gift = new State.SentGift();
        gift.from = user("13900000022", "送花人", "1").userid;
        gift.to = u.userid;
        gift.giftid = "1";
        state.sentGifts.add(gift);
        LoginActivity login = loginScreen(u.phone, "abc123");
        // the eye shows the password in a field that still takes text
        tap(login, R.id.img_eye);
        // The mask keeps only the class bits, so the check holds whatever variation flags are set.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) login.findViewById(R.id.et_checkNo)).getInputType() & InputType.TYPE_MASK_CLASS);
        submit(login);
        // Waits for both the next screen and the cached wall, since the wall may land after the
        // activity is started.
        waitFor(() -> started(login) && CacheManager.getInstance(login).get("GIFTWALL") != null);

        assertEquals(MainActivity.class.getName(), nextName(login));
        // The login screen closes itself once it opens the main screen.
        assertTrue(login.isFinishing());
        assertEquals(u.userid, PrefsUtils.getString("userid"));
        assertEquals(u.token, PrefsUtils.getString("Token"));
        assertEquals("1", PrefsUtils.getString("isfull"));
        assertEquals("阿明", PrefsUtils.getString("login_nickname"));
        assertEquals("2", PrefsUtils.getString("sex"));
        assertEquals(u.phone, PrefsUtils.getString("login_phone"));
        // the gift wall shown after log in is cached
        String wall = CacheManager.getInstance(login).get("GIFTWALL");
        assertTrue(wall, wall.contains("送花人") && wall.contains("阿明"));
        assertNotNull(DatabaseManager.getInstance().getSystem());
        // the chat login happened with the account the server gave
        assertEquals("bingo" + u.userid, Preferences.getUserAccount());
    }

    @Test
    public void resetsForgottenPassword() {
        State.User u = user("13900000031", "阿花", "1");
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_f);
        ForgetPswActivity forget = (ForgetPswActivity) next(login);
        type(forget, R.id.et_phone, u.phone);
        tap(forget, R.id.btn_checkno);
        waitToast("获取成功");
        // after the 60 s countdown a new code can be asked for
        idle(61000);
        assertTrue(forget.findViewById(R.id.btn_checkno).isEnabled());
        type(forget, R.id.et_chek, state.smsCode(u.phone));
        type(forget, R.id.et_psw, "newpass9");
        submit(forget);
        // The screen closes on success; its toast is read after that.
        waitFor(forget::isFinishing);
        assertEquals("重置密码成功，请牢记新密码", toast());
        assertEquals("newpass9", u.password);

        // the login screen it opens has the phone and the new password filled in, and they log in
        LoginActivity again = (LoginActivity) next(forget);
        assertEquals(u.phone, ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("newpass9", ((TextView) again.findViewById(R.id.et_checkNo)).getText().toString());
        // Nothing earlier in this test ticked the agreement, so this click ticks it.
        again.findViewById(R.id.iv_protocol).performClick();
        submit(again);
        waitFor(() -> started(again));
        assertEquals(MainActivity.class.getName(), nextName(again));
        assertEquals(u.token, PrefsUtils.getString("Token"));
    }

    @Test
    public void signsInWithWeChat() {
        // Puts the platform's authorization data, with openid, name and gender, under
        // "auth_weixin" in the UMShareAPI prefs before the tap; the checks below show the sign-in
        // used these values.
        RuntimeEnvironment.getApplication().getSharedPreferences(UMShareAPI.PREFS, 0).edit()
                .putString("auth_weixin", "{\"openid\":\"wx-o-1\",\"name\":\"微信友\",\"gender\":\"女\"}").commit();
        LoginActivity login = loginScreen("", "");
        tap(login, R.id.login_wx);
        waitFor(() -> started(login));

        State.User u = state.userById(PrefsUtils.getString("userid"));
        assertEquals("wx-o-1", u.profile.get("Openid"));
        assertEquals("weixin", u.profile.get("Openidtype"));
        assertEquals(u.token, PrefsUtils.getString("Token"));
        assertEquals("wx-o-1", PrefsUtils.getString("login_openid"));
        // a new platform account finishes its profile, prefilled with the platform's name and sex
        CompleteInfoActivity complete = (CompleteInfoActivity) next(login);
        assertEquals("微信友", ((TextView) complete.findViewById(R.id.nick_name)).getText().toString());
        // The platform's gender "女" shows as radioButton2 checked.
        assertTrue(((android.widget.RadioButton) complete.findViewById(R.id.radioButton2)).isChecked());
    }

    @Test
    public void completesProfile() throws Exception {
        // An empty nickname and sex leave the profile unfinished, so login leads to the profile
        // screen rather than the main one.
        State.User u = state.addUser("13900000051", "abc123", "", "");
        LoginActivity login = loginScreen(u.phone, "abc123");
        submit(login);
        waitFor(() -> started(login));
        CompleteInfoActivity complete = (CompleteInfoActivity) next(login);

        // the picture: "从相册选择", storage granted, the picker returns a cropped, compressed image
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(complete, R.id.regiter_header);
        // The chooser's options are the children of ll_content; index 1 is the album option.
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        assertEquals("从相册选择", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        // The picker was started for a result, and the same intent is also the next plain started
        // activity.
        Intent pick = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(pick, shadowOf(complete).getNextStartedActivity()); // the picker screen
        // The one file is given as the original, cropped and compressed path, so whichever path
        // the screen uploads, the size must equal img.length().
        File img = File.createTempFile("avatar", ".jpg");
        Files.write(img.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        media.setCut(true);
        media.setCutPath(img.getPath());
        media.setCompressed(true);
        media.setCompressPath(img.getPath());
        // Returns the result on the same request intent, as the picker closing would.
        shadowOf(complete).receiveResult(pick, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        type(complete, R.id.nick_name, "小米粒");
        // The server then stores sex "2" for this choice, as checked below.
        complete.findViewById(R.id.radioButton1).performClick();
        submit(complete);
        waitFor(() -> started(complete));

        assertEquals(MainActivity.class.getName(), nextName(complete));
        assertEquals("小米粒", u.nickname);
        assertEquals("2", u.sex);
        // The last upload has the file's size, so the picked file's bytes were sent.
        assertEquals(img.length(), state.uploads.get(state.uploads.size() - 1).size());
        assertTrue(u.icon.endsWith(".jpg"));
        assertEquals("小米粒", PrefsUtils.getString("login_nickname"));

        // the start screen routes by this: the next start goes to the main screen, not back here
        assertEquals("1", PrefsUtils.getString("isfull"));
    }

    @Test
    public void opensAgreementAndPrivacyPages() throws Exception {
        // from the consent dialog of a first start
        PrefsUtils.putBoolean("first_install", true);
        LoadingActivity loading = start(LoadingActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Taps the second link in the consent text, which the started intent shows is the privacy
        // policy.
        tapLink(consent.findViewById(R.id.tv_content), 1);
        Intent privacy = shadowOf(loading).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        String url = privacy.getStringExtra("target");
        // Built from the server URL, the page path, the app name and the channel code.
        assertEquals(server.url() + "/privacyxy/" + BApplication.appName + "/?channeid=" + BApplication.channelCode, url);
        // Fetching the page proves the server serves it.
        assertTrue(fetch(url).contains("隐私政策"));

        // from the login screen
        LoginActivity login = start(LoginActivity.class);
        // The first link in the login screen's agreement text opens the user agreement.
        tapLink(login.findViewById(R.id.tv_protocol), 0);
        HelpActivity help = (HelpActivity) next(login);
        assertEquals("用户协议", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        // The web view's last loaded URL shows which page the help screen opened.
        String agreement = shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "/registexy/" + BApplication.appName + "/", agreement);
        assertTrue(fetch(agreement).contains("用户协议"));
    }

    @Test
    public void logsOut() {
        State.User u = user("13900000071", "阿离", "2");
        MainActivity main = loginAs(u);
        assertEquals("bingo" + u.userid, Preferences.getUserAccount());
        // Started directly while the main screen from loginAs is still open.
        UserSettingActivity settings = start(UserSettingActivity.class);
        tap(settings, R.id.rl_out);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the confirm list is the log-out choice; performItemClick picks it.
        assertEquals("退出", confirm.getListView().getAdapter().getItem(0));
        shadowOf(confirm.getListView()).performItemClick(0);

        // Waits until the chat store reports UNLOGIN before checking the rest of the log-out.
        waitFor(() -> NimStore.status == StatusCode.UNLOGIN);
        // The server marks the user offline as "0".
        assertEquals("0", u.profile.get("Online"));
        assertEquals("", Preferences.getUserToken());
        assertEquals(StatusCode.UNLOGIN, NimStore.status);
        Intent shown = null;
        // Drains every started intent and keeps the last, so the check does not depend on how many
        // screens log-out starts before the login screen.
        for (Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; ) shown = i;
        assertEquals(LoginActivity.class.getName(), shown.getComponent().getClassName());
        // The main screen opened by loginAs is closed as well.
        assertTrue(main.isFinishing());

        // the next launch opens the login screen
        LoadingActivity launch = start(LoadingActivity.class);
        // One second of looper time lets the start screen route.
        idle(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A plain HTTP GET from outside the app. It fails the test unless the reply is 200 with an
     * HTML content type, and reads the body as UTF-8.
     */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
