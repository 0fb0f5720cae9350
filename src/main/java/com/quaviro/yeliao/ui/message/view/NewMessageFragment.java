package com.quaviro.yeliao.ui.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quaviro.yeliao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息页第一栏：最近会话列表（来自聊天 SDK），显示未读数。点击进入私聊，长按删除会话。
 * NewsFragment 的“更多”菜单通过 mHandler 发消息：1002 清空全部聊天记录，1003 忽略全部未读。
 */
public class NewMessageFragment extends TFragment {

    /** 清空聊天记录 */
    private static final int MSG_CLEAR_ALL = 1002;
    /** 忽略未读 */
    private static final int MSG_IGNORE_UNREAD = 1003;

    private ListView listView;
    private RelativeLayout emptyLayout;
    private final List<RecentContact> mList = new ArrayList<>();
    private RecentAdapter adapter;

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR_ALL:
                    NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                    refresh();
                    break;
                case MSG_IGNORE_UNREAD:
                    NIMClient.getService(MsgService.class).clearAllUnreadCount();
                    sendUnreadBroadcast(0);
                    refresh();
                    break;
            }
        }
    };

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message, container, false);
        listView = view.findViewById(R.id.recent_list);
        emptyLayout = view.findViewById(R.id.empty_layout);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                RecentContact contact = mList.get(position);
                SessionHelper.startP2PSession(getActivity(), contact.getContactId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                RecentContact contact = mList.get(position);
                NIMClient.getService(MsgService.class).deleteRecentContact2(contact.getContactId(), contact.getSessionType());
                refresh();
                return true;
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroyView();
    }

    @Override
    public void onBaseRefresh() {
        refresh();
    }

    /**
     * 重新读取最近会话并通知主页未读总数
     */
    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        mList.clear();
        int unread = 0;
        if (recents != null) {
            mList.addAll(recents);
            for (RecentContact r : recents) {
                unread += r.getUnreadCount();
            }
        }
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        sendUnreadBroadcast(unread);
    }

    private void sendUnreadBroadcast(int unread) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent("com.quaviro.yeliao.ACTION_UNREAD_NUMBER");
        intent.putExtra("unreadnumber", unread);
        getActivity().sendBroadcast(intent);
    }

    private class RecentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RecentContact getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_contact, parent, false);
            }
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvContent = convertView.findViewById(R.id.tv_content);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            TextView tvUnread = convertView.findViewById(R.id.tv_unread);

            RecentContact contact = mList.get(position);
            tvName.setText(UserInfoHelper.getUserDisplayName(contact.getContactId()));
            tvContent.setText(contact.getContent() == null ? "" : contact.getContent());
            tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(contact.getTime())));
            int unread = contact.getUnreadCount();
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }
}
