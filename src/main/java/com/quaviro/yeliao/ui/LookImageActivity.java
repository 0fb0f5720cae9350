/*
 * Shows the device's image albums so the user can pick one to browse. startPick opens this screen
 * only if read-storage permission is granted, passing a selection limit, a title and an origin
 * flag. onCreate reads those extras, attaches the shared ImageHelper and wires the list. initData
 * then loads the albums and a fallback bitmap on a worker thread and sets the adapter on the UI
 * thread. Tapping an album opens ImageGridActivity with that album's images, name, limit and the
 * same origin flag. The static isFinish flag makes this screen close itself on its next resume.
 */
package com.quaviro.yeliao.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ImageHelper;
import com.quaviro.yeliao.utils.ToastUtils;
import com.meihu.BucketAdapter;
import com.meihu.ImageBucket;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class LookImageActivity extends UI {
    /**
     * Set to true elsewhere to close this screen on its next onResume; nothing here resets it.
     */
    public static boolean isFinish = false;
    private static final String ARG_MAX_COUNT = "max_count";
    private static final String ARG_TITLE = "title";
    /**
     * Used when the intent carries no limit.
     */
    private int maxCount = 9;
    BucketAdapter adapter;
    ImageHelper helper;
    List<ImageBucket> dataList;
    ListView buckt_list;
    private ImageView back_btn;
    /**
     * Decoded once per initData run from a drawable and held statically, so other classes can read
     * it.
     */
    public static Bitmap bimap;
    /**
     * Points to the most recently created instance.
     */
    public static LookImageActivity lookImageActivity;

    public static void startPick(Context context, int maxCount, String title, String from) {
        // Without permission only a toast appears and nothing starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show(context, "请打开读写权限后再试试");
        } else {
            Intent intent = new Intent(context, LookImageActivity.class);
            intent.putExtra(ARG_MAX_COUNT, maxCount);
            // Passed on unchanged to ImageGridActivity when an album is tapped.
            intent.putExtra("image_from_flag", from);
            intent.putExtra(ARG_TITLE, title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        maxCount = getIntent().getIntExtra(ARG_MAX_COUNT, maxCount);
        if (getIntent().getStringExtra(ARG_TITLE) != null) {
            ((TextView) findViewById(R.id.nav_tv_title)).setText(getIntent().getStringExtra(ARG_TITLE));
        }
        lookImageActivity = this;
        helper = ImageHelper.getInstance();
        // Attached here and released in onDestroy.
        helper.attach(this);
        initView();
        initData();
    }

    private void initData() {
        // Album loading and decoding run off the main thread; only setAdapter is posted back,
        // since views must be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataList = helper.getImageBuckets(false);
                InputStream in = getResources().openRawResource(R.drawable.ic_failure_photo);
                try {
                    // The finally block closes the stream even if decoding throws.
                    bimap = BitmapFactory.decodeStream(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                adapter = new BucketAdapter(LookImageActivity.this, dataList, buckt_list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buckt_list.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buckt_list = (ListView) findViewById(R.id.buckt_list);
        buckt_list.setDivider(null);
        buckt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(LookImageActivity.this, ImageGridActivity.class);
                intent.putExtra("image_from_flag", LookImageActivity.this.getIntent() == null ? null : LookImageActivity.this.getIntent().getStringExtra("image_from_flag"));
                // The image list must be Serializable at runtime for this cast and the extra to
                // work.
                intent.putExtra("imagelist", (Serializable) dataList.get(position).imageList);
                intent.putExtra("imageFileName", dataList.get(position).bucketName);
                intent.putExtra(ARG_MAX_COUNT, maxCount);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are released only if they were created; adapter stays null if the worker thread has
        // not finished.
        if (helper != null) {
            helper.release();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a screen returning here after a pick closes this one too.
        if(isFinish){
            finish();
        }
    }
}
