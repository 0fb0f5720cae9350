/*
 * Shows one of two bundled agreement texts chosen by a boolean extra; the back button simply
 * finishes.
 */
package com.quaviro.yeliao.ui.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviro.yeliao.R;

/**
 * 本地显示的协议文本（不走网页）。extra "private" 为 true 显示隐私协议，false 显示用户协议。
 */
public class ReadMeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_me);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        TextView txtContent = (TextView) findViewById(R.id.txt_content);
        // A missing extra defaults to true, so starting this screen without the extra shows the
        // privacy text.
        boolean isPrivate = getIntent().getBooleanExtra("private", true);
        if (isPrivate) {
            txtTitle.setText("隐私协议");
            txtContent.setText(R.string.readme_private);
        } else {
            txtTitle.setText("用户协议");
            txtContent.setText(R.string.readme_user);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
