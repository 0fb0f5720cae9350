package com.meihu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 单图预览：与大图浏览相同，点击图片关闭预览页。
 */
public class PreviewPagerAdapter extends PicturePagerAdapter {

    public PreviewPagerAdapter(Activity activity, ArrayList<String> urls) {
        super(activity, urls);
    }

    @Override
    protected void onPageCreated(ImageView page, int position) {
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
