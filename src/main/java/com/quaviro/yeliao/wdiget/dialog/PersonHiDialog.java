/*
 * Lets the user pick a greeting from a list of canned lines and hands the chosen line back to the
 * caller. The four-argument constructor stores the peer's nickname, avatar icon key and greeting
 * list, then builds the view. It loads a round avatar, shows the name and fills a vertical
 * RecyclerView with the greetings in shuffled order. Tapping a row forwards its text through the
 * OnItemClick callback, if one is set, and closes the dialog. The close button only closes it.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.person.PersonHiAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.meihu.ImageRequestOptions;
import com.meihu.UserManager;

import java.util.Collections;
import java.util.List;

public class PersonHiDialog extends Dialog {
    private View rootView;
    private TextView tvName;
    private RecyclerView recyclerview;
    private ImageView ivHeader;
    private ImageView btnClose;
    private List<String> chatList;
    private String nickname;
    private String icon;
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }
    /**
     * The row-click handler reads listener at tap time, not when the adapter is built, so
     * setOnItemClick still takes effect when it is called after construction.
     */
    private OnItemClick listener;

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    public interface OnItemClick {
        void send(String hi);
    }

    /**
     * The fields are assigned before initView because initView reads icon, nickname and chatList
     * while it builds the views.
     */
    public PersonHiDialog(@NonNull Context context, List<String> chatList, String nickname, String icon) {
        super(context, R.style.MyDialog);
        this.chatList = chatList;
        this.nickname = nickname;
        this.icon = icon;
        initView(context);
    }

    public PersonHiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PersonHiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_person_hi, null);
        setContentView(rootView);
        tvName = rootView.findViewById(R.id.tv_name);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        ivHeader = rootView.findViewById(R.id.iv_header);
        btnClose = rootView.findViewById(R.id.btn_close);

        // The icon key is turned into a full URL. The same head drawable shows while the image
        // loads and if the load fails, and circleCrop clips the result to a circle.
        String url = UserManager.getInstance().getImageUrl(icon);
        BaseRequestOptions<ImageRequestOptions> options = new ImageRequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
        options.circleCrop();
        Glide.with(context).load(url).apply(options).into(ivHeader);

        tvName.setText(nickname);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Shuffles the given list in place. The dialog holds the caller's own list reference, so
        // the caller's list ends up in the new order too.
        Collections.shuffle(chatList);
        PersonHiAdapter adapter = new PersonHiAdapter(context, chatList);
        adapter.OnClickItemListener(new PersonHiAdapter.SetOnClickItem() {
            @Override
            public void click(String hi) {
                if (listener != null) {
                    //发送消息
                    listener.send(hi);
                }
                // Closes after any pick, whether or not a listener was set.
                dismiss();
            }
        });
        recyclerview.setAdapter(adapter);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
