// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.IMMessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process state behind the SDK services: login status, the observers, and the message store
 * (messages per session, unread counts, recent contacts), kept per logged-in account.
 */
public final class NimStore {

    /** Login steps are spaced like a quick real connection, so observers registered meanwhile see them. */
    public static final long LOGIN_STEP_MS = 100;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Context context;
    public static StatusCode status = StatusCode.UNLOGIN;
    public static LoginInfo loginInfo;
    public static int kickedClientType;
    public static boolean syncCompleted;
    public static boolean notificationOn = true;
    public static StatusBarNotificationConfig notificationConfig;
    public static MsgAttachmentParser attachmentParser;

    public static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    public static final List<Observer<Void>> syncObservers = new ArrayList<>();
    public static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    public static final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<>();

    /** account -> store of that account */
    private static final Map<String, Store> stores = new HashMap<>();

    /**
     * Held only in static memory, so messages and unread counts are gone when the process ends,
     * whereas the SDK keeps message history in a local database per account.
     */
    public static class Store {
        /** session key -> messages in time order */
        public final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
        /** session key -> unread count; a key present here is a recent contact */
        public final Map<String, Integer> recents = new LinkedHashMap<>();
        public String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    }

    private NimStore() {
    }

    /** Back to a fresh install: logged out, no observers, no messages or recent contacts (tests end with it). */
    public static synchronized void reset() {
        stores.clear();
        statusObservers.clear();
        syncObservers.clear();
        receiveObservers.clear();
        msgStatusObservers.clear();
        status = StatusCode.UNLOGIN;
        loginInfo = null;
        kickedClientType = 0;
        syncCompleted = false;
    }

    public static String account() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    public static synchronized Store store() {
        return store(account() == null ? "" : account());
    }

    private static Store store(String key) {
        Store s = stores.get(key);
        if (s == null) {
            s = new Store();
            stores.put(key, s);
        }
        return s;
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return (type == null ? SessionTypeEnum.P2P : type).name() + "|" + sessionId;
    }

    public static void runOnMain(Runnable r) {
        handler.post(r);
    }

    public static void runOnMain(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    /** Sets the status and hands it to every online-status observer on the main thread. */
    public static void setStatus(final StatusCode code) {
        status = code;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
                    o.onEvent(code);
                }
            }
        });
        if (code == StatusCode.LOGINED && !syncCompleted) {
            syncCompleted = true;
            // Sync observers get one null event per login, right after LOGINED, where the SDK's
            // login-sync observer gets a LoginSyncStatus value, first begin and then completed.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (Observer<Void> o : new ArrayList<>(syncObservers)) {
                        o.onEvent(null);
                    }
                }
            });
        }
    }

    /** Runs the login status sequence: LOGINING, SYNCING, LOGINED, one step apart. */
    public static void startLogin(LoginInfo info) {
        // No server is asked and no credentials are checked, so this sequence always ends in
        // LOGINED, unlike an SDK login, which can fail with an error code.
        loginInfo = info;
        syncCompleted = false;
        kickedClientType = 0;
        setStatus(StatusCode.LOGINING);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                setStatus(StatusCode.SYNCING);
            }
        }, LOGIN_STEP_MS);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                setStatus(StatusCode.LOGINED);
            }
        }, 2 * LOGIN_STEP_MS);
    }

    /** Adds a message to its session, counts it unread when it came in and is not being read. */
    public static synchronized void add(IMMessage msg) {
        add(store(), msg);
    }

    /**
     * Delivers a sent P2P message to the peer's store as received, as the chat server would; a
     * custom attachment is decoded anew, as off the wire.
     */
    public static synchronized void deliver(IMMessage msg) {
        // Only P2P messages reach another account's store: a team message stays with its sender
        // here, while the chat server fans team messages out to the members.
        if (msg.getSessionType() != SessionTypeEnum.P2P || msg.getSessionId().equals(msg.getFromAccount())) {
            return;
        }
        IMMessageImpl in = new IMMessageImpl(msg.getFromAccount(), SessionTypeEnum.P2P, msg.getMsgType(), msg.getFromAccount());
        in.setDirect(MsgDirectionEnum.In);
        in.setStatus(MsgStatusEnum.success);
        in.setContent(msg.getContent());
        in.setTime(msg.getTime());
        in.setPushContent(msg.getPushContent());
        in.setPushPayload(msg.getPushPayload());
        MsgAttachment a = msg.getAttachment();
        MsgAttachment decoded = msg.getMsgType() == MsgTypeEnum.custom && a != null && attachmentParser != null
                ? attachmentParser.parse(a.toJson(false)) : null;
        in.setAttachment(decoded != null ? decoded : a);
        add(store(msg.getSessionId()), in);
    }

    private static void add(Store s, IMMessage msg) {
        String k = key(msg.getSessionId(), msg.getSessionType());
        List<IMMessage> list = s.sessions.get(k);
        if (list == null) {
            list = new ArrayList<>();
            s.sessions.put(k, list);
        }
        list.remove(msg);
        list.add(msg);
        Integer unread = s.recents.get(k);
        int n = unread == null ? 0 : unread;
        if (msg.getDirect() == MsgDirectionEnum.In && !isChatting(s, msg.getSessionId())) {
            n++;
        }
        s.recents.put(k, n);
    }

    private static boolean isChatting(Store s, String sessionId) {
        return MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(s.chattingAccount)
                || (sessionId != null && sessionId.equals(s.chattingAccount));
    }

    public static synchronized List<IMMessage> list(String sessionId, SessionTypeEnum type) {
        List<IMMessage> list = store().sessions.get(key(sessionId, type));
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    /** The recent contacts, latest message first. */
    public static synchronized List<RecentContact> recentContacts() {
        List<RecentContact> result = new ArrayList<>();
        Store s = store();
        for (Map.Entry<String, Integer> e : s.recents.entrySet()) {
            List<IMMessage> list = s.sessions.get(e.getKey());
            IMMessage last = list == null || list.isEmpty() ? null : list.get(list.size() - 1);
            String k = e.getKey();
            int bar = k.indexOf('|');
            result.add(new Recent(k.substring(bar + 1), SessionTypeEnum.valueOf(k.substring(0, bar)), last, e.getValue()));
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return result;
    }

    static class Recent implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum type;
        private final String content;
        private final long time;
        private final int unread;

        Recent(String contactId, SessionTypeEnum type, IMMessage last, int unread) {
            this.contactId = contactId;
            this.type = type;
            this.content = last == null ? null : last.getContent();
            this.time = last == null ? 0 : last.getTime();
            this.unread = unread;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }

    public static synchronized int totalUnread() {
        int total = 0;
        for (Integer n : store().recents.values()) {
            total += n;
        }
        return total;
    }

    public static void notifyReceived(final List<IMMessage> messages) {
        final List<IMMessage> copy = Collections.unmodifiableList(new ArrayList<>(messages));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> o : new ArrayList<>(receiveObservers)) {
                    o.onEvent(copy);
                }
            }
        });
    }

    public static void notifyStatus(final IMMessage msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<IMMessage> o : new ArrayList<>(msgStatusObservers)) {
                    o.onEvent(msg);
                }
            }
        });
    }

    public static <T> void observe(List<T> list, T observer, boolean register) {
        synchronized (list) {
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }
    }
}
