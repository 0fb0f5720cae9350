/*
 * Shows the detail of one item passed in through intent extras: four images, a name, a score and
 * an exchange count, plus a button whose action depends on a stored "Isauth" value. Callers build
 * the extras with startGuoYuanInfoAct, and onCreate reads them back under the same keys. onCreate
 * then inflates the layout, measures the screen width, and runs initView before initData, since
 * initData writes into the views that initView finds. Each image view is resized from a width and
 * height carried in its URL text, scaled to the screen width.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.meihu.ImageOptions;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuoYuanInfoAct extends UI implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; onClick passes it as the Context for CompleteInfoAct.
     */
    private Context mContext;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                // Read at click time, with "0" as the default when nothing is stored. It is final
                // so the dialog listener below sees the same value the branch was chosen on. A
                // value other than "0" to "3" matches no branch, and the click does nothing.
                final String Isauth = PrefsUtils.getString("Isauth", "0");
                if ("0".equals(Isauth) || "3".equals(Isauth)) {
                    // For "0" or "3", the user first confirms a dialog, and only then is
                    // AuthActivity opened.
                    CustomDialog.showExchangetDialog(this, new CustomDialog.DialogItemClickListener1() {
                        @Override
                        public void confirm(int item) {
                            if ("0".equals(Isauth) || "3".equals(Isauth)) {
                                Intent intent = new Intent(GuoYuanInfoAct.this, AuthActivity.class);
                                startActivity(intent);
                            } else if ("1".equals(Isauth)) {
                                ToastUtils.show(GuoYuanInfoAct.this, "已认证成功！");
                            } else if ("2".equals(Isauth)) {
                                ToastUtils.show(GuoYuanInfoAct.this, "认证中...");
                            }
                        }
                    });
                } else if ("1".equals(Isauth)) {
                    // For "1", the item id pid goes to CompleteInfoAct.startCompleteInfoAct along
                    // with the flag "1".
                    CompleteInfoAct.startCompleteInfoAct(mContext, "1", pid);
                } else if ("2".equals(Isauth)) {
                    ToastUtils.show(this, "认证中！");
                }
                break;
        }
    }

    /**
     * Copied from the intent extras in onCreate; a key the caller left out reads back as null.
     */
    private String pid, name, path1, path2, path3, path4,score,count;
    private ImageView back_btn, imageView, imageView1, imageView2, imageView3;
    private WindowManager wm;
    private TextView tx_score, tx_money,tv_content, btn_ok;
    private LinearLayout.LayoutParams lp;
    /**
     * Stays 0 until onCreate measures the display; setLayoutParams leaves the view size alone
     * while it is 0.
     */
    private int screenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Layout inflation sits inside the same try as the extras. If getExtras returns null, the
        // NullPointerException is caught before setContentView, and the activity stays without
        // content.
        try {
            Bundle intent_info = getIntent().getExtras();
            pid = intent_info.getString("id");
            name = intent_info.getString("name");
            path1 = intent_info.getString("path1");
            path2 = intent_info.getString("path2");
            path3 = intent_info.getString("path3");
            path4 = intent_info.getString("path4");
            score = intent_info.getString("score");
            count = intent_info.getString("count");
            setContentView(R.layout.activity_gy_shops_info);
            wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Full display width in pixels, used as the target width for every image.
            screenWidth = wm.getDefaultDisplay().getWidth();
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tx_score = (TextView) findViewById(R.id.tx_score);
        tx_money = (TextView) findViewById(R.id.tx_money);

        back_btn.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(this);
    }

    private void initData() {
        // One try covers every step, so an exception in any of them skips everything after it,
        // including the texts. One such exception is a size that fails to parse in
        // setLayoutParams.
        try {
            String url_1 = UserManager.getInstance().getImageUrl(path1);
            String url_2 = UserManager.getInstance().getImageUrl(path2);
            String url_3 = UserManager.getInstance().getImageUrl(path3);
            String url_4 = UserManager.getInstance().getImageUrl(path4);
            // Images load asynchronously. The sizes below come from the URL text, not from the
            // downloaded bitmap, so the views are sized before the images arrive.
            ImageLoader.getInstance().displayImage(url_1, imageView, ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url_2, imageView1, ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url_3, imageView2, ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url_4, imageView3, ImageOptions.DEFAULT_OPTIONS);
            setLayoutParams(screenWidth, url_1, imageView);
            setLayoutParams(screenWidth, url_2, imageView1);
            setLayoutParams(screenWidth, url_3, imageView2);
            setLayoutParams(screenWidth, url_4, imageView3);
            Logger.getInstance().log("url1 : " + url_1);
            Logger.getInstance().log("url2 : " + url_2);
            Logger.getInstance().log("url3 : " + url_3);
            Logger.getInstance().log("url4 : " + url_4);
            tv_content.setText(name);
            tx_score.setText(score);
            tx_money.setText("已兑换: " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The image size is encoded in the url after '#' markers; scale the view to the screen width.
    private void setLayoutParams(int screenWidth, String url, ImageView imageView) {
        if (url.indexOf("#") == -1) return;
        // This skips the '#' and the one character after it. For "a.jpg#w300#h200", it leaves
        // "300#h200". Width is the text before the next '#' (300), and height is the text after
        // the last '#' minus one more character (200).
        String sizeInfo = url.substring(url.indexOf("#") + 2);
        if (sizeInfo.indexOf("#") == -1) return;
        int imgWidth = Integer.parseInt(sizeInfo.substring(0, sizeInfo.indexOf("#")));
        int imgHeight = Integer.parseInt(sizeInfo.substring(sizeInfo.lastIndexOf("#") + 2));

        Logger.getInstance().log("getTask  imgWidth: " + imgWidth + "  imgHeight : " + imgHeight);
        // A zero in any of the three leaves the layout untouched; a zero imgWidth would otherwise
        // divide by zero below.
        if (screenWidth == 0 || imgWidth == 0 || imgHeight == 0) return;
        // The cast needs the ImageView's parent to be a LinearLayout. The lp field is overwritten
        // on each call and carries nothing between calls.
        lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = screenWidth;
        // Integer math keeps the aspect ratio: with screenWidth 1080 and a 300 by 200 image,
        // height = 1080 * 200 / 300 = 720.
        lp.height = screenWidth * imgHeight / imgWidth;
        imageView.setLayoutParams(lp);
    }

    /**
     * The key strings here must match those read in onCreate. All values travel as Strings, score
     * and count included.
     */
    public static void startGuoYuanInfoAct(Context mContext, String id, String name, String path1, String path2, String path3, String path4, String score,String count) {
        Intent intent = new Intent(mContext, GuoYuanInfoAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("path1", path1);
        bundle.putString("path2", path2);
        bundle.putString("path3", path3);
        bundle.putString("path4", path4);
        bundle.putString("score", score);
        bundle.putString("count", count);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
