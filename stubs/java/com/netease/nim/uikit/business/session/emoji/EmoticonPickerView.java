// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A grid of the emoticons and a delete key; a tap reports the code (or "/DEL") to the listener. */
public class EmoticonPickerView extends ScrollView {
    public static final String DELETE_KEY = "/DEL";
    private static final int COLUMNS = 7;

    private IEmoticonSelectedListener listener;
    private GridLayout grid;

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This stub builds one grid of Unicode emoji and never calls onStickerSelected; the kit's
     * picker shows image pages and sticker categories that report through that method.
     */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid == null) {
            grid = new GridLayout(getContext());
            grid.setColumnCount(COLUMNS);
            for (String key : EmojiManager.getKeys()) {
                grid.addView(cell(EmojiManager.getEmoji(key), key));
            }
            grid.addView(cell("\u232B", DELETE_KEY));
            addView(grid);
        }
    }

    private View cell(String text, final String key) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(24);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTag(key);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiSelected(key);
                }
            }
        });
        return tv;
    }
}
