// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderVideo;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one session. Text, picture and video have their holders; a custom message gets
 * the holder registered for its attachment type (NimUIKit.registerMsgItemViewHolder).
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
    private final String account;
    private final SessionTypeEnum sessionType;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public MsgAdapter(RecyclerView recyclerView, String account, SessionTypeEnum sessionType) {
        super(recyclerView, null);
        this.account = account;
        this.sessionType = sessionType;
    }

    /** Reloads the session's messages from the SDK. */
    @Override
    public void refresh() {
        setNewData(NIMClient.getService(MsgService.class).queryMessageListBlock(account, sessionType));
        if (getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * The kit also has holders for built-in types such as audio, location, file, tip and
     * notification messages; here those all fall through to the unknown holder.
     */
    static Class<? extends MsgViewHolderBase> holderFor(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        } else if (type == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        } else if (type == MsgTypeEnum.video) {
            return MsgViewHolderVideo.class;
        } else if (type == MsgTypeEnum.custom) {
            Class<? extends MsgViewHolderBase> c = NimUIKitImpl.getViewHolder(message.getAttachment());
            if (c != null) {
                return c;
            }
        }
        return MsgViewHolderUnknown.class;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> c = holderFor(getItem(position));
        int index = holderTypes.indexOf(c);
        if (index < 0) {
            holderTypes.add(c);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
        View view = holder.create(parent);
        return new Holder(view, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Holder) vh).holder.bind(getItem(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Holder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
