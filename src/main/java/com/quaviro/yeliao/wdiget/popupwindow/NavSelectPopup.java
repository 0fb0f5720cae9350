/*
 * Shows a full-screen transparent popup with a right-aligned menu list, one row per item with
 * icon, text and an optional red dot. Tapping a row passes its index to the NavItemClickListener
 * and then dismisses; tapping the empty area also dismisses. Showing and dismissing scale the list
 * around a point at 80% of its width and 30% of its height. The window closes only after the 200
 * ms shrink ends, and mIsDismiss ignores repeat calls in between. The list height is fixed from
 * the constructor's items; setData later replaces the rows without resizing.
 */
package com.quaviro.yeliao.wdiget.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.meihu.AnimationListenerAdapter;
import com.meihu.DensityUtils;
import com.meihu.NavItemClickListener;

public class NavSelectPopup extends PopupWindow {
    private View mContentView;
    private Context mContext;
    /**
     * Set while the shrink animation runs and cleared when it ends.
     */
    private boolean mIsDismiss;
    SelectListAdapter mAdapter;
    private String[]  mItems;
    private int[]     mIconRes;
    /**
     * May be null, which shows no red dots.
     */
    private boolean[] mRedPoints;
    private NavItemClickListener miItemClickListener;

    public NavSelectPopup(Context context, String[] items, int[] iconRes) {
        this(context, items, iconRes, null);
    }

    public NavSelectPopup(Context context, String[] items, int[] iconRes, boolean[] redPoints) {
        mContext = context;
        mItems = items;
        mIconRes = iconRes;
        mRedPoints = redPoints;
        init(context);
    }

    private void init(Context context) {
        LinearLayout relativeLayout = new LinearLayout(context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // RIGHT gravity pins the menu to the right edge of the full-width wrapper.
        relativeLayout.setGravity(Gravity.RIGHT);
        super.setContentView(relativeLayout);
        mContentView = LayoutInflater.from(context).inflate(R.layout.nav_selecte_layout, null);
        mAdapter = new SelectListAdapter(context);
        XListView lv_pl = (XListView) mContentView.findViewById(R.id.lv_pl);
        // Both pull-to-refresh and load-more are turned off, so the list works as a plain menu.
        lv_pl.setPullRefreshEnable(false);
        lv_pl.setPullLoadEnable(false);
        lv_pl.setAdapter(mAdapter);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (miItemClickListener != null) {
                    // The header count is subtracted so the listener gets an index into the items
                    // array; with one header view, tapping the first item reports 0 instead of 1.
                    miItemClickListener.onItemClick(parent, view, position - lv_pl.getHeaderViewsCount());
                }
                dismiss();
            }
        });
        // The height is 36 dp per item, capped at 200 dp: 4 items give 144 dp, while 6 items would
        // give 216 dp, which is capped at 200 dp so the list scrolls.
        int height = DensityUtils.dp2px(mItems.length * 36);
        if (height > DensityUtils.dp2px(200.0F)) {
            height = DensityUtils.dp2px(200.0F);
        }
        ViewGroup.LayoutParams params = lv_pl.getLayoutParams();
        params.height = height;
        lv_pl.setLayoutParams(params);
        mAdapter.setData(mItems, mIconRes, mRedPoints);
        relativeLayout.addView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
        setOutsideTouchable(true);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        if (!mIsDismiss) {
            mIsDismiss = true;
            // The pivot at 80% of the width and 30% of the height makes the menu shrink toward its
            // upper right area.
            ScaleAnimation scane = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.8F, Animation.RELATIVE_TO_SELF, 0.3F);
            scane.setDuration(200);
            scane.setFillAfter(true);
            scane.setInterpolator(new LinearInterpolator());
            scane.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    NavSelectPopup.super.dismiss();
                    mIsDismiss = false;
                }
            });
            mContentView.startAnimation(scane);
        }
    }

    /**
     * Passing null red points clears any dots shown before; the list height stays as computed in
     * init.
     */
    public void setData(String[] items, int[] iconRes) {
        if (mAdapter != null) {
            mAdapter.setData(items, iconRes, null);
        }
    }

    public void setData(String[] items, int[] iconRes, boolean[] redPoints) {
        if (mAdapter != null) {
            mAdapter.setData(items, iconRes, redPoints);
        }
    }

    public void showAtLocation(View parent) {
        // TOP gravity with y set to the status bar height places the menu just below the status
        // bar.
        showAtLocation(parent, Gravity.TOP, 0, StringUtils.getStatusBarHeight(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScaleAnimation scane = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.8F, Animation.RELATIVE_TO_SELF, 0.3F);
        scane.setDuration(200);
        scane.setFillAfter(true);
        scane.setInterpolator(new LinearInterpolator());
        mContentView.startAnimation(scane);
        super.showAtLocation(parent, gravity, x, y);
    }

    private class SelectListAdapter extends BaseAdapter {
        Context  mContext;
        String[] itemTexts;
        int[]    iconRes;
        boolean[] redPoints;

        public SelectListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The row count is the shorter of the text and icon arrays, so 5 texts and 4 icons
            // give 4 rows; if either array is null there are none.
            if (itemTexts != null && iconRes != null) {
                return Math.min(itemTexts.length, iconRes.length);
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row text, or null when the position is beyond the texts.
            if (itemTexts != null && position < itemTexts.length) {
                return itemTexts[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String textItem = itemTexts[position];
            View view;
            ViewHold holder;
            // The first inflate stores a ViewHold as the view's tag; recycled views reuse it
            // instead of looking up their children again.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.nav_selecte_item, parent, false);
                holder = new ViewHold();
                holder.v_line = view.findViewById(R.id.v_line);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
                holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
                holder.iv_point = view.findViewById(R.id.iv_point);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHold) view.getTag();
            }
            // The divider line is hidden above the first row only.
            if (position == 0) {
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
            // A dot shows only when the array exists, covers this position and is true there;
            // positions past the end of a shorter array get no dot.
            if (redPoints != null && position < redPoints.length && redPoints[position]) {
                holder.iv_point.setVisibility(View.VISIBLE);
            } else {
                holder.iv_point.setVisibility(View.GONE);
            }
            holder.iv_icon.setImageResource(iconRes[position]);
            holder.tv_item.setText(textItem);
            return view;
        }

        public void setData(String[] itemText, int[] iconRes, boolean[] redPoints) {
            itemTexts = itemText;
            this.iconRes = iconRes;
            this.redPoints = redPoints;
            // This makes the list rebuild its rows from the new arrays.
            notifyDataSetChanged();
        }

    }

    /**
     * Caches a row's child views so scrolling does not repeat findViewById.
     */
    class ViewHold {
        ImageView iv_icon;
        View iv_point;
        TextView tv_item;
        View v_line;
    }

    /**
     * Until a listener is set, or if it is set to null, row taps only dismiss the popup.
     */
    public void setOnItemClickListener(NavItemClickListener itemClickListener) {
        miItemClickListener = itemClickListener;
    }
}
