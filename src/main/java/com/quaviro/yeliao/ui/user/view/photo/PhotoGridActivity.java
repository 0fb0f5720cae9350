/*
 * Shows a user's photo wall as a grid whose first cell is an empty placeholder that opens a
 * camera-or-gallery picker, while every other cell opens a full-size viewer. onCreate reads
 * userId, creates the presenter, registers a broadcast receiver, builds the views and then asks
 * the presenter for the photos. The presenter answers through loginSuccess or loginError.
 * loginSuccess rebuilds mList and posts message 1 so the adapter receives the new list. Each
 * picked image is uploaded separately; every successful upload posts message 2 to reload the list
 * and broadcasts an add-photo action.
 */
package com.quaviro.yeliao.ui.user.view.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.PhotoGridActAdapter;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.presenter.PhotoPresenter;
import com.quaviro.yeliao.ui.user.view.info.EditPhotoGridActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.utils.permission.PermissionUtils.PermissionTip;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.meihu.OnCardButtonClickListener;
import com.meihu.ApiUrls;
import com.meihu.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人照片墙
 */

public class PhotoGridActivity extends Activity implements View.OnClickListener, IphotoView {
    private Context context;
    private BroadcastReceiver receiver;
    private String from_Flag = "PhotoGridActivity";
    /**
     * Request code for the edit screen, so onActivityResult can tell its return apart from
     * PictureConfig.CHOOSE_REQUEST, the picker's code.
     */
    public static final int REQUEST_CODE_EDIT = 0x0f;//编辑
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:
                    initData();
                    break;
            }
        }
    };

    /**
     * Index 0 always holds the placeholder PicBean and real photos start at index 1. The field is
     * replaced rather than edited in place, so the adapter only sees a new list through setList.
     */
    private List<PicBean> mList;
    private PhotoPresenter mPresenter;
    private PhotoGridActAdapter adapter;
    private ImageView back_btn;
    private TextView edotpr_btn;

    private RelativeLayout rl_img;
    private GridView gridView;
    private RelativeLayout rl_all;
    private RelativeLayout rl_bn;
    private TextView txt_line;
    private TextView btn_ok;
    private String userId;

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edotpr_btn = (TextView) findViewById(R.id.edotpr_btn);
        edotpr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(PhotoGridActivity.this, EditPhotoGridActivity.class);
                mIntent.putExtra("from_act", "1");// 从PhotoGridActivity 过来
                mIntent.putExtra("userId",userId);
                startActivityForResult(mIntent, REQUEST_CODE_EDIT);
            }
        });

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);

        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all); // 隐私照片整个布局
        rl_all.setVisibility(View.GONE);
        rl_bn = (RelativeLayout) findViewById(R.id.rl_bn); // 隐私照片标签
        txt_line = (TextView) findViewById(R.id.txt_line);
        rl_bn.setVisibility(View.GONE);
        txt_line.setVisibility(View.GONE);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        /**
         * 第一个为空的占位项，点击用于添加照片
         */
        PicBean picBean = new PicBean();
        List<PicBean> mBeanList = new ArrayList<PicBean>();
        mBeanList.add(picBean);
        mList = mBeanList;
        adapter = new PhotoGridActAdapter(context, mList, "1");
        adapter.setPhotoClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 is the placeholder, so a tap there opens the source chooser instead
                // of the viewer.
                if (position == 0) {
                    CustomDialog.ShowDialogCamera2(PhotoGridActivity.this, new CustomDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String item) {
                            // The chosen item is matched against the take_pictuire string text;
                            // any other item falls through to the gallery branch.
                            if (item.equals(getResources().getString(R.string.take_pictuire))) {
                                final String[] permission = {Manifest.permission.CAMERA};
                                String content = AppUtils.getAppName(PhotoGridActivity.this)+"需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。";
                                PermissionTip tip = new PermissionTip("相机拍摄与存储权限",
                                        "提示", content, "取消", "设置");
                                PermissionUtils.requestPermissions(PhotoGridActivity.this, new PermissionCallback() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissionName) {
                                        PictureSelector.create(PhotoGridActivity.this)
                                                .openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                                .enableCrop(false)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissionName) {

                                    }
                                }, permission, true, tip);
                            } else {
                                // Gallery selection needs both storage permissions and allows up
                                // to 9 compressed images, with cropping off. Results arrive in
                                // onActivityResult under CHOOSE_REQUEST.
                                final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                String content = AppUtils.getAppName(PhotoGridActivity.this)+"需要使用相册存储权限，以便正常访问相册中图片功能。";
                                PermissionTip tip = new PermissionTip("相册存储权限",
                                        "提示", content, "取消", "设置");
                                PermissionUtils.requestPermissions(PhotoGridActivity.this, new PermissionCallback() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissionName) {
                                        // 进入相册
                                        PictureSelector.create(PhotoGridActivity.this)
                                                .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                                .maxSelectNum(9)// 最大图片选择数量
                                                .selectionMode(PictureConfig.MULTIPLE)//多选
                                                .isCamera(false)
                                                .compress(true)
                                                .enableCrop(false)// 是否裁剪
                                                .forResult(PictureConfig.CHOOSE_REQUEST);

                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissionName) {

                                    }
                                }, permission, true, tip);
                            }
                        }
                    });
                } else {
                    // Copies only the real photos, skipping the placeholder, so grid positions
                    // shift down by one. For example, a tap on position 3 opens index 2 of this
                    // copy, which is this.mList.get(3).
                    ArrayList<PicBean> mList = new ArrayList<PicBean>();
                    for (int i = 1; i < PhotoGridActivity.this.mList.size(); i++) {
                        mList.add(PhotoGridActivity.this.mList.get(i));
                    }
                    ShowBigImgActivity.start(context, mList, position - 1, "1",userId);
                }

            }
        });
        gridView.setAdapter(adapter);
    }

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads when a private photo is added or changed, and on a delete unless the
                // extra flag_from is "1". Calling "1".equals keeps a missing extra from throwing.
                // ACTION_ADD_PHOTO is not in the filter, so this activity's own upload broadcast
                // does not trigger a second reload here.
                if (intent.getAction().equals("com.quaviro.yeliao.ACTION_ADD_PHOTO_PRIVATE")
                        || intent.getAction().equals("com.quaviro.yeliao.ACTION_SET_PHOTO_PRIVATE")
                        || (intent.getAction().equals("com.quaviro.yeliao.ACTION_DELETE_PHOTO") && !"1".equals(intent.getStringExtra("flag_from")))) {
                    initData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaviro.yeliao.ACTION_ADD_PHOTO_PRIVATE");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_SET_PHOTO_PRIVATE");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_DELETE_PHOTO");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Starts this screen for the given user; userId travels as the "userId" extra that onCreate
     * reads back.
     */
    public static void startPhotoGridActivity(Context context,String userId) {
        Intent intent = new Intent(context, PhotoGridActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    /**
     * Asynchronous: the result comes back through loginSuccess or loginError rather than being
     * returned here.
     */
    public void initData() {
        mPresenter.getPhotoList(userId);
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void loginError(final String errMsg) {
        // Posting to mhandler shows the toast on the handler's thread, whatever thread the
        // presenter called back on.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(errMsg);
            }
        });
    }

    @Override
    public void loginSuccess(List<PicBean> msg) {
        // The adapter may still hold this same list, so clearing it also empties the adapter's
        // data until message 1 delivers the rebuilt list.
        if (mList != null) {
            mList.clear();
        }
        PicBean picBean = new PicBean();
        List<PicBean> mBeanList = new ArrayList<PicBean>();
        mBeanList.add(picBean);
        // The private-photo section starts hidden and becomes visible, with its label and divider,
        // only when at least one photo came back.
        rl_all.setVisibility(View.GONE);
        if (msg == null || msg.size() == 0) {
        } else {

            // Reverses the server order after the placeholder. For example, a result of [A, B, C]
            // becomes [placeholder, C, B, A].
            for (int i = msg.size() - 1; i >= 0; i--) {
                mBeanList.add(msg.get(i));
            }
            rl_all.setVisibility(View.VISIBLE);
            rl_bn.setVisibility(View.VISIBLE);
            txt_line.setVisibility(View.VISIBLE);
        }
        mList = mBeanList;
        // The adapter is updated through the handler instead of directly, so the view change runs
        // on the handler's thread.
        mhandler.sendEmptyMessage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the edit screen reloads the list, whatever its resultCode.
        if (requestCode == REQUEST_CODE_EDIT) {
            initData();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            List<String> photoList_c = new ArrayList<String>();
            for (LocalMedia media : result) {
                // Uses the compressed file when the picker produced one, and the original path
                // otherwise.
                photoList_c.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
            // An empty selection only shows a toast and stops here.
            if (photoList_c.size() == 0) {
                ToastUtils.show(this, "您还没有选择图片");
                return;
            }
            // Each image is uploaded on its own, so each success triggers its own reload and
            // broadcast.
            for (int i = 0; i < photoList_c.size(); i++) {
                sendPersonalPhoto(photoList_c.get(i));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is routed here; it opens the private photo grid for the same userId.
        switch (v.getId()) {
            case R.id.btn_ok:
                PrivatePhotoGridActivity.startPrivatePhotoGridActivity(context,userId);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        // context must be set before the presenter and initView use it, since the adapter is built
        // with it.
        context = this;
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        Logger.getInstance().log("  userId  --  : " + userId);
        mPresenter = new PhotoPresenter(this, context);
        // The receiver is registered before the first load, so photo broadcasts that arrive during
        // that load still trigger a reload.
        registerBrodcat();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity and closes any loading dialog that is
        // still open.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        // Setting receiver to null after unregistering keeps a second unregister call from being
        // attempted.
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @Title: sendPersonalPhoto
     * @Description: 发送图片
     */
    public void sendPersonalPhoto(String imgPath) {
        // Sends the file's absolute path under the key "pic", with "pic" as the upload field name.
        // The loading dialog is dismissed on success, on error and when the call throws.
        try {
            LoadingDialog.show(this);
            File mfile = new File(imgPath);
            Map<String, String> params = new HashMap<>();
            params.put("pic", mfile.getAbsolutePath());
            ApiClient.getInstance().upload(this, ApiUrls.UPLOAD_PHOTO, params, "pic", new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().log("添加图片成功");
                    LoadingDialog.dismiss( PhotoGridActivity.this);
                    // Reloads through message 2 so the new photo is fetched from the presenter
                    // again rather than added locally.
                    mhandler.sendEmptyMessage(2);
                    // Tells other screens that a photo was added.
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_ADD_PHOTO");
                    sendBroadcast(intent);
                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss( PhotoGridActivity.this);
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(PhotoGridActivity.this);
            Logger.getInstance().log("添加图片失败");
            e.printStackTrace();
        }
    }


    /**
     * Shows the text as a toast using the stored activity context.
     */
    public void tips(String tips) {
        ToastUtils.show(context, tips);
    }
}
