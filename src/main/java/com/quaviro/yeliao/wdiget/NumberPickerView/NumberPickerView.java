/*
 * Builds a horizontal stepper made of a minus TextView, a numeric EditText and a plus TextView,
 * and keeps the shown count between minDefaultNum and the smaller of maxValue and
 * currentInventory. Button clicks and typed text both read the count through getNumText and write
 * it through setNum. setNum raises the settingText flag so the text watcher ignores the change it
 * causes itself. When a click or typed value leaves the range, the count is pinned to the nearest
 * bound and the listener is told which bound was hit, through warningForMinInput or warningForMax.
 */
package com.quaviro.yeliao.wdiget.NumberPickerView;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：“-” 数量 “+”。数量不低于最小值、不超过库存和单次上限，
 * 越界时回调 OnClickInputListener 并保持在边界上。
 */
public class NumberPickerView extends LinearLayout {

    /**
     * Per-order upper bound. Every check uses Math.min(maxValue, currentInventory) as the ceiling,
     * so the smaller of this and currentInventory wins.
     */
    private int maxValue = Integer.MAX_VALUE;
    /**
     * Stock limit. When it is at or below maxValue, reaching the ceiling sends an inventory
     * warning instead of a max-input warning.
     */
    private int currentInventory = Integer.MAX_VALUE;
    private int minDefaultNum = 1;
    private OnClickInputListener mOnClickInputListener;

    private TextView mSubButton;
    private TextView mAddButton;
    private EditText mNumText;
    /**
     * True only while setNum writes the text, so afterTextChanged skips the change setNum causes
     * and cannot loop back into setNum.
     */
    private boolean settingText;

    public NumberPickerView(Context context) {
        super(context);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 30 dp in pixels, used as the square size of both buttons and as the height of the number
        // field. For example, density 3 gives 90 px.
        int size = (int) (30 * density);

        mSubButton = new TextView(context);
        mSubButton.setText("-");
        mSubButton.setGravity(Gravity.CENTER);
        mSubButton.setTextSize(18);
        addView(mSubButton, new LayoutParams(size, size));

        mNumText = new EditText(context);
        mNumText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setTextSize(14);
        mNumText.setTextColor(Color.parseColor("#333333"));
        mNumText.setBackgroundColor(Color.TRANSPARENT);
        mNumText.setPadding(0, 0, 0, 0);
        addView(mNumText, new LayoutParams((int) (44 * density), size));

        mAddButton = new TextView(context);
        mAddButton.setText("+");
        mAddButton.setGravity(Gravity.CENTER);
        mAddButton.setTextSize(18);
        addView(mAddButton, new LayoutParams(size, size));

        // Sets the starting count before the text watcher is attached, so this first write cannot
        // produce a warning.
        setNum(minDefaultNum);

        mSubButton.setOnClickListener(v -> {
            int num = getNumText();
            // At or below the minimum, a click writes the minimum again and warns instead of
            // decrementing. This also fills an empty field, which getNumText reads as the minimum.
            if (num > minDefaultNum) {
                setNum(num - 1);
            } else {
                setNum(minDefaultNum);
                warningForMinInput();
            }
        });
        mAddButton.setOnClickListener(v -> {
            int num = getNumText();
            // Increments only while strictly under the ceiling. At the ceiling the count is left
            // unchanged and the matching max warning is sent.
            if (num < Math.min(maxValue, currentInventory)) {
                setNum(num + 1);
            } else {
                warningForMax();
            }
        });
        mNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is let through so the user can clear the field while typing;
                // getNumText reads it as the minimum.
                if (settingText || TextUtils.isEmpty(s)) return;
                int num;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Digit strings too long for an int fail to parse. Treating them as
                    // Integer.MAX_VALUE sends them to the over-ceiling branch, which pins them to
                    // the ceiling.
                    num = Integer.MAX_VALUE;
                }
                // In-range values are left as typed; only out-of-range values are replaced. For
                // example, with min 1 and ceiling 5, typing 0 becomes 1 and typing 9 becomes 5.
                if (num < minDefaultNum) {
                    setNum(minDefaultNum);
                    warningForMinInput();
                } else if (num > Math.min(maxValue, currentInventory)) {
                    setNum(Math.min(maxValue, currentInventory));
                    warningForMax();
                }
            }
        });
    }

    private void setNum(int num) {
        settingText = true;
        mNumText.setText(String.valueOf(num));
        // Puts the cursor after the rewritten number so further typing appends to it.
        mNumText.setSelection(mNumText.getText().length());
        settingText = false;
    }

    private void warningForMinInput() {
        if (mOnClickInputListener != null) mOnClickInputListener.onWarningMinInput(minDefaultNum);
    }

    private void warningForMax() {
        if (mOnClickInputListener == null) return;
        // When both limits are equal, the inventory warning is the one sent.
        if (currentInventory <= maxValue) {
            mOnClickInputListener.onWarningForInventory(currentInventory);
        } else {
            mOnClickInputListener.onWarningMaxInput(maxValue);
        }
    }

    /**
     * 最小值（也是默认值）
     */
    public NumberPickerView setMinDefaultNum(int minDefaultNum) {
        this.minDefaultNum = minDefaultNum;
        // Raises the shown count only if it is now below the new minimum. A larger count is kept,
        // and no warning is sent either way.
        if (getNumText() < minDefaultNum) setNum(minDefaultNum);
        return this;
    }

    /**
     * 当前数量（超出范围时取边界）
     */
    public NumberPickerView setCurrentNum(int currentNum) {
        // Clamps to the range from minDefaultNum to min(maxValue, currentInventory) without any
        // warning. For example, with min 1 and ceiling 10, input 15 gives 10 and input -3 gives 1.
        int num = Math.max(minDefaultNum, Math.min(currentNum, Math.min(maxValue, currentInventory)));
        setNum(num);
        return this;
    }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        this.mOnClickInputListener = listener;
        return this;
    }

    /**
     * 当前数量，输入为空时为最小值
     */
    public int getNumText() {
        try {
            String s = mNumText.getText().toString().trim();
            // Falls back to minDefaultNum for empty text, and the catch below does the same for
            // text that does not parse.
            return TextUtils.isEmpty(s) ? minDefaultNum : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return minDefaultNum;
        }
    }

    public interface OnClickInputListener {
        /** 超过库存 */
        void onWarningForInventory(int MaxInventory);

        /** 超过单次最大数量 */
        void onWarningMaxInput(int MaxInput);

        /** 低于最小数量 */
        void onWarningMinInput(int MinInput);
    }
}
