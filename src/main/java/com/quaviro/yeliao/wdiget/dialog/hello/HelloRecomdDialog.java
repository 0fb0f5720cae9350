/*
 * Lets the user greet several recommended users at once. A three-column grid of candidates is
 * backed by HelloRecomdAdapter, and tapping the greeting line opens a shuffled list of canned
 * messages in MessageAdapter. Picking a message copies it into the greeting line and folds the
 * list up. The confirm button collects the ids of selected users and passes them, with the
 * greeting text, to the OnItemClick listener's send. The change button spins its icon and calls
 * the listener's change, and changeList loads a new batch into both adapters.
 */
package com.quaviro.yeliao.wdiget.dialog.hello;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelloRecomdDialog extends Dialog implements View.OnClickListener {

    protected WindowManager.LayoutParams mLayoutParams;
    private View rootView;
    protected Context mContext;
    private RecyclerView recyclerviewPerson;
    private RecyclerView recyclerviewHello;
    private RelativeLayout rlHello;
    private TextView tvHello;
    private ImageView ivArrow;
    private TextView btnOk;
    private LinearLayout tvChange;
    private ImageView ivChange;
    private ImageView btnClose;
    private HelloRecomdAdapter helloAdapter;
    private MessageAdapter messageAdapter;
    private OnItemClick listener;
    /**
     * True while the canned-message list is expanded. It starts false and is flipped by the header
     * tap and by picking a message.
     */
    private boolean isShowMessage = false;
    private HelloResponse helloResponse;
    private List<String> chatList;

    /**
     * The only constructor that inflates the layout and wires both lists.
     */
    public HelloRecomdDialog(@NonNull Context context, HelloResponse helloResponse, List<String> chatList) {
        super(context, R.style.MyDialog);
        this.helloResponse = helloResponse;
        this.chatList = chatList;
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hello_recomd, null);
        setContentView(rootView);
        recyclerviewPerson = (RecyclerView)findViewById(R.id.recyclerview_person);
        recyclerviewHello = (RecyclerView)findViewById(R.id.recyclerview_hello);
        rlHello = (RelativeLayout)findViewById(R.id.rl_hello);
        tvHello = (TextView)findViewById(R.id.tv_hello);
        ivArrow = (ImageView)findViewById(R.id.iv_arrow);
        btnOk = (TextView)findViewById(R.id.btn_ok);
        tvChange = (LinearLayout) findViewById(R.id.tv_change);
        ivChange = (ImageView)findViewById(R.id.iv_change);
        btnClose = (ImageView)findViewById(R.id.btn_close);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        recyclerviewPerson.setLayoutManager(gridLayoutManager);
        // Without recommendations no grid adapter is created. helloAdapter then stays null, which
        // onClick treats as nothing selected and changeList treats as nothing to refresh.
        if(helloResponse != null && helloResponse.getRecommend() != null){
            helloAdapter = new HelloRecomdAdapter(mContext,helloResponse.getRecommend());
            recyclerviewPerson.setAdapter(helloAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        recyclerviewHello.setLayoutManager(linearLayoutManager);

        if(helloResponse != null && chatList != null){
            // The shuffle works in place, so it also reorders the caller's list. Each dialog shows
            // the messages in a new order, and the first one becomes the default greeting.
            Collections.shuffle(chatList);
            messageAdapter = new MessageAdapter(mContext,chatList);
            recyclerviewHello.setAdapter(messageAdapter);
            messageAdapter.setOnItemClick(new MessageAdapter.OnItemClick() {
                @Override
                public void click(String message) {

                    tvHello.setText(message);
                    recyclerviewHello.setVisibility(View.GONE);
                    isShowMessage = !isShowMessage;
                    ivArrow.setImageResource(R.drawable.gift_arrow_up);
                }
            });
        }
        // Prefills the greeting with the first message after the shuffle. chatList must be
        // non-empty here, since get(0) is called.
        if(chatList != null){
            tvHello.setText(chatList.get(0));
        }
        rlHello.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    /**
     * Loads a new batch into both lists. The new recommendations replace the grid with every user
     * selected again, and the same chat messages are reshuffled so that a new first message
     * becomes the greeting. The method returns without changes if either adapter was never built.
     */
    public void changeList(HelloResponse helloResponse){
        if(helloResponse == null || helloResponse.getRecommend() == null)return;
        this.helloResponse = helloResponse;
        if(helloAdapter == null || messageAdapter == null)return;
        helloAdapter.update(helloResponse.getRecommend());
        Collections.shuffle(chatList);
        messageAdapter.update(chatList);
        if(chatList != null){
            tvHello.setText(chatList.get(0));
        }
        helloAdapter.notifyDataSetChanged();
        messageAdapter.notifyDataSetChanged();
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // The array is null only when no recommendations were loaded at construction.
                Boolean[] status = helloAdapter == null ? null : helloAdapter.getSelectStatus();
                if(status == null){
                    ToastUtils.show(getContext(),"您还没有选择聊天对象！");
                    return;
                }
                List<String> ids = new ArrayList<>();
                // Index i of the selection array matches index i of getRecommend(), because the
                // adapter was built or updated from that same list. For example, status [true,
                // false, true] yields the ids of the first and third users.
                for (int i =0;i<status.length;i++){
                    if(status[i]){
                        ids.add(helloResponse.getRecommend().get(i).getUserid());
                    }
                }
                if(ids.size() == 0){
                    ToastUtils.show(getContext(),"您还没有选择聊天对象！");
                    return;
                }
                // The greeting is read from the header view, so it is the message last picked, or
                // the prefilled first message.
                String message = tvHello.getText().toString().trim();
                if(TextUtils.isEmpty(message)){
                    ToastUtils.show(getContext(),"您还没有输入打招呼内容！");
                    return;
                }
                // The dialog does not dismiss after sending; it stays open until the close button
                // or the listener dismisses it.
                if(listener != null){
                    listener.send(ids,message);
                }
                break;
            case R.id.rl_hello:
                // Toggles the message list. When it is open, the list is hidden and gift_arrow_up
                // is shown; when it is closed, the list is shown and gift_arrow is set.
                if(isShowMessage){
                    recyclerviewHello.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.gift_arrow_up);
                }else {

                    recyclerviewHello.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.gift_arrow);
                }
                isShowMessage = !isShowMessage;
                break;
            case R.id.btn_close:
                if(isShowing())dismiss();
                break;
            case R.id.tv_change:
                // One accelerating 500ms full turn around the icon's centre. setFillAfter(true)
                // keeps the end pose, which after 360 degrees looks the same as the start.
                RotateAnimation rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(500);
                rotateAnimation.setInterpolator(new AccelerateInterpolator());
                ivChange.startAnimation(rotateAnimation);
                // Nothing changes in the lists here; the grid keeps its users until changeList is
                // called.
                if(listener != null){
                    listener.change();
                }
                break;
        }
    }

    public void setOnItemClick(OnItemClick listener){
        this.listener = listener;
    }

    public HelloRecomdDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HelloRecomdDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * send receives the selected user ids in grid order and the trimmed greeting; change asks for
     * a fresh batch of recommendations.
     */
    public interface OnItemClick{
        void send(List<String> ids,String message);
        void change();
    }

}
