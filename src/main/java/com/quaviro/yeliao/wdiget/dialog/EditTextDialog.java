/*
 * Dialog with an EditText, cancel and submit buttons, a length counter and an optional title and
 * hint. initView builds it with those extra views hidden, and setTitle, setHint and setEditMaxNum
 * reveal them. A text watcher caps input at maxNum, and submit passes non-empty text to
 * OnDialogListener and then dismisses.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ToastUtils;

public class EditTextDialog extends Dialog {
    /**
     * The default cap of 100 is enforced even while the counter stays hidden.
     */
    private int maxNum = 100;
    private EditText edit;
    private TextView edit_number;

    private View rootView;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvSubmit;
    private TextView tvHint;

    private OnDialogListener listener;

    /**
     * Only this constructor makes the window full width at the bottom; the other two keep the
     * theme's layout.
     */
    public EditTextDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        if (lp != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        initView(context);
    }


    public EditTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public EditTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvHint = rootView.findViewById(R.id.tv_hint);
        edit = rootView.findViewById(R.id.edit);
        edit_number = rootView.findViewById(R.id.edit_number);

        tvTitle.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        edit_number.setVisibility(View.GONE);

        setContentView(rootView);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text is updated on every change, even while it is hidden.
                String content = edit.getText().toString();
                edit_number.setText(content.length() + "/" + maxNum);

                if (content.length() > maxNum) {
                    ToastUtils.show(getContext(), "已经超过最大长度了！");
                    // setText runs afterTextChanged again, but the length then equals maxNum, so
                    // the cut happens once. Example: pasting 120 characters with maxNum 100 keeps
                    // the first 100 and moves the cursor to the end.
                    edit.setText(content.substring(0, maxNum));
                    edit.setSelection(edit.getText().length());
                }
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit.getText().toString();
                // Empty input keeps the dialog open; whitespace-only text passes, since nothing is
                // trimmed.
                if (content.length() == 0) {
                    ToastUtils.show(getContext(), "还没有输入内容");
                    return;
                }
                // The listener is optional here; the dialog dismisses either way.
                if (listener != null) {
                    listener.onEdit(content);
                }
                dismiss();
            }
        });
    }


    /**
     * setText goes through the watcher, so content longer than maxNum is cut at once.
     */
    public void setEditContent(String content) {
        if (edit != null) {
            edit.setText(content);
        }
    }

    /**
     * The counter shows "0/num" even if text is present, until the next edit; a smaller num cuts
     * existing text only on the next change.
     */
    public void setEditMaxNum(int num) {
        edit_number.setVisibility(View.VISIBLE);
        edit_number.setText("0/" + num);
        maxNum = num;
    }


    public void setHint(String string) {
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(string);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }


    public interface OnDialogListener {
        void onEdit(String content);
    }
}
