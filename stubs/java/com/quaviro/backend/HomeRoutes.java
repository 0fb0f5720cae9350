// Backend stand-in: routes of the home tab, recommendations, ranking.
// Lists are computed from the registered users (their profile fields), posts, follows, blacklist
// and the gift ledger (State.sentGifts). Paging: "offset" is the app's page index, "limit" its size.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class HomeRoutes {

    public static void register(BackendServer s) {
        State st = s.state();
        // per-server daily counters of the fate call ("call") and the anonymous match ("friend")
        Map<String, Integer> dayCounts = new HashMap<>();

        s.route(ApiUrls.GET_MENU, req -> {
            JsonArray menu = st.catalogue.list("menu").deepCopy();
            for (JsonElement e : menu) { // a page of this server: its full address
                String target = e.getAsJsonObject().get("Target").getAsString();
                if (target.startsWith("/")) e.getAsJsonObject().addProperty("Target", s.url() + target);
            }
            JsonObject v = new JsonObject();
            v.add("Menu", menu);
            return v;
        });

        // {type: push|new, limit, offset}: the other sex; "push" = online first, "new" = newest first
        s.route(ApiUrls.HOME_PUSH, req -> {
            State.User me = st.me(req);
            List<State.User> list = others(st, me, u -> true);
            if ("new".equals(req.str("type"))) {
                list.sort(Comparator.comparingLong((State.User u) -> Long.parseLong(u.userid)).reversed());
            } else {
                list.sort(Comparator.comparing((State.User u) -> u.token.isEmpty())
                        .thenComparing(u -> -wealth(st, u.userid, 0)));
            }
            return page(req, list, 20, u -> pushBean(st, u));
        });

        // {type: follow|video, limit, offset}: posts of the users I follow / posts with a video, newest first
        s.route(ApiUrls.HOME_DYNAMIC, req -> {
            State.User me = st.me(req);
            boolean video = "video".equals(req.str("type"));
            List<State.Post> posts = new ArrayList<>();
            for (State.Post p : st.posts.values()) {
                if (blocked(st, me.userid, p.userid)) continue;
                if (video ? !p.video.isEmpty() : st.follows.contains(me.userid + ">" + p.userid)) posts.add(p);
            }
            posts.sort(Comparator.comparingLong((State.Post p) -> p.time).reversed());
            return page(req, posts, 10, p -> DiscoverRoutes.post(st, me, p));
        });

        // people to follow when the follow feed is empty: the other sex, not yet followed
        s.route(ApiUrls.HOME_RECOMMEND, req -> {
            State.User me = st.me(req);
            JsonArray arr = new JsonArray();
            for (State.User u : others(st, me, u -> !st.follows.contains(me.userid + ">" + u.userid))) {
                if (arr.size() >= 6) break;
                JsonObject o = new JsonObject();
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Sex", u.sex);
                for (String k : new String[]{"Age", "City", "Constell"}) o.addProperty(k, p(u, k, ""));
                arr.add(o);
            }
            JsonObject v = new JsonObject();
            v.add("Recommend", arr);
            return v;
        });

        // {limit, offset, ability}: the other sex; a non-empty ability keeps users whose "Ability" lists it
        s.route(ApiUrls.HOME_LIKE, req -> {
            State.User me = st.me(req);
            String ability = req.str("ability");
            List<State.User> list = others(st, me, u -> ability.isEmpty() || splitList(p(u, "Ability", "")).contains(ability));
            return page(req, list, 20, u -> {
                JsonObject o = new JsonObject();
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Sex", u.sex);
                o.addProperty("Online", online(u));
                for (String k : new String[]{"Age", "Constell"}) o.addProperty(k, p(u, k, ""));
                return o;
            });
        });

        // the ability categories {id: name}, as the JSON object under "ability"
        s.route(ApiUrls.CHAT_ABILITY, req -> {
            st.me(req);
            JsonObject v = new JsonObject();
            JsonElement a = st.catalogue.get("abilities");
            v.add("ability", a == null ? new JsonObject() : a);
            return v;
        });

        // {rate "min$max" (接通率 % range), richer money|reward|all, online yes|all, city, search, limit, offset}
        s.route(ApiUrls.HOME_SEARCH, req -> {
            State.User me = st.me(req);
            String[] rate = req.str("rate").split("\\$", -1);
            int min = rate.length == 2 ? parse(rate[0], 0) : 0;
            int max = rate.length == 2 && !rate[1].isEmpty() ? parse(rate[1], Integer.MAX_VALUE) : Integer.MAX_VALUE;
            boolean rated = rate.length == 2 && !req.str("rate").equals("$");
            String richer = req.str("richer", "all");
            boolean onlineOnly = "yes".equals(req.str("online"));
            String city = req.str("city").trim();
            String text = req.str("search").trim();
            List<State.User> list = others(st, me, u -> {
                if (rated) {
                    int r = parse(p(u, "Connectrate", "100"), 100); // 接通率, percent
                    if (r < min || r > max) return false;
                }
                if (onlineOnly && u.token.isEmpty()) return false;
                if ("money".equals(richer) && wealth(st, u.userid, 0) <= 0) return false;
                if ("reward".equals(richer) && reward(st, u.userid, 0) <= 0) return false;
                if (!city.isEmpty() && !sameCity(city, p(u, "City", ""))) return false;
                return text.isEmpty() || u.userid.equals(text) || u.nickname.contains(text);
            });
            if ("money".equals(richer)) list.sort(Comparator.comparingLong(u -> -wealth(st, u.userid, 0)));
            if ("reward".equals(richer)) list.sort(Comparator.comparingLong(u -> -reward(st, u.userid, 0)));
            return page(req, list, 20, u -> {
                JsonObject o = new JsonObject();
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Sex", u.sex);
                o.addProperty("Online", online(u));
                o.addProperty("Isfollow", st.follows.contains(me.userid + ">" + u.userid) ? "1" : "0");
                o.addProperty("Wealth", String.valueOf(wealth(st, u.userid, 0)));
                o.addProperty("Reward", String.valueOf(reward(st, u.userid, 0)));
                for (String k : new String[]{"Age", "Constell"}) o.addProperty(k, p(u, k, ""));
                for (String k : new String[]{"Virates", "Vistatus", "Vorates", "Vostatus"}) o.addProperty(k, p(u, k, "0"));
                return o;
            });
        });

        // {type: call|friend}: today's uses and whether the caller is a VIP (higher daily limit)
        s.route(ApiUrls.HOME_CALL_COUNT, req -> {
            State.User me = st.me(req);
            JsonObject v = new JsonObject();
            v.addProperty("Vip", isVip(me) ? "yes" : "no");
            v.addProperty("Count", dayCounts.getOrDefault(dayKey(me, req.need("type")), 0));
            return v;
        });

        // the fate call: up to six callable users of the other sex; counts one "call" use
        s.route(ApiUrls.HOME_LUCK, req -> {
            State.User me = st.me(req);
            if (!"1".equals(p(me, "Isauth", "0"))) throw new ApiError("请先认证");
            List<State.User> list = others(st, me, u -> true);
            list.sort(Comparator.comparing((State.User u) -> u.token.isEmpty()));
            JsonArray arr = new JsonArray();
            for (State.User u : list) {
                if (arr.size() >= 6) break;
                JsonObject o = new JsonObject();
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Vorates", p(u, "Vorates", "0"));
                o.addProperty("Wealth", String.valueOf(wealth(st, u.userid, 0)));
                arr.add(o);
            }
            dayCounts.merge(dayKey(me, "call"), 1, Integer::sum);
            JsonObject v = new JsonObject();
            v.addProperty("Total", list.size());
            v.add("Callinfo", arr);
            return v;
        });

        // "yes" once the caller's anonymous-match profile (photo + voice) is uploaded
        s.route(ApiUrls.FRIEND_STATUS, req -> {
            State.User me = st.me(req);
            return p(me, "Radomphoto", "").isEmpty() || p(me, "Radomvoice", "").isEmpty() ? "no" : "yes";
        });

        // multipart: files = photo, voice; giftid (the gift a match must send to unlock her)
        s.route(ApiUrls.RADOM_INFO, req -> {
            State.User me = st.me(req);
            List<Upload> files = req.files("files");
            if (files.size() < 2) throw new ApiError("请上传照片和语音");
            String gift = req.str("giftid");
            if (!gift.isEmpty() && st.catalogue.find("gifts", "Giftid", gift) == null) throw new ApiError("礼物不存在");
            me.profile.put("Radomphoto", files.get(0).url);
            me.profile.put("Radomvoice", files.get(1).url);
            me.profile.put("Radomgift", gift);
            return "";
        });

        s.route(ApiUrls.RADOM_LABEL, req -> {
            st.me(req);
            JsonObject v = new JsonObject();
            v.add("Prefer", obj(st.catalogue.get("radom_prefer")));
            v.add("Hobby", obj(st.catalogue.get("radom_hobby")));
            return v;
        });

        // {prefer "1#2#3", hobby "4#5#6"}: saves the caller's tags and answers the best match of the
        // other sex among completed profiles; counts one "friend" use
        s.route(ApiUrls.RADOM_MATCH, req -> {
            State.User me = st.me(req);
            List<String> prefer = splitList(req.need("prefer"));
            List<String> hobby = splitList(req.need("hobby"));
            if (prefer.size() != 3 || hobby.size() != 3) throw new ApiError("请选择3个交友偏好和3个爱好");
            me.profile.put("Radomprefer", String.join("#", prefer));
            me.profile.put("Radomhobby", String.join("#", hobby));
            State.User best = null;
            int bestScore = -1;
            for (State.User u : others(st, me, u -> !p(u, "Radomphoto", "").isEmpty() && !p(u, "Radomvoice", "").isEmpty())) {
                int score = common(prefer, splitList(p(u, "Radomprefer", ""))) + common(hobby, splitList(p(u, "Radomhobby", "")));
                if (score > bestScore) {
                    best = u;
                    bestScore = score;
                }
            }
            dayCounts.merge(dayKey(me, "friend"), 1, Integer::sum);
            if (best == null) throw new ApiError("暂无匹配对象");
            JsonObject v = new JsonObject();
            v.addProperty("Userid", best.userid);
            v.addProperty("Matchval", 40 + bestScore * 10);
            v.addProperty("Matchprefer", names(obj(st.catalogue.get("radom_prefer")), p(best, "Radomprefer", "")));
            v.addProperty("Matchhobby", names(obj(st.catalogue.get("radom_hobby")), p(best, "Radomhobby", "")));
            v.addProperty("Usergift", p(best, "Radomgift", ""));
            v.addProperty("Userphoto", p(best, "Radomphoto", ""));
            v.addProperty("Uservoice", p(best, "Radomvoice", ""));
            return v;
        });

        s.route(ApiUrls.GIFT_INFO, req -> {
            JsonObject g = st.catalogue.find("gifts", "Giftid", req.need("giftid"));
            if (g == null) throw new ApiError("礼物不存在");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"Giftid", "Title", "Price", "Picurl"}) info.add(k, g.get(k));
            JsonObject v = new JsonObject();
            v.add("Giftinfo", info);
            return v;
        });

        // {userid, category}: the path of the user's share picture (the user's avatar); the video players ask SHARE_IMG_URL and SHARE_IMAGE
        BackendServer.Handler shareImg = req -> {
            st.me(req);
            State.User u = st.userById(req.need("userid"));
            if (u == null) throw new ApiError("用户不存在");
            if (u.icon.isEmpty()) throw new ApiError("该用户暂无分享图");
            return u.icon;
        };
        s.route(ApiUrls.SHARE_IMG, shareImg);
        s.route(ApiUrls.SHARE_IMG_URL, shareImg);
        s.route(ApiUrls.SHARE_IMAGE, shareImg);

        // {limit, offset}: the other sex (everyone else when the caller has no sex), newest first.
        // Cacheable: a new Last-Modified whenever the answer changes.
        s.cacheable(ApiUrls.RECOMMEND_PERSON);
        Map<String, String> seen = new HashMap<>();
        s.route(ApiUrls.RECOMMEND_PERSON, req -> {
            State.User me = st.me(req);
            List<State.User> list = others(st, me, u -> true);
            list.sort(Comparator.comparingLong((State.User u) -> Long.parseLong(u.userid)).reversed());
            JsonObject v = page(req, list, 20, u -> {
                JsonObject o = new JsonObject();
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Sex", u.sex);
                o.addProperty("attention", st.follows.contains(me.userid + ">" + u.userid) ? "1" : "0");
                for (String k : new String[]{"Age", "Dispaly", "Txtsign", "Voicesign", "Show"}) o.addProperty(k, p(u, k, ""));
                for (String k : new String[]{"Isauth", "Isvip", "Level"}) o.addProperty(k, p(u, k, "0"));
                return o;
            });
            v.add("Event", new JsonArray());
            changed(s, seen, ApiUrls.RECOMMEND_PERSON, me.userid + v);
            return v;
        });

        // {limit, offset}: other users' posts with a video, newest first
        s.cacheable(ApiUrls.RECOMMEND_VIDEO);
        s.route(ApiUrls.RECOMMEND_VIDEO, req -> {
            State.User me = st.me(req);
            List<State.Post> posts = new ArrayList<>();
            for (State.Post p : st.posts.values()) {
                if (!p.video.isEmpty() && !p.userid.equals(me.userid) && !blocked(st, me.userid, p.userid)) posts.add(p);
            }
            posts.sort(Comparator.comparingLong((State.Post p) -> p.time).reversed());
            JsonObject v = page(req, posts, 20, p -> {
                State.User u = st.userById(p.userid);
                JsonObject o = new JsonObject();
                o.addProperty("Id", p.id);
                o.addProperty("Title", p.title);
                o.addProperty("Rates", p.rates);
                o.addProperty("Likes", String.valueOf(p.likes.size()));
                o.addProperty("Like", p.likes.contains(me.userid) ? "1" : "0");
                o.addProperty("Gifts", String.valueOf(DiscoverRoutes.gifts(st, p).size()));
                JsonObject ui = new JsonObject();
                ui.addProperty("Userid", p.userid);
                ui.addProperty("Nickname", u == null ? "" : u.nickname);
                ui.addProperty("Icon", u == null ? "" : u.icon);
                ui.addProperty("Sex", u == null ? "" : u.sex);
                ui.addProperty("Age", u == null ? "" : p(u, "Age", ""));
                o.add("Userinfo", ui);
                JsonObject vi = new JsonObject();
                vi.addProperty("Thumbnail", p.pics.isEmpty() ? "" : p.pics.get(0));
                vi.addProperty("Original", p.video);
                o.add("Videoinfo", vi);
                return o;
            });
            changed(s, seen, ApiUrls.RECOMMEND_VIDEO, me.userid + v);
            return v;
        });

        // {limit, offset[, category 1 charm|2 money|3 goddess|4 male god, period day|month|total]}
        // Without a category: the home's four top lists (total). Kpi = coins of gifts received (charm,
        // goddess, male god) or sent (money) in the period.
        s.route(ApiUrls.RANKING_LIST, req -> {
            st.me(req);
            JsonObject v = new JsonObject();
            String cat = req.str("category");
            if (cat.isEmpty()) {
                int limit = Math.max(1, req.num("limit", 20));
                v.add("Moneylist", ranking(st, "2", 0, limit, 0));
                v.add("Girllist", ranking(st, "3", 0, limit, 0));
                v.add("Boylist", ranking(st, "4", 0, limit, 0));
                v.add("Charmlist", ranking(st, "1", 0, limit, 0));
                return v;
            }
            if (!cat.matches("[1-4]")) throw new ApiError("榜单类型有误");
            long since = since(req.str("period", "total"));
            int limit = Math.max(1, req.num("limit", 20));
            v.add("List", ranking(st, cat, Math.max(0, req.num("offset", 0)) * limit, limit, since));
            return v;
        });
    }

    // ---------------------------------------------------------------- helpers

    interface Row<T> {
        JsonElement of(T t);
    }

    /** {Count, Offset, Total, List} of the page: offset is a page index. */
    static <T> JsonObject page(Request req, List<T> all, int defLimit, Row<T> row) {
        int limit = Math.max(1, req.num("limit", defLimit));
        int pageNo = Math.max(0, req.num("offset", 0));
        JsonArray arr = new JsonArray();
        for (int i = pageNo * limit; i < all.size() && i < (pageNo + 1) * limit; i++) arr.add(row.of(all.get(i)));
        JsonObject v = new JsonObject();
        v.addProperty("Count", arr.size());
        v.addProperty("Offset", pageNo);
        v.addProperty("Total", all.size());
        v.add("List", arr);
        return v;
    }

    /** Users other than me, of the other sex (anyone when my sex is unset), not blacklisted either way. */
    static List<State.User> others(State st, State.User me, Predicate<State.User> keep) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (u == me || u.nickname.isEmpty() || u.sex.isEmpty()) continue;
            if (!me.sex.isEmpty() && me.sex.equals(u.sex)) continue;
            if (blocked(st, me.userid, u.userid)) continue;
            if (keep.test(u)) list.add(u);
        }
        return list;
    }

    static boolean blocked(State st, String a, String b) {
        return st.blacklist.contains(a + ">" + b) || st.blacklist.contains(b + ">" + a);
    }

    static String p(State.User u, String key, String def) {
        String v = u.profile.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    static String online(State.User u) {
        return u.token.isEmpty() ? "1" : "0";
    }

    static boolean isVip(State.User u) {
        String v = p(u, "Isvip", "0");
        return !v.equals("0");
    }

    static int parse(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static List<String> splitList(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split("[#,]")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static int common(List<String> a, List<String> b) {
        int n = 0;
        for (String x : a) if (b.contains(x)) n++;
        return n;
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String names(JsonObject dict, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : splitList(ids)) if (dict.has(id)) out.add(dict.get(id).getAsString());
        return String.join(" ", out);
    }

    /** "广东省 深圳市" matches a user whose City is "深圳市", "广东省 深圳市" or "广东省深圳市". */
    static boolean sameCity(String wanted, String city) {
        if (city.isEmpty()) return false;
        String w = wanted.replace(" ", "");
        String c = city.replace(" ", "");
        if (w.contains(c) || c.contains(w)) return true;
        String[] parts = wanted.trim().split("\\s+");
        return c.contains(parts[parts.length - 1]);
    }

    static String dayKey(State.User me, String type) {
        return me.userid + "|" + type + "|" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
    }

    /** Coins the user spent on gifts since the time. */
    static long wealth(State st, String userid, long since) {
        long n = 0;
        for (State.SentGift g : st.sentGifts) if (g.time >= since && userid.equals(g.from)) n += g.coins;
        return n;
    }

    /** Coins of the gifts the user received since the time. */
    static long reward(State st, String userid, long since) {
        long n = 0;
        for (State.SentGift g : st.sentGifts) if (g.time >= since && userid.equals(g.to)) n += g.coins;
        return n;
    }

    static long since(String period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("day".equals(period)) return c.getTimeInMillis();
        if ("month".equals(period)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis();
        }
        if ("total".equals(period)) return 0;
        throw new ApiError("周期有误");
    }

    /** The ranked users of a category (Kpi > 0 only), Sortid 1.., the slice [from, from+limit). */
    static JsonArray ranking(State st, String cat, int from, int limit, long since) {
        Map<State.User, Long> kpi = new LinkedHashMap<>();
        for (State.User u : st.users.values()) {
            if ("3".equals(cat) && !"1".equals(u.sex)) continue;
            if ("4".equals(cat) && !"2".equals(u.sex)) continue;
            long k = "2".equals(cat) ? wealth(st, u.userid, since) : reward(st, u.userid, since);
            if (k > 0) kpi.put(u, k);
        }
        List<State.User> order = new ArrayList<>(kpi.keySet());
        order.sort((a, b) -> Long.compare(kpi.get(b), kpi.get(a)));
        JsonArray arr = new JsonArray();
        for (int i = from; i < order.size() && i < from + limit; i++) {
            State.User u = order.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("Sortid", String.valueOf(i + 1));
            o.addProperty("Userid", u.userid);
            o.addProperty("Nickname", u.nickname);
            o.addProperty("Icon", u.icon);
            o.addProperty("Sex", u.sex);
            o.addProperty("Age", p(u, "Age", ""));
            for (String k : new String[]{"Isvip", "Isauth", "Level"}) o.addProperty(k, p(u, k, "0"));
            o.addProperty("Kpi", String.valueOf(kpi.get(u)));
            arr.add(o);
        }
        return arr;
    }

    /** A user as the home lists' row (HomePushResponse.ListBean). */
    static JsonObject pushBean(State st, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Userid", u.userid);
        o.addProperty("Nickname", u.nickname);
        o.addProperty("Icon", u.icon);
        o.addProperty("Sex", u.sex);
        o.addProperty("Online", online(u));
        String chatway = "1".equals(p(u, "Vistatus", "0")) ? "video" : "1".equals(p(u, "Vostatus", "0")) ? "voice" : "text";
        o.addProperty("Chatway", p(u, "Chatway", chatway));
        for (String k : new String[]{"Ability", "Age", "City", "Constell", "TxtSign"}) o.addProperty(k, p(u, k, ""));
        for (String k : new String[]{"Goddessval", "Isauth", "Isvip", "Level", "Virates", "Vorates"}) o.addProperty(k, p(u, k, "0"));
        o.addProperty("Wealth", String.valueOf(wealth(st, u.userid, 0)));
        o.addProperty("Reward", String.valueOf(reward(st, u.userid, 0)));
        return o;
    }

    /** A cacheable answer changed since it was last served (per caller): give it a new Last-Modified. */
    static void changed(BackendServer s, Map<String, String> seen, String api, String answer) {
        String key = api + "|" + answer.hashCode();
        String prev = seen.put(api, key);
        if (prev != null && !prev.equals(key)) s.touch(api);
    }
}
