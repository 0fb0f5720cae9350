// Backend stand-in: routes of the messages tab and social lists: follow / unfollow,
// the follows and fans lists, the remark name (alias) and the profile-visits list (feet).
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialRoutes {

    public static void register(BackendServer s) {
        State st = s.state();
        // The lists answer 304 when the caller's copy is current. The app sends its user id as
        // If-Modified-Since once it holds a copy; the server remembers what it last served to
        // whom for the same request and answers 304 when the answer would be the same.
        Map<String, String> served = new HashMap<>();

        // {followedid}; an error text with "已关注" counts as followed in the app.
        BackendServer.Handler follow = req -> {
            State.User me = st.me(req);
            State.User to = target(st, req);
            if (to.userid.equals(me.userid)) throw new ApiError("不能关注自己");
            if (st.blacklist.contains(to.userid + ">" + me.userid)) throw new ApiError("对方已将你拉黑");
            if (!st.follows.add(me.userid + ">" + to.userid)) throw new ApiError("已关注");
            return "关注成功";
        };
        s.route(ApiUrls.FOLLOW, follow);
        s.route(ApiUrls.ATTENTION, follow);

        // {followedid}; the remark name goes with the follow.
        BackendServer.Handler unfollow = req -> {
            State.User me = st.me(req);
            State.User to = target(st, req);
            if (!st.follows.remove(me.userid + ">" + to.userid)) throw new ApiError("还没有关注");
            st.aliases.remove(me.userid + ">" + to.userid);
            return "已取消关注";
        };
        s.route(ApiUrls.UNFOLLOW, unfollow);
        s.route(ApiUrls.CANCEL_ATTENTION, unfollow);
        s.route(ApiUrls.CANCEL_FOLLOW, unfollow);

        // {followedid, aliasname}: 2-8 characters (the app's hint); empty clears it.
        s.route(ApiUrls.ALIAS_UPDATE, req -> {
            State.User me = st.me(req);
            State.User to = target(st, req);
            if (!st.follows.contains(me.userid + ">" + to.userid)) throw new ApiError("还没有关注");
            String alias = req.str("aliasname").trim();
            if (alias.isEmpty()) {
                st.aliases.remove(me.userid + ">" + to.userid);
            } else if (alias.length() < 2 || alias.length() > 8) {
                throw new ApiError("备注为2-8个字符");
            } else {
                st.aliases.put(me.userid + ">" + to.userid, alias);
            }
            return "修改成功";
        });

        // {limit, offset (page index)}: the caller's follows (latest first, shown under the
        // caller's remark names); with {followedid}: that user's fans.
        s.route(ApiUrls.FOLLOW_LIST, req -> {
            State.User me = st.me(req);
            String of = req.str("followedid");
            List<State.User> people = new ArrayList<>();
            for (String f : st.follows) {
                String[] p = f.split(">");
                if (of.isEmpty() ? p[0].equals(me.userid) : p[1].equals(of)) {
                    State.User u = st.userById(of.isEmpty() ? p[1] : p[0]);
                    if (u != null) people.add(u);
                }
            }
            Collections.reverse(people);
            JsonObject v = page(req, people, (u, o) -> {
                String alias = st.aliases.get(me.userid + ">" + u.userid);
                if (alias != null) o.addProperty("Nickname", alias);
                o.addProperty("Txtsign", u.profile.getOrDefault("Txtsign", ""));
            });
            notModified(req, me, served, "follow_list|" + of + "|" + req.str("limit") + "|" + req.str("offset"), v);
            return v;
        });

        // {limit, offset, [visitedid]}: who visited the user (default the caller), latest first.
        s.route(ApiUrls.FEET, req -> {
            State.User me = st.me(req);
            String of = req.str("visitedid", me.userid);
            List<State.User> people = new ArrayList<>();
            List<String> dates = new ArrayList<>();
            for (int i = st.visits.size() - 1; i >= 0; i--) {
                String[] vis = st.visits.get(i);
                State.User u = st.userById(vis[0]);
                if (!vis[1].equals(of) || u == null || people.contains(u)) continue;
                people.add(u);
                dates.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                        .format(new java.util.Date(Long.parseLong(vis[2]))));
            }
            JsonObject v = page(req, people, (u, o) -> o.addProperty("Date", dates.get(people.indexOf(u))));
            notModified(req, me, served, "feet|" + of + "|" + req.str("limit") + "|" + req.str("offset"), v);
            return v;
        });
    }

    private static State.User target(State st, Request req) {
        State.User to = st.userById(req.need("followedid"));
        if (to == null) throw new ApiError("用户不存在");
        return to;
    }

    interface Extra {
        void add(State.User u, JsonObject row);
    }

    /** {Count, Offset, Total, List} of one page; offset is the page index. */
    static JsonObject page(Request req, List<State.User> all, Extra extra) {
        int limit = Math.max(1, req.num("limit", 10));
        int pageNo = Math.max(0, req.num("offset", 0));
        JsonArray list = new JsonArray();
        for (int i = pageNo * limit; i < all.size() && i < (pageNo + 1) * limit; i++) {
            State.User u = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("Userid", u.userid);
            o.addProperty("Nickname", u.nickname);
            o.addProperty("Sex", u.sex);
            o.addProperty("Icon", u.icon);
            for (String k : new String[]{"Age", "Isauth", "Isvip", "Level"}) {
                o.addProperty(k, u.profile.getOrDefault(k, "0"));
            }
            extra.add(u, o);
            list.add(o);
        }
        JsonObject v = new JsonObject();
        v.addProperty("Count", list.size());
        v.addProperty("Offset", pageNo);
        v.addProperty("Total", all.size());
        v.add("List", list);
        return v;
    }

    /** Answers 304 when the caller holds (If-Modified-Since = its user id) what it was last served. */
    private static void notModified(Request req, State.User me, Map<String, String> served, String what, JsonObject v) {
        String key = me.userid + "|" + what;
        String body = v.toString();
        String before = served.put(key, body);
        if (me.userid.equals(req.header("If-Modified-Since")) && body.equals(before)) {
            throw new ApiError("304", "未修改", 304);
        }
    }
}
