// Backend stand-in: routes of the user tab, settings, wallets, tasks, withdraw and real-name
// verification. Every answer is computed from the caller and the State.
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserRoutes {

    /** Coins a task pays when claimed. New-user tasks once; daily tasks once a day. */
    static final String[] NEW_TASKS = {"video", "photo", "onepay", "voice", "txt"};
    static final String[] DAY_TASKS = {"news", "gift", "audio", "vedio", "share"};
    static final long NEW_REWARD = 20, DAY_REWARD = 10;
    /** The day tasks' targets: gifts sent, call minutes. */
    static final int GIFT_TARGET = 5, CALL_MINUTES_TARGET = 10;

    public static void register(BackendServer s) {
        State st = s.state();
        // LOGOUT and logout share one path: sign out sends {userid, category:"userinfo"}; the
        // account-deletion request sends no body.
        s.route(ApiUrls.LOGOUT, req -> {
            State.User me = st.me(req);
            if ("userinfo".equals(req.str("category"))) {
                if (!me.userid.equals(req.str("userid"))) throw new ApiError("账号不符");
                me.profile.put("Online", "0");
                return "已退出";
            }
            st.deletionRequests.add(me.userid);
            return "注销申请已提交，等待客服处理";
        });
        // multipart {pustatus:"0"|"1"}
        s.route(ApiUrls.pushStatusUrl, req -> {
            State.User me = st.me(req);
            me.profile.put("Ispush", zeroOne(req.need("pustatus")));
            return "设置成功";
        });
        // multipart {gifthide:"1"|"0"}
        s.route(ApiUrls.GIFT_HIDE, req -> {
            State.User me = st.me(req);
            me.profile.put("Gifthide", zeroOne(req.need("gifthide")));
            return "设置成功";
        });
        // {offset: page number from 0, limit} -> {Total, List[{Id,Userid,Nickname,Icon,Age,Sex}]}
        s.route(ApiUrls.BLACKLIST, req -> {
            State.User me = st.me(req);
            List<State.User> all = new ArrayList<>();
            for (String pair : st.blacklist) {
                if (pair.startsWith(me.userid + ">")) {
                    State.User u = st.userById(pair.substring(me.userid.length() + 1));
                    if (u != null) all.add(u);
                }
            }
            int limit = Math.max(1, req.num("limit", 20));
            int page = Math.max(0, req.num("offset", 0));
            JsonArray list = new JsonArray();
            for (int i = page * limit; i < all.size() && i < (page + 1) * limit; i++) {
                State.User u = all.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("Id", u.userid);
                o.addProperty("Userid", u.userid);
                o.addProperty("Nickname", u.nickname);
                o.addProperty("Icon", u.icon);
                o.addProperty("Age", u.profile.getOrDefault("Age", "0"));
                o.addProperty("Sex", u.sex);
                list.add(o);
            }
            JsonObject v = new JsonObject();
            v.addProperty("Total", all.size());
            v.add("List", list);
            return v;
        });
        // {blackid: the Id BLACKLIST gave}
        s.route(ApiUrls.DELETE_BLACK, req -> {
            State.User me = st.me(req);
            if (!st.blacklist.remove(me.userid + ">" + req.need("blackid"))) throw new ApiError("不在黑名单中");
            return "已移出黑名单";
        });
        // multipart {sephoto | sevideo | virates | vorates: price in coins}
        s.route(ApiUrls.SET_RATE, req -> {
            State.User me = st.me(req);
            String[][] keys = {{"sephoto", "Secretphoto"}, {"sevideo", "Secretvideo"}, {"virates", "Virates"}, {"vorates", "Vorates"}};
            for (String[] k : keys) {
                if (req.has(k[0])) {
                    String rate = req.need(k[0]);
                    if (!rate.matches("\\d{1,5}")) throw new ApiError("资费有误");
                    me.profile.put(k[1], rate);
                    return "设置资费成功";
                }
            }
            throw new ApiError("缺少参数: 资费");
        });
        // {channelid}: the wallet checks the last call channel before reading the balance.
        s.route(ApiUrls.CHANNEL_CHECK, req -> {
            st.me(req);
            return req.need("channelid");
        });
        // {} -> {Money, Point, Income, Isauth}
        s.route(ApiUrls.MONEY_INFO, req -> {
            State.User me = st.me(req);
            JsonObject v = new JsonObject();
            v.addProperty("Money", String.valueOf(me.coins));
            v.addProperty("Point", me.profile.getOrDefault("Point", "0"));
            v.addProperty("Income", me.profile.getOrDefault("Income", "0"));
            v.addProperty("Isauth", me.profile.getOrDefault("Isauth", "0"));
            return v;
        });
        // {} -> {Income}: what can be withdrawn.
        s.route(ApiUrls.MONEY_NUMBER, req -> {
            State.User me = st.me(req);
            JsonObject v = new JsonObject();
            v.addProperty("Income", me.profile.getOrDefault("Income", "0"));
            return v;
        });
        // {money, alipay, payname, paymobile}: a withdrawal of income to an Alipay account.
        s.route(ApiUrls.withdraw, req -> {
            State.User me = st.me(req);
            if (!"1".equals(me.profile.getOrDefault("Isauth", "0"))) throw new ApiError("请先完成真实认证");
            long money;
            try {
                money = Long.parseLong(req.need("money"));
            } catch (NumberFormatException e) {
                throw new ApiError("提现金额有误");
            }
            String alipay = req.need("alipay"), payname = req.need("payname"), mobile = req.need("paymobile");
            if (!mobile.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号码");
            double income = parse(me.profile.getOrDefault("Income", "0"));
            if (money <= 0 || money > income) throw new ApiError("可提现金额不足");
            me.profile.put("Income", trim(income - money));
            Map<String, String> w = new LinkedHashMap<>();
            w.put("userid", me.userid);
            w.put("money", String.valueOf(money));
            w.put("alipay", alipay);
            w.put("payname", payname);
            w.put("paymobile", mobile);
            w.put("status", "pending");
            st.withdrawals.add(w);
            record(st, me, "提现", "-" + money, "提现到支付宝", alipay, "0");
            return "提交成功";
        });
        // {limit, offset: page number from 0, month:"Y-M-1"|""} -> {Total, List[...]} newest first
        s.route(ApiUrls.pointDetail, req -> {
            State.User me = st.me(req);
            String month = req.str("month").trim();
            String prefix = "";
            if (!month.isEmpty()) {
                String[] p = month.split("-");
                if (p.length < 2) throw new ApiError("月份有误");
                prefix = String.format(Locale.US, "%04d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            }
            List<Map<String, String>> mine = new ArrayList<>();
            for (int i = st.ledger.size() - 1; i >= 0; i--) {
                Map<String, String> r = st.ledger.get(i);
                if (me.userid.equals(r.get("userid")) && r.get("Datetime").startsWith(prefix)) mine.add(r);
            }
            int limit = Math.max(1, req.num("limit", 20));
            int page = Math.max(0, req.num("offset", 0));
            JsonArray list = new JsonArray();
            for (int i = page * limit; i < mine.size() && i < (page + 1) * limit; i++) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, String> e : mine.get(i).entrySet()) {
                    if (!e.getKey().equals("userid")) o.addProperty(e.getKey(), e.getValue());
                }
                list.add(o);
            }
            JsonObject v = new JsonObject();
            v.addProperty("Total", mine.size());
            v.add("List", list);
            return v;
        });
        // {} -> {new:{video,photo,onepay,voice,txt}: "0" go | "2" claimable | "1" claimed,
        //        day:{news,gift,voice,video,share}: "state$progress"}
        s.route(ApiUrls.TASK_LIST, req -> {
            State.User me = st.me(req);
            JsonObject news = new JsonObject();
            for (String t : NEW_TASKS) news.addProperty(t, taskState(st, me, t));
            JsonObject day = new JsonObject();
            String[][] names = {{"news", "news"}, {"gift", "gift"}, {"voice", "audio"}, {"video", "vedio"}, {"share", "share"}};
            for (String[] n : names) day.addProperty(n[0], taskState(st, me, n[1]) + "$" + progress(st, me, n[1]));
            JsonObject v = new JsonObject();
            v.add("new", news);
            v.add("day", day);
            return v;
        });
        // {category}: pays a finished task's coins once.
        s.route(ApiUrls.RECEIVE_TASK_REWARD, req -> {
            State.User me = st.me(req);
            String t = req.need("category");
            boolean daily = indexOf(DAY_TASKS, t) >= 0;
            if (!daily && indexOf(NEW_TASKS, t) < 0) throw new ApiError("没有这个任务");
            String state = taskState(st, me, t);
            if ("1".equals(state)) throw new ApiError("已领取");
            if (!"2".equals(state)) throw new ApiError("任务未完成");
            st.taskRewards.add(claimKey(me, t, daily));
            long reward = daily ? DAY_REWARD : NEW_REWARD;
            me.coins += reward;
            record(st, me, "任务奖励", "+" + reward, daily ? "每日任务" : "新手任务", t, "1");
            JsonObject v = new JsonObject();
            v.addProperty("Money", String.valueOf(me.coins));
            return v;
        });
        // {userid, category:"text"} -> "text url" (earn-coins share);
        // {category:"invite", usersex} -> {sharetitle, sharepic, sharecontent, shareurl}
        s.route(ApiUrls.SHARE_INFO, req -> {
            State.User me = st.me(req);
            String url = s.url() + "/inviteview/?code=" + me.userid;
            if ("invite".equals(req.str("category"))) {
                JsonObject v = new JsonObject();
                v.addProperty("sharetitle", me.nickname + "邀请你一起来聊天");
                v.addProperty("sharepic", me.icon);
                v.addProperty("sharecontent", "1".equals(req.str("usersex")) ? "邀请好友注册，赚取金币" : "邀请好友注册，赚取收益");
                v.addProperty("shareurl", url);
                return v;
            }
            return me.nickname + "邀请你一起来聊天，点击下载 " + url;
        });
        // {}: {Url: the user's invitation link, as SHARE_INFO builds it, Content: the share text}
        s.route(ApiUrls.SHARE_IMAGE_URL, req -> {
            State.User me = st.me(req);
            String url = s.url() + "/inviteview/?code=" + me.userid;
            JsonObject v = new JsonObject();
            v.addProperty("Url", url);
            v.addProperty("Content", me.nickname + "邀请你一起来聊天，点击下载 " + url);
            return v;
        });
        // {user: mobile, udid, sig}: sends a verification code to the mobile.
        s.route(ApiUrls.CHECK_NUM, req -> {
            st.me(req);
            String mobile = req.need("user");
            if (!mobile.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号码");
            req.need("sig");
            st.sendSmsCode(mobile);
            return "验证码已发送";
        });
        // multipart {auth: face photo} (the phone is already bound)
        s.route(ApiUrls.AUTH_IMAGE, req -> {
            State.User me = st.me(req);
            submitAuth(me, req);
            return "提交成功，等待审核";
        });
        // multipart {udid, openid, mobile, code, auth: face photo}
        s.route(ApiUrls.AUTH_PHONE_IMAGE, req -> {
            State.User me = st.me(req);
            String mobile = req.need("mobile");
            String code = req.need("code");
            if (!code.equals(st.smsCode(mobile))) throw new ApiError("验证码错误");
            submitAuth(me, req);
            st.smsCodes.remove(mobile);
            me.profile.put("Mobile", mobile);
            me.profile.put("Isbind", "1");
            return "提交成功，等待审核";
        });
    }

    private static void submitAuth(State.User me, Request req) {
        if (req.files("auth").isEmpty() || req.files("auth").get(0).size() == 0) throw new ApiError("请上传认证照片");
        if ("1".equals(me.profile.get("Isauth"))) throw new ApiError("您已完成认证");
        me.profile.put("Authimage", req.files("auth").get(0).url);
        me.profile.put("Isauth", "2");
    }

    private static String claimKey(State.User me, String task, boolean daily) {
        return me.userid + ">" + task + (daily ? ">" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : "");
    }

    /** "1" claimed, "2" done and claimable, "0" still to do. */
    static String taskState(State st, State.User me, String task) {
        boolean daily = indexOf(DAY_TASKS, task) >= 0;
        if (st.taskRewards.contains(claimKey(me, task, daily))) return "1";
        return done(st, me, task) ? "2" : "0";
    }

    private static boolean done(State st, State.User me, String task) {
        switch (task) {
            case "video":
                return "1".equals(me.profile.get("Isauth"));
            case "photo":
                for (State.Photo p : st.photos.values()) if (me.userid.equals(p.userid)) return true;
                return false;
            case "onepay":
                for (Map<String, String> o : st.orders) {
                    if (me.userid.equals(o.get("userid")) && "recharge".equals(o.get("kind")) && "paid".equals(o.get("status"))) return true;
                }
                return false;
            case "voice":
                return !me.profile.getOrDefault("Voicesign", "").isEmpty();
            case "txt":
                return !me.profile.getOrDefault("Txtsign", "").isEmpty();
            case "news":
                return progress(st, me, task) >= 1;
            case "gift":
                return progress(st, me, task) >= GIFT_TARGET;
            case "audio":
            case "vedio":
                return progress(st, me, task) >= CALL_MINUTES_TARGET;
            default:
                return false; // share: nothing reports a finished share
        }
    }

    /** Today's progress of a daily task. */
    private static int progress(State st, State.User me, String task) {
        long dayStart = startOfToday();
        int n = 0;
        switch (task) {
            case "news":
                for (State.Post p : st.posts.values()) if (me.userid.equals(p.userid) && p.time >= dayStart) n++;
                return n;
            case "gift":
                for (State.SentGift g : st.sentGifts) if (me.userid.equals(g.from) && g.time >= dayStart) n += Math.max(1, g.number);
                return n;
            case "audio":
                return (int) parse(me.profile.getOrDefault("Voicecalltime", "0"));
            case "vedio":
                return (int) parse(me.profile.getOrDefault("Videocalltime", "0"));
            default:
                return 0;
        }
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** One row of the caller's points/coins detail. */
    static void record(State st, State.User u, String title, String number, String named, String explain, String paystatus) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("userid", u.userid);
        r.put("Title", title);
        r.put("Number", number);
        r.put("Named", named);
        r.put("Datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        r.put("Explain", explain);
        r.put("Paystatus", paystatus);
        st.ledger.add(r);
    }

    private static String zeroOne(String v) {
        if (!v.equals("0") && !v.equals("1")) throw new ApiError("参数有误");
        return v;
    }

    private static int indexOf(String[] a, String v) {
        for (int i = 0; i < a.length; i++) if (a[i].equals(v)) return i;
        return -1;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String trim(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
