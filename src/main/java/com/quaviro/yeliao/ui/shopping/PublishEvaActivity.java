/*
 * Lets the user rate a product from one to five stars, write a review, attach up to nine pictures
 * and choose to post anonymously, then uploads it for the product id passed in the launching
 * intent. findView builds the views and the picture grid. Picks from the camera or gallery come
 * back through onActivityResult, which rebuilds selectList, the grid's path list mList and the
 * count sum that is passed to the grid adapter. On publish, onClick drops the trailing empty grid
 * slot when needed and hands the paths to sendUpPic. sendUpPic re-encodes each picture through
 * savePic before the upload and finishes the activity on success.
 */
package com.quaviro.yeliao.ui.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.shopping.adapter.PublishEvaActAdapter;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.EvaStarsView;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.gridview.NoScrollGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布评价
 *
 */
public class PublishEvaActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this in onCreate before findView runs, because the adapter and the toasts use it.
     */
    private Context context;
    private EvaStarsView evaStar;
    private TextView tvLevel;
    private EditText edContent;
    private TextView editNumber;
    private TextView publish; //发布
    private NoScrollGridView gridView;
    private PublishEvaActAdapter adapter;
    private ImageView backBtn;//返回按钮
    private CheckBox tvHide;


    /**
     * Paths shown by the picture grid: the selected pictures in order, followed by one empty entry
     * while fewer than nine are selected. An empty entry at index 0 therefore means no picture is
     * chosen.
     */
    private List<String> mList;
    /**
     * Media chosen so far. It is handed to the gallery as the preselection, so a gallery result
     * holds the whole new selection and replaces this list, while a camera result is appended.
     */
    private List<LocalMedia> selectList;
    /**
     * Set just before the camera or gallery opens, and read in onActivityResult to choose between
     * appending and replacing.
     */
    private boolean pickFromCamera;
    /**
     * Product id from the launching intent's "proid" extra, sent with the review; it is null if
     * the extra is absent.
     */
    private String proid;
    /**
     * Rating sent as grade; the default is replaced by the star view's value when publish is
     * tapped.
     */
    private int star = 5;
    /**
     * Anonymous flag, flipped by each tap on the checkbox and sent as "1" or "0".
     */
    private boolean isHide = false;

    protected static final int REQUEST_PERMISSION = 103;//权限类型
    /**
     * 多选 正向计数/逆向计数
     */
    private int sum;

    /**
     * When it gets a message whose what is 1, it pushes sum and mList to the grid. onDestroy
     * removes its pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }
        }
    };

    /**
     * Must run after setContentView. Wires the click handlers, starts the star view at five, seeds
     * mList with a single empty entry so the grid opens with no picture, and builds the grid
     * adapter over that list.
     */
    private void findView() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        publish = (TextView) findViewById(R.id.publish);
        evaStar = (EvaStarsView) findViewById(R.id.eva_star);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        edContent = (EditText) findViewById(R.id.ed_content);
        editNumber = (TextView) findViewById(R.id.edit_number);
        gridView = (NoScrollGridView) findViewById(R.id.pic_gridview);
        tvHide = findViewById(R.id.tv_hide);

        backBtn.setOnClickListener(this);
        publish.setOnClickListener(this);
        tvHide.setOnClickListener(this);

        evaStar.setCanClick(true);
        evaStar.setStar(5);
        edContent.addTextChangedListener(mTextWatcher);//记录输入文字字数

        // The single empty path is the grid's empty slot. The field this.mList must point at this
        // list, because the rest of the class edits the field.
        String path = new String();
        List<String> mList = new ArrayList<>();
        mList.add(path);
        this.mList = mList;

        selectList = new ArrayList<>();
        adapter = new PublishEvaActAdapter(context, mList, 1, "1", false);
        adapter.setDiffernClick(new PublishEvaActAdapter.OnDiffenteClick() {
            @Override
            public void setPicClick(int Selectedtype) {
                // The dialog reports the chosen label. The label that matches the take-picture
                // string opens the camera, and any other label goes to the gallery.
                CustomDialog.ShowDialogCamera(PublishEvaActivity.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String name) {
                        if (name.equals(getResources().getString(R.string.take_pictuire))) {
                            String[] tempPermission = new String[]{Manifest.permission.CAMERA};
                            String appName = AppUtils.getAppName(PublishEvaActivity.this);
                            // 定义AlertDialog的应用场景
                            PermissionUtils.PermissionTip permissioTip = new PermissionUtils.PermissionTip("相机拍摄与存储权限",
                                    "提示", appName + "需要使用相机拍摄与存储权限，以便能使用拍照功能以及保存照片的功能。",
                                    "取消", "设置");
                            // Only the camera permission is asked for here, and nothing happens
                            // when it is denied.
                            PermissionUtils.requestPermissions(
                                    PublishEvaActivity.this,
                                    new PermissionCallback() {
                                        @Override
                                        public void permissionGranted(@NonNull String[] permission) {
                                            // A camera result comes back under the same request
                                            // code as the gallery. In onActivityResult it is
                                            // appended to the selection.
                                            pickFromCamera = true;
                                            PictureSelector.create(PublishEvaActivity.this)
                                                    .openCamera(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        }

                                        @Override
                                        public void permissionDenied(@NonNull String[] permission) {
                                        }
                                    },
                                    tempPermission,
                                    true,
                                    permissioTip);
                        } else {
                            // Both storage permissions are requested before the gallery can open.
                            String[] tempPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            String appName = AppUtils.getAppName(PublishEvaActivity.this);
                            // 定义AlertDialog的应用场景
                            PermissionUtils.PermissionTip permissioTip = new PermissionUtils.PermissionTip("相册存储权限",
                                    "提示", appName + "需要使用相册存储权限，以便正常访问相册中图片功能。",
                                    "取消", "设置");
                            PermissionUtils.requestPermissions(
                                    PublishEvaActivity.this,
                                    new PermissionCallback() {
                                        @Override
                                        public void permissionGranted(@NonNull String[] permission) {
                                            pickFromCamera = false;
                                            // Opens the gallery with the current selection
                                            // preselected and a cap of nine, so the result is the
                                            // whole new set and onActivityResult replaces
                                            // selectList with it.
                                            PictureSelector.create(PublishEvaActivity.this)
                                                    .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                                    .maxSelectNum(9)// 最大图片选择数量
                                                    .selectionMode(PictureConfig.MULTIPLE)
                                                    .isCamera(true)// 是否显示拍照按钮
                                                    .compress(true)//是否压缩
                                                    .enableCrop(false)
                                                    .selectionMedia(selectList)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);

                                        }

                                        @Override
                                        public void permissionDenied(@NonNull String[] permission) {
                                        }
                                    },
                                    tempPermission,
                                    true,
                                    permissioTip);
                        }
                    }
                });

            }

            @Override
            public void delPicClick(int position, int Selectedtype) {
                // Removes a picture: sum drops by one and the grid list is rebuilt from the
                // remaining selection plus the empty slot. Example: with 3 pictures sum is 4;
                // deleting one leaves sum 3 and an mList of 2 paths and one empty entry. A
                // position past the selection, such as the empty slot, removes nothing but still
                // lowers sum.
                sum--;
                if (position < selectList.size()) {
                    selectList.remove(position);
                }
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }

                // add empty path
                String path = new String();
                mList.add(path);
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }

            @Override
            public void setVideoClick(int Selectedtype) {

            }

            @Override
            public void delVideoClick(int Selectedtype) {

            }

            @Override
            public void setVideoShowClick(int item) {

            }

        });
        gridView.setAdapter(adapter);

        // Only updates the label; the rating itself is read from evaStar when publishing. Any
        // value outside 1 to 5 shows the top label.
        evaStar.setOnItemClickListener(new EvaStarsView.ItemClickListener() {
            @Override
            public void click(int selectedStar) {
                switch (selectedStar) {
                    case 1:
                        tvLevel.setText("非常差");
                        break;
                    case 2:
                        tvLevel.setText("差");
                        break;
                    case 3:
                        tvLevel.setText("一般");
                        break;
                    case 4:
                        tvLevel.setText("好");
                        break;
                    case 5:
                        tvLevel.setText("非常好");
                        break;
                    default:
                        tvLevel.setText("非常好");
                        break;

                }
            }
        });

    }

    /**
     * 自定义输入文本长度  比如200个字符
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
            // Shows the trimmed length against 200, e.g. "  ab " gives "2/ 200". The watcher only
            // displays the count and does not cut the text at 200.
            long number = getInputCount();
            editNumber.setText(number + "/ 200");
        }
    };

    /**
     * Adds one per char of c, so the result equals c.length(). A character stored as a surrogate
     * pair, such as many emoji, counts as two.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }

    /**
     * 返回当前输入的文字个数
     */
    private long getInputCount() {
        return calculateLength(edContent.getText().toString().trim());
    }

    /**
     * 发送图片
     */
    private void sendUpPic(List<String> mlist, String content) {
        // Shows the loading dialog, builds the form fields and starts the upload. The dialog is
        // dismissed on success, on error, or when anything here throws, including a
        // RuntimeException from savePic, which ends in the failure toast.
        try {
            LoadingDialog.show(this);
            Map<String, String> param = new HashMap<>();
            param.put("proid", proid);
            param.put("grade", star + "");
            param.put("content", content);
            if (isHide) {//是否匿名评论
                param.put("anonymous", "1");
            } else {
                param.put("anonymous", "0");
            }
            // A null list means no pictures and leaves "upfile[]" out. Otherwise the paths of the
            // re-encoded copies are joined into that field, whose name is also passed to upload.
            if (mlist != null) {// 是否上传图片
                List<String> npath = savePic(mlist);
                param.put("upfile[]", StringUtils.join(npath));
            }

            ApiClient.getInstance().upload(this, ApiUrls.PUBLISH_EVALUATION, param, "upfile[]", new ApiCallback() {
                @Override
                protected void onCache(String cacheData) {
                }

                @Override
                protected void onSuccess(String data) {
                    LoadingDialog.dismiss(PublishEvaActivity.this);
                    showTip("发布成功！");
                    // The success toast is shown first, then the screen closes.
                    finish();
                }

                @Override
                protected void onError(String error) {
                    LoadingDialog.dismiss(PublishEvaActivity.this);
                    showTip("发布失败！");
                }
            });

        } catch (Exception e) {
            LoadingDialog.dismiss(PublishEvaActivity.this);
            showTip("发布失败！");
            Logger.getInstance().error(e.toString());
        }
    }

    private void showTip(String txt) {
        ToastUtils.show(context, txt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {


        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> Mselect = PictureSelector.obtainMultipleResult(intent);
            // An empty result leaves the selection as it was. A gallery result replaces it, and a
            // camera result adds to it.
            if (Mselect.size() > 0) {
                if (!pickFromCamera) {
                    selectList.clear();
                }
                selectList.addAll(Mselect);
            }

            // Below nine pictures the grid gets the paths plus an empty slot, and sum becomes that
            // list's size, e.g. 4 pictures give 5 entries and sum 5. At exactly nine there is no
            // slot, sum is 9 and setNo gets false. Any other size leaves mList and the grid
            // untouched.
            if (selectList.size() > 0 && selectList.size() < 9) {
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }
                String path = new String();
                // add empty path
                mList.add(path);
                sum = mList.size();
                adapter.setNo(sum, true);
                adapter.setList(mList);
            } else if (selectList.size() == 9) {
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }
                sum = 9;
                adapter.setNo(sum, false);
                adapter.setList(mList);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回
                DialogHelper.showCancleDialog (this, R.drawable.icon_pop_tips,
                        "您的评价未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                break;
            case R.id.publish://发布
                // The rating is taken from the star view only at this point.
                star = evaStar.getStar();
                String content = edContent.getText().toString();
                // The untrimmed text is both checked here and sent as typed.
                if(StringUtils.isEmpty(content)) {
                    ToastUtils.show(context,"您还没有填写评价");
                    return;
                }
                // An empty first entry means only the empty slot is present, so the review goes
                // without pictures.
                if (mList == null || mList.size() <= 0 || StringUtils.isEmpty(mList.get(0))) {
                    sendUpPic(null, content);
                } else {
                    // Below 6 the last entry, the empty slot, is dropped. Otherwise mList goes as
                    // it is, and savePic skips any empty entry.
                    if(sum < 6){
                        // Example: 3 pictures give mList [a, b, c, ""] and sum 4, so newMlist is
                        // [a, b, c].
                        List<String> newMlist = new ArrayList<>();
                        for (int i = 0; i < mList.size() - 1; i++) {
                            newMlist.add(mList.get(i));
                        }
                        sendUpPic(newMlist, content);
                    }else{
                        sendUpPic(mList, content);
                    }
                }
                break;
            case R.id.tv_hide:
                // Toggled on every tap instead of read from the checkbox, so it agrees with the
                // box only if the box starts unchecked.
                isHide = !isHide;
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before findView, which hands context to the adapter.
        context = this;
        proid = getIntent().getStringExtra("proid");

        setContentView(R.layout.activity_publish_eva);
        findView();
    }

    @Override
    protected void onDestroy() {
        // Cancels network requests tagged with this activity and drops pending handler messages,
        // so no callback reaches the closed screen.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 将选择的图片保存到本地进行处理
     *
     * @param mlist 原图片路径集合
     * @return 输出的新图片路径集合
     */
    public List<String> savePic(List<String> mlist) {
        // Each path is decoded in full size, re-encoded as JPEG at quality 100 into bg_image under
        // the storage root, and named by the current millis. Empty entries are skipped, so the
        // result can be shorter than mlist, with order kept. An entry that fails throws.
        List<String> nmlist = new ArrayList<>();
        String filePath = null;
        for (int i = 0; i < mlist.size(); i++) {
            if (StringUtils.isEmpty(mlist.get(i))) {
                continue;
            }
            try {
                // The raw path is given a file scheme so the content resolver can open it as a
                // Uri.
                filePath = "file://" + mlist.get(i);
                Bitmap mbp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(filePath));
                String dir = StorageUtils.getRootPath() + "/bg_image/";
                File mfile = new File(dir);
                if (!mfile.exists()) {
                    // The result of mkdirs is not checked. If it fails, the FileOutputStream
                    // throws and saving fails.
                    mfile.mkdirs();
                }
                String filename = System.currentTimeMillis() + ".jpg";
                File nFile = new File(mfile, filename);
                FileOutputStream fos = new FileOutputStream(nFile);
                //压缩保存到本地
                mbp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The bitmap is recycled once written, which frees its pixels before the next
                // full-size decode.
                mbp.recycle();
                nmlist.add(nFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return nmlist;
    }

}
