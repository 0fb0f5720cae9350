/*
 * Collects a profile avatar, sex and nickname after login and submits them before opening the main
 * screen. The avatar comes from the camera or the gallery through PictureSelector after a runtime
 * permission request, and onActivityResult stores the cropped, compressed path in filepath. The
 * confirm button validates the inputs, then testnickname checks the nickname with the server and,
 * from that call's error callback, runs a text audit. sendPersonalHeader then audits the image and
 * uploads everything. The sex field is written only by the radio-group listener and filepath only
 * by onActivityResult; both are read at submit time.
 */
package com.quaviro.yeliao.ui.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.FileUtil;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.ImageAuditHelper;
import com.meihu.ImageRequestOptions;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoActivity extends Activity implements View.OnClickListener {
    private ImageView regiter_header;
    private EditText nick_name;
    private RadioGroup sex_check;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private TextView btn_ok;
    /**
     * Holds "2" when radioButton1 is checked, "1" for radioButton2 and empty while neither is
     * checked; an empty value blocks submission.
     */
    private String sex = "";
    /**
     * Compressed path of the last accepted pick; it stays null until a pick succeeds, which the
     * submit checks treat as no avatar.
     */
    private String filepath;

    private Context mContext;
    /**
     * Kept so onDestroy can dismiss the picker dialog if it is still showing.
     */
    private Dialog dialogCamera;

    private void initView() {
        regiter_header = (ImageView) findViewById(R.id.regiter_header);
        regiter_header.setOnClickListener(this);
        nick_name = (EditText) findViewById(R.id.nick_name);
        sex_check = (RadioGroup) findViewById(R.id.sex_check);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        sex_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // Reads the group's current checked id instead of trusting the argument, so sex
                // always matches what the group shows.
                id = arg0.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.radioButton1:
                        sex = "2";
                        break;
                    case R.id.radioButton2:
                        sex = "1";
                        break;
                    default:
                        sex = "";
                        break;
                }
            }
        });
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        nick_name.addTextChangedListener(phoneTextWatcherImpl);
        // Prefills only when a non-empty login_openid is saved. check() fires the listener above,
        // so sex is set too: a saved "1" (also the default when absent) checks radioButton2 and
        // sex becomes "1"; any other value checks radioButton1 and sex becomes "2".
        if (!"".equals(PrefsUtils.getString("login_openid", ""))) {
            if (PrefsUtils.getString("sex", "1").equals("1")) {
                sex_check.check(R.id.radioButton2);
            } else {
                sex_check.check(R.id.radioButton1);
            }

            nick_name.setText(PrefsUtils.getString("login_nickname") + "");
        }
    }

    /**
     * Scans from the last character to the first and returns false at the first non-digit, so
     * "1234" gives true and "12a4" gives false. Character.isDigit also accepts non-ASCII digits.
     * An empty string gives true, but the submit path rejects empty nicknames before calling this.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, CompleteInfoActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        mContext = this;
        // Runs after setContentView because the findViewById lookups in initView need the inflated
        // layout.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LocalMedia> selectList;
        LocalMedia media;
        selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0 && selectList.get(0) != null) {
            media = selectList.get(0);
            if (media.isCut() && media.isCompressed()) {
                filepath = media.getCompressPath();
                Glide.with(this).load(filepath).apply(new ImageRequestOptions().build()).into(regiter_header);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regiter_header:
                // The dialog hands back the label of the chosen item. Matching the take_pictuire
                // string opens the camera; any other label goes to the gallery.
                dialogCamera = CustomDialog.ShowDialogCamera2(this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String strconfirm) {
                        if (strconfirm.equals(getResources().getString(R.string.take_pictuire))) {
                            String[] array = new String[]{Manifest.permission.CAMERA};
                            String permiList = AppUtils.getAppName(CompleteInfoActivity.this);
                            String cName = BApplication.channelName;
                            if ("huawei".equals(cName) || "rongyao".equals(cName)) {
                                PrefsUtils.getString("shield").equals("1");
                            }
                            PermissionUtils.PermissionTip cameraTip = new PermissionUtils.PermissionTip("相机拍摄与存储权限", "提示", permiList + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。", "取消", "设置");
                            PermissionUtils.requestPermissions(CompleteInfoActivity.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] grantedPermissions) {
                                    //相机
                                    PictureSelector.create((Activity) mContext)
                                            .openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .enableCrop(true)// 是否裁剪
                                            .withAspectRatio(1, 1)
                                            .scaleEnabled(true)
                                            .isDragFrame(false)
                                            .showCropGrid(false)
                                            .compress(true)
                                            .forResult(188);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] deniedPermissions) {
                                    PrefsUtils.getString("shield").equals("1");
                                }
                            }, array, true, cameraTip);
                        } else {
                            String[] array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            String permiList = AppUtils.getAppName(CompleteInfoActivity.this);
                            String cName = BApplication.channelName;
                            String sub = "";
                            if ("huawei".equals(cName) || "rongyao".equals(cName)) {
                                String shield = PrefsUtils.getString("shield");
                                // On the huawei and rongyao channels with shield set to "1", the
                                // album tip gets an extra sentence saying registration can
                                // continue without the permission.
                                sub = shield.equals("1") ? "如您禁止相关权限也是可以正常继续往下注册流程直到完成正常注册。" : "";
                            }
                            PermissionUtils.PermissionTip albumTip = new PermissionUtils.PermissionTip("相册存储权限", "提示", permiList + "需要使用相册存储权限，以便访问使用相册中的照片功能。" + sub, "取消", "设置");
                            PermissionUtils.requestPermissions(CompleteInfoActivity.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] grantedPermissions) {
                                    // Single selection with the camera tile hidden. It uses the
                                    // same 1:1 crop and compression as the camera path, so both
                                    // meet the cut-and-compressed check in onActivityResult and
                                    // share request code 188.
                                    PictureSelector.create((Activity) mContext)
                                            .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .maxSelectNum(1)
                                            .isCamera(false)
                                            .enableCrop(true)// 是否裁剪
                                            .withAspectRatio(1, 1)
                                            .scaleEnabled(true)
                                            .isDragFrame(false)
                                            .showCropGrid(false)
                                            .compress(true)
                                            .forResult(188);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] deniedPermissions) {
                                    PrefsUtils.getString("shield").equals("1");
                                }
                            }, array, true, albumTip);
                        }
                    }
                });
                break;
            case R.id.btn_ok:
                // Drops rapid repeated taps so one press cannot start two nickname checks.
                if (AppUtils2.isFastClick()) {
                    return;
                }

                String picPath = filepath;
                Logger.getInstance().log("picPath: " + picPath);
                String nickName = nick_name.getText().toString().trim();

                // A missing avatar passes here only on the huawei and rongyao channels; others
                // stop with a prompt. The audit callback in testnickname decides again whether an
                // avatar is required.
                if (TextUtils.isEmpty(picPath)) {
                    String cName = BApplication.channelName;
                    if ("huawei".equals(cName) || "rongyao".equals(cName)) {

                    } else {
                        ToastUtils.show(this, "请选择个人头像！");
                        return;
                    }
                }
                // Checks run in a fixed order: sex, empty nickname, length, then all-digit. The
                // first failure shows a toast and returns.
                if (TextUtils.isEmpty(sex)) {
                    ToastUtils.show(this, "请选择性别！");
                    return;
                }
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.show(this, "请输入昵称！");
                    return;
                }
                // Length is measured on the trimmed text. The watcher below normally keeps it at 8
                // or fewer, so this check repeats that limit at submit time.
                if (nickName.length() > 8) {
                    ToastUtils.show(this, "您输入的昵称过长！");
                    return;
                }
                if (isNumeric(nickName)) {
                    ToastUtils.show(this, "昵称不能是纯数字！");
                    return;
                }
                Logger.getInstance().log("注册信息：" + "picPath = " + picPath + "  sex = " + sex + "  nickName = " + nickName);
                testnickname(nickName, picPath);
                break;
        }
    }

    /**
     * Caps the nickname at 8 characters. Typing a ninth character into "abcdefgh" gives
     * "abcdefghi", which is cut back to "abcdefgh" with the cursor moved to the end. setText runs
     * this watcher again, but that pass sees 8 characters and stops. Spaces at the ends are
     * removed only when a cut happens, because the trimmed text is what gets written back.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String oldStr = nick_name.getText().toString().trim();
            if (oldStr.length() > 8) {
                ToastUtils.show(mContext, "您输入的昵称过长！");
                nick_name.setText(oldStr.substring(0, 8));
                nick_name.setSelection(nick_name.getText().toString().length());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so their callbacks do not run against a
        // destroyed screen. Both dialogs are closed for the same reason.
        OkGo.getInstance().cancelTag(this);
        if (dialogCamera != null && dialogCamera.isShowing()) {
            dialogCamera.dismiss();
        }
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    /**
     * 上传个人头像
     */
    public void sendPersonalHeader(final String picPath, final String sex, final String nickName) {
        try {
            // Each exit path closes this loading dialog again: the oversize check, a failed audit,
            // upload error or success, and the catch block.
            LoadingDialog.show(this);
            final Map<String, String> params = new HashMap<>();
            final File file = new File(picPath);
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a 6,000,000-byte file is
            // rejected. File.length() returns 0 for a missing file, so a missing file gets past
            // this check.
            if (file.length() > 5 * 1024 * 1024) {//图片大于5M
                ToastUtils.show(mContext, "图片过大，请重新选择");
                LoadingDialog.dismiss(this);
                return;
            }

            // The file contents are loaded and sent to the image audit as a one-item list, under a
            // key made from "login_" and the current time in milliseconds.
            String imgData = FileUtil.loadImageFile(file.getPath());
            List<String> list = new ArrayList<>();
            list.add(imgData);

            //图片鉴黄
            ImageAuditHelper.auditImages("login_" + System.currentTimeMillis(),
                    list, new ImageAuditHelper.AuditCallback() {
                        @Override
                        public void pass() {
                            // The path goes in under "pic", and the upload call also names "pic"
                            // as its file field, together with sex and nickname.
                            params.put("pic", file.getPath());
                            params.put("sex", sex + "");
                            params.put("nickname", nickName);
                            ApiClient.getInstance().upload(CompleteInfoActivity.this, ApiUrls.COMPLETE_INFO, params, "pic",
                                    new ApiCallback() {
                                        @Override
                                        protected void onError(String errorMessage) {
                                            LoadingDialog.dismiss(CompleteInfoActivity.this);
                                            ToastUtils.show(CompleteInfoActivity.this, errorMessage);
                                        }

                                        @Override
                                        protected void onSuccess(String message) {
                                            LoadingDialog.dismiss(CompleteInfoActivity.this);
                                            // Saves the submitted sex and nickname and sets isfull
                                            // to "1". It then clears PictureSelector's image cache
                                            // and opens the main screen.
                                            PrefsUtils.putString("sex", sex);
                                            PrefsUtils.putString("login_nickname", nickName);
                                            PrefsUtils.putString("isfull", "1");
                                            PictureFileUtils.deleteCacheDirFile(CompleteInfoActivity.this, PictureMimeType.ofImage());
                                            MainActivity.start(CompleteInfoActivity.this);
                                        }

                                        @Override
                                        protected void onCache(String message) {
                                        }
                                    }
                            );
                        }

                        @Override
                        public void del() {
                            // The audit can come back after the user has left, so the UI is not
                            // touched on a finishing or destroyed activity.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            LoadingDialog.dismiss(CompleteInfoActivity.this);
                            ToastUtils.show(CompleteInfoActivity.this, "图片审核不通过，请更换后重试");
                        }
                    });
        } catch (Exception e) {
            // Any failure while preparing the upload hides the loading dialog and tells the user
            // to choose the image again.
            Logger.getInstance().log("sendPersonalHeader: " + e);
            LoadingDialog.dismiss(this);
            ToastUtils.show(mContext, "头像处理失败，请重新选择");
        }
    }

    private void testnickname(final String nickName, final String picPath) {
        // The current time is stored under login_cudtime before the request, whatever the outcome.
        PrefsUtils.putString("login_cudtime", DateUtils.getNowTime());
        String openid = PrefsUtils.getString("login_openid");
        String sig = "";
        // The signature input is the device id, "*ER12YT*" and the saved openid for a third-party
        // login, or the saved login_phone otherwise. It is passed through SignUtils.sign.
        if (!StringUtils.isEmpty(openid)) {
            sig = DeviceUtils.getDeviceId(BApplication.appContext) + "*ER12YT*" + openid;
        } else {
            String phone = PrefsUtils.getString("login_phone");
            sig = DeviceUtils.getDeviceId(BApplication.appContext) + "*ER12YT*" + phone;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickName);
            jsonObject.put("sig", SignUtils.sign(sig));

            // The outcomes are reversed from their names: onSuccess reports a duplicate nickname,
            // and registration continues only from onError.
            ApiClient.getInstance().post(this, ApiUrls.CHECK_NICKNAME, jsonObject, new com.quaviro.yeliao.net.ApiCallback() {
                @Override
                protected void onError(String errorMessage) {
                    //文字鉴黄
                    ImageAuditHelper.auditText("login_" + System.currentTimeMillis(), nickName,

                            new ImageAuditHelper.AuditCallback() {
                                @Override
                                public void pass() {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    String cName = BApplication.channelName;
                                    // The upload path is taken when an avatar exists, or the
                                    // channel is not huawei or rongyao, or shield is not "1", and
                                    // the channel is not liqu. There a picture is uploaded; with
                                    // no picture the user is asked for one. Otherwise, for example
                                    // huawei with no picture and shield "1", or any liqu build,
                                    // control falls through.
                                    if (!TextUtils.isEmpty(picPath) || !("huawei".equals(cName) || "rongyao".equals(cName)) || !PrefsUtils.getString("shield").equals("1")) {
                                        if(!"liqu".equals(BApplication.channelName)){
                                            if (!TextUtils.isEmpty(picPath)) {
                                                sendPersonalHeader(picPath, sex, nickName);
                                            } else {
                                                ToastUtils.show(CompleteInfoActivity.this, "请完善个人头像信息！");
                                            }
                                            return;
                                        }
                                    }
                                    // Skip branch: the main screen opens with nothing uploaded and
                                    // no prefs saved, unlike sendPersonalHeader's success path.
                                    LoadingDialog.dismiss(CompleteInfoActivity.this);
                                    MainActivity.start(CompleteInfoActivity.this);
                                }

                                @Override
                                public void del() {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // A failed text audit only shows a toast; the user stays on
                                    // this screen to edit the nickname.
                                    ToastUtils.show(CompleteInfoActivity.this, "包含敏感信息，请修改后重试");
                                }
                            });
                }

                @Override
                protected void onSuccess(String message) {
                    // A successful response means the nickname is already taken, so the user must
                    // pick another one.
                    ToastUtils.show(CompleteInfoActivity.this, "存在同名昵称");
                }

                @Override
                protected void onCache(String message) {

                }
            });

        } catch (JSONException e) {
            // A JSON build failure is only printed. The user gets no feedback and no request is
            // sent.
            e.printStackTrace();
        }
    }

}
