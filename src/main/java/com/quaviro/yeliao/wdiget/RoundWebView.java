/*
 * WebView that clips each draw pass to a rounded rectangle with 8 dp corners, placed over the part
 * of the content that is currently visible.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 四角圆角的 WebView（用作横幅）。调用方设置软件绘制层，裁剪才生效。
 */
public class RoundWebView extends WebView {

    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundWebView(Context context) {
        this(context, null);
    }

    public RoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 跟随内容滚动，圆角固定在可见区域
        path.reset();
        // For example, after scrolling 300 px down, the clip rectangle's top sits at y 300 on the
        // scrolled canvas, which is the top edge on screen.
        rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
