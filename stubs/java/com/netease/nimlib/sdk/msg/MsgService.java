// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collections;
import java.util.List;

/**
 * Messages in process: a sent message is stored in its session with its status, and a P2P one
 * that went out reaches the peer's store as received; a message saved
 * as received is stored, counted unread and handed to the receive observers.
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    /**
     * Sends a message. A message the app has already marked failed (a chat limit) is stored as
     * failed and the callback gets 403; without a login it fails with 404. Otherwise it is stored
     * as sent.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (message.getFromAccount() == null) {
            message.setFromAccount(NimStore.account());
        }
        message.setDirect(MsgDirectionEnum.Out);
        int code;
        if (NimStore.account() == null) {
            message.setStatus(MsgStatusEnum.fail);
            code = ResponseCode.RES_ENONEXIST;
        } else if (!resend && message.getStatus() == MsgStatusEnum.fail) {
            code = ResponseCode.RES_EPERMISSION;
        } else {
            message.setStatus(MsgStatusEnum.success);
            code = ResponseCode.RES_SUCCESS;
        }
        NimStore.add(message);
        if (code == ResponseCode.RES_SUCCESS) {
            NimStore.deliver(message);
        }
        NimStore.notifyStatus(message);
        return code == ResponseCode.RES_SUCCESS ? Future.<Void>success(null) : Future.<Void>failed(code);
    }

    /**
     * Stores a message locally. A received one (direction In) is decoded through the registered
     * attachment parser as it would be off the wire, counted unread unless its session is being
     * read, and, with notify, handed to the receive observers.
     */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        if (message.getDirect() == MsgDirectionEnum.In) {
            MsgAttachment a = message.getAttachment();
            if (message.getMsgType() == MsgTypeEnum.custom && a != null && NimStore.attachmentParser != null) {
                MsgAttachment decoded = NimStore.attachmentParser.parse(a.toJson(false));
                if (decoded != null) {
                    message.setAttachment(decoded);
                }
            }
            if (message.getStatus() == MsgStatusEnum.sending) {
                message.setStatus(MsgStatusEnum.success);
            }
        }
        NimStore.add(message);
        if (notify) {
            if (message.getDirect() == MsgDirectionEnum.In) {
                NimStore.notifyReceived(Collections.singletonList(message));
            } else {
                NimStore.notifyStatus(message);
            }
        }
        return Future.success(null);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStore.attachmentParser = parser;
    }

    /** The messages of a session, oldest first (blocking query). */
    public List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        return NimStore.list(sessionId, sessionType);
    }

    /** The recent conversations, latest first (blocking query). */
    public List<RecentContact> queryRecentContactsBlock() {
        return NimStore.recentContacts();
    }

    public int getTotalUnreadCount() {
        return NimStore.totalUnread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.class) {
            String k = NimStore.key(account, sessionType);
            if (NimStore.store().recents.containsKey(k)) {
                NimStore.store().recents.put(k, 0);
            }
        }
    }

    public void clearAllUnreadCount() {
        synchronized (NimStore.class) {
            for (String k : NimStore.store().recents.keySet()) {
                NimStore.store().recents.put(k, 0);
            }
        }
    }

    /** Deletes every message and recent contact of the logged-in account. */
    public void clearMsgDatabase(boolean clearRecent) {
        synchronized (NimStore.class) {
            NimStore.store().sessions.clear();
            if (clearRecent) {
                NimStore.store().recents.clear();
            }
        }
    }

    /** The session being read: its incoming messages are not counted unread. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimStore.store().chattingAccount = account;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    /** Removes the session from the recent contacts (and its unread count); its messages stay. */
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.class) {
            NimStore.store().recents.remove(NimStore.key(account, sessionType));
        }
    }

    /** There is no roaming store in process: the local recent contact is removed. */
    public InvocationFuture<Void> deleteRoamingRecentContact(String account, SessionTypeEnum sessionType) {
        deleteRecentContact2(account, sessionType);
        return Future.success(null);
    }

    public void deleteChattingHistory(IMMessage message) {
        synchronized (NimStore.class) {
            List<IMMessage> list = NimStore.store().sessions.get(NimStore.key(message.getSessionId(), message.getSessionType()));
            if (list != null) {
                list.remove(message);
            }
        }
    }
}
