// Backend stand-in: routes of the main screen: profile refresh, recharge list,
// daily batch greeting, call-kit token and the call channel report.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meihu.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainRoutes {
    /** Recommended users per HELLO_RECOMMEND answer. */
    static final int HELLO_BATCH = 9;

    public static void register(BackendServer s) {
        State st = s.state();

        // {userid, [mode]} -> {Userinfo, Commentinfo, Devoteinfo, Giftinfo}; no userid: the caller.
        BackendServer.Handler userInfo = req -> {
            State.User caller = st.userByToken(req.header("Token"));
            String id = req.str("userid");
            State.User u = id.isEmpty() ? st.me(req) : st.userById(id);
            if (u == null) throw new ApiError("用户不存在");
            JsonObject info = AccountRoutes.userinfo(u);
            int fans = 0, follow = 0;
            for (String f : st.follows) {
                if (f.endsWith(">" + u.userid)) fans++;
                if (f.startsWith(u.userid + ">")) follow++;
            }
            info.addProperty("Fans", String.valueOf(fans));
            info.addProperty("Follow", String.valueOf(follow));
            info.addProperty("Isfollow", caller != null && st.follows.contains(caller.userid + ">" + u.userid) ? "1" : "0");
            info.addProperty("Isonline", u.token.isEmpty() ? "0" : "1");
            for (String k : new String[]{"Txtsign", "Voicesign", "Job", "Height", "Birthday", "Vipexpired", "Chatstatus", "Chatforbid"}) {
                info.addProperty(k, u.profile.getOrDefault(k, ""));
            }
            info.addProperty("Ispush", u.profile.getOrDefault("Ispush", "1"));
            // the share of the fields on the profile's edit screen that are filled
            String[] fields = {"Icon", "Nickname", "Job", "Txtsign", "City", "Height", "Birthday", "Goddesability", "Voicesign"};
            int filled = 0;
            for (String k : fields) if (!info.get(k).getAsString().isEmpty()) filled++;
            info.addProperty("Completratio", filled * 100 / fields.length + "%");
            JsonObject v = new JsonObject();
            v.add("Userinfo", info);
            ProfileRoutes.addProfile(st, u, v);
            if (caller != null) st.visit(caller.userid, u.userid);
            return v;
        };
        s.route(ApiUrls.USER_INFO, userInfo);
        s.route(ApiUrls.userInfoUrl, userInfo);

        // {category} -> {Viewurl, Label, Productlist}: category "1" is coins, others the VIP tiers.
        s.route(ApiUrls.RECHARGE_LIST, req -> {
            st.me(req);
            JsonArray list = new JsonArray();
            JsonArray items = st.catalogue.list("1".equals(req.str("category", "1")) ? "recharge" : "vip");
            boolean first = true;
            for (JsonElement e : items) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"Paymark", "Appid", "Tmatch", "Smatch", "Label", "Tags", "Seckill", "Desc", "Ico", "Paytype", "Money", "Cash", "Ratio", "Subtitle", "grade"}) {
                    if (!p.has(k)) p.addProperty(k, "");
                }
                p.addProperty("Chooseid", first ? p.get("Porid").getAsString() : "");
                p.addProperty("Countdown", 0);
                first = false;
                list.add(p);
            }
            JsonObject view = new JsonObject();
            view.addProperty("status", "0");
            view.addProperty("height", 0);
            view.addProperty("title", "");
            view.addProperty("url", "");
            JsonObject label = new JsonObject();
            label.addProperty("status", "0");
            label.addProperty("title", "");
            label.addProperty("target", "");
            label.addProperty("url", "");
            JsonObject v = new JsonObject();
            v.add("Viewurl", view);
            v.add("Label", label);
            v.add("Productlist", list);
            return v;
        });

        // {} -> bare int: how many greeting batches the caller sent today.
        s.route(ApiUrls.HELLO_COUNT, req -> {
            State.User me = st.me(req);
            Set<Long> batches = new LinkedHashSet<>();
            String today = today();
            for (State.ChatMessage m : st.chatMessages) {
                if (m.from.equals(me.userid) && today.equals(m.day)) batches.add(m.batch);
            }
            return batches.size();
        });

        // {} -> the greeting phrases, {"1": "...", ...}
        s.route(ApiUrls.CHAT_HI, req -> {
            st.me(req);
            return st.catalogue.get("phrases");
        });

        // {} -> {Recommend: [{Icon, Nickname, Sex, Userid}]}: users of the other sex not greeted
        // by the caller today and not blacklisted either way, a random batch; none left: refused.
        s.route(ApiUrls.HELLO_RECOMMEND, req -> {
            State.User me = st.me(req);
            Set<String> greeted = new LinkedHashSet<>();
            String today = today();
            for (State.ChatMessage m : st.chatMessages) {
                if (m.from.equals(me.userid) && today.equals(m.day)) greeted.add(m.to);
            }
            List<State.User> pool = new ArrayList<>();
            for (State.User u : st.users.values()) {
                if (u == me || greeted.contains(u.userid) || u.sex.isEmpty()) continue;
                if (!me.sex.isEmpty() && me.sex.equals(u.sex)) continue;
                if (st.blacklist.contains(me.userid + ">" + u.userid) || st.blacklist.contains(u.userid + ">" + me.userid)) continue;
                pool.add(u);
            }
            if (pool.isEmpty()) throw new ApiError("暂时没有可以打招呼的人");
            Collections.shuffle(pool);
            JsonArray list = new JsonArray();
            for (State.User u : pool.subList(0, Math.min(HELLO_BATCH, pool.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("Icon", u.icon);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Sex", u.sex);
                o.addProperty("Userid", u.userid);
                list.add(o);
            }
            JsonObject v = new JsonObject();
            v.add("Recommend", list);
            return v;
        });

        // {tolist: "[\"id\",..]", message} -> each chosen user gets the message from the caller.
        s.route(ApiUrls.SEND_HELLO, req -> {
            State.User me = st.me(req);
            String text = req.need("message");
            JsonArray ids;
            try {
                ids = JsonParser.parseString(req.need("tolist")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiError("tolist 格式错误");
            }
            List<State.User> to = new ArrayList<>();
            for (JsonElement e : ids) {
                State.User u = st.userById(e.getAsString());
                if (u == null) throw new ApiError("用户不存在");
                if (st.blacklist.contains(u.userid + ">" + me.userid)) continue;
                to.add(u);
            }
            if (to.isEmpty()) throw new ApiError("没有可以打招呼的人");
            long batch = System.nanoTime();
            for (State.User u : to) {
                State.ChatMessage m = new State.ChatMessage();
                m.from = me.userid;
                m.to = u.userid;
                m.text = text;
                m.day = today();
                m.batch = batch;
                st.chatMessages.add(m);
            }
            return "";
        });

        // {userid} -> {Token}: the call kit's token for that call uid.
        s.route(ApiUrls.NERTC_TOKEN, req -> {
            st.me(req);
            String uid = req.need("userid");
            String token = st.newToken();
            st.callTokens.put(uid, token);
            JsonObject v = new JsonObject();
            v.addProperty("Token", token);
            return v;
        });

        // {userid, channelname}: a call channel joined; {channelname}: left.
        s.route(ApiUrls.ADD_SECURITY_BUREAU, req -> {
            st.me(req);
            st.securityChannels.put(req.need("channelname"), req.str("userid"));
            return "";
        });
        s.route(ApiUrls.EXIT_SECURITY_BUREAU, req -> {
            st.me(req);
            if (st.securityChannels.remove(req.need("channelname")) == null) throw new ApiError("没有这个频道");
            return "";
        });

        // {touserid} -> {code, msg}: 0 when that user is known.
        s.route(ApiUrls.CHECK_VERSION, req -> {
            st.me(req);
            State.User u = st.userById(req.str("touserid"));
            JsonObject v = new JsonObject();
            v.addProperty("code", u == null ? 1 : 0);
            v.addProperty("msg", u == null ? "用户不存在" : "");
            return v;
        });
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
