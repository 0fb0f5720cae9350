// Backend stand-in: account routes (log in, the gift wall shown after it).
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AccountRoutes {

    public static void register(BackendServer s) {
        State st = s.state();
        // {user, upwd = Base64(password)} or {openid}
        s.route(ApiUrls.LOGIN, req -> {
            State.User u = st.userByPhone(req.str("user"));
            String pwd = new String(Base64.getDecoder().decode(req.str("upwd", "")), StandardCharsets.UTF_8);
            if (u == null || !u.password.equals(pwd)) throw new ApiError("账号或密码错误");
            return login(st, u);
        });
        s.route(ApiUrls.GIFT_WALL, req -> {
            JsonObject v = new JsonObject();
            v.add("Giftwall", new JsonArray());
            JsonObject banner = new JsonObject();
            banner.addProperty("height", "0");
            banner.addProperty("status", "0");
            banner.addProperty("title", "");
            banner.addProperty("url", "");
            v.add("Viewurl", banner);
            return v;
        });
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
        o.addProperty("Level", 0);
        for (String k : new String[]{"Age", "Isvip", "Isauth", "Isbind", "Point", "Secretphoto", "Secretvideo", "Vorates", "Vostatus", "Virates", "Vistatus", "Goddess", "Chat", "City"}) {
            o.addProperty(k, u.profile.getOrDefault(k, "0"));
        }
        return o;
    }
}
