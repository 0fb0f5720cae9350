/*
 * Shows a full-screen, swipeable preview of the images passed in the "images" extra, starting at
 * the "position" extra. A label shows the current page as a one-based index over the total and is
 * refreshed on every page change. When the list has a single image the label is hidden. Tapping
 * the container layout closes the screen.
 */
package com.quaviro.yeliao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.meihu.PreviewPagerAdapter;

import java.util.ArrayList;

public class SinglePreviewActivity extends Activity {
    private ViewPager viewPager;
    private PreviewPagerAdapter picturePagerAdapter;
    private ArrayList<String> urlList = null;
    private TextView page_index;
    private RelativeLayout container_layout;
    /**
     * Zero-based page index; the label shows it plus one.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_preview_activity);
        container_layout = findViewById(R.id.container_layout);
        container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page_index = findViewById(R.id.page_index);
        viewPager = findViewById(R.id.viewPage);
        // The extra must be present; its size drives the label and the single-image check.
        urlList = (ArrayList<String>) this.getIntent().getSerializableExtra("images");
        mPosition = this.getIntent().getIntExtra("position", 0);
        picturePagerAdapter = new PreviewPagerAdapter(this, urlList);
        viewPager.setAdapter(picturePagerAdapter);
        // For example, position 2 with five images opens on the third page and the label reads
        // "3/5".
        viewPager.setCurrentItem(mPosition);
        page_index.setText((mPosition + 1) + "/" + urlList.size());
        // The list size never changes here, so a hidden label stays hidden.
        if (urlList.size() == 1) {
            page_index.setVisibility(View.GONE);
        }
        // Only onPageSelected acts; it keeps mPosition and the label in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int postion) {
                mPosition = postion;
                page_index.setText((mPosition + 1) + "/" + urlList.size());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
