/*
 * Binds wheel items to text. getItem reuses a recycled view or inflates the item layout, then
 * finds the TextView: the root itself when the text resource id is 0, otherwise the child with
 * that id. It fills that TextView with the subclass's text for the index and gives it the large
 * size at the index fixed at construction and the small size everywhere else. Each distinct
 * TextView it fills is kept in one list, which getTestViews returns so callers can restyle the
 * items later.
 */
package com.quaviro.yeliao.wdiget.wheelView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字 adapter：从布局 itemResource 生成条目，文字放进 itemTextResource 指定的 TextView
 * （为 0 时条目本身就是 TextView）。当前选中项用大字号，其余用小字号。
 * 生成过的 TextView 都记在 getTestViews() 里，调用方据此调整字号。
 */
public abstract class AbstractWheelTextAdapter1 {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * The one index drawn at maxsize; it is set only in the constructor.
     */
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /**
     * Grows by one for each new TextView filled. contains() keeps a recycled view from being added
     * twice, and nothing here removes entries.
     */
    private ArrayList<View> arrayList = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    /**
     * Takes effect at the next getItem; 0 makes the item root itself the text view.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // Index equal to the count gives null too, e.g. index 5 when there are 5 items.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            CharSequence text = getItemText(index);
            // A null text is shown as empty.
            textView.setText(text == null ? "" : text);
            // For example, with currentIndex 2, maxsize 24 and minsize 14, item 2 is drawn at 24
            // sp and items 1 and 3 at 14 sp.
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        // Id 0 with a root that is not a TextView gives null, and getItem then returns the view
        // unfilled; a non-zero id must name a TextView or the cast throws.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }
}
