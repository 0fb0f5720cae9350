// Backend stand-in: the server's in-memory state. A fresh server knows no users; runs and tests
// register the ones they need. Routes added per job keep their data here (add fields as needed).
package com.quaviro.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class State {
    /** A registered user. coins is the balance in the app's own currency. */
    public static class User {
        public String userid;
        public String phone;
        public String password;
        public String token = "";
        public String nickname = "";
        public String sex = "";
        public String icon = "";
        public long coins;
        /** Other profile fields, by the names the app sends/reads. */
        public final Map<String, String> profile = new LinkedHashMap<>();
    }

    private final AtomicLong nextId = new AtomicLong(10000);
    private final SecureRandom random = new SecureRandom();

    public final Map<String, User> users = new LinkedHashMap<>();       // userid -> user
    public final Map<String, String> smsCodes = new LinkedHashMap<>();  // phone -> last code sent
    public final Set<String> follows = new LinkedHashSet<>();           // "from>to"
    public final Set<String> blacklist = new LinkedHashSet<>();         // "from>to"
    public final Map<String, String> aliases = new LinkedHashMap<>();  // "from>to" -> remark name
    /** Profile visits, oldest first (FEET): a profile route calls visit(from, to). */
    public final List<String[]> visits = new ArrayList<>();            // {from, to, epoch ms}

    public synchronized void visit(String from, String to) {
        if (from == null || to == null || from.equals(to)) return;
        visits.add(new String[]{from, to, String.valueOf(System.currentTimeMillis())});
    }
    public final List<Upload> uploads = new ArrayList<>();
    /** Chat messages the server sent on a user's behalf (batch greetings), oldest first. */
    public final List<ChatMessage> chatMessages = new ArrayList<>();
    /** Call channels reported to the security bureau: channel name -> userid. */
    public final Map<String, String> securityChannels = new LinkedHashMap<>();
    /** Call-kit tokens handed out: call uid -> token. */
    public final Map<String, String> callTokens = new LinkedHashMap<>();

    /** A chat message sent through the server; day is yyyy-MM-dd, batch groups one send. */
    public static class ChatMessage {
        public String from, to, text, day;
        public long batch;
    }
    /** Private pictures/videos unlocked with coins (chat routes): "from>to#sceneid". */
    public final List<String> unlocks = new ArrayList<>();
    public final Catalogue catalogue;
    /** User tab and billing: rows keyed by the app's field names. */
    public final Set<String> taskRewards = new LinkedHashSet<>();        // "userid>category" (day tasks: + ">yyyy-MM-dd")
    public final List<Map<String, String>> ledger = new ArrayList<>();   // points/coins records: userid, Title, Number, Named, Datetime, Explain, Paystatus
    public final List<Map<String, String>> withdrawals = new ArrayList<>(); // userid, money, alipay, payname, paymobile, status
    public final List<Map<String, String>> orders = new ArrayList<>();   // orderid, userid, kind, proid, method, money, status ("unpaid" until confirmed)
    public final List<Map<String, String>> evaluations = new ArrayList<>(); // proid, userid, grade, content, anonymous, pics, time
    public final Set<String> deletionRequests = new LinkedHashSet<>();   // userids that asked for account deletion

    /** A post (dynamic/event) of the discover feed. pics/video hold served urls. */
    public static class Post {
        public String id, userid, title = "", location = "", lnglat = "", topicid = "", rates = "0";
        public long time;
        public final List<String> pics = new ArrayList<>();
        public String video = "";
        public final Set<String> likes = new LinkedHashSet<>();            // userids
        public final List<Comment> comments = new ArrayList<>();
    }

    /** A comment on a post; replyid names the comment it answers ("" = top level). */
    public static class Comment {
        public String did, newsid, userid, touserid, content, replyid = "";
        public long time;
    }

    /** A gift sent (any scene): who, to whom, which, how many, coins paid (the ranking reads it). */
    public static class SentGift {
        public String from, to, giftid, scene = "";
        /** What the gift was given on (scene "2": the post's id). */
        public String sceneid = "";
        public int number = 1;
        public long coins;
        public long time = System.currentTimeMillis();
    }

    public final List<SentGift> sentGifts = new ArrayList<>();           // oldest first

    /** An album photo. price/priv: private photo unlocked for coins. */
    public static class Photo {
        public String picid, userid, small, large, datetime, price = "0", priv = "0";
        public final Set<String> likes = new LinkedHashSet<>();            // userids
        public int gifts;
    }

    public final Map<String, Photo> photos = new LinkedHashMap<>();      // picid -> photo, oldest first
    /** Ratings of a person: {from, to, label}. */
    public final List<String[]> praises = new ArrayList<>();

    public final Map<String, Post> posts = new LinkedHashMap<>();        // id -> post, oldest first
    public final List<String[]> reports = new ArrayList<>();             // {from, to, classid}

    public State(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public synchronized String newId() {
        return String.valueOf(nextId.incrementAndGet());
    }

    /** Random hex token. */
    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 6-digit SMS code for the phone, readable by the run like a phone would show it. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User addUser(String phone, String password, String nickname, String sex) {
        User u = new User();
        u.userid = newId();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname == null ? "" : nickname;
        u.sex = sex == null ? "" : sex;
        users.put(u.userid, u);
        return u;
    }

    public synchronized User userById(String userid) {
        return userid == null ? null : users.get(userid);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** The signed-in caller: the app sends its Token (and Userid) as headers on every request. */
    public synchronized User me(Request req) {
        User u = userByToken(req.header("Token"));
        if (u == null) throw new ApiError("请重新登录");
        return u;
    }

    /** Spends coins; refuses when the balance is short. */
    public synchronized void spend(User u, long amount) {
        if (amount < 0) throw new ApiError("金额有误");
        if (u.coins < amount) throw new ApiError("余额不足");
        u.coins -= amount;
    }
}
