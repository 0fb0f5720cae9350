/*
 * Lets a user pick which of their photos become private and set the price for viewing them, and
 * lets them add new photos from the camera or gallery. onCreate builds the grid and the price
 * stepper, then asks PhotoPresenter for the photo list; the presenter answers through loginSuccess
 * or loginError. Network callbacks and button handlers send numbered messages to mhandler (1 shows
 * the list, 2 reloads it, 3 and 4 show a new price), so grid and text updates run on that
 * handler's thread. Each finished upload or private-photo save reloads the list and sends an app
 * broadcast.
 */
package com.quaviro.yeliao.ui.user.view.photo;

import android.Manifest;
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

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.PrivatePhotoGridActAdapter;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.presenter.PhotoPresenter;
import com.quaviro.yeliao.ui.user.view.info.EditPhotoGridActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.meihu.OnCardButtonClickListener;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivatePhotoGridActivity extends UI implements OnClickListener, IphotoView {
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is bound
     * to the main looper and every what-code case below touches views there.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:
                    initData();
                    break;
                case 3:
                    txt_number.setText("" + count);
                    break;
                case 4:
                    txt_number.setText("" + sub);
                    break;

            }
        }
    };
    /**
     * Request code for EditPhotoGridActivity; onActivityResult matches it to reset the selection
     * count and reload.
     */
    public static final int REQUEST_CODE_EDIT_P = 0x11;
    /**
     * Index 0 always holds a blank PicBean placeholder ahead of the real photos; the btn_ok loop
     * relies on this by starting at 1.
     */
    private List<PicBean> mList;
    private Context context;
    private GridView gridView;
    private PrivatePhotoGridActAdapter adapter;
    private TextView btn_ok;
    /**
     * Next price values computed in onClick and shown by handler messages 3 (count, after
     * decrease) and 4 (sub, after increase).
     */
    private int count, sub;
    private TextView txt_add, txt_reduce, txt_number, edotpr_btn;
    private ImageView back_btn;
    /**
     * Number reported by the adapter's TextCallback; with privateCount it enforces the two-photo
     * limit for accounts whose "Isvip" preference is "1".
     */
    private int checkedCount;
    private int privateCount;
    private PhotoPresenter mPresenter;
    private RelativeLayout rl_all, rl_img;
    private String userId;

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edotpr_btn = findViewById(R.id.edotpr_btn);
        edotpr_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivatePhotoGridActivity.this, EditPhotoGridActivity.class);
                intent.putExtra("from_act","2");
                intent.putExtra("userId",userId);
                startActivityForResult(intent,REQUEST_CODE_EDIT_P);
            }
        });
        rl_img = findViewById(R.id.rl_img);
        gridView = findViewById(R.id.pic_gridview);
        rl_all = findViewById(R.id.rl_all);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        PicBean bean = new PicBean();
        List<PicBean> list = new ArrayList<PicBean>();
        list.add(bean);
        mList = list;
        // The adapter gets the list holding only the placeholder, so the grid has a tile before
        // the first network load finishes.
        adapter = new PrivatePhotoGridActAdapter(context, mList, "1");
        adapter.setPhotoClickListener(new OnCardButtonClickListener() {

            @Override
            public void onClick(View view, int position) {
                CustomDialog.ShowDialogCamera(PrivatePhotoGridActivity.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String string) {
                        // Only the string matching the take-picture resource opens the camera; any
                        // other dialog choice falls through to the gallery branch.
                        if (string.equals(getResources().getString(R.string.take_pictuire))) {
                            String[] permissions = new String[] {
                                    Manifest.permission.CAMERA
                            };
                            String appName = AppUtils.getAppName(PrivatePhotoGridActivity.this);
                            PermissionUtils.PermissionTip permissionTip = new PermissionUtils.PermissionTip(
                                    "相机拍摄与存储权限", "提示", appName + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。", "取消", "设置");

                            PermissionUtils.requestPermissions(PrivatePhotoGridActivity.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    // The camera path yields one shot without cropping; the result
                                    // comes back to onActivityResult under
                                    // PictureConfig.CHOOSE_REQUEST.
                                    PictureSelector.create(PrivatePhotoGridActivity.this).openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get()).enableCrop(false).forResult(PictureConfig.CHOOSE_REQUEST);

                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) {
                                }
                            }, permissions, true, permissionTip);


                        } else {
                            String[] permissions = new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            String appName = AppUtils.getAppName(PrivatePhotoGridActivity.this);
                            PermissionUtils.PermissionTip permissionTip = new PermissionUtils.PermissionTip(
                                    "相册存储权限", "提示", appName + "需要使用相册存储权限，以便正常访问相册中图片功能。", "取消", "设置");

                            PermissionUtils.requestPermissions(PrivatePhotoGridActivity.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    // The gallery allows up to 9 compressed images. It shares
                                    // CHOOSE_REQUEST with the camera, so onActivityResult handles
                                    // both alike.
                                    PictureSelector.create(PrivatePhotoGridActivity.this)
                                            .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .maxSelectNum(9)
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .isCamera(false)
                                            .compress(true)
                                            .enableCrop(false)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) {
                                }
                            }, permissions, true, permissionTip);
                        }
                    }
                });
            }
        });
        adapter.setTextCallback(new PrivatePhotoGridActAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                checkedCount = count;
            }
        });
        gridView.setAdapter(adapter);
        txt_reduce = findViewById(R.id.txt_reduce);
        txt_reduce.setOnClickListener(this);
        txt_number = findViewById(R.id.txt_number);
        // The price stepper starts at 10; onClick parses this text each time, so it must stay
        // numeric.
        txt_number.setText("10");
        txt_add = findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);

    }

    /**
     * Callers launch the screen through this helper so the "userId" extra that onCreate reads is
     * always set.
     */
    public static void startPrivatePhotoGridActivity(Context context,String userId){
        Intent intent = new Intent(context,PrivatePhotoGridActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    /**
     * Also reached via handler message 2 after uploads and saves, so every refresh goes through
     * the presenter and back into loginSuccess.
     */
    public void initData() {
        mPresenter.getPhotoListForPrivate(userId);
    }

    @Override
    public void loginError(final String msg) {
        // Posting through mhandler makes the toast run on the handler's thread even if the
        // presenter calls back from another thread.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(msg);
            }
        });
    }

    @Override
    public void loginSuccess(List<PicBean> list) {
        // Empties the list the adapter was last given before the new one replaces it.
        if (mList != null) {
            mList.clear();
        }

        PicBean bean = new PicBean();
        // This local shadows the field; the field is only replaced at the end, once the new list
        // is fully built.
        List<PicBean> mList = new ArrayList<PicBean>();
        mList.add(bean);
        rl_all.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {

        } else {
            // Adds server items in reverse after the placeholder: server [a, b, c] becomes [blank,
            // c, b, a].
            for (int i = list.size() - 1; i >= 0; i--) {
                mList.add(list.get(i));
            }
            // rl_all is shown only when the server returned at least one photo; an empty or null
            // list leaves just the placeholder and keeps it hidden.
            rl_all.setVisibility(View.VISIBLE);
        }
        PrivatePhotoGridActivity.this.mList = mList;
        // The adapter gets the new list through handler message 1 rather than directly from this
        // callback.
        mhandler.sendEmptyMessage(1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each picked item contributes its compressed path when one exists, otherwise its
            // original path.
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            List<String> listStr = new ArrayList<>();
            for (LocalMedia media : list) {
                listStr.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
            final List<String> paths = listStr;
            if (paths.size() == 0) {
                ToastUtils.show(PrivatePhotoGridActivity.this, "您还没有选择图片");
                return;
            }
            // Files upload one at a time in separate requests, so each success reloads the list
            // and broadcasts.
            for (int i = 0; i < paths.size(); i++) {
                sendPersonalHeader(paths.get(i));
            }
        } else if (REQUEST_CODE_EDIT_P == requestCode) {
            // Checked in any result code: returning from the edit screen always clears the
            // selection count and refetches.
            checkedCount = 0;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reduce:
                // Steps down by 5 but refuses to go below 5: 10 gives 5, and from 5 the result 0
                // returns early, so the display stays at 5.
                count = Integer.parseInt(txt_number.getText().toString().trim());
                count = count - 5;
                if (count < 5) {
                    return;
                }
                mhandler.sendEmptyMessage(3);
                break;
            case R.id.txt_add:
                // Steps up by 5 with no upper bound: 10 becomes 15.
                sub = Integer.parseInt(txt_number.getText().toString().trim());
                sub = sub + 5;
                mhandler.sendEmptyMessage(4);
                break;
            case R.id.btn_ok:
                // Reset on each press because the loop below recounts photos already marked
                // private ("1").
                privateCount = 0;
                String cash = txt_number.getText().toString().trim();
                String picid = null;
                String privateStr = null;
                // Both id lists start from null, so they begin with "null,"; the substrings below cut that prefix off
                for (int i = 1; i < mList.size(); i++) {
                    PicBean bean = mList.get(i);
                    if (bean.isSelected()) {
                        picid = picid + "," + bean.getPicid();
                    }
                    if ("1".equals(bean.getPrivate())) {
                        privateStr = privateStr + "," + bean.getPicid();
                        privateCount += 1;
                    }
                }
                if (privateStr != null && privateStr.length() > 0) {
                    // Worked example: selected id 7 gives picid "null,7"; private id 9 gives
                    // privateStr "null,9", whose substring(4) is ",9", so picid becomes "null,7,9"
                    // and substring(5) sends "7,9". With nothing selected it is "null,9", which
                    // sends "9".
                    picid = picid + privateStr.substring(4, privateStr.length());
                }
                // For accounts whose "Isvip" preference is "1", existing private photos plus the
                // adapter's count may total at most 2; for example 1 private plus 2 checked is 3
                // and is rejected.
                if ("1".equals(PrefsUtils.getString("Isvip", "0"))) {
                    if (privateCount + checkedCount > 2) {
                        ToastUtils.show(context, "普通特权只能设置2张私密照");
                    } else if (picid != null && picid.length() > 0) {
                        setPrivatePhoto(picid.substring(5, picid.length()), cash);
                    } else {
                        ToastUtils.show(context, "请选择照片");
                    }
                } else {
                    if (picid != null && picid.length() > 0) {
                        setPrivatePhoto(picid.substring(5, picid.length()), cash);
                    } else {
                        ToastUtils.show(context, "请选择照片");

                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_photo_private);
        // Read before initView, which stores it for the edit-screen intent.
        userId = getIntent().getStringExtra("userId");
        initView();
        // The presenter must exist before initData, which calls it directly; context is set first
        // because initView passes it to the adapter.
        mPresenter = new PhotoPresenter(this, context);
        initData();

    }

    /**
     * Presenter loading hooks do nothing here; uploads show and dismiss LoadingDialog directly.
     */
    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this activity and closes any loading dialog before the
        // activity is torn down.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void sendPersonalHeader(final String filePath) {
        try {
            LoadingDialog.show(this);
            final File file = new File(filePath);
            Map<String, String> mapStr = new HashMap<>();
            // The map value is the file's absolute path under key "pic", the same name passed as
            // the upload's file field.
            mapStr.put("pic", file.getAbsolutePath());

            ApiClient.getInstance().upload(this, ApiUrls.ADD_PRIVATE_PHOTO, mapStr, "pic", new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    LoadingDialog.dismiss(PrivatePhotoGridActivity.this);
                    Logger.getInstance().log("添加图片失败"+errorMsg);
                }

                @Override
                protected void onSuccess(String response) {
                    // A success reloads the grid and notifies listeners of
                    // ACTION_ADD_PHOTO_PRIVATE; on an error only the dialog closes and the message
                    // is logged.
                    mhandler.sendEmptyMessage(2);
                    LoadingDialog.dismiss(PrivatePhotoGridActivity.this);
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_ADD_PHOTO_PRIVATE");
                    PrivatePhotoGridActivity.this.sendBroadcast(intent);
                }

                @Override
                protected void onCache(String cacheData) {

                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the upload, so the dialog opened above does
            // not stay on screen.
            LoadingDialog.dismiss(this);
            Logger.getInstance().log("添加图片失败");
        }

    }

    /**
     * Sends the comma-joined ids and the stepper's price as a JSON body; a failure from the call
     * or from building the JSON shows the same failure toast.
     */
    public void setPrivatePhoto(String picid, String cost) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("cost", cost);
            ApiClient.getInstance().post(this, ApiUrls.SET_PRIVATE_PHOTO, jsonObject,  new ApiCallback() {
                        @Override
                        protected void onError(String errorMsg) {
                            ToastUtils.show(context, "设置私密照失败");
                        }

                        @Override
                        protected void onSuccess(String response) {
                            ToastUtils.show(context, "设置私密照成功");
                            // After saving, the list is reloaded through message 2 and
                            // ACTION_SET_PHOTO_PRIVATE is broadcast so other screens can refresh.
                            mhandler.sendEmptyMessage(2);
                            Intent intent = new Intent("com.quaviro.yeliao.ACTION_SET_PHOTO_PRIVATE");
                            PrivatePhotoGridActivity.this.sendBroadcast(intent);
                        }

                        @Override
                        protected void onCache(String cacheData) {

                        }

            });
        } catch (Exception e) {
            ToastUtils.show(context, "设置私密照失败");
            e.printStackTrace();
        }
    }
    @Override
    public void right() {

    }
    /**
     * Shows the message as a toast using the context stored in onCreate.
     */
    public void tips(String msg) {
        ToastUtils.show(context, msg);
    }
}
