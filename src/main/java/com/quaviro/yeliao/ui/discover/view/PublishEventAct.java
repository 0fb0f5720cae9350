/*
 * Composes and publishes a post made of text plus either images (tag "1") or a single video (tag
 * "2"), optionally linked to a topic and carrying a location and a coin price. Picked or recorded
 * media come back through onActivityResult, which rebuilds selectList and the display list mList
 * and refreshes the grid adapter. Pressing publish runs right(), which checks verification and the
 * text, then calls sendUpPic or sendUpMovie. Images are re-encoded into JPEG copies, optionally
 * sent to an image audit first, and then posted to the same publish endpoint the video path uses.
 * The loading dialog shown before a post is dismissed by each upload callback and again in
 * onDestroy.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.adapter.PublishPicActAdapter;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.FileUtil;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.DymanicRateSettingDialog;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.ImageAuditHelper;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity2;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @Description：发布动态
 */
public class PublishEventAct extends Activity implements XListView.IXListViewListener {

    /*录视频返回码*/
    public static final int REQUEST_CODE_VIDEO = 38;
    /*地址列表*/
    public static final int REQUEST_CODE_LOCTOPM = 39;
    protected static final int REQUEST_PERMISSION = 103;
    /**
     * Media chosen from the camera or gallery, and the source from which the image paths in mList
     * are rebuilt. It is also passed back to the picker as its preselection. It is created in
     * onCreate before initView, so listeners never see it null.
     */
    private List<LocalMedia> selectList;
    /**
     * Set just before an image pick is launched, so onActivityResult knows whether to append a
     * camera shot or replace the selection with a gallery result. Only the two image branches
     * assign it.
     */
    private boolean pickFromCamera;

    private TextView txt_location;
    private RelativeLayout location_layout;

    private String from_Flag = "PublishEventAct";
    private TextView tv_title;
    private ImageView back_btn;
    private TextView publish;

    private GridView gridView;
    private PublishPicActAdapter adapter;
    /**
     * Paths the grid shows. In image mode, a trailing "" entry acts as the add slot while fewer
     * than nine images are chosen. In video mode it holds either the one video path or a single
     * "".
     */
    private List<String> mList;
    /**
     * Mode string from the launching intent: "1" for images, "2" for video. It is passed to the
     * adapter and compared in right() and onActivityResult.
     */
    private String tag;
    /**
     * Target file handed to the video capture screen. It is copied into videopath when the
     * recording result arrives.
     */
    private String videoFilePath;
    private RelativeLayout rl_publish;
    private EditText ed_content;
    private TextView edit_number;

    private TopicInfo topicInfo;
    private RelativeLayout moneyLayout;
    private TextView tv_postage;
    private DymanicRateSettingDialog rateSettingDialog;
    /**
     * Coin price sent as "rates". "0" is shown as free, and the value only changes when the rate
     * dialog returns a non-empty string.
     */
    private String cost = "0";

    /**
     * Slot count passed to adapter.setNo. Below nine images it counts the trailing add slot too,
     * so three images give mList size 4 and sum 4. A full grid gives 9, and each delete lowers it
     * by one. right() relies on sum < 9 meaning the last mList entry is the empty slot.
     */
    private int sum;

    private Context context;

    private TextView tv_tips;//提示

    /**
     * Path of the video that will be uploaded. It is null after the video is deleted, and right()
     * refuses to publish video mode while it is empty.
     */
    private String videopath;

    /**
     * Refreshes the character counter after every edit. The other two callbacks are required by
     * the interface and do nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed from the whole field each time, so pastes and deletions are counted the
            // same way as typed characters.
            setLeftCount();
        }
    };

    /**
     * 统计输入字数，每个字符计为1
     */
    private long getInputCount() {
        // Trimmed, so leading and trailing spaces never count toward the shown total.
        return calculateLength(ed_content.getText().toString().trim());
    }

