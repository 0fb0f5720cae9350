// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.quaviro.yeliao.R;

/** A picture or video row: shows the thumbnail of the attached file. */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        thumbnail = (ImageView) findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment == null ? null : attachment.getThumbPath();
        String path = attachment == null ? null : attachment.getPath();
        String show = null;
        if (!TextUtils.isEmpty(thumbPath)) {
            show = thumbPath;
        } else if (!TextUtils.isEmpty(path)) {
            show = thumbFromSourceFile(path);
        }
        Bitmap bitmap = BitmapDecoder.decodeSampled(show, ScreenUtil.dip2px(160));
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            thumbnail.setImageResource(R.drawable.nim_image_default);
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /** The thumbnail to show for the source file at path, or null. */
    protected abstract String thumbFromSourceFile(String path);
}
