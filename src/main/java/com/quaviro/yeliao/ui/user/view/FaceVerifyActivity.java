/*
 * Handles the face photo step. onCreate wires the back and take buttons to onClick. Back finishes
 * with RESULT_CANCELED and no data, while take runs takePicture, which renders the preview view
 * into a bitmap, writes it as a file and finishes with RESULT_OK.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 真实认证的人脸拍照。取景框里是相机画面（这里没有相机设备，取景框是普通视图），点"拍照"把取景框
 * 画成一张 JPEG 存进缓存目录，把它的地址以 extra "Url"（file:// 形式）返回给调用方（AuthActivity 请求码 188）。
 */
public class FaceVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backBtn;
    private View facePreview;
    private TextView btnTake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        facePreview = findViewById(R.id.face_preview);
        btnTake = (TextView) findViewById(R.id.btn_take);
        backBtn.setOnClickListener(this);
        btnTake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_take:
                takePicture();
                break;
        }
    }

    /**
     * 把取景框的画面存成图片并返回
     */
    private void takePicture() {
        // Before layout the view's size is 0, and Bitmap.createBitmap throws for a zero size, so
        // 480x640 is used instead.
        int w = facePreview.getWidth() > 0 ? facePreview.getWidth() : 480;
        int h = facePreview.getHeight() > 0 ? facePreview.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first because a new ARGB_8888 bitmap is transparent and JPEG
        // has no alpha channel.
        canvas.drawColor(Color.WHITE);
        facePreview.draw(canvas);

        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache is the fallback; the millisecond timestamp gives each capture its own
        // file name.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // On a write failure the activity stays open so the user can tap again; the finally
            // block still recycles the bitmap and closes the stream.
            ToastUtils.show(this, "拍照失败，请重试");
            return;
        } finally {
            // Recycled in every case because the pixels have already been written or the attempt
            // has failed, and nothing reads the bitmap afterward.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        // The Uri string is what the caller reads back under the "Url" key.
        data.putExtra("Url", Uri.fromFile(file).toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
