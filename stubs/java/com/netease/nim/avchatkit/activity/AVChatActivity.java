// Stand-in for the NetEase call kit (avchatkit), which is not served. A plain call screen: no
// camera, microphone or vendor cloud here, so it plays the call's states and keeps its record.
package com.netease.nim.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.avchatkit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.database.Entity.Userinfo;

/**
 * One call. Outgoing: rings until hung up, or until RING_TIMEOUT_MS with no answer. Incoming:
 * 接听 connects, 挂断 refuses. While connected the duration runs. When the call ends the screen
 * writes a CallRecord (activeTime = connected milliseconds, 0 when never connected) and closes.
 */
public class AVChatActivity extends UI {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_CALL_TYPE = "callType";
    public static final String EXTRA_INCOMING = "incoming";
    public static final long RING_TIMEOUT_MS = 45_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String account;
    private boolean incoming;
    private long startTime;
    private long connectedAt;
    private boolean ended;

    private TextView statusView;
    private TextView durationView;
    private View acceptView;

    public static void outgoingCall(Context context, String account, String displayName, int callType) {
        start(context, account, displayName, callType, false);
    }

    public static void incomingCall(Context context, String account, String displayName, int callType) {
        start(context, account, displayName, callType, true);
    }

    private static void start(Context context, String account, String displayName, int callType, boolean incoming) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_INCOMING, incoming);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Runnable ringTimeout = new Runnable() {
        @Override
        public void run() {
            statusView.setText(R.string.avchat_no_answer);
            endCall();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            durationView.setText(TimeUtil.secToTime((int) ((System.currentTimeMillis() - connectedAt) / 1000)));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        incoming = getIntent().getBooleanExtra(EXTRA_INCOMING, false);
        int callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, ChannelType.AUDIO.getValue());
        String name = getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
        startTime = System.currentTimeMillis();

        ((TextView) findViewById(R.id.avchat_name)).setText(name == null ? account : name);
        ((TextView) findViewById(R.id.avchat_type)).setText(callType == ChannelType.VIDEO.getValue()
                ? R.string.avchat_type_video : R.string.avchat_type_audio);
        statusView = findViewById(R.id.avchat_status);
        durationView = findViewById(R.id.avchat_duration);
        acceptView = findViewById(R.id.avchat_accept);
        statusView.setText(incoming ? R.string.avchat_incoming : R.string.avchat_calling);
        acceptView.setVisibility(incoming ? View.VISIBLE : View.GONE);
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        findViewById(R.id.avchat_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });
        // Nothing here learns that the other side answered or hung up, unlike the NetEase kit,
        // which hears it from its SDK; only the two buttons, back, destruction and this timer end
        // the call.
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MS);
    }

    /** The call is answered: the duration starts. */
    public void connect() {
        if (ended || connectedAt != 0) {
            return;
        }
        handler.removeCallbacks(ringTimeout);
        connectedAt = System.currentTimeMillis();
        acceptView.setVisibility(View.GONE);
        statusView.setText(R.string.avchat_connected);
        handler.post(tick);
    }

    /** Ends the call once: writes its record and closes the screen. */
    public void endCall() {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(ringTimeout);
        handler.removeCallbacks(tick);
        // Writing the app's own CallRecord, filled from the app's user database, is this stub's
        // doing; the NetEase kit's call screen knows nothing of this app's database.
        saveRecord();
        finish();
    }

    private void saveRecord() {
        CallRecord record = new CallRecord();
        record.startTime = startTime;
        record.isComing = incoming;
        record.activeTime = connectedAt == 0 ? 0 : System.currentTimeMillis() - connectedAt;
        String userid = account == null ? "" : account.replace("bingo", "");
        record.userid = userid;
        record.username = getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
        try {
            Userinfo userinfo = DatabaseManager.getInstance().getUserinfo(userid);
            if (userinfo != null) {
                record.username = userinfo.getNickname();
                record.header = userinfo.getIcon();
                record.sex = userinfo.getSex();
                record.age = userinfo.getAge();
            }
            DatabaseManager.getInstance().addCallRecord(record);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (!ended) {
            ended = true;
            saveRecord();
        }
        super.onDestroy();
    }
}
