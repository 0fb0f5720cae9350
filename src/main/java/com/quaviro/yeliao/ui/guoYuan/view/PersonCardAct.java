/*
 * Shows a swipeable stack of person cards that GuoyuanPresenter loads page by page and hands back
 * through loadProducts, since this activity is its IGuoYView. Each card that leaves to the left or
 * right raises a swipe counter. When that counter reaches the end of the current page, the next
 * page is requested, and removeFirstObjectInAdapter drops the top card from both the adapter and
 * mList. The follow and unfollow buttons on a card post that card's user id to the server. On
 * success they flip the card's attention flag in mList and refresh the adapter. onDestroy cancels
 * pending OkGo requests tagged with this activity.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.CardInfo;
import com.quaviro.yeliao.bean.response.CardPersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.adapter.CardInnerAdapter;
import com.quaviro.yeliao.ui.guoYuan.bean.GmanInfo;
import com.quaviro.yeliao.ui.guoYuan.presenter.GuoyuanPresenter;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.cardView.SwipeFlingAdapterView;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.OnCardButtonClickListener;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonCardAct extends UI implements View.OnClickListener,
        SwipeFlingAdapterView.onFlingListener,
        SwipeFlingAdapterView.OnItemClickListener,
        IGuoYView{

    private ImageView nav_left_img;
    private GuoyuanPresenter mPresenter;
    private Context mContext;
    private CardInnerAdapter adapter;
    private SwipeFlingAdapterView swipeView;
    private List<CardInfo> mList;
    /**
     * Number of cards swiped out in either direction since the screen was created; it is never
     * reset and is compared against the current page boundary.
     */
    private int total = 0;
    /**
     * Zero-based index of the last page delivered to loadProducts.
     */
    private int currentPage;
    /**
     * Page size used only for the page-boundary check on each swipe.
     */
    private int limit = 20;
    private List<String> userIdList ;

    public static void startPersonCardAct(Context context){
        Intent intent = new Intent(context,PersonCardAct.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapter and for toasts shown from network callbacks.
        mContext = this;
        setContentView(R.layout.activity_gy_person_card);
        mList = new ArrayList<>();
        userIdList = new ArrayList<>();
        userIdList = new ArrayList<>();
        // Must exist before initData, which asks it for the first page.
        mPresenter = new GuoyuanPresenter(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still pending for this activity so their callbacks no longer reach it
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void initData() {
        currentPage = 0;
        // Offset 0 makes loadProducts clear mList before adding the first page.
        mPresenter.loadProducts(0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);

        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);

        adapter = new CardInnerAdapter(mContext);
        // The position given here is used directly as an index into mList, which relies on the
        // adapter and mList dropping their head card together.
        adapter.setOnTakeCareClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(mList != null){
                    onTakeCare(mList.get(position).getUserid(),position);
                }
            }
        });
        adapter.setcancleTakeCareClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(mList != null){
                    cancleTakeCare(mList.get(position).getUserid(),position);
                }
            }
        });
        swipeView.setAdapter(adapter);
    }


    @Override
    public void removeFirstObjectInAdapter() {
        // The adapter and mList are both trimmed at the head so that positions stay aligned; the
        // size check keeps an empty mList from throwing.
        adapter.remove(0);
        if(mList.size() > 0)
        mList.remove(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        // Example: while currentPage is 0, the 20th exit makes total 20, which is at least (0 + 1)
        // * 20, so page 1 is requested; after it arrives the boundary moves to 40.
        total++;
        if(total >= (currentPage + 1)*limit){
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        // Uses the same page-boundary rule as a left exit.
        total++;
        if(total >= (currentPage + 1)*limit){
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {

    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollYProgressPercent) {

    }

    @Override
    public void onItemClicked(MotionEvent e, View v, Object dataObject) {

    }

    @Override
    public void loadProducts(int offset, CardPersonResponse response) {
        // Moving currentPage to the arrived offset advances the boundary that the swipe callbacks
        // check.
        currentPage = offset;
        // Page 0 replaces the cards; any later page is appended after those still in the stack.
        if(offset == 0){
            mList.clear();
        }
        List<CardInfo> list = response.getList();
        // A response with a null list leaves the current cards untouched.
        if(list != null){
            mList.addAll(list);
            adapter.setList(mList);
        }
    }

    @Override
    public void listData(GmanInfo list) {

    }

    @Override
    public void showError(String error) {
        // Empty or null messages produce no toast.
        if(!StringUtils.isEmpty(error)){
            ToastUtils.show(this,error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Follows the given user and marks the card at position as followed once the server agrees.
     */
    private void onTakeCare(String userId, final int position){
        try{
            JSONObject params = new JSONObject();
            params.put("followedid", userId);
            ApiClient.getInstance().post(PersonCardAct.this, ApiUrls.ATTENTION,
                    params, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    // The position was captured at click time, and swipes may have shortened mList
                    // since then, so an index that is out of range is ignored.
                    if(position >= mList.size()){
                        return ;
                    }
                    // An error text containing "已关注" means the user is already followed, so the
                    // card is still marked as followed.
                    if(e.contains("已关注")){
                        mList.get(position).setAttention("true");
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(mContext,e);
                    }else{
                        ToastUtils.show(mContext,e);
                    }
                }

                @Override
                protected void onSuccess(String obj) {
                    if(position >= mList.size()){
                        return ;
                    }
                    mList.get(position).setAttention("true");
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(mContext,"关注成功！");
                }

                @Override
                protected void onCache(String cache) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unfollows the given user; a failure shows a fixed message rather than the server's text.
     */
    private void cancleTakeCare(String userId,final int position ){
        try{
            JSONObject params = new JSONObject();
            params.put("followedid", userId);
            ApiClient.getInstance().post(PersonCardAct.this, ApiUrls.CANCEL_ATTENTION,
                    params, new ApiCallback() {
                        @Override
                        protected void onError(String e) {
                            ToastUtils.show(mContext,"取消关注失败！");
                        }

                        @Override
                        protected void onSuccess(String obj) {
                            // Same check against a stale position as in the follow callback.
                            if(position >= mList.size()){
                                return ;
                            }
                            mList.get(position).setAttention("false");
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(mContext,"取消关注成功！");
                        }

                        @Override
                        protected void onCache(String cache) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.nav_left_img){//返回
            back();
        }
    }
}
