/*
 * Lets the user pick a gift for another user from a paged 3×3 grid and pay for it from their coin
 * balance. onCreate reads the recipient and scene from the extras that startSendGiftAct puts in
 * the intent. getGiftData then fetches the gift categories, or reads them from the cache, and
 * flattens them into one padded list; only after that does it call loadView to attach the paging
 * grid and the category tabs. Page changes reported by PagerGridLayoutManager keep the dot row and
 * the selected tab in step through onPageSelect and onPageSizeChanged. A gift tap either calls
 * sendGift or opens a pay dialog, and a successful send goes through mHandler, which deducts the
 * price, shows a success dialog and refreshes the balance label.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.GifView;
import com.quaviro.yeliao.wdiget.GiftMenu.GiftAdapter;
import com.quaviro.yeliao.wdiget.GiftMenu.IndicatorAdapter;
import com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid.PagerGridLayoutManager;
import com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid.PagerGridSnapHelper;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.CacheManager;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftActivity extends UI implements View.OnClickListener, PagerGridLayoutManager.PageListener{
    //上下文
    private Context context;
	/**
	 * Values copied from the launch intent in onCreate; scene is sent as the gift category and as
	 * the send scene, and sceneid is only sent when scene is "2".
	 */
	private String from,userId,name,sex,url,scene="",sceneid;
    private RoundedImageView imgPersonal;
    private RelativeLayout rlBroder;
    private TextView txtName;
    private TextView moneyCount;
    private GifView gifId;
    //用户余额
    private int money;
    private RecyclerView tabIndicator,recyclerMenu;
    private IndicatorAdapter indicatorAdapter;
    private GiftAdapter giftAdapter;
    //滑动控件
    private PagerGridLayoutManager pagerGridLayoutManager;
    //本地缓存对象
    private CacheManager cache;
    //显示多少页的标记
    private List<String> tabStr=new ArrayList<>();
    /**
     * End index in totalList of each category after padding, one entry per tab in tabStr order;
     * sizes 5 and 12 give [9, 27], so each entry is a multiple of num.
     */
    private List<Integer> pagers=new ArrayList<>();
    /**
     * All categories flattened into one list for the grid, each padded with empty GiftBean objects
     * up to a full page.
     */
    private List<GiftBean> totalList=new ArrayList<>();
    //底部小圆点容器
    private LinearLayout llRadius;

    /**
     * Tab position currently highlighted in tabIndicator, so onPageSelect only scrolls and
     * reselects when the page crosses into another category.
     */
    private int index = 0;
    /**
     * rows and columns size the grid in loadView; num must stay equal to rows*columns because the
     * padding and the page/tab arithmetic divide by it.
     */
    private int rows=3;
    private int columns=3;
    private int num=9;
    //成功送出礼物的dialog
    private Dialog outDialog;
    private ImageView msgBackBtn;


    /**
     * All UI updates after network callbacks and timers go through this handler, keyed by
     * msg.what: 2 for a sent gift, 3 for a low-balance pay prompt, 4 to redraw the balance and
     * close the success dialog, 5 to rebuild the page dots.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
            switch(msg.what){
                case 2:
                    // msg.obj is the GiftBean that sendGift passed in; its price string must parse
                    // as an integer.
                    GiftBean bean =(GiftBean) msg.obj;
                    String _money = bean.getPrice();
                    // The balance is kept locally as an int and written back to UserManager as a
                    // string, so other screens read the reduced value without a new request.
                    money = money-Integer.parseInt(_money);
                    UserManager.getInstance().setMoney(money+"");
                    moneyCount.setText(money + "");
                    showSuccessDialog(context,bean.getPicurl());
                    // Only in scene "1" is the gift broadcast to the chat side, always with a
                    // count of "1", matching the number that sendGift sends.
                    if (scene.equals("1")){
                        //礼物显示信息
                        Intent giftMessageIntent = new Intent("com.quaviro.yeliao.msg_send_gift_success");
                        giftMessageIntent.putExtra("giftId",bean.getGiftid());
                        giftMessageIntent.putExtra("giftTitle",bean.getTitle());
                        giftMessageIntent.putExtra("giftUrl",bean.getPicurl());
                        Logger.getInstance().log("送出礼物："+bean.getPicurl());
                        giftMessageIntent.putExtra("giftNums","1");
                        sendBroadcast(giftMessageIntent);
                    }
                    break;
                case 3:
                    // msg.obj carries the amount that the pay dialog shows.
                    Integer _pay= (Integer) msg.obj;
                    DialogHelper.showPayDialog(context, _pay, "金币不足哦，赶紧去充值金币吧！", new DialogHelper.DialogPayListener() {
                        @Override
                        public void payShowExg(String i) {
                            ToastUtils.show(SendGiftActivity.this,i);
                        }

                        @Override
                        public void paySuccess() {
                            // After a top-up the balance is re-read from UserManager, truncating
                            // any fractional part, before message 4 redraws it.
                            money = (int)Float.parseFloat(UserManager.getInstance().getMoney());
                            mHandler.sendEmptyMessage(4);
                        }
                    });
                    break;
                case 4:
                    moneyCount.setText(money+"");
                    if (outDialog!=null && outDialog.isShowing()){
                        outDialog.dismiss();
                    }
                    break;
                case 5:
                    // count is the page count from onPageSizeChanged; one RadioButton dot is made
                    // per page, and the first starts checked because the grid opens on page 0.
                    int count = (Integer) msg.obj;
                    llRadius.removeAllViews();
                    for (int i = 0; i < count; i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        RadioButton rb = new RadioButton(SendGiftActivity.this);
                        rb.setWidth(DensityUtils.dp2px(5));
                        rb.setHeight(DensityUtils.dp2px(5));
                        params.leftMargin = 20;
                        rb.setButtonDrawable(R.drawable.abc_background_indicator);//取消底部圆点的默认背景
                        rb.setLayoutParams(params);
                        rb.setChecked(false);
                        if (i==0)
                            rb.setChecked(true);
                        llRadius.addView(rb);
                    }
                    break;
            }
		}
    };
    
    
    /**
     * Must run after initView, since it writes to moneyCount; the grid itself is built later, when
     * the gift list arrives.
     */
    private void initData() {
        moneyCount.setText(money + "");
        getGiftData(scene);
    }


    /**
     * Binds views and fills the recipient header; the gift grid adapters are not set here but in
     * loadView.
     */
    private void initView() {
        msgBackBtn = (ImageView) findViewById(R.id.msg_back_btn);
        msgBackBtn.setOnClickListener(this);
        rlBroder=(RelativeLayout) findViewById(R.id.rl_broder);
        imgPersonal = (RoundedImageView)findViewById(R.id.img_personal);
    	txtName=(TextView)findViewById(R.id.txt_name);
        moneyCount=(TextView) findViewById(R.id.money_count);
        gifId=(GifView) findViewById(R.id.gif_id);
        tabIndicator=(RecyclerView) findViewById(R.id.tab_indicator);
        recyclerMenu=(RecyclerView) findViewById(R.id.recycler_menu);
        llRadius=(LinearLayout) findViewById(R.id.ll_radius);
    	
        // Border colour depends only on whether sex is exactly "1" (pink); any other value,
        // including null, gives blue.
        if("1".equals(sex)){
        	rlBroder.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        }else{
        	rlBroder.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }
        
        imgPersonal.setCornerRadius(DensityUtils.dp2px(55));
        imgPersonal.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imgPersonal);
		txtName.setText(name);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gifId.setMovieResource(R.drawable.gift_recharge);
        gifId.setOnClickListener(this);

        // The category tabs scroll horizontally; loadView adds a LinearSnapHelper and the adapter.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabIndicator.setLayoutManager(layoutManager1);

    }

    /**
     * Called only after totalList, tabStr and pagers are filled, because the adapters are created
     * over those lists.
     */
    private void loadView() {
        pagerGridLayoutManager=new PagerGridLayoutManager(rows,columns, 1);
        recyclerMenu.setLayoutManager(pagerGridLayoutManager);
        PagerGridSnapHelper pageSnapHelper=new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerMenu);
        //获取底部tab栏
        SnapHelper snapHelperStart=new LinearSnapHelper();
        snapHelperStart.attachToRecyclerView(tabIndicator);
        indicatorAdapter=new IndicatorAdapter(this,tabStr);

        tabIndicator.setAdapter(indicatorAdapter);

        giftAdapter=new GiftAdapter(this,totalList,false);
        recyclerMenu.setAdapter(giftAdapter);
        pagerGridLayoutManager.setPageListener(this);

        indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnItemClickListener() {
            @Override
            public void onClick(int positon) {
                if(positon!=0){
                    int page=pagers.get(positon-1)/num;
                    pagerGridLayoutManager.smoothScrollToPage(page);
                }else{
                    pagerGridLayoutManager.smoothScrollToPage(0);
                }

            }
        });
        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onClick(GiftBean bean) {
                if(bean!=null){
                    // Price is parsed as an integer and compared with the local balance; an equal
                    // balance is enough to send.
                    if(money>=Integer.parseInt(bean.getPrice())){
                        sendGift(userId, scene, bean, "1");
                    }else{
                        // Not enough coins: the pay dialog is shown with the gift's price instead
                        // of sending.
                        DialogHelper.showPayDialog(SendGiftActivity.this, Integer.parseInt(bean.getPrice()), "金币不足，无法送礼", new DialogHelper.DialogPayListener() {

							@Override
							public void payShowExg(String msg) {
								ToastUtils.show(SendGiftActivity.this,msg);
							}
							
							@Override
							public void paySuccess() {
								//刷新一下扣好钱的新数据
								mHandler.sendEmptyMessage(4);
							}
						});
                    }
                }
            }
        });

    }


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        cache=CacheManager.getInstance(this);
        setContentView(R.layout.activity_send_gift2);
        // The stored balance string is parsed as a float and truncated, so "12.8" becomes 12.
        money = (int)Float.parseFloat(UserManager.getInstance().getMoney());
        from = getIntent().getStringExtra("from");
		userId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		url = getIntent().getStringExtra("url");
		scene = getIntent().getStringExtra("scene");
		sceneid = getIntent().getStringExtra("sceneid");
        initView();
        initData();
    }

    /**
     * Builds the intent extras that onCreate reads back; the keys here and there must match.
     */
    public static void startSendGiftAct(Context context,String from,String id,String name,String sex,String url,String scene,String sceneid){
        Intent intent = new Intent(context, SendGiftActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("url", url);
        intent.putExtra("scene", scene);
        intent.putExtra("sceneid", sceneid);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog, which each callback below dismisses, then posts the category and
     * passes the stored GIFT_LIST_TAG string as the last argument to doPost.
     */
    public void getGiftData(String tag){
    	LoadingDialog.show(this);
        try {
            JSONObject obj=new JSONObject();
            obj.put("category", tag);
            ApiClient.getInstance().doPost(SendGiftActivity.this,ApiUrls.GIFT_LIST,obj, new ApiCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    // On a fresh response the current user token is stored as GIFT_LIST_TAG, and
                    // the Giftlist JSON is cached so that onCache can rebuild the same list.
                    PrefsUtils.putString(PrefsUtils.GIFT_LIST_TAG, UserManager.getInstance().getToken());
                    Gson gson=new Gson();
                    List<List<GiftBean>> girts=new ArrayList<List<GiftBean>>();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(jsonStr);
                        String list=obj.optString("Giftlist");
                        cache.put("GIFT_LIST_MESSAGE", list);
                        JSONObject jsonObj=new JSONObject(list);
                        Iterator<String> it=jsonObj.keys();
                        // Each key of Giftlist becomes one tab; its gifts are sorted by ascending
                        // price and kept in the same order as tabStr.
                        while(it.hasNext()){
                            String  key=it.next();
                            tabStr.add(key);
                            List<GiftBean> items=gson.fromJson(jsonObj.optString(key), new TypeToken<List<GiftBean>>(){}.getType());
                            Collections.sort(items, new order());
                            girts.add(items);
                        }
                        for(List<GiftBean> item:girts){
                            // Each category is padded to a whole page: 5 gifts add 9 - 5 = 4
                            // blanks, 12 gifts add 9 - 3 = 6 blanks, and a multiple of 9 adds
                            // none.
                            if(item.size()%num==0){
                                for(GiftBean _item:item){
                                    totalList.add(_item);
                                }
                                pagers.add(totalList.size());
                            }else{
                                int _num=num-item.size()%num;
                                for(GiftBean _item:item){
                                    totalList.add(_item);
                                }
                                for(int i=0;i<_num;i++){
                                    totalList.add(new GiftBean());
                                }
                                pagers.add(totalList.size());
                            }
                        }


                        loadView();
                        LoadingDialog.dismiss(SendGiftActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss(SendGiftActivity.this);
                    }

                }

                @Override
                protected void onCache(String jsonStr) {
                    try {
                        Gson gson=new Gson();
                        List<List<GiftBean>> girts = new ArrayList<>();
                        // Ignores jsonStr and rebuilds from the Giftlist string that onSuccess
                        // saved under GIFT_LIST_MESSAGE, using the same padding steps.
                        String listMessage = cache.get("GIFT_LIST_MESSAGE");
                        JSONObject itemObj = new JSONObject(listMessage);
                        Iterator<String> it = itemObj.keys();
                        while(it.hasNext()){
                            String  key=it.next();
                            tabStr.add(key);
                            List<GiftBean> items=gson.fromJson(itemObj.optString(key), new TypeToken<List<GiftBean>>(){}.getType());
                            Collections.sort(items, new order());
                            girts.add(items);
                        }
                        for(List<GiftBean> item:girts){
                            if(item.size()%num==0){
                                for(GiftBean _item:item){
                                    totalList.add(_item);
                                }
                                pagers.add(totalList.size());
                            }else{
                                int _num=num-item.size()%num;
                                for(GiftBean _item:item){
                                    totalList.add(_item);
                                }
                                for(int i=0;i<_num;i++){
                                    totalList.add(new GiftBean());
                                }
                                pagers.add(totalList.size());
                            }
                        }
                        loadView();
                        LoadingDialog.dismiss(SendGiftActivity.this);
                    } catch (JSONException e) {
                        // If the cached list cannot be parsed, GIFT_LIST_TAG is reset to empty
                        // before the error toast.
                        PrefsUtils.putString(PrefsUtils.GIFT_LIST_TAG,"");
                        ToastUtils.show(context, "获取礼物列表失败");
                        LoadingDialog.dismiss(SendGiftActivity.this);
                    }

                }

                @Override
                protected void onError(String msg) {
                    ToastUtils.show(context, "获取礼物列表失败");
                    LoadingDialog.dismiss(SendGiftActivity.this);
                }
            }, PrefsUtils.getString(PrefsUtils.GIFT_LIST_TAG, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
    	OkGo.getInstance().cancelTag(this);
    	LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.gif_id:
                RechargeMoneyAct2.start(context,"1");
                break;
            case R.id.msg_back_btn:
                SendGiftActivity.this.finish();
                break;
        }
    }

    @Override
    public void onPageSelect(int pageIndex) {
        for( int i=0;i<llRadius.getChildCount();i++){
            RadioButton radio=(RadioButton) llRadius.getChildAt(i);
            if(i==pageIndex){
                radio.setChecked(true);
            }else{
                radio.setChecked(false);
            }
        }
        int posion=0;

        for( int i=0;i<pagers.size();i++){
            if(pagers.get(i).intValue()>=(pageIndex+1)*num){
                posion=i;
                break;
            }
        }
        if(posion != index){
            index=posion;
            tabIndicator.scrollToPosition(index);
            indicatorAdapter.setSelectPosition(index);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        Message message=new Message();
        message.what=5;
        message.obj=pageSize;
        mHandler.sendMessageDelayed(message,250);

    }

    /**
     * 用于对获取回来的礼物列表进行排序
     */
    public class order implements Comparator<GiftBean>{

		@Override
		public int compare(GiftBean obj1, GiftBean obj2) {
			int left=Integer.parseInt(obj1.getPrice());
			int right=Integer.parseInt(obj2.getPrice());
			return left-right;
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SendGiftPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendGiftPage");
    }

    /**
     * 送出礼物
     */
    public void sendGift(String touserId,String scene,final GiftBean bean,String number){
        try {
            JSONObject obj=new JSONObject();
            obj.put("scene",scene);
            obj.put("touserid",touserId);
            obj.put("giftid",bean.getGiftid());
            obj.put("number",number);
            if (scene.equals("2")){//value为2的时候
                obj.put("sceneid",sceneid);
            }
            Logger.getInstance().log("sendGift------obj : "+obj.toString());
            ApiClient.getInstance().post(SendGiftActivity.this,ApiUrls.SEND_GIFT,obj, new ApiCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    //送出礼物成功，通知刷新个人信息
                    Intent i = new Intent("com.quaviro.yeliao.ACTION_UPDATE_PERSON");
					// Tells other screens to reload the user's info after the server has accepted
					// the gift.
					context.sendBroadcast(i);
                    Message message=new Message();
                    message.obj=bean;
                    message.what=2;
                    mHandler.sendMessage(message);

                    //送出礼物成功后，刷新本地缓存的礼物墙
                    String url = ApiUrls.GIFT_WALL;
                    JSONObject params = new JSONObject();
                    // Refreshes the gift wall and banner caches; errors and cache hits from this
                    // request are ignored.
                    ApiClient.getInstance().post(SendGiftActivity.this, url, params, new ApiCallback() {
                        @Override
                        protected void onSuccess(String return_str) {
                            com.alibaba.fastjson.JSONObject jsonobj = JSON.parseObject(return_str);
                            com.alibaba.fastjson.JSONArray giftwallarr = jsonobj.getJSONArray("Giftwall");
                            // The Giftwall array is stored as a JSON string under GIFTWALL, and
                            // the Viewurl fields are copied into a ViewurlInfo stored under
                            // BANNER.
                            String giftwall = JSON.toJSONString(giftwallarr);
                            CacheManager.getInstance(context).put("GIFTWALL", giftwall);
                            com.alibaba.fastjson.JSONObject  url = jsonobj.getJSONObject("Viewurl");
                            ViewurlInfo info = new ViewurlInfo();
                            info.setHeight(url.getString("height"));
                            info.setStatus(url.getString("status"));
                            info.setTitle(url.getString("title"));
                            info.setUrl(url.getString("url"));
                            CacheManager.getInstance(context).put("BANNER", info);
                        }

                        @Override
                        protected void onCache(String jsonStr) {

                        }

                        @Override
                        protected void onError(String msg) {

                        }
                    });
                }
                @Override
                protected void onCache(String jsonStr) {

                }

                @Override
                protected void onError(String msg) {
                    ToastUtils.show(context, "送礼失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped when the activity is finishing; otherwise it shows the gift image in a dialog that
     * can be cancelled, and its cancel listener clears outDialog.
     */
    public void showSuccessDialog(Context context, String picurl) {
        if(isFinishing())
            return;
        View content = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);
        ImageView giftSuccessView  = (ImageView)content.findViewById(R.id.gift_success);
        String url = UserManager.getInstance().getImageUrl(picurl);
        ImageLoader.getInstance().displayImage(url, giftSuccessView);
		outDialog = new Dialog(this,R.style.MyDialog);
		outDialog.setContentView(content);
		outDialog.setCanceledOnTouchOutside(true);
		outDialog.setCancelable(true);
		outDialog.show();
		outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (outDialog != null) {
					outDialog.cancel();
					outDialog = null;
				}
			}
		});
        // After 1.8 s, message 4 redraws the balance and closes the dialog if it is still showing.
        mHandler.sendEmptyMessageDelayed(4,1800);
    }
}
