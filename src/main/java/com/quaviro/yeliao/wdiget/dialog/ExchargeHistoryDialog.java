/*
 * Shows a bottom-anchored, full-width sheet that lists saved exchange-history entries read from
 * preferences, and hands the fields of a tapped entry back to the caller. The constructors set up
 * the window and then call initView. initView inflates the layout, wires the cancel button, splits
 * the stored string into entries and attaches an adapter. A listener registered with
 * setOnDialogListener receives the selected entry, and the dialog dismisses itself after any
 * selection, whether or not a listener is set.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.adater.ExchargeHistoryAdapter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.meihu.PrefsUtils;

public class ExchargeHistoryDialog extends Dialog {
    private TextView tvCancel;
    private RecyclerView recycler;
    private View rootView;
    /**
     * Optional receiver of the chosen entry; it is null until setOnDialogListener is called, and
     * until then a selection only dismisses the dialog.
     */
    private ExchargeHistoryDialog.OnDialogListener listener;

    public ExchargeHistoryDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, which initView calls at
        // the end of this constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg); //设置window背景
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参值
        dialogWindow.setAttributes(lp);
        if (lp != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // Match-parent width, wrap-content height and bottom gravity make the dialog sit as a
            // sheet along the bottom edge of the screen.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度填满屏幕
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_excharge_history, null);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        setContentView(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String history = PrefsUtils.getString("excharge_history");
        // Entries are separated by '#': a stored value "x#y" yields two rows, while a null or
        // empty value yields none, so the toast below is shown and no adapter is attached.
        String[] arr = (history == null || history.isEmpty()) ? new String[0] : history.split("#");
        if (arr.length > 0) {
            ExchargeHistoryAdapter adapter = new ExchargeHistoryAdapter(arr);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new ExchargeHistoryAdapter.OnItemClickListener() {
                @Override
                public void click(String serialNum, String recipient, String platform) {
                    // The null check lets the dialog be used without a listener; dismiss still
                    // runs afterwards.
                    if (listener != null) {
                        listener.onClick(serialNum, recipient, platform);
                    }
                    dismiss();
                }
            });
        } else {
            ToastUtils.show(context, "暂无记录");
        }
    }

    public void setOnDialogListener(ExchargeHistoryDialog.OnDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the single-argument constructor, this one and the next skip the no-title request and
     * the bottom-sheet window settings.
     */
    public ExchargeHistoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public ExchargeHistoryDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public  interface OnDialogListener {
        void onClick(String serialNum, String recipient, String platform);
    }

}