    /**
     * 统计输入字数
     */
    private long calculateLength(CharSequence c) {
        // Both branches add 1, so the result equals the char count of the input. For example,
        // "ab中" gives 3. Characters outside the BMP are two chars and count as 2. The double and
        // the rounding never change the value.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    /**
     * Applies list changes to the grid on the main thread. Case 1 shows sum image slots, case 2
     * shows the single video entry, and case 3 reloads the location label. Messages are cleared in
     * onDestroy, so none run after the screen is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Uses the current sum, so sum must be updated before this message is sent.
                    adapter.setNo(sum, true);
                    adapter.setList(mList);
                    break;
                case 2:
                    // At this point mList holds exactly the one video path, so one slot is enough.
                    adapter.setNo(1, true);
                    adapter.setList(mList);

                    break;
                case 3:
                    // The label is only replaced when the stored location is non-empty. Otherwise
                    // it keeps whatever text it already shows.
                    if (UserManager.getInstance().getLocation() != null && !"".equals(UserManager.getInstance().getLocation())) {
                        txt_location.setText(UserManager.getInstance().getLocation());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads tag, topicInfo and context, so onCreate must set them before calling this. It binds
     * every view, the media grid callbacks and the guide link.
     */
    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (topicInfo != null) {
                    // Both prompts ask whether to give up the unsent post. The topic wording is
                    // chosen whenever the screen was opened with a TopicInfo.
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的话题未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                } else {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的动态未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                }
            }
        });

        publish = (TextView) findViewById(R.id.publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });

        txt_location = (TextView) findViewById(R.id.txt_location);
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the hide-location preference is on, the picker is blocked and a toast
                // points to the privacy settings. Otherwise the list screen returns its choice
                // under REQUEST_CODE_LOCTOPM.
                if (PrefsUtils.getBoolean("key_private_location", false)) {
                    ToastUtils.show(context, "已设置隐藏位置，请在隐私中设置！");
                } else {
                    Intent intent = new Intent(PublishEventAct.this, LocationListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOCTOPM);
                }
            }
        });

        // The placeholder text doubles as "no location". The upload code compares the label
        // against this same string and then sends an empty location.
        if (PrefsUtils.getBoolean("key_private_location", false)) {
            txt_location.setText(R.string.where_are_you);
        } else if (UserManager.getInstance().getLocation() != null && !"".equals(UserManager.getInstance().getLocation())) {
            txt_location.setText(UserManager.getInstance().getLocation());
        }


        moneyLayout = (RelativeLayout) findViewById(R.id.money_layout);
        tv_postage = (TextView) findViewById(R.id.tv_postage);
        // Users whose sex value is "2" never see the price row, so their cost stays "0" and is
        // still sent as rates.
        if (UserManager.getInstance().getSex().equals("2")) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
        }
        moneyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh dialog is built on every tap. The field keeps the latest one so
                // onDestroy can dismiss it.
                rateSettingDialog = new DymanicRateSettingDialog(PublishEventAct.this);
                rateSettingDialog.setClickItemListener(new DymanicRateSettingDialog.ClickItemListener() {
                    @Override
                    public void ok(String m) {
                        // An empty value leaves the previous cost and label as they were, but the
                        // dialog is still closed.
                        if (!StringUtils.isEmpty(m)) {
                            cost = m;
                            if (cost.equals("0")) {
                                tv_postage.setText("免费");
                            } else {
                                tv_postage.setText(cost + "金币");
                            }
                        }
                        if (rateSettingDialog.isShowing()) {
                            rateSettingDialog.dismiss();
                        }
                    }
                });
                rateSettingDialog.show();
            }
        });


        rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);

        ed_content = (EditText) findViewById(R.id.ed_content);
        edit_number = (TextView) findViewById(R.id.edit_number);

        ed_content.addTextChangedListener(mTextWatcher);

        gridView = (GridView) findViewById(R.id.pic_gridview);
        // In topic mode, the topic title becomes the hint, and right() prepends that title to the
        // typed text before checking it.
        if (topicInfo != null) {
            tv_title.setText("发布话题");
            ed_content.setHint(topicInfo.getTitle());
        }
        // The grid starts with one empty entry, which is the add slot, so the adapter has
        // something to tap before any media exists.
        String s = new String();
        mList = new ArrayList<>();
        mList.add(s);
        adapter = new PublishPicActAdapter(context, mList, 1, tag, false);
        adapter.setDiffernClick(new PublishPicActAdapter.OnDiffenteClick() {
            @Override
            public void setPicClick(int tag) {
                // The chosen option is matched against the take-picture string resource. Any other
                // choice falls through to the gallery.
                CustomDialog.ShowDialogCamera(PublishEventAct.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String string) {
                        if (string.equals(getResources().getString(R.string.take_pictuire))) {
                            String[] permissions_group = new String[]{(Manifest.permission.CAMERA)};
                            String appName = AppUtils.getAppName(PublishEventAct.this);
                            PermissionUtils.PermissionTip exTip = new PermissionUtils.PermissionTip("相机拍摄与存储权限", "提示",
                                    appName + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。", "取消", "设置");
                            PermissionUtils.requestPermissions(PublishEventAct.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {

                                    // Marks the result as one camera shot, so it is appended to
                                    // earlier picks instead of replacing them.
                                    pickFromCamera = true;
                                    PictureSelector.create(PublishEventAct.this)
                                            .openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .enableCrop(false)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);

                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {

                                }
                            }, permissions_group, true, exTip);


                        } else {
                            String[] permissions_group = new String[]{(Manifest.permission.WRITE_EXTERNAL_STORAGE), (Manifest.permission.READ_EXTERNAL_STORAGE)};
                            String appName = AppUtils.getAppName(PublishEventAct.this);
                            PermissionUtils.PermissionTip exTip = new PermissionUtils.PermissionTip("相册存储权限", "提示",
                                    appName + "需要使用相册存储权限，以便正常访问相册中图片功能。", "取消", "设置");
                            PermissionUtils.requestPermissions(PublishEventAct.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    // The gallery allows up to nine images and receives selectList
                                    // as its preselection, so it returns the full set, which then
                                    // replaces the old one.
                                    pickFromCamera = false;
                                    PictureSelector.create(PublishEventAct.this)
                                            .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .maxSelectNum(9)// 最大图片选择数量 int
                                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                                            .isCamera(false)// 是否显示拍照按钮 true or false
                                            .compress(true)// 是否压缩 true or false
                                            .enableCrop(false)// 是否裁剪 true or false
                                            .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {

                                }
                            }, permissions_group, true, exTip);


                        }
                    }
                });


            }

            @Override
            public void delPicClick(int tag, int position) {
                // The index is removed only when it lies inside selectList. The grid is then
                // rebuilt from selectList with a fresh trailing add slot. Starting from three
                // images (sum 4), a delete leaves two paths plus the slot and sum 3.
                sum = sum - 1;
                if (tag < selectList.size()) {
                    selectList.remove(tag);
                }
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }
                String s = new String();
                mList.add(s);
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }

            @Override
            public void setVideoClick(int tag) {
                // The visible label "拍摄" selects recording through the capture screen. Any other
                // choice opens a one-item video gallery.
                CustomDialog.ShowDialogVideo(PublishEventAct.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String string) {
                        if (string.equals("拍摄")) {
                            String[] permissions_group = new String[]{(Manifest.permission.CAMERA)};
                            String appName = AppUtils.getAppName(PublishEventAct.this);
                            PermissionUtils.PermissionTip exTip = new PermissionUtils.PermissionTip("相机拍摄与存储权限", "提示",
                                    appName + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。", "取消", "设置");
                            PermissionUtils.requestPermissions(PublishEventAct.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    chooseVideoFromCamera();
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {

                                }
                            }, permissions_group, true, exTip);
                        } else {

                            String[] permissions_group = new String[]{(Manifest.permission.WRITE_EXTERNAL_STORAGE), (Manifest.permission.READ_EXTERNAL_STORAGE)};
                            String appName = AppUtils.getAppName(PublishEventAct.this);
                            PermissionUtils.PermissionTip exTip = new PermissionUtils.PermissionTip("相册存储权限", "提示",
                                    appName + "需要使用相册存储权限，以便正常访问相册中图片功能。", "取消", "设置");
                            PermissionUtils.requestPermissions(PublishEventAct.this, new PermissionCallback() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    PictureSelector.create(PublishEventAct.this)
                                            .openGallery(PictureMimeType.ofVideo()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                            .maxSelectNum(1)
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .isCamera(false)
                                            .enableCrop(false)
                                            .selectionMedia(selectList)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {

                                }
                            }, permissions_group, true, exTip);
                        }
                    }
                });
            }

            @Override
            public void delVideoClick(int tag) {
                // Resets the grid to a single add slot. Clearing videopath makes right() ask for a
                // video again.
                mList.clear();
                videopath = null;
                String s = new String();
                mList.add(s);
                adapter.setNo(1, false);
                adapter.setList(mList);
            }

            /**
             * 播放动态图片上的小视频
             * @param tag
             */
            @Override
            public void setVideoShowClick(int tag) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < 24) {//Android 7.0（Nougat)
                    Logger.getInstance().debug("setVideoShowClick  : 2");
                    intent.setDataAndType(Uri.parse("file://" + videopath), "video/mp4");
                    startActivity(intent);
                }
            }
        });
        gridView.setAdapter(adapter);

        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // Characters 46 to 54 are the trailing guide title in brackets, the last eight characters
        // of this 54-character text. That range is colored green. With EXCLUSIVE_INCLUSIVE, text
        // inserted at the end would take the color as well.
        SpannableString spannableString = new SpannableString("特别提醒:请勿上传暴露或黄赌毒动态,否则封停账号。想要收获更多的积分和系统推荐位，请点击查看《动态发布指南》");
        //设置颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4FDA35")), 46, 54, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The user id, nickname, platform, version name, channel and app name are joined with "#"
        // and passed to SignUtils.sign together with the stored token. The result becomes the sid
        // query value.
        String md5 = SignUtils.sign(UserManager.getInstance().getUserId() + "#"
                + UserManager.getInstance().getNickname() + "#" + "Android" + "#"
                + AppUtils.getVersionName(this) + "#"
                + BApplication.channelCode + "#"
                + BApplication.appName, PrefsUtils.getString("Token"));
        // The host comes from preferences, with a built-in default when none is stored. The token
        // and sid are appended as query parameters.
        String host = PrefsUtils.getString("host", "https://app.example");
        String viewurlUrl = host + "/dongtaiview/?" + "token=" + PrefsUtils.getString("Token")
                + "&sid=" + md5;

        tv_tips.setText(spannableString);
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page title is sent as a "$title=" suffix on the URL string that
                // StringUtils.openUrl receives.
                StringUtils.openUrl(PublishEventAct.this, viewurlUrl + "$title=" + "动态发布指南");
            }
        });
    }

    /**
     * @return 判断是不是英文字母
     */
    public static boolean isChar(String str) {
        // Walks the string from the end and stops at the first character that is not an ASCII
        // letter. An empty string yields true because the loop never runs.
        boolean flag = true;
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!((chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z'))) {

                flag = false;
                break;

            }
        }
        return flag;
    }

    /**
     * @return 判断是不是全中文
     */
    public static Boolean isGB2312(String str) {
        // Each character is matched against the U+4E00 to U+9FA5 range, and the loop stops at the
        // first miss. For example, "你好a" gives false. An empty string stays true.
        Boolean b = true;
        for (int i = 0; i < str.length(); i++) {
            String bb = str.substring(i, i + 1);
            b = Pattern.matches("[\u4E00-\u9FA5]", bb);
            if (b == false) {
                break;
            }
        }
        return b;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits such as full-width ones. An empty string
     * returns true, so callers check for emptiness first.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!Character.isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only displays the count against 300. This method enforces no limit on the text.
     */
    private void setLeftCount() {
        long count = getInputCount();
        edit_number.setText(count + "/ 300");
    }

    private void showTip(String s) {
        ToastUtils.show(context, s);
    }

    /**
     * topicInfo is added only when present, so onCreate's getSerializableExtra returns null for
     * plain posts and the screen stays in dynamic mode.
     */
    public static void start(Context context, String tag, TopicInfo topicInfo) {
        Intent intent = new Intent(context, PublishEventAct.class);
        intent.putExtra("tag", tag);
        if (topicInfo != null) {
            intent.putExtra("topicInfo", topicInfo);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the image post form from the re-encoded paths. upfile[] holds the paths joined by
     * StringUtils.join, under the same key that upload is told is the file field. lnglat sends
     * longitude and latitude separated by "$". Success returns RESULT_OK and finishes the screen.
     * An exception while building or starting the request dismisses the dialog and shows a failure
     * toast.
     */
    private void uploadPic(List<String> paths, String title) {

        try {
            Map map = new HashMap<>();

            map.put("upfile[]", StringUtils.join(paths));
            map.put("lnglat", UserManager.getInstance().getLongitude() + "$" + UserManager.getInstance().getLatitude());
            // The location is sent empty both when it is hidden and when the label still shows the
            // placeholder. Only a real picked value is sent as text.
            if (PrefsUtils.getBoolean("key_private_location", false)) {//隐藏位置
                map.put("location", "");
            } else if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {//默认地址
                map.put("location", "");
            } else {
                map.put("location", txt_location.getText().toString());
            }
            map.put("title", title);
            if (topicInfo != null) {
                map.put("topicid", topicInfo.getId());
            }
            if (!StringUtils.isEmpty(cost)) {
                map.put("rates", cost);
            }
            Logger.getInstance().debug("发布动态--话题 ： " + map.toString());

            ApiClient.getInstance().upload(PublishEventAct.this, ApiUrls.DYNAMIC_PUBLISH, map, "upfile[]", new ApiCallback() {
                @Override
                protected void onCache(String data) {
                }

                @Override
                protected void onError(String errMessage) {

                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布失败！" + errMessage);
                }

                @Override
                protected void onSuccess(String data) {
                    Logger.getInstance().debug("添加图片成功");

                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布成功！");
                    PublishEventAct.this.setResult(RESULT_OK, new Intent());
                    PublishEventAct.this.finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(PublishEventAct.this);
            Logger.getInstance().error("PublishEventAct  发布失败！");
            showTip("发布失败！");
        }
    }

    /**
     * 录制视频并处理
     */
    protected void chooseVideoFromCamera() {
        // When space is short, nothing is launched. The file name is a random UUID with .mp4 in
        // the temp storage directory, so each recording gets its own file.
        if (!StorageUtil.hasEnoughSpaceForWrite(this, StorageType.TYPE_VIDEO, true)) {
            return;
        }

        String md5 = StringUtil.get36UUID() + ".mp4";
        videoFilePath = StorageUtil.getWritePath(this, md5, StorageType.TYPE_TEMP);

        // The capture screen writes to videoFilePath. The result only signals completion, and
        // onActivityResult reads the path from the field.
        CaptureVideoActivity2.start(this, videoFilePath, REQUEST_CODE_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null intent is treated as a cancelled recording. Otherwise the saved path becomes the
        // only grid entry through message 2.
        if (requestCode == REQUEST_CODE_VIDEO)//录视频
        {
            if (data == null) {
                return;
            }
            videopath = videoFilePath;
            if (!StringUtils.isEmpty(videopath)) {
                mList.clear();
                mList.add(videopath);
                mHandler.sendEmptyMessage(2);
            }
        } else if (requestCode == REQUEST_CODE_LOCTOPM) {   //地址列表
            // A missing or empty result puts the placeholder back, which the upload then sends as
            // an empty location.
            if (data == null || data.getStringExtra("location") == null || "".equals(data.getStringExtra("location"))) {
                txt_location.setText(R.string.where_are_you);
                return;
            }
            String location = data.getStringExtra("location");
            if (location != null && !TextUtils.isEmpty(location)) {
                // Every literal "null" substring is removed from the returned text before it is
                // shown.
                location = location.replace("null", "");
            }
            txt_location.setText(location + "");
            Logger.getInstance().debug("选择位置返回" + " location  : " + location);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {//图片视频选择
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                // A non-empty gallery result replaces selectList wholesale, while a camera shot is
                // appended. The gallery gets selectList as its preselection, so it hands back the
                // full set. An empty result leaves the earlier selection in place.
                if (!pickFromCamera) {
                    selectList.clear();
                }
                selectList.addAll(images);
            }
            // One to eight images give the paths plus an empty add slot, with sum equal to that
            // size. For example, five images give six entries and sum 6. Exactly nine images drop
            // the slot and set sum to 9.
            if (tag.equals("1")) {//图片
                if (selectList.size() > 0 && selectList.size() < 9) {
                    mList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mList.add(selectList.get(i).getPath());
                    }
                    mList.add("");//添加最后一个空item
                    sum = mList.size();
                    adapter.setNo(mList.size(), true);
                    adapter.setList(mList);
                } else if (selectList.size() == 9) {
                    mList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mList.add(selectList.get(i).getPath());
                    }
                    adapter.setNo(9, false);
                    adapter.setList(mList);
                    sum = 9;
                }
            } else if ("2".equals(tag)) {//2视频
                // Only the first selected item is checked, and only when its MIME type is a video.
                if (selectList.size() > 0 && PictureMimeType.isHasVideo(selectList.get(0).getMimeType())) {//判断是否为视频格式
                    File file = new File(selectList.get(0).getPath());
                    long length = file.length();
                    // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A larger file clears the
                    // selection and returns before super.onActivityResult is reached.
                    if (length > 1024 * 1024 * 10) {
                        ToastUtils.show(PublishEventAct.this, "视频文件过大，系统限制为10MB");
                        selectList.clear();
                        videoFilePath = null;
                        return;
                    }

                    videopath = selectList.get(0).getPath();
                    if (!StringUtils.isEmpty(videopath)) {
                        mList.clear();
                        mList.add(videopath);
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras, context and selectList are set before initView because the views and
        // listeners it builds read all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        tag = getIntent().getStringExtra("tag");
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        context = PublishEventAct.this;
        selectList = new ArrayList<>();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops queued grid updates and cancels requests tagged with this activity, so no callback
        // updates a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        if (rateSettingDialog != null && rateSettingDialog.isShowing()) {
            rateSettingDialog.dismiss();
        }
        rateSettingDialog = null;
        // Covers an upload or audit that is still in progress when the screen closes.
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing under the same name that onResume starts.
        MobclickAgent.onPageEnd("SendNewsPage");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SendNewsPage");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void right() {
        // Users whose sex value is "2" and whose stored Isauth is not "1" get a prompt to verify
        // instead of publishing. Confirming opens AuthActivity and keeps this screen open.
        if (UserManager.getInstance().getSex().equals("2") && !"1".equals(PrefsUtils.getString("Isauth", "0"))) {
            DialogHelper.showDialogPrivilegedOrPay(this, "您还未认证，请优先认证！温馨提示：认证加密信息不公开安全可靠，认证能享有特权提高交友约会成功率。", "取消", "马上认证", new DialogHelper.DialogItemClickListener() {
                @Override
                public void confirm(int tag) {
                    DialogHelper.dismissDialog();
                    Intent intent = new Intent(PublishEventAct.this, AuthActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancel(int tag) {
                    DialogHelper.dismissDialog();
                }
            });
        } else {
            // Checks run in order: empty, all digits, letters only and shorter than 6, then
            // Chinese only and shorter than 2. For example, "abc" and "好" are rejected, while
            // "abcdef" and "你好" pass. The topic title counts as part of the text.
            String msg_txt = (topicInfo == null ? "" : topicInfo.getTitle()) + ed_content.getText().toString().trim();

            Logger.getInstance().debug("发布图片 isGB2312 : " + isGB2312(msg_txt));
            Logger.getInstance().debug("发布图片 isChar : " + isChar(msg_txt));
            if (StringUtils.isEmpty(msg_txt)) {
                ToastUtils.showCenter(context, "请输入发布主题");
            } else if (isNumeric(msg_txt)) {
                ToastUtils.show(PublishEventAct.this, "发布的主题不能为纯数字");
            } else if (isChar(msg_txt) && msg_txt.length() < 6) {
                ToastUtils.show(PublishEventAct.this, "请详情描述发布的主题");
            } else if (isGB2312(msg_txt) && msg_txt.length() < 2) {
                ToastUtils.show(PublishEventAct.this, "请详情描述发布的主题");
            } else {
                if ("1".equals(tag)) {

                    // An empty first entry means only the add slot exists, so no image was picked.
                    if (mList == null || mList.size() <= 0 || StringUtils.isEmpty(mList.get(0))) {
                        ToastUtils.showCenter(context, "请选择至少一张图片");
                    } else if (sum < 9) {
                        ArrayList<String> photoPaths = new ArrayList<>();
                        for (int i = 0; i < mList.size() - 1; i++) {
                            photoPaths.add(mList.get(i));
                        }
                        sendUpPic(photoPaths, msg_txt);
                    } else {
                        sendUpPic(mList, msg_txt);
                    }
                } else if ("2".equals(tag)) {
                    // Video mode checks videopath rather than mList, because mList still holds one
                    // empty slot after a delete.
                    if (mList == null || mList.size() <= 0 || StringUtils.isEmpty(videopath)) {
                        ToastUtils.showCenter(context, "请录制一段视频");
                    } else {
                        sendUpMovie(videopath, msg_txt);
                    }
                }
            }
        }
    }

    public List<String> savePic(List<String> paths) {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            try {
                String mImagePath = "file://" + paths.get(i);
                //加载图片
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(mImagePath));
                //保存的地址
                String sdPath = StorageUtils.getBasePath() + "/bg_image/";

                //Bitmap转file,用于另存
                File dir = new File(sdPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File files = new File(dir, fileName);
                FileOutputStream out = new FileOutputStream(files);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                //删除内存中的bitmap
                bitmap.recycle();
                pictures.add(files.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pictures;

    }

    /**
     * 添加视频
     */
    public void sendUpMovie(String path, String content) {

        // Uses the same endpoint and form keys as the image post. It sends the single video path
        // under upfile[] and no lnglat, and shows the loading dialog itself before building the
        // form.
        try {
            LoadingDialog.show(this, "正在发布");

            Map<String, String> map = new HashMap<>();

            map.put("upfile[]", path);

            if (PrefsUtils.getBoolean("key_private_location", false)) {//隐藏位置
                map.put("location", "");
            } else if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {//默认地址
                map.put("location", "");
            } else {
                map.put("location", txt_location.getText().toString());
            }

            if (topicInfo != null) {
                map.put("topicid", topicInfo.getId());
            }
            map.put("title", content);
            if (!StringUtils.isEmpty(cost)) {
                map.put("rates", cost);
            }
            ApiClient.getInstance().upload(PublishEventAct.this, ApiUrls.DYNAMIC_PUBLISH, map, "upfile[]", new ApiCallback() {
                @Override
                protected void onCache(String data) {
                }

                @Override
                protected void onError(String errMessage) {
                    LoadingDialog.dismiss(PublishEventAct.this);
                    Logger.getInstance().error("发布失败！" + errMessage);
                    showTip("发布失败！" + errMessage);
                }

                @Override
                protected void onSuccess(String data) {
                    Logger.getInstance().debug("添加视频成功");
                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布成功！");
                    // RESULT_OK with an empty intent tells the caller that a post was created. The
                    // screen then closes.
                    PublishEventAct.this.setResult(RESULT_OK, new Intent());
                    PublishEventAct.this.finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(PublishEventAct.this);
            Logger.getInstance().error("发布失败！");
            showTip("发布失败！");
        }

    }

    public void sendUpPic(List<String> paths, String content) {
        // The dialog is shown before re-encoding, which runs on the calling thread. Any image that
        // fails to copy aborts the whole post.
        LoadingDialog.show(this, "正在发布");
        final List<String> photoPaths = savePic(paths);
        if (photoPaths.size() < paths.size()) {
            LoadingDialog.dismiss(this);
            showTip("发布失败！");
            return;
        }

        // When the stored "newstatus" is "0", every copy is read as Base64 and audited under an id
        // built from "dynamic_" plus the time. Upload starts only if the audit passes. Both
        // callbacks do nothing once the activity is finishing or destroyed, and onDestroy then
        // clears the dialog.
        if (PrefsUtils.getString("newstatus").equals("0")) {
            List<String> base64List = new ArrayList<>();
            for (String path : photoPaths) {
                base64List.add(FileUtil.readAsBase64(path));
            }
            // 图片先送审，通过后再上传
            ImageAuditHelper.audit("dynamic_" + System.currentTimeMillis(), base64List,
                    new ImageAuditHelper.AuditCallback() {
                        @Override
                        public void pass() {
                            if (!isFinishing() && !isDestroyed()) {
                                uploadPic(photoPaths, content);
                            }
                        }

                        @Override
                        public void del() {
                            if (!isFinishing() && !isDestroyed()) {
                                LoadingDialog.dismiss(PublishEventAct.this);
                                ToastUtils.show(PublishEventAct.this, "图片审核不通过，请更换后重试");
                            }
                        }
                    });
        } else {
            // With any other status, the re-encoded copies are uploaded straight away, with no
            // audit.
            uploadPic(photoPaths, content);
        }

    }
}
