// Backend stand-in: account routes (register, SMS codes, log in, platform sign-in, password reset,
// profile completion, the gift wall shown after log in).
package com.quaviro.backend;

import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AccountRoutes {

    public static void register(BackendServer s) {
        State st = s.state();
        // {user, upwd = Base64(password)} or {openid}
        s.route(ApiUrls.LOGIN, req -> {
            if (req.str("user").isEmpty() && !req.str("openid").isEmpty()) {
                State.User u = userByOpenid(st, req.str("openid"));
                if (u == null) throw new ApiError("授权已失效，请重新授权");
                return login(st, u);
            }
            State.User u = req.str("user").isEmpty() ? null : st.userByPhone(req.str("user"));
            String pwd = password(req);
            if (u == null || !u.password.equals(pwd)) throw new ApiError("账号或密码错误");
            return login(st, u);
        });
        // {udid, openid, openidtype (sina/qq/weixin), gender, location, lnglat, nickname}: the platform
        // user's account, made on first sign-in; the app then logs in with {openid}.
        s.route(ApiUrls.OPENID_LOGIN, req -> {
            String openid = req.need("openid");
            String type = req.need("openidtype");
            if (!type.equals("qq") && !type.equals("weixin") && !type.equals("sina")) throw new ApiError("不支持的登录方式");
            State.User u = userByOpenid(st, openid);
            if (u == null) {
                u = st.addUser("", st.newToken(), req.str("nickname"), sexOf(req.str("gender")));
                u.profile.put("Openid", openid);
                u.profile.put("Openidtype", type);
                u.profile.put("Isok", "0"); // a new platform account still has to finish its profile
                u.profile.put("City", req.str("location"));
                u.profile.put("Lnglat", req.str("lnglat"));
            }
            return u.userid;
        });
        // {user, udid, sig}: a code for a phone not yet registered.
        s.route(ApiUrls.SEND_CODE, req -> {
            String phone = phone(req);
            if (st.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
            st.sendSmsCode(phone);
            return "验证码已发送";
        });
        // {user, udid, sig}: a code for a registered phone.
        s.route(ApiUrls.SEND_RESET_CODE, req -> {
            String phone = phone(req);
            if (st.userByPhone(phone) == null) throw new ApiError("该手机号未注册");
            st.sendSmsCode(phone);
            return "验证码已发送";
        });
        // {user}: a code to bind a phone to the signed-in account.
        s.route(ApiUrls.SEND_BIND_CODE, req -> {
            st.me(req);
            String phone = phone(req);
            if (st.userByPhone(phone) != null) throw new ApiError("该手机号已绑定其他账号");
            st.sendSmsCode(phone);
            return "验证码已发送";
        });
        // multipart {udid, location, lnglat, user, upwd = Base64(password), code, sig}
        s.route(ApiUrls.REGISTER, req -> {
            String phone = phone(req);
            if (st.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
            checkCode(st, phone, req);
            String pwd = newPassword(req);
            State.User u = st.addUser(phone, pwd, "", "");
            u.profile.put("City", req.str("location"));
            u.profile.put("Lnglat", req.str("lnglat"));
            return u.userid;
        });
        // {user, code, upwd = Base64(password), udid, sig}
        s.route(ApiUrls.FIND_PASSWORD, req -> {
            String phone = phone(req);
            State.User u = st.userByPhone(phone);
            if (u == null) throw new ApiError("该手机号未注册");
            checkCode(st, phone, req);
            u.password = newPassword(req);
            u.token = ""; // old sessions end with the old password
            return "密码已重置";
        });
        // {nickname, sig}. The app reads it inverted: success = the name is taken, error = it is free.
        s.route(ApiUrls.CHECK_NICKNAME, req -> {
            String nick = req.need("nickname");
            State.User me = st.userByToken(req.header("Token"));
            if (nicknameTaken(st, nick, me)) return "存在同名昵称";
            throw new ApiError("昵称可用");
        });
        // multipart {pic (file), sex "1"/"2", nickname}: finishes the caller's profile.
        s.route(ApiUrls.COMPLETE_INFO, req -> {
            State.User me = st.me(req);
            String nick = req.need("nickname");
            String sex = req.need("sex");
            if (!sex.equals("1") && !sex.equals("2")) throw new ApiError("请选择性别");
            if (nick.length() > 8) throw new ApiError("您输入的昵称过长！");
            if (nicknameTaken(st, nick, me)) throw new ApiError("存在同名昵称");
            if (req.files("pic").isEmpty()) throw new ApiError("请选择个人头像！");
            me.nickname = nick;
            me.sex = sex;
            me.icon = req.files("pic").get(0).url;
            me.profile.remove("Isok");
            return userinfo(me);
        });
        // The agreement and privacy pages: /registexy/{appName}/ and /privacyxy/{appName}/?channeid=N
        s.page("/registexy/", req -> page("用户协议", req, "本协议是您与本应用之间关于注册、登录和使用本服务所订立的协议。"
                + "注册即表示您已阅读并同意本协议的全部内容。您应妥善保管账号和密码，不得发布违法违规内容。"));
        s.page("/privacyxy/", req -> page("隐私政策", req, "我们仅在提供服务所必需的范围内收集您的手机号、位置和设备信息，"
                + "用于账号注册、安全检测和同城推荐；未经您同意，我们不会向第三方提供您的个人信息。"));
        // The invitation page (/inviteview/?token=..&sid=.. in the app, ?code=userid in a shared link). Its links ask the
        // app for the share panel (bingo://ui_share) or for the share addressed to women or men.
        s.page("/inviteview/", req -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body>"
                + "<h1>邀请好友</h1><p>邀请好友注册，好友聊天和充值时你都能获得奖励。</p>"
                + "<p><a href=\"bingo://ui_share\">立即邀请</a></p>"
                + "<p><a href=\"bingo://ui_girlshare\">邀请女生</a> <a href=\"bingo://ui_boyshare\">邀请男生</a></p>"
                + "</body></html>");
        // {}: the latest gifts given and the banner, the same wall as GIFT_WALL_URL
        s.route(ApiUrls.GIFT_WALL, req -> DiscoverRoutes.giftWall(s));
    }

    private static String page(String title, Request req, String body) {
        String[] seg = req.path.split("/");
        String app = seg.length > 2 ? seg[2] : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + app + title + "</h1><p>" + body + "</p>"
                + (req.str("channeid").isEmpty() ? "" : "<p>渠道：" + req.str("channeid") + "</p>")
                + "</body></html>";
    }

    /** The 11-digit phone in field "user", or a refusal. */
    private static String phone(Request req) {
        String phone = req.str("user").trim();
        if (!phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号码");
        return phone;
    }

    /** The password the app sends Base64-encoded in "upwd". */
    private static String password(Request req) {
        try {
            return new String(Base64.getDecoder().decode(req.str("upwd", "").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError("密码格式有误");
        }
    }

    private static String newPassword(Request req) {
        String pwd = password(req);
        if (pwd.length() < 6 || pwd.length() > 12) throw new ApiError("请输入6到12位密码！");
        return pwd;
    }

    /** The code must be the last one sent to the phone; it is used up by a match. */
    private static void checkCode(State st, String phone, Request req) {
        String sent = st.smsCode(phone);
        if (sent == null || !sent.equals(req.str("code").trim())) throw new ApiError("验证码错误");
        synchronized (st) {
            st.smsCodes.remove(phone);
        }
    }

    private static boolean nicknameTaken(State st, String nick, State.User except) {
        synchronized (st) {
            for (State.User u : st.users.values()) {
                if (u != except && nick.equals(u.nickname)) return true;
            }
        }
        return false;
    }

    static State.User userByOpenid(State st, String openid) {
        if (openid == null || openid.isEmpty()) return null;
        synchronized (st) {
            for (State.User u : st.users.values()) if (openid.equals(u.profile.get("Openid"))) return u;
        }
        return null;
    }

    /** Platform gender (男/女, m/f, 1/0) as the app's sex: "2" man, "1" woman. */
    private static String sexOf(String gender) {
        String g = gender == null ? "" : gender.trim().toLowerCase();
        if (g.equals("男") || g.equals("m") || g.equals("male") || g.equals("1")) return "2";
        if (g.equals("女") || g.equals("f") || g.equals("female") || g.equals("0") || g.equals("2")) return "1";
        return "";
    }

    /** A fresh session for the user: the LoginResponse the app saves. */
    static JsonObject login(State st, State.User u) {
        u.token = st.newToken();
        JsonObject v = new JsonObject();
        v.addProperty("Accid", "bingo" + u.userid);
        v.addProperty("ImToken", st.newToken());
        v.addProperty("Token", u.token);
        v.addProperty("Unicode", u.userid);
        v.addProperty("Userid", u.userid);
        v.add("Userinfo", userinfo(u));
        v.add("System", st.catalogue.get("system"));
        return v;
    }

    /** The user's profile under the app's field names. */
    static JsonObject userinfo(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Userid", u.userid);
        o.addProperty("Nickname", u.nickname);
        o.addProperty("Sex", u.sex);
        o.addProperty("Icon", u.icon);
        o.addProperty("Money", String.valueOf(u.coins));
        o.addProperty("Isok", u.nickname.isEmpty() || u.sex.isEmpty() ? "0" : "1");
        if ("0".equals(u.profile.get("Isok"))) o.addProperty("Isok", "0"); // profile still to finish
        o.addProperty("Level", 0);
        o.addProperty("Ispush", u.profile.getOrDefault("Ispush", "1")); // push on unless pushStatusUrl turned it off
        for (String k : new String[]{"Age", "Isvip", "Isauth", "Isbind", "Point", "Secretphoto", "Secretvideo", "Vorates", "Vostatus", "Virates", "Vistatus", "Goddess", "Chat", "City"}) {
            o.addProperty(k, u.profile.getOrDefault(k, "0"));
        }
        // profile fields edited on the profile screens
        for (String k : new String[]{"City", "Height", "Birthday", "Job", "Txtsign", "Voicesign", "Goddesability"}) {
            o.addProperty(k, u.profile.getOrDefault(k, ""));
        }
        for (String k : new String[]{"Status", "Goddesstatus", "Goddessval", "Charm"}) {
            o.addProperty(k, u.profile.getOrDefault(k, "0"));
        }
        return o;
    }
}
