// Backend stand-in: routes of the discover tab: the feed of posts (dynamics) with
// comments, likes, gifts and paid unlocks, publishing, the people / chat-space / topic lists,
// reports and the gift wall. "offset" in every list is the page index.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiscoverRoutes {

    public static void register(BackendServer s) {
        State st = s.state();

        // {limit, offset, search new|hot|follow|"", location "lat$lon"|"", topicid?, touserid?}
        s.route(ApiUrls.EVENT_LIST, req -> {
            State.User me = st.me(req);
            List<State.Post> list = new ArrayList<>();
            String search = req.str("search");
            String topic = req.str("topicid");
            String touser = req.str("touserid");
            double[] here = latLon(req.str("location"), false);
            for (State.Post p : st.posts.values()) {
                if (st.blacklist.contains(me.userid + ">" + p.userid)) continue;
                if (!topic.isEmpty() && !topic.equals(p.topicid)) continue;
                if (!touser.isEmpty() && !touser.equals(p.userid)) continue;
                if ("follow".equals(search) && !st.follows.contains(me.userid + ">" + p.userid)) continue;
                if (here != null && latLon(p.lnglat, true) == null) continue;
                list.add(p);
            }
            Comparator<State.Post> newest = (a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));
            if ("hot".equals(search)) {
                list.sort(Comparator.<State.Post>comparingInt(p -> -(p.likes.size() + p.comments.size() + gifts(st, p).size())).thenComparing(newest));
            } else if (here != null) {
                list.sort(Comparator.comparingDouble(p -> dist(here, latLon(p.lnglat, true))));
            } else {
                list.sort(newest);
            }
            JsonArray out = new JsonArray();
            for (State.Post p : page(list, req, 10)) out.add(post(st, me, p));
            return listAnswer(out, list.size(), req);
        });

        // multipart {upfile[] files, lnglat "lon$lat"?, location, title, topicid?, rates}
        s.route(ApiUrls.DYNAMIC_PUBLISH, req -> {
            State.User me = st.me(req);
            List<Upload> files = req.files("upfile[]");
            if (files.isEmpty()) throw new ApiError("请选择图片或视频");
            String title = req.str("title").trim();
            if (title.isEmpty()) throw new ApiError("请输入发布主题");
            String rates = req.str("rates", "0").trim();
            if (!rates.matches("\\d+")) throw new ApiError("价格有误");
            String topic = req.str("topicid");
            if (!topic.isEmpty() && st.catalogue.find("topics", "Id", topic) == null) throw new ApiError("话题不存在");
            State.Post p = new State.Post();
            for (Upload u : files) {
                if (isVideo(u)) {
                    if (files.size() > 1) throw new ApiError("只能发布一个视频");
                    p.video = u.url;
                } else {
                    p.pics.add(u.url);
                }
            }
            if (p.pics.size() > 9) throw new ApiError("最多9张图片");
            p.id = st.newId();
            p.userid = me.userid;
            p.title = title;
            p.location = req.str("location");
            p.lnglat = req.str("lnglat");
            p.topicid = topic;
            p.rates = String.valueOf(Long.parseLong(rates));
            p.time = System.currentTimeMillis() / 1000;
            st.posts.put(p.id, p);
            JsonObject v = new JsonObject();
            v.addProperty("Id", p.id);
            return v;
        });

        // {newsid, newsuserid}
        BackendServer.Handler info = req -> {
            State.User me = st.me(req);
            State.Post p = need(st, req.need("newsid"));
            JsonObject v = new JsonObject();
            v.addProperty("Isfollow", st.follows.contains(me.userid + ">" + p.userid) ? "1" : "0");
            v.addProperty("Islike", p.likes.contains(me.userid) ? "1" : "0");
            List<State.SentGift> onPost = gifts(st, p);
            boolean gave = false;
            for (State.SentGift g : onPost) gave |= g.from.equals(me.userid);
            v.addProperty("Isgift", gave ? "1" : "0");
            boolean said = false;
            for (State.Comment c : p.comments) said |= c.userid.equals(me.userid);
            v.addProperty("Isdiscuss", said ? "1" : "0");
            JsonArray likes = new JsonArray();
            for (String id : p.likes) likes.add(person(st.userById(id)));
            v.add("Likeinfo", likes);
            Map<String, JsonObject> givers = new LinkedHashMap<>();
            for (State.SentGift g : onPost) {
                JsonObject giver = givers.get(g.from);
                if (giver == null) {
                    giver = person(st.userById(g.from));
                    giver.add("Gift", new JsonArray());
                    givers.put(g.from, giver);
                }
                JsonObject gift = st.catalogue.find("gifts", "Giftid", g.giftid);
                JsonObject d = new JsonObject();
                d.addProperty("Giftid", g.giftid);
                d.addProperty("Giftname", gift == null ? "" : gift.get("Title").getAsString());
                d.addProperty("Gifticon", gift == null ? "" : gift.get("Picurl").getAsString());
                for (int i = 0; i < Math.max(1, g.number); i++) giver.getAsJsonArray("Gift").add(d);
            }
            JsonArray gifts = new JsonArray();
            for (JsonObject g : givers.values()) gifts.add(g);
            v.add("Giftinfo", gifts);
            JsonArray discuss = new JsonArray();
            for (State.Comment c : p.comments) {
                if (!c.replyid.isEmpty()) continue;
                JsonObject d = person(st.userById(c.userid));
                d.addProperty("Content", c.content);
                d.addProperty("Datetime", String.valueOf(c.time));
                d.addProperty("Did", c.did);
                JsonArray sub = new JsonArray();
                for (State.Comment r : p.comments) {
                    if (!inThread(p, r, c.did)) continue;
                    State.User from = st.userById(r.userid), to = st.userById(r.touserid);
                    JsonObject o = new JsonObject();
                    o.addProperty("Did", r.did);
                    o.addProperty("Fromid", r.userid);
                    o.addProperty("Fromicon", from == null ? "" : from.icon);
                    o.addProperty("Fromnickname", from == null ? "" : from.nickname);
                    o.addProperty("Fromage", from == null ? "" : from.profile.getOrDefault("Age", "0"));
                    o.addProperty("Fromsex", from == null ? "" : from.sex);
                    o.addProperty("Toid", r.touserid);
                    o.addProperty("Tonickname", to == null ? "" : to.nickname);
                    o.addProperty("Content", r.content);
                    o.addProperty("Datetime", String.valueOf(r.time));
                    sub.add(o);
                }
                d.add("Subset", sub);
                discuss.add(d);
            }
            v.add("Discussinfo", discuss);
            return v;
        };
        s.route(ApiUrls.EVENT_INFO, info);
        s.route(ApiUrls.GET_NEWS_INFO, info);

        // {newsid}: only the author deletes a post
        s.route(ApiUrls.DELETE_NEWS, req -> {
            State.User me = st.me(req);
            State.Post p = need(st, req.need("newsid"));
            if (!p.userid.equals(me.userid)) throw new ApiError("只能删除自己的动态");
            st.posts.remove(p.id);
            return "";
        });

        // {newsid, touserid, content, replyid?}
        BackendServer.Handler comment = req -> {
            State.User me = st.me(req);
            State.Post p = need(st, req.need("newsid"));
            String content = req.need("content");
            State.Comment c = new State.Comment();
            c.replyid = req.str("replyid").trim();
            if (!c.replyid.isEmpty() && comment(p, c.replyid) == null) throw new ApiError("评论不存在");
            c.touserid = req.str("touserid", p.userid);
            if (st.userById(c.touserid) == null) throw new ApiError("用户不存在");
            if (st.blacklist.contains(c.touserid + ">" + me.userid)) throw new ApiError("对方已将你拉黑");
            c.did = st.newId();
            c.newsid = p.id;
            c.userid = me.userid;
            c.content = content;
            c.time = System.currentTimeMillis() / 1000;
            p.comments.add(c);
            JsonObject v = new JsonObject();
            v.addProperty("Did", c.did);
            return v;
        };
        s.route(ApiUrls.SEND_DISCUSS, comment);
        s.route(ApiUrls.SEND_COMMENT, comment);
        s.route(ApiUrls.DISCUSS, comment);

        // {sceneid = did}: the comment's author or the post's author; replies under it go too
        s.route(ApiUrls.DELETE_DISCUSS, req -> {
            State.User me = st.me(req);
            String did = req.need("sceneid");
            for (State.Post p : st.posts.values()) {
                State.Comment c = comment(p, did);
                if (c == null) continue;
                if (!c.userid.equals(me.userid) && !p.userid.equals(me.userid)) throw new ApiError("不能删除别人的评论");
                List<State.Comment> gone = new ArrayList<>();
                for (State.Comment r : p.comments) if (inThread(p, r, did) || r == c) gone.add(r);
                p.comments.removeAll(gone);
                return "";
            }
            throw new ApiError("评论不存在");
        });

        // {touserid, sceneid = newsid, mode like|unlike}; the video player asks LIKE
        BackendServer.Handler praise = req -> {
            State.User me = st.me(req);
            State.Post p = need(st, req.need("sceneid"));
            String mode = req.need("mode");
            if ("like".equals(mode)) {
                if (!p.likes.add(me.userid)) throw new ApiError("已经赞过了");
            } else if ("unlike".equals(mode)) {
                if (!p.likes.remove(me.userid)) throw new ApiError("还没有赞过");
            } else {
                throw new ApiError("参数有误: mode");
            }
            JsonObject v = new JsonObject();
            v.addProperty("Likes", String.valueOf(p.likes.size()));
            return v;
        };
        s.route(ApiUrls.PRAISE, praise);
        s.route(ApiUrls.LIKE, praise);

        // {touserid, cost, sceneid}: pays the author's price for a paid post in coins
        BackendServer.Handler unlock = req -> {
            State.User me = st.me(req);
            State.User to = st.userById(req.need("touserid"));
            if (to == null) throw new ApiError("用户不存在");
            if (to == me) throw new ApiError("不能解锁自己的动态");
            long cost;
            try {
                cost = Long.parseLong(req.need("cost"));
            } catch (NumberFormatException e) {
                throw new ApiError("金额有误");
            }
            boolean priced = false;
            for (State.Post p : st.posts.values()) priced |= p.userid.equals(to.userid) && p.rates.equals(String.valueOf(cost));
            if (cost <= 0 || !priced) throw new ApiError("没有这个付费动态");
            st.spend(me, cost);
            to.coins += cost;
            st.unlocks.add(me.userid + ">" + to.userid + "#" + req.str("sceneid", "10"));
            JsonObject v = new JsonObject();
            v.addProperty("Money", String.valueOf(me.coins));
            return v;
        };
        s.route(ApiUrls.UNLOCK, unlock);
        s.route(ApiUrls.UNLOCK_VIDEO, unlock);

        // {touserid, classid 1..5}
        s.route(ApiUrls.REPORT, req -> {
            State.User me = st.me(req);
            String to = req.need("touserid");
            if (st.userById(to) == null) throw new ApiError("用户不存在");
            String cls = req.need("classid");
            if (!cls.matches("[1-5]")) throw new ApiError("请选择举报类型");
            st.reports.add(new String[]{me.userid, to, cls});
            return "";
        });

        // {offset, limit, search new|recommend, sex 1|2|3, time (1 free), city, authen, location "lon$lat", userid (keyword)}
        s.route(ApiUrls.PERSON_LIST_URL, req -> {
            State.User me = st.me(req);
            String sex = req.str("sex");
            String key = req.str("userid").trim();
            String city = req.str("city").trim();
            double[] here = latLon(req.str("location"), true);
            List<State.User> list = new ArrayList<>();
            for (State.User u : st.users.values()) {
                if (here != null && latLon(u.profile.get("Lnglat"), true) == null) continue;
                if (u == me || u.nickname.isEmpty() || st.blacklist.contains(me.userid + ">" + u.userid)) continue;
                if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(u.sex)) continue;
                if (!key.isEmpty() && !u.userid.equals(key) && !u.nickname.contains(key)) continue;
                if (!city.isEmpty() && !city.contains(u.profile.getOrDefault("City", "\u0000"))) continue;
                if ("1".equals(req.str("authen")) && !"1".equals(u.profile.get("Isauth"))) continue;
                if ("1".equals(req.str("time")) && !"0".equals(u.profile.getOrDefault("Vorates", "0"))) continue;
                list.add(u);
            }
            list.sort((a, b) -> Long.compare(Long.parseLong(b.userid), Long.parseLong(a.userid)));
            if ("recommend".equals(req.str("search"))) list.sort(Comparator.comparingInt(u -> -followers(st, u)));
            if (here != null) list.sort(Comparator.comparingDouble(u -> dist(here, latLon(u.profile.get("Lnglat"), true))));
            JsonArray out = new JsonArray();
            for (State.User u : page(list, req, 18)) {
                JsonObject o = person(u);
                o.addProperty("Distance", "");
                o.addProperty("Voicesign", u.profile.getOrDefault("Voicesign", ""));
                o.addProperty("Txtsign", u.profile.getOrDefault("Txtsign", ""));
                o.addProperty("Isauth", u.profile.getOrDefault("Isauth", "0"));
                o.addProperty("Isvip", u.profile.getOrDefault("Isvip", "0"));
                o.addProperty("Level", 0);
                o.addProperty("Ontime", "0".equals(u.profile.getOrDefault("Online", "0")) ? "在线" : "离线");
                o.addProperty("Callsuccesrate", u.profile.getOrDefault("Callsuccesrate", ""));
                o.addProperty("Videocalltime", Integer.parseInt(u.profile.getOrDefault("Videocalltime", "0")));
                o.addProperty("Voicecalltime", Integer.parseInt(u.profile.getOrDefault("Voicecalltime", "0")));
                out.add(o);
            }
            return listAnswer(out, list.size(), req);
        });

        // {offset, limit}: the catalogue's topics, Join = posts in the topic
        s.route(ApiUrls.TOPIC_LIST_URL, req -> {
            st.me(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : st.catalogue.list("topics")) {
                JsonObject t = e.getAsJsonObject();
                int n = 0;
                for (State.Post p : st.posts.values()) if (p.topicid.equals(t.get("Id").getAsString())) n++;
                t.addProperty("Join", String.valueOf(n));
                list.add(t);
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : page(list, req, 10)) out.add(t);
            return listAnswer(out, list.size(), req);
        });

        // {limit, offset, category 1 goddess|2 not|3 all, type 1 voice|2 video|3 any, ability "1,5", location}
        s.route(ApiUrls.CHAT_LIST, req -> {
            State.User me = st.me(req);
            String cat = req.str("category"), type = req.str("type");
            List<String> wanted = new ArrayList<>();
            for (String a : req.str("ability").split(",")) if (!a.trim().isEmpty()) wanted.add(a.trim());
            JsonObject labels = st.catalogue.get("abilities") != null ? st.catalogue.get("abilities").getAsJsonObject() : new JsonObject();
            List<State.User> list = new ArrayList<>();
            for (State.User u : st.users.values()) {
                if (u == me || !"1".equals(u.sex) || st.blacklist.contains(me.userid + ">" + u.userid)) continue;
                boolean voice = !"1".equals(u.profile.getOrDefault("Vostatus", "0"));
                boolean video = !"1".equals(u.profile.getOrDefault("Vistatus", "0"));
                if (!voice && !video) continue;
                if ("1".equals(type) && !voice || "2".equals(type) && !video) continue;
                boolean goddess = !"0".equals(u.profile.getOrDefault("Goddess", "0"));
                if ("1".equals(cat) && !goddess || "2".equals(cat) && goddess) continue;
                List<String> has = Arrays.asList(u.profile.getOrDefault("Ability", "").split(","));
                if (!wanted.isEmpty() && wanted.stream().noneMatch(has::contains)) continue;
                list.add(u);
            }
            JsonArray out = new JsonArray();
            for (State.User u : page(list, req, 20)) {
                JsonObject o = new JsonObject();
                StringBuilder ab = new StringBuilder();
                for (String a : u.profile.getOrDefault("Ability", "").split(",")) {
                    if (labels.has(a.trim())) ab.append(ab.length() == 0 ? "" : "/").append(labels.get(a.trim()).getAsString());
                }
                o.addProperty("Ability", ab.toString());
                o.addProperty("Age", u.profile.getOrDefault("Age", "0"));
                o.addProperty("Dispaly", u.icon);
                o.addProperty("Distance", "");
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Online", u.profile.getOrDefault("Online", "0"));
                o.addProperty("Sex", u.sex);
                o.addProperty("Userid", u.userid);
                for (String k : new String[]{"Virates", "Vistatus", "Vorates", "Vostatus"}) o.addProperty(k, u.profile.getOrDefault(k, "0"));
                out.add(o);
            }
            return listAnswer(out, list.size(), req);
        });

        // {}: the latest gifts given on posts, and the banner of the catalogue
        s.route(ApiUrls.GIFT_WALL_URL, req -> giftWall(s));
    }

    /** The gift wall: the latest gifts given (newest first, at most 20) and the catalogue's banner. */
    public static JsonObject giftWall(BackendServer s) {
        State st = s.state();
        JsonArray wall = new JsonArray();
        for (int i = st.sentGifts.size() - 1; i >= 0 && wall.size() < 20; i--) {
            State.SentGift g = st.sentGifts.get(i);
            State.User from = st.userById(g.from), to = st.userById(g.to);
            JsonObject gift = st.catalogue.find("gifts", "Giftid", g.giftid);
            if (gift == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Fromid", g.from);
            o.addProperty("Fromhead", from == null ? "" : from.icon);
            o.addProperty("Fromname", from == null ? "" : from.nickname);
            o.addProperty("Gifturl", gift.get("Picurl").getAsString() + "#" + g.giftid);
            o.addProperty("Toid", g.to);
            o.addProperty("Tohead", to == null ? "" : to.icon);
            o.addProperty("Toname", to == null ? "" : to.nickname);
            wall.add(o);
        }
        JsonObject v = new JsonObject();
        v.add("Giftwall", wall);
        JsonElement b = st.catalogue.get("banner");
        JsonObject banner = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("height", banner.has("height") ? banner.get("height").getAsString() : "0");
        out.addProperty("status", banner.has("status") ? banner.get("status").getAsString() : "1");
        out.addProperty("title", banner.has("title") ? banner.get("title").getAsString() : "");
        String url = banner.has("url") ? banner.get("url").getAsString() : "";
        out.addProperty("url", url.startsWith("/") ? s.url() + url : url);
        v.add("Viewurl", out);
        return v;
    }

    /** Gifts given on the post (SEND_GIFT scene "2" with sceneid = the post's id). */
    static List<State.SentGift> gifts(State st, State.Post p) {
        List<State.SentGift> out = new ArrayList<>();
        for (State.SentGift g : st.sentGifts) if ("2".equals(g.scene) && p.id.equals(g.sceneid)) out.add(g);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject post(State st, State.User me, State.Post p) {
        State.User u = st.userById(p.userid);
        JsonObject o = new JsonObject();
        JsonObject ui = person(u);
        ui.addProperty("Level", "0");
        ui.addProperty("Isauth", u == null ? "0" : u.profile.getOrDefault("Isauth", "0"));
        ui.addProperty("Isvip", u == null ? "0" : u.profile.getOrDefault("Isvip", "0"));
        o.add("Userinfo", ui);
        o.addProperty("Id", p.id);
        o.addProperty("Location", p.location);
        o.addProperty("Title", p.title);
        o.addProperty("Likes", String.valueOf(p.likes.size()));
        o.addProperty("Datetime", String.valueOf(p.time));
        o.addProperty("Reviews", String.valueOf(p.comments.size()));
        o.addProperty("Rates", p.rates);
        int gifts = 0;
        for (State.SentGift g : gifts(st, p)) gifts += Math.max(1, g.number);
        o.addProperty("Gifts", String.valueOf(gifts));
        o.addProperty("Isfollow", st.follows.contains(me.userid + ">" + p.userid) ? "1" : "0");
        o.addProperty("Islike", p.likes.contains(me.userid) ? "1" : "0");
        o.addProperty("Topicid", p.topicid);
        JsonObject topic = p.topicid.isEmpty() ? null : st.catalogue.find("topics", "Id", p.topicid);
        o.addProperty("Ttitle", topic == null ? "" : topic.get("Title").getAsString());
        if (!p.pics.isEmpty()) {
            JsonArray pics = new JsonArray();
            for (String url : p.pics) {
                JsonObject pi = new JsonObject();
                pi.addProperty("Thumbnail", url);
                pi.addProperty("Original", url);
                pics.add(pi);
            }
            o.add("Picinfo", pics);
        }
        if (!p.video.isEmpty()) {
            JsonObject vi = new JsonObject();
            vi.addProperty("Thumbnail", p.video);
            vi.addProperty("Original", p.video);
            o.add("Videoinfo", vi);
        }
        return o;
    }

    static JsonObject person(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Userid", u == null ? "" : u.userid);
        o.addProperty("Nickname", u == null ? "" : u.nickname);
        o.addProperty("Icon", u == null ? "" : u.icon);
        o.addProperty("Age", u == null ? "0" : u.profile.getOrDefault("Age", "0"));
        o.addProperty("Sex", u == null ? "" : u.sex);
        return o;
    }

    static JsonObject listAnswer(JsonArray list, int total, Request req) {
        JsonObject v = new JsonObject();
        v.addProperty("Count", list.size());
        v.addProperty("Offset", Math.max(0, req.num("offset", 0)));
        v.addProperty("Total", total);
        v.add("List", list);
        return v;
    }

    /** The page of the list: offset is the page index, limit its size (default def). */
    static <T> List<T> page(List<T> all, Request req, int def) {
        int limit = req.num("limit", def);
        if (limit <= 0) limit = def;
        int from = Math.max(0, req.num("offset", 0)) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    static State.Post need(State st, String id) {
        State.Post p = st.posts.get(id);
        if (p == null) throw new ApiError("动态不存在");
        return p;
    }

    static State.Comment comment(State.Post p, String did) {
        for (State.Comment c : p.comments) if (c.did.equals(did)) return c;
        return null;
    }

    /** Whether reply r sits (directly or through other replies) under top-level comment did. */
    static boolean inThread(State.Post p, State.Comment r, String did) {
        State.Comment c = r;
        for (int guard = 0; c != null && !c.replyid.isEmpty() && guard < 1000; guard++) {
            if (c.replyid.equals(did)) return true;
            c = comment(p, c.replyid);
        }
        return false;
    }

    static int followers(State st, State.User u) {
        int n = 0;
        for (String f : st.follows) if (f.endsWith(">" + u.userid)) n++;
        return n;
    }

    static boolean isVideo(Upload u) {
        String t = u.contentType == null ? "" : u.contentType.toLowerCase(Locale.ROOT);
        String n = u.filename.toLowerCase(Locale.ROOT);
        return t.startsWith("video/") || n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mov");
    }

    /** "a$b" as {lat, lon}; lonFirst when the text is "lon$lat"; null when absent or unparsable. */
    static double[] latLon(String text, boolean lonFirst) {
        if (text == null) return null;
        String[] parts = text.split("\\$");
        if (parts.length != 2) return null;
        try {
            double a = Double.parseDouble(parts[0]), b = Double.parseDouble(parts[1]);
            if (a == 0 && b == 0) return null;
            return lonFirst ? new double[]{b, a} : new double[]{a, b};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double dist(double[] a, double[] b) {
        double dLat = a[0] - b[0], dLon = (a[1] - b[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.sqrt(dLat * dLat + dLon * dLon);
    }
}
