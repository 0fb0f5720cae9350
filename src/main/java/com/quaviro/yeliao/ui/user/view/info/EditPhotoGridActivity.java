/*
 * Shows a user's photos in a grid for multi-select. It deletes the selected photos, or clears the
 * private flag on the selected private ones. PhotoPresenter fetches the list for the userId extra
 * and reports back through loginSuccess or loginError. mhandler routes the follow-ups: message 1
 * hands mList to the adapter, and message 2 reloads after a successful delete or cancel. Each
 * success also broadcasts ACTION_DELETE_PHOTO carrying the from_act extra as flag_from. Both exit
 * buttons return RESULT_OK with an empty intent.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.EditPhotoGridActAdapter;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.presenter.PhotoPresenter;
import com.quaviro.yeliao.ui.user.view.photo.IphotoView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditPhotoGridActivity extends UI implements OnClickListener, IphotoView {
    private EditPhotoGridActAdapter adapter;
    private ImageView back_btn;
    private TextView btn_cancel;
    private TextView btn_cannel;
    private TextView btn_delt;
    private Context context;
    /**
     * The value of the from_act extra, echoed as flag_from in every ACTION_DELETE_PHOTO broadcast
     * this screen sends.
     */
    private String flag;
    private GridView gridView;
    @SuppressLint({"HandlerLeak"})
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    EditPhotoGridActivity.this.adapter.setList(EditPhotoGridActivity.this.mList);
                    return;
                case 2:
                    EditPhotoGridActivity.this.initData();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * The current photos, held in the reverse of the order the presenter returns them. It is null
     * until the first load, which both button handlers check, and loginSuccess replaces it
     * wholesale.
     */
    private List<PicBean> mList;
    private PhotoPresenter mPresenter;
    private RelativeLayout rl_all;
    private String userId;

    private void initView() {
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow and btn_cannel end the screen the same way: RESULT_OK with an
                // intent that carries no data.
                Intent intent = new Intent();
                EditPhotoGridActivity.this.setResult(RESULT_OK, intent);
                EditPhotoGridActivity.this.finish();
            }
        });
        this.btn_cannel = (TextView) findViewById(R.id.btn_cannel);
        this.btn_cannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                EditPhotoGridActivity.this.setResult(RESULT_OK, intent);
                EditPhotoGridActivity.this.finish();
            }
        });
        this.gridView = (GridView) findViewById(R.id.pic_gridview);
        this.rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        // The action bar stays hidden until a non-empty list arrives.
        this.rl_all.setVisibility(View.GONE);
        this.btn_delt = (TextView) findViewById(R.id.btn_delt);
        this.btn_delt.setOnClickListener(this);
        this.btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        this.btn_cancel.setOnClickListener(this);
        // The adapter is created while mList is still null. The real list arrives later through
        // setList in handler message 1.
        this.adapter = new EditPhotoGridActAdapter(this.context, this.mList, "1");
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Sends the comma-joined picture ids as a single "picid" value, for example "12,15", to
     * CANCEL_PRIVATE_PHOTO.
     */
    public void canclePrivatePhoto(String argsString) {
        try {
            JSONObject json = new JSONObject();
            json.put("picid", argsString);
            ApiClient.getInstance().post(this, ApiUrls.CANCEL_PRIVATE_PHOTO, json, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtils.show(EditPhotoGridActivity.this.context, "取消私密照失败");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(EditPhotoGridActivity.this.context, "取消私密照成功");
                    // Message 2 refetches the list so the grid shows the change, and then
                    // ACTION_DELETE_PHOTO tells receivers about it.
                    EditPhotoGridActivity.this.mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_DELETE_PHOTO");
                    intent.putExtra("flag_from", EditPhotoGridActivity.this.flag);
                    EditPhotoGridActivity.this.sendBroadcast(intent);
                }

                @Override
                protected void onCache(String s) {

                }
            });
        } catch (Exception e) {
            // Reached only if building or sending the request throws here; server failures go
            // through onError instead.
            ToastUtils.show(this.context, "取消私密照失败");
            e.printStackTrace();
        }
    }

    public void deletePhoto(String argsString) {
        try {
            JSONObject json = new JSONObject();
            json.put("picid", argsString);
            ApiClient.getInstance().post(this, ApiUrls.DELETE_PHOTO, json, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtils.show(EditPhotoGridActivity.this.context, msg + "");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(EditPhotoGridActivity.this.context, "删除照片成功");
                    // Same follow-up as a cancel: refetch through message 2, then broadcast
                    // ACTION_DELETE_PHOTO with flag_from.
                    EditPhotoGridActivity.this.mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_DELETE_PHOTO");
                    intent.putExtra("flag_from", EditPhotoGridActivity.this.flag);
                    EditPhotoGridActivity.this.sendBroadcast(intent);
                }

                @Override
                protected void onCache(String s) {

                }
            });
        } catch (Exception e) {
            ToastUtils.show(this.context, "删除照片失败");
            e.printStackTrace();
        }
    }

    /**
     * Left empty, like showLoadDialog, so no loading indicator appears while the presenter works.
     */
    public void dismissLoadDialog() {
    }

    public void initData() {
        this.mPresenter.getPhotoList(this.userId);
    }

    @Override
    public void left() {
    }

    public void loginError(final String msg) {
        // Posts to mhandler so the toast runs on the handler's thread, whatever thread the
        // presenter calls from.
        this.mhandler.post(new Runnable() {
            @Override
            public void run() {
                EditPhotoGridActivity.this.tips(msg);
            }
        });
    }

    @Override
    public void loginSuccess(List<PicBean> list) {
        // The old list object is emptied in place, then mList is pointed at a fresh list.
        if (this.mList != null) {
            this.mList.clear();
        }
        List<PicBean> mlist = new ArrayList();
        if (!(list == null || list.size() == 0)) {
            // Copies in reverse, so a presenter order of [a, b, c] is shown as [c, b, a].
            for (int i = list.size() - 1; i >= 0; i--) {
                mlist.add(list.get(i));
            }
            // The bar is shown only when at least one photo exists.
            this.rl_all.setVisibility(View.VISIBLE);
        } else {
            this.rl_all.setVisibility(View.GONE);
        }
        this.mList = mlist;
        // setList is reached through message 1 so that it runs on the handler's thread.
        this.mhandler.sendEmptyMessage(1);
    }

    public void onClick(View view) {
        String deletIds;
        int i;
        PicBean pictBean;
        switch (view.getId()) {
            // Only photos that are both selected and marked private with "1" are collected here.
            case R.id.btn_cancel:
                if (this.mList == null) {
                    return;
                }
                // starts as null, so the joined ids begin with "null," which substring(5) strips
                deletIds = null;
                i = 0;
                while (i < this.mList.size()) {
                    pictBean = (PicBean) this.mList.get(i);
                    if (pictBean.isSelected() && "1".equals(pictBean.getPrivate())) {
                        // With picids 12 and 15 selected, deletIds grows from null to "null,12"
                        // and then to "null,12,15". substring(5) then yields "12,15".
                        deletIds = deletIds + "," + pictBean.getPicid();
                    }
                    i++;
                }
                // When nothing matched, deletIds stays null, which shows the prompt toast instead
                // of sending a request.
                if (deletIds == null || deletIds.length() <= 0) {
                    ToastUtils.show(this.context, "请选择私密照");
                    return;
                } else {
                    canclePrivatePhoto(deletIds.substring(5, deletIds.length()));
                    return;
                }
            case R.id.btn_delt:
                if (this.mList == null) {
                    return;
                }
                deletIds = null;
                i = 0;
                while (i < this.mList.size()) {
                    pictBean = (PicBean) this.mList.get(i);
                    // Deletion takes every selected photo, private or not.
                    if (pictBean.isSelected()) {
                        deletIds = deletIds + "," + pictBean.getPicid();
                    }
                    i++;
                }
                if (deletIds == null || deletIds.length() <= 0) {
                    ToastUtils.show(this.context, "请选择照片");
                    return;
                } else {
                    deletePhoto(deletIds.substring(5, deletIds.length()));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_user_photo_edit);
        // Both extras must be read before initData runs, since initData passes userId to the
        // presenter.
        this.flag = getIntent().getStringExtra("from_act");
        this.userId = getIntent().getStringExtra("userId");
        this.mPresenter = new PhotoPresenter(this, this.context);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight OkGo requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void right() {
    }

    public void showLoadDialog() {
    }

    /**
     * Shows a message as a toast. loginError reaches it through mhandler.
     */
    public void tips(String msg) {
        ToastUtils.show(this.context, msg);
    }
}
