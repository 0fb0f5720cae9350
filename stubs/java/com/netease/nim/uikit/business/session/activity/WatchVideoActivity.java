// Stand-in for the NetEase IM UI kit (uikit), which is not served. A plain video player.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.yeliao.R;

/** Plays the video of a video message. */
public class WatchVideoActivity extends UI {
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private VideoView videoView;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        videoView = findViewById(R.id.watch_video_view);
        videoView.setMediaController(new MediaController(this));
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        FileAttachment attachment = message == null ? null : (FileAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // Unlike the kit, which downloads the attachment with progress before playing, this stub
        // plays the local path or streams the URL directly, and starts nothing when both are
        // empty.
        String path = attachment.getPath();
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(path);
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            videoView.setVideoURI(Uri.parse(attachment.getUrl()));
        } else {
            return;
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
