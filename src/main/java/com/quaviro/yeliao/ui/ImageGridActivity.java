/*
 * Shows a grid of image paths passed in the intent and lets the user toggle up to maxCount of
 * them. The click handler, the adapter and the finish label all read the same selected list, so
 * each toggle updates the label and redraws the grid. Finishing with a non-empty selection
 * broadcasts the paths in selection order and sets LookImageActivity.isFinish before closing. The
 * back button closes without doing either.
 */
package com.quaviro.yeliao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册内图片多选（由 LookImageActivity 打开）。
 * 选中后以广播发出：action 为 image_from_flag，extra "images" 为选中的图片路径列表，
 * 并让相册列表页一起关闭。
 */
public class ImageGridActivity extends AppCompatActivity {
    private List<String> imageList = new ArrayList<>();
    /**
     * Kept in tap order; this exact list is attached to the result broadcast.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Used when the intent carries no max_count extra.
     */
    private int maxCount = 9;
    /**
     * Action of the result broadcast; a null flag is replaced by an empty string when sending.
     */
    private String fromFlag;
    private TextView tvFinish;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        Intent intent = getIntent();
        fromFlag = intent.getStringExtra("image_from_flag");
        maxCount = intent.getIntExtra("max_count", maxCount);
        // The extra must be a serializable List of Strings; when it is absent, the grid stays
        // empty.
        List<String> list = (List<String>) intent.getSerializableExtra("imagelist");
        if (list != null) {
            imageList.addAll(list);
        }
        TextView title = findViewById(R.id.nav_tv_title);
        String name = intent.getStringExtra("imageFileName");
        if (name != null) {
            title.setText(name);
        }
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFinish = findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is broadcast for an empty selection, and the page stays open.
                if (selected.isEmpty()) {
                    ToastUtils.show(ImageGridActivity.this, "请选择图片");
                    return;
                }
                Intent result = new Intent(fromFlag == null ? "" : fromFlag);
                result.putStringArrayListExtra("images", selected);
                sendBroadcast(result);
                LookImageActivity.isFinish = true;
                finish();
            }
        });
        GridView gridView = findViewById(R.id.image_grid);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imageList.get(position);
                // Tapping a selected path always removes it, even at the limit. With maxCount 9
                // and 9 selected, tapping an unselected path only shows the toast.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtils.show(ImageGridActivity.this, "最多选择" + maxCount + "张图片");
                } else {
                    selected.add(path);
                }
                updateFinish();
                // The label and the overlays both derive from selected, so both refresh after
                // every tap.
                adapter.notifyDataSetChanged();
            }
        });
        // Sets the label before any tap, e.g. "完成(0/9)" with the default limit.
        updateFinish();
    }

    private void updateFinish() {
        tvFinish.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            ImageView imageView;
            if (convertView == null) {
                // Cell height is a third of the grid width, e.g. 360 for a 1080-wide grid. Before
                // the grid is measured its width is 0, and the cell wraps its content instead. A
                // recycled cell keeps the height it was created with.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The tag holds the ImageView so a recycled cell reaches it without a view lookup.
                cell.setTag(imageView);
            } else {
                cell = (FrameLayout) convertView;
                imageView = (ImageView) cell.getTag();
            }
            String path = imageList.get(position);
            Glide.with(ImageGridActivity.this).load(new File(path)).into(imageView);
            // 选中的图片加半透明遮罩
            cell.setForeground(selected.contains(path) ? new android.graphics.drawable.ColorDrawable(Color.parseColor("#66000000")) : null);
            return cell;
        }
    }
}
