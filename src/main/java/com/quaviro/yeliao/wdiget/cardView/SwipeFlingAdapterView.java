/*
 * Shows up to four adapter items as a stack of centred cards, with item 0 on top and lower cards
 * scaled down and shifted down. Each layout pass rebuilds the whole stack from the adapter, so a
 * flung card disappears only if removeFirstObjectInAdapter drops item 0 before the requestLayout
 * that follows. Touch handling leaves taps to children and takes over once a move passes the touch
 * slop. It then drags and tilts the top card, and on release either flings it off, springs it
 * back, or reports a tap. mFlinging blocks layout and touch while the exit animation runs.
 */
package com.quaviro.yeliao.wdiget.cardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 叠放卡片：adapter 的前几项叠在一起，第 0 项在最上面。拖动最上面的卡片，
 * 拖过宽度的 1/4 松手就飞出：先回调 removeFirstObjectInAdapter()，再回调 onLeftCardExit / onRightCardExit；
 * 没拖够则弹回。轻点卡片回调 OnItemClickListener.onItemClicked。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * At most this many cards are built and laid out at once.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * After a fling, if the adapter holds this many items or fewer, onAdapterAboutToEmpty is
     * called with the count.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    /**
     * Tilt in degrees reached when the drag spans the full view width; a fling-out rotates to
     * twice this.
     */
    private static final float MAX_ROTATION = 15f;

    private Adapter mAdapter;
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds the stack through a new layout pass.
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Top card, built from item 0. It is null when nothing is laid out, and then both touch
     * methods ignore events.
     */
    private View mActiveCard;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * True from the start of the exit animation until it ends. While it is set, onLayout and both
     * touch methods return early, so the flying card is neither torn down nor dragged.
     */
    private boolean mFlinging;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter
        // triggers relayouts.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        // 卡片只能按顺序滑走
    }

    public void setFlingListener(onFlingListener onFlingListener) {
        mFlingListener = onFlingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skips relayout during a fling so the animating card keeps its view; the requestLayout at
        // the end of the animation rebuilds the stack.
        if (mFlinging) return;
        // Each pass discards all children and asks the adapter for fresh views with a null
        // convertView, so no card view is reused.
        removeAllViewsInLayout();
        mActiveCard = null;
        if (mAdapter == null) return;
        int count = Math.min(mAdapter.getCount(), MAX_VISIBLE);
        // 从下往上放，第 0 项最后加，处在最上层
        for (int i = count - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            // A GONE card takes no slot. If it is item 0, mActiveCard stays null and touches are
            // ignored.
            if (card.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, lp, true);
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            // Exact sizes are used as given. MATCH_PARENT fills the padded area, and WRAP_CONTENT
            // may take up to it.
            int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(w, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(h, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            card.measure(wSpec, hSpec);
            // Centres the card in the padded area. For example, width 1000, no padding and an 800
            // wide card give left 100.
            int cl = getPaddingLeft() + (w - card.getMeasuredWidth()) / 2;
            int ct = getPaddingTop() + (h - card.getMeasuredHeight()) / 2;
            card.layout(cl, ct, cl + card.getMeasuredWidth(), ct + card.getMeasuredHeight());
            // 下面的卡片略微缩小，露出叠放的边
            float scale = 1f - 0.04f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            // Each lower card moves 12 dp further down. Together with scale 1 - 0.04i, item 3 is
            // drawn at 88% size, 36 dp lower.
            card.setTranslationY(12 * getResources().getDisplayMetrics().density * i);
            // Clears any drag offset or tilt, so every card starts untransformed.
            card.setTranslationX(0);
            card.setRotation(0);
            if (i == 0) {
                mActiveCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlinging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Not intercepting the down lets children receive taps. The recorded point is the
                // reference for deciding whether a drag started.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger passes the touch slop on either axis. onTouchEvent
                // then receives the rest of the gesture with mDragging already true.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlinging) return false;
        // Offsets are measured from the down point recorded by whichever method saw ACTION_DOWN.
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mActiveCard.setTranslationX(dx);
                    mActiveCard.setTranslationY(dy);
                    // Tilt grows with horizontal drag; dragging half the width gives 7.5 degrees.
                    // Math.max(1, ...) avoids dividing by zero before the view has a width.
                    mActiveCard.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                    if (mFlingListener != null) {
                        // Progress is the drag divided by a quarter of the width or height,
                        // clamped to -1..1. For example, with width 800, dx -100 gives -0.5 and dx
                        // 300 gives 1.
                        mFlingListener.onScroll(clamp(dx / Math.max(1, getWidth() / 4f)),
                                clamp(dy / Math.max(1, getHeight() / 4f)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release that never passed the slop counts as a tap on item 0.
                if (!mDragging) {
                    if (mOnItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
                        mOnItemClickListener.onItemClicked(ev, mActiveCard, mAdapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    flingOut(dx < 0);
                } else {
                    resetCard();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag springs back like a drag that was too short.
                if (mDragging) resetCard();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }

    private void resetCard() {
        // Clearing the animator's listener keeps springing back from running fling-out end
        // callbacks.
        mActiveCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
        if (mFlingListener != null) {
            // Reports the card back at rest.
            mFlingListener.onScroll(0f, 0f);
        }
    }

    private void flingOut(final boolean left) {
        // Returns without animating when there is no item to report.
        if (mAdapter == null || mAdapter.getCount() == 0) return;
        // The item is captured before the callbacks run, because removeFirstObjectInAdapter can
        // change what index 0 holds.
        final Object dataObject = mAdapter.getItem(0);
        mFlinging = true;
        // 1.5 widths from a card centred in the view puts its left edge past the view's right
        // edge, or its right edge past the left edge.
        float exitX = left ? -getWidth() * 1.5f : getWidth() * 1.5f;
        mActiveCard.animate().translationX(exitX).rotation(left ? -MAX_ROTATION * 2 : MAX_ROTATION * 2)
                .setDuration(200).setListener(new AnimatorListenerAdapter() {
            // Ensures the end handling runs at most once per fling.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) return;
                done = true;
                mFlinging = false;
                if (mFlingListener != null) {
                    // The data owner removes item 0 first, then gets the exit callback with the
                    // captured item, and the low-stock check reads the new count.
                    mFlingListener.removeFirstObjectInAdapter();
                    if (left) {
                        mFlingListener.onLeftCardExit(dataObject);
                    } else {
                        mFlingListener.onRightCardExit(dataObject);
                    }
                    // For example, with 7 items before the swipe and one removed, 6 ≤ 6 triggers
                    // the callback with 6.
                    if (mAdapter != null && mAdapter.getCount() <= MIN_ADAPTER_STACK) {
                        mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
                    }
                }
                // Rebuilds the stack from the adapter now that mFlinging is clear.
                requestLayout();
            }
        }).start();
    }

    /**
     * 卡片滑走的回调
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * Gets drag progress per axis, clamped to -1..1, on each drag move, and 0, 0 when a card
         * springs back.
         */
        void onScroll(float scrollProgressPercent, float scrollYProgressPercent);
    }

    /**
     * 轻点卡片的回调
     */
    public interface OnItemClickListener {
        /**
         * Receives the up event, the top card view and adapter item 0.
         */
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }
}
