// Backend stand-in: routes of the profiles, profile editing, photos.
// Profile fields are kept in User.profile under the app's names (City, Height, Birthday, Age, Job,
// Txtsign, Voicesign, Goddesstatus, Goddesability); photos in State.photos; ratings in State.praises;
// gifts and tips move coins between the two users and are logged in State.sentGifts.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProfileRoutes {

    public static void register(BackendServer s) {
        State st = s.state();

        // ---------------------------------------------------------------- my profile
        // multipart: {pic} avatar | {voice} voice intro | {city} | {height:"170CM"} | {birthday:"Y-M-D"} | {ability:"1,2"}
        s.route(ApiUrls.EDIT_USER_INFO, req -> {
            State.User me = st.me(req);
            boolean any = false;
            if (!req.files("pic").isEmpty()) {
                me.icon = req.files("pic").get(0).url;
                any = true;
            }
            if (!req.files("voice").isEmpty()) {
                me.profile.put("Voicesign", req.files("voice").get(0).url);
                any = true;
            }
            if (req.has("city")) {
                me.profile.put("City", req.need("city"));
                any = true;
            }
            if (req.has("height")) {
                String h = req.need("height");
                int cm = parseInt(h.replaceAll("(?i)cm$", ""), -1);
                if (cm < 100 || cm > 250) throw new ApiError("身高有误");
                me.profile.put("Height", cm + "CM");
                any = true;
            }
            if (req.has("birthday")) {
                String b = req.need("birthday");
                String[] p = b.split("-");
                int y = p.length == 3 ? parseInt(p[0], -1) : -1;
                int m = p.length == 3 ? parseInt(p[1], -1) : -1;
                int d = p.length == 3 ? parseInt(p[2], -1) : -1;
                int now = Calendar.getInstance().get(Calendar.YEAR);
                if (y < 1900 || y > now || m < 1 || m > 12 || d < 1 || d > 31) throw new ApiError("生日有误");
                me.profile.put("Birthday", b);
                me.profile.put("Age", String.valueOf(now - y));
                any = true;
            }
            if (req.has("ability")) {
                me.profile.put("Goddesability", abilityText(st, req.need("ability")));
                any = true;
            }
            if (!any) throw new ApiError("没有修改内容");
            return AccountRoutes.userinfo(me);
        });
        // form {nickname} or {jobs}
        s.route(ApiUrls.UPDATE_USER_INFO, req -> {
            State.User me = st.me(req);
            if (req.has("nickname")) {
                String n = req.need("nickname");
                if (n.length() > 8) throw new ApiError("昵称过长");
                for (State.User o : st.users.values()) {
                    if (o != me && n.equals(o.nickname)) throw new ApiError("昵称已存在");
                }
                me.nickname = n;
            } else if (req.has("jobs")) {
                me.profile.put("Job", req.need("jobs"));
            } else {
                throw new ApiError("没有修改内容");
            }
            return AccountRoutes.userinfo(me);
        });
        // form {tsign}
        s.route(ApiUrls.UPDATE_SIGN, req -> {
            State.User me = st.me(req);
            String sign = req.need("tsign");
            if (sign.length() > 32) throw new ApiError("签名过长");
            me.profile.put("Txtsign", sign);
            return "";
        });
        // {} -> {k: suggested signature}
        s.route(ApiUrls.SIGN_LIST, req -> {
            JsonElement signs = st.catalogue.get("signs");
            return signs == null ? new JsonObject() : signs;
        });

        // ---------------------------------------------------------------- actions on a profile
        // {touserid}
        s.route(ApiUrls.PULL_BLACK, req -> {
            State.User me = st.me(req);
            State.User to = other(st, me, req.str("touserid"));
            st.blacklist.add(me.userid + ">" + to.userid);
            st.follows.remove(me.userid + ">" + to.userid);
            return "";
        });
        // {} -> {k: label}, k = 1-based position the rating screen sends back
        s.route(ApiUrls.JUDGE_LIST, req -> labels(st));
        // {userid, praiseid:"3,7,"}
        s.route(ApiUrls.PRAISE_PERSON, req -> {
            State.User me = st.me(req);
            State.User to = other(st, me, req.str("userid"));
            JsonObject labels = labels(st);
            Set<String> ids = new LinkedHashSet<>();
            for (String id : req.need("praiseid").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (!labels.has(id.trim())) throw new ApiError("评价标签不存在");
                ids.add(id.trim());
            }
            if (ids.isEmpty() || ids.size() > 3) throw new ApiError("请选择1-3个评价");
            for (String id : ids) st.praises.add(new String[]{me.userid, to.userid, labels.get(id).getAsString()});
            return "";
        });
        // {offset, limit} -> {List:[DevoteBean]}: who gave me the most coins
        s.route(ApiUrls.DEVOTE_LIST, req -> {
            State.User me = st.me(req);
            List<JsonObject> all = devotes(st, me);
            int offset = Math.max(0, req.num("offset", 0));
            int limit = Math.max(1, req.num("limit", 20));
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) page.add(all.get(i));
            JsonObject v = new JsonObject();
            v.add("List", page);
            return v;
        });
        // {touserid, mode:"News"} / {touserid, mode:"photo"}: a paid nudge, once a day per person
        s.route(ApiUrls.QUIETLY_NEWS_URL, req -> quietly(st, req, "news"));
        s.route(ApiUrls.QUIET_USER, req -> quietly(st, req, "photo"));

        // ---------------------------------------------------------------- photos
        // {userid} -> {Photolist:[{Picid,Small,Large,Datetime,Like,Gift,Price,Private}]} oldest first
        s.route(ApiUrls.photoList, req -> {
            State.User me = st.me(req);
            String uid = req.str("userid", me.userid);
            if (st.userById(uid) == null) throw new ApiError("用户不存在");
            JsonArray list = new JsonArray();
            for (State.Photo p : st.photos.values()) {
                if (!p.userid.equals(uid)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Picid", p.picid);
                o.addProperty("Small", p.small);
                o.addProperty("Large", p.large);
                o.addProperty("Datetime", p.datetime);
                o.addProperty("Like", String.valueOf(p.likes.size()));
                o.addProperty("Gift", String.valueOf(p.gifts));
                o.addProperty("Price", p.price);
                o.addProperty("Private", p.priv);
                list.add(o);
            }
            JsonObject v = new JsonObject();
            v.add("Photolist", list);
            return v;
        });
        // multipart {pic} (one or more files)
        s.route(ApiUrls.UPLOAD_PHOTO, req -> addPhotos(st, req, "0", "0"));
        s.route(ApiUrls.ADD_PRIVATE_PHOTO, req -> addPhotos(st, req, "1", "10"));
        // {picid:"a,b", cost:"10"}: the full set of my private photos at that price
        s.route(ApiUrls.SET_PRIVATE_PHOTO, req -> {
            State.User me = st.me(req);
            int cost = parseInt(req.need("cost"), -1);
            if (cost < 5) throw new ApiError("价格有误");
            List<State.Photo> mine = myPhotos(st, me, req.need("picid"));
            int priv = 0;
            for (State.Photo p : st.photos.values()) {
                if (p.userid.equals(me.userid) && ("1".equals(p.priv) || mine.contains(p))) priv++;
            }
            if ("1".equals(me.profile.get("Isvip")) && priv > 2) throw new ApiError("普通特权只能设置2张私密照");
            for (State.Photo p : mine) {
                p.priv = "1";
                p.price = String.valueOf(cost);
            }
            return "";
        });
        // {picid:"a,b"}
        s.route(ApiUrls.CANCEL_PRIVATE_PHOTO, req -> {
            for (State.Photo p : myPhotos(st, st.me(req), req.need("picid"))) {
                p.priv = "0";
                p.price = "0";
            }
            return "";
        });
        s.route(ApiUrls.DELETE_PHOTO, req -> {
            for (State.Photo p : myPhotos(st, st.me(req), req.need("picid"))) st.photos.remove(p.picid);
            return "";
        });
        // {picid, touserid, category:"like"|"unlike"}
        s.route(ApiUrls.PHOTO_LIKE, req -> {
            State.User me = st.me(req);
            State.Photo p = photoOf(st, req.need("picid"), req.str("touserid"));
            if (p.userid.equals(me.userid)) throw new ApiError("不能给自己的照片点赞");
            if ("unlike".equals(req.str("category"))) {
                if (!p.likes.remove(me.userid)) throw new ApiError("还没有点赞");
            } else {
                if (!p.likes.add(me.userid)) throw new ApiError("已经点过赞了");
            }
            return String.valueOf(p.likes.size());
        });
        // {picid, touserid, cost}: a tip, coins move to the photo's owner
        s.route(ApiUrls.PHOTO_GIFT, req -> {
            State.User me = st.me(req);
            State.Photo p = photoOf(st, req.need("picid"), req.str("touserid"));
            if (p.userid.equals(me.userid)) throw new ApiError("不能打赏自己的照片哦");
            int cost = parseInt(req.need("cost"), -1);
            if (cost <= 0) throw new ApiError("金额有误");
            give(st, me, st.userById(p.userid), cost, "photo");
            p.gifts++;
            return String.valueOf(me.coins);
        });

        // ---------------------------------------------------------------- goddess
        // {userid} -> {ability:{k:label}}
        s.route(ApiUrls.GODDESS_CHECK, req -> {
            st.me(req);
            JsonObject v = new JsonObject();
            v.add("ability", abilities(st));
            return v;
        });
        // {userid} -> {person, vauthen, photo, ability}
        s.route(ApiUrls.GODDESS_CHECK_URL, req -> {
            State.User me = st.me(req);
            JsonObject v = goddessCheck(st, me);
            v.add("ability", abilities(st));
            return v;
        });
        // {abilityid:"2,5"}
        s.route(ApiUrls.GODDESS_SUBMIT_URL, req -> {
            State.User me = st.me(req);
            if (!"1".equals(me.sex)) throw new ApiError("仅限女性用户申请");
            if ("2".equals(me.profile.get("Goddesstatus"))) throw new ApiError("正在审核中");
            JsonObject c = goddessCheck(st, me);
            if (!"1".equals(c.get("person").getAsString())) throw new ApiError("您的个人资料还不完善哦");
            if (!"1".equals(c.get("vauthen").getAsString())) throw new ApiError("您还没有实名认证哦");
            if (!"1".equals(c.get("photo").getAsString())) throw new ApiError("您还没有上传相册哦");
            String text = abilityText(st, req.need("abilityid"));
            me.profile.put("Goddesability", text);
            me.profile.put("Goddesstatus", "2");
            return "提交成功";
        });
    }

    /**
     * The parts of USER_INFO's answer this area keeps: Devoteinfo (top givers), Giftinfo (gifts received,
     * by gift) and Commentinfo (rating labels received), plus the profile fields it edits.
     */
    public static void addProfile(State st, State.User u, JsonObject values) {
        JsonArray dev = new JsonArray();
        for (JsonObject d : devotes(st, u)) {
            if (dev.size() >= 4) break;
            dev.add(d);
        }
        values.add("Devoteinfo", dev);
        Map<String, JsonObject> byGift = new LinkedHashMap<>();
        for (State.SentGift g : st.sentGifts) {
            if (!g.to.equals(u.userid) || g.giftid == null || g.giftid.isEmpty()) continue;
            JsonObject cat = st.catalogue.find("gifts", "Giftid", g.giftid);
            if (cat == null) continue;
            JsonObject o = byGift.get(g.giftid);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("Amount", "0");
                o.addProperty("Pic", cat.get("Picurl").getAsString());
                o.addProperty("Title", cat.get("Title").getAsString());
                byGift.put(g.giftid, o);
            }
            o.addProperty("Amount", String.valueOf(Integer.parseInt(o.get("Amount").getAsString()) + g.number));
        }
        JsonArray gifts = new JsonArray();
        for (JsonObject o : byGift.values()) gifts.add(o);
        values.add("Giftinfo", gifts);
        JsonArray comments = new JsonArray();
        for (String[] p : st.praises) if (p[1].equals(u.userid)) comments.add(p[2]);
        values.add("Commentinfo", comments);
    }

    /** Coins move from one user to another (spend refuses a short balance); logged as a sent gift. */
    static void give(State st, State.User from, State.User to, long coins, String scene) {
        st.spend(from, coins);
        to.coins += coins;
        State.SentGift g = new State.SentGift();
        g.from = from.userid;
        g.to = to.userid;
        g.giftid = "";
        g.scene = scene;
        g.coins = coins;
        st.sentGifts.add(g);
    }

    private static Object quietly(State st, Request req, String kind) {
        State.User me = st.me(req);
        State.User to = other(st, me, req.str("touserid"));
        String scene = "quietly_" + kind;
        for (State.SentGift g : st.sentGifts) {
            if (g.from.equals(me.userid) && g.to.equals(to.userid) && scene.equals(g.scene) && sameDay(g.time)) {
                throw new ApiError("今日已提醒");
            }
        }
        long price = 0;
        JsonElement sys = st.catalogue.get("system");
        if (sys != null && sys.getAsJsonObject().has("quietly")) {
            JsonObject q = sys.getAsJsonObject().getAsJsonObject("quietly");
            if (q.has(kind)) price = q.get(kind).getAsLong();
        }
        give(st, me, to, price, scene);
        return "";
    }

    private static Object addPhotos(State st, Request req, String priv, String price) {
        State.User me = st.me(req);
        List<Upload> files = req.files("pic");
        if (files.isEmpty()) throw new ApiError("请选择图片");
        JsonArray ids = new JsonArray();
        for (Upload f : files) {
            State.Photo p = new State.Photo();
            p.picid = st.newId();
            p.userid = me.userid;
            p.small = f.url;
            p.large = f.url;
            p.datetime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            p.priv = priv;
            p.price = price;
            st.photos.put(p.picid, p);
            ids.add(p.picid);
        }
        return ids;
    }

    private static List<State.Photo> myPhotos(State st, State.User me, String picids) {
        List<State.Photo> l = new ArrayList<>();
        for (String id : picids.split(",")) {
            if (id.trim().isEmpty()) continue;
            State.Photo p = st.photos.get(id.trim());
            if (p == null || !p.userid.equals(me.userid)) throw new ApiError("照片不存在");
            if (!l.contains(p)) l.add(p);
        }
        if (l.isEmpty()) throw new ApiError("请选择照片");
        return l;
    }

    private static State.Photo photoOf(State st, String picid, String touserid) {
        State.Photo p = st.photos.get(picid);
        if (p == null || (!touserid.isEmpty() && !p.userid.equals(touserid))) throw new ApiError("照片不存在");
        return p;
    }

    private static State.User other(State st, State.User me, String userid) {
        State.User to = st.userById(userid);
        if (to == null) throw new ApiError("用户不存在");
        if (to == me) throw new ApiError("不能对自己操作");
        return to;
    }

    /** Who gave u coins (gifts, tips, nudges), largest total first: DevoteBean rows. */
    private static List<JsonObject> devotes(State st, State.User u) {
        Map<String, Long> total = new LinkedHashMap<>();
        for (State.SentGift g : st.sentGifts) {
            if (g.to.equals(u.userid) && g.coins > 0) total.merge(g.from, g.coins, Long::sum);
        }
        List<Map.Entry<String, Long>> es = new ArrayList<>(total.entrySet());
        es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : es) {
            State.User f = st.userById(e.getKey());
            if (f == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Userid", f.userid);
            o.addProperty("Nickname", f.nickname);
            o.addProperty("Icon", f.icon);
            o.addProperty("Sex", f.sex);
            o.addProperty("Age", f.profile.getOrDefault("Age", "0"));
            o.addProperty("Isauth", f.profile.getOrDefault("Isauth", "0"));
            o.addProperty("Isvip", f.profile.getOrDefault("Isvip", "0"));
            o.addProperty("Index", String.valueOf(e.getValue()));
            o.addProperty("Sort", rows.size() + 1);
            rows.add(o);
        }
        return rows;
    }

    private static JsonObject goddessCheck(State st, State.User me) {
        boolean person = !me.icon.isEmpty() && !me.profile.getOrDefault("Txtsign", "").isEmpty()
                && !me.profile.getOrDefault("City", "").isEmpty() && !me.profile.getOrDefault("Birthday", "").isEmpty();
        int photos = 0;
        for (State.Photo p : st.photos.values()) if (p.userid.equals(me.userid)) photos++;
        JsonObject v = new JsonObject();
        v.addProperty("person", person ? "1" : "0");
        v.addProperty("vauthen", "1".equals(me.profile.get("Isauth")) ? "1" : "0");
        v.addProperty("photo", photos > 0 ? "1" : "0");
        return v;
    }

    /** The catalogue's chat abilities {id: label}. */
    private static JsonObject abilities(State st) {
        JsonElement a = st.catalogue.get("abilities");
        return a != null && a.isJsonObject() ? a.getAsJsonObject() : new JsonObject();
    }

    /** "2,5" -> "聊天/哄睡"; 1 to 3 known ids. */
    private static String abilityText(State st, String ids) {
        JsonObject all = abilities(st);
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!all.has(id.trim())) throw new ApiError("聊天能力不存在");
            names.add(all.get(id.trim()).getAsString());
        }
        if (names.isEmpty() || names.size() > 3) throw new ApiError("请选择1-3个聊天能力");
        return String.join("/", names);
    }

    /** The rating labels {"1": tag, ...} from the catalogue's tags. */
    private static JsonObject labels(State st) {
        JsonObject o = new JsonObject();
        int i = 1;
        for (JsonElement e : st.catalogue.list("tags")) o.addProperty(String.valueOf(i++), e.getAsString());
        return o;
    }

    private static boolean sameDay(long t) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t);
        Calendar b = Calendar.getInstance();
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
