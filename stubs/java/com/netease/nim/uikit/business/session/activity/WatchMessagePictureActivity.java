// Stand-in for the NetEase IM UI kit (uikit), which is not served. A plain picture viewer.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaviro.yeliao.R;

/** Shows the picture of an image message full screen; a tap closes it. */
public class WatchMessagePictureActivity extends UI {
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        ImageView image = findViewById(R.id.watch_image_view);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        FileAttachment attachment = message == null ? null : (FileAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String path = attachment.getPath();
        if (!TextUtils.isEmpty(path)) {
            // Decodes the local file once, sampled to 2048; the kit's viewer also zooms and
            // fetches a missing original through the SDK, which this stub does not.
            Bitmap bitmap = BitmapDecoder.decodeSampled(path, 2048);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            ImageLoader.getInstance().displayImage(attachment.getUrl(), image);
        }
    }
}
