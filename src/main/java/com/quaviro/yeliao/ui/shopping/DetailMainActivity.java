/*
 * Shows a product's detail screen: one container holds three tab fragments, and a bottom bar holds
 * share, customer-service and order buttons. The product data arrives later through initPro. That
 * call stores the data, starts rendering a share poster bitmap from the product icon through Glide
 * and a ShareView, and closes the loading dialog opened in onCreate. Share, service and order
 * actions all return early until that data is set. The share dialog sends the poster bitmap to the
 * WEIXIN, WEIXIN_CIRCLE or QQ platform through ShareAction, or saves it; if the bitmap is not
 * ready, a tap restarts the render and closes the dialog instead.
 */
package com.quaviro.yeliao.ui.shopping;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.ProductAttachment;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.ui.shopping.fragment.EvaluationFragment;
import com.quaviro.yeliao.ui.shopping.fragment.ProductDetailFragment;
import com.quaviro.yeliao.ui.shopping.fragment.ProtectionFragment;
import com.quaviro.yeliao.utils.FileUtil;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meihu.Logger;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class DetailMainActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout        fragment;
    private LinearLayout       llMenu;
    private TextView           tvShare;
    private TextView           tvService;
    private TextView           tvCommit;
    private ProductDetailFragment productDetailFragment;
    private EvaluationFragment evaluationFragment;
    private ProtectionFragment protectionFragment;

    /**
     * Index of the visible tab. It starts at 0, which matches the detail fragment added in
     * findView, so a first changeFragment(0) returns at once.
     */
    private int currentItem = 0;
    private FragmentManager fragmentManager;
    /**
     * A new transaction is begun for every tab change, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private DetailBean.ProinfoBean proinfo;
    /**
     * Icon URL from the launching intent's "proicon" extra. It feeds the poster, the service
     * message attachment and the order dialog.
     */
    private String proIcon;
    /**
     * Poster bitmap, null until the Glide load in createShareImage delivers a drawable; onDestroy
     * recycles it.
     */
    private Bitmap shareImage;
    private Dialog shareDialog;
    /**
     * Reports each share outcome as a toast and writes it to the log; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showTip("分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            showTip("分享失败");
            if (throwable != null) {
                Logger.getInstance().log("throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTip("分享取消");
            Logger.getInstance().log("分享取消");
        }
    };

    /**
     * Returns before the image load finishes, so shareImage may still be null right after this
     * call. The callback reads proinfo, so this must run only after proinfo is set, as initPro
     * does.
     */
    private void createShareImage() {
        ShareView shareView = new ShareView(this);

        Glide.with(this).load(proIcon).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // 初始化布局View
                shareView.setInfo(resource, proinfo.getProname(), proinfo.getProprice(), proinfo.getProcost(),proinfo.getProexpress());
                Bitmap bitmap = shareView.createImage();
                shareImage = bitmap;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_main);
        // The loading dialog stays up until initPro supplies the product data; onDestroy also
        // dismisses it in case that never happens.
        LoadingDialog.show(this);
        findView();
        proIcon = getIntent().getStringExtra("proicon");
    }

    private void findView() {
        fragment = (FrameLayout) findViewById(R.id.fragment);
        llMenu = (LinearLayout) findViewById(R.id.ll_menu);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvService = (TextView) findViewById(R.id.tv_service);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        fragmentManager = getFragmentManager();
        // Only the detail fragment is added now; the other two are created here but added only
        // when changeFragment first selects them.
        fragmentTransaction = fragmentManager.beginTransaction();
        productDetailFragment = new ProductDetailFragment();
        evaluationFragment = new EvaluationFragment();
        protectionFragment = new ProtectionFragment();
        fragmentTransaction.add(R.id.fragment, productDetailFragment);
        fragmentTransaction.commit();
        tvShare.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    //自定义分享dialog
    private void showShareDialog(boolean isShowImage) {
        // Shows no dialog once the activity is finishing, and none before initPro, because every
        // option needs the product data.
        if ( isFinishing() || proinfo == null){return;}
        shareDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_share, null);
        shareDialog.setContentView(view);
        LinearLayout llWechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout llFriends = (LinearLayout) view.findViewById(R.id.ll_friends);
        LinearLayout llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llPoster = (LinearLayout) view.findViewById(R.id.ll_poster);
        // The poster handler reopens this dialog with false, so the second showing offers only the
        // three platforms.
        if ( isShowImage ){
            llPoster.setVisibility(View.VISIBLE);
        } else {
            llPoster.setVisibility(View.GONE);
        }

        llWechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // While the poster is not rendered (the load is still running or failed), this
                    // tap only restarts the render and closes the dialog; the user has to open
                    // sharing again.
                    if (shareImage==null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    UMImage image = new UMImage( DetailMainActivity.this, shareImage);//bitmap文件
                    new ShareAction(DetailMainActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    shareDialog.cancel();

                } catch (Exception e) {
                    // Any exception from building or sending the share ends here as a
                    // storage-permission hint, and the dialog stays open.
                    ToastUtils.show(DetailMainActivity.this, "请打开读写权限后再试试");
                }

            }
        });

        // Same flow as the WEIXIN handler, but the target is WEIXIN_CIRCLE.
        llFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (shareImage==null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    UMImage image = new UMImage( DetailMainActivity.this, shareImage);//bitmap文件
                    new ShareAction(DetailMainActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    shareDialog.cancel();
                } catch (Exception e) {
                    ToastUtils.show(DetailMainActivity.this, "请打开读写权限后再试试");
                }
            }
        });

        // Same flow, targeting QQ; here a failure also closes the dialog.
        llQq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (shareImage==null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    UMImage image = new UMImage( DetailMainActivity.this, shareImage);//bitmap文件
                    new ShareAction(DetailMainActivity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    shareDialog.cancel();
                } catch (Exception e) {
                    ToastUtils.show(DetailMainActivity.this, "请打开读写权限后再试试");
                    shareDialog.cancel();
                }
            }
        });

        // Saves the poster through FileUtil, closes this dialog, shows the bitmap in a product
        // dialog, then opens a new share dialog without the poster option.
        llPoster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (shareImage==null){
                    createShareImage();
                    shareDialog.cancel();
                    return;
                }
                FileUtil.saveImage(DetailMainActivity.this, shareImage);
                shareDialog.cancel();
                DialogHelper.showProductDialog(DetailMainActivity.this, shareImage);
                showShareDialog(false);
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // A full-width, wrap-height window anchored to the bottom with a style animation makes the
        // dialog act as a bottom sheet.
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(layoutParams);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    private void showTip(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Packs four extras into the launching intent; of these, this class reads only "proicon".
     */
    public static void startProduct(Context context,boolean isLimit ,String productId,String countdown,String proicon) {
        Intent intent = new Intent(context, DetailMainActivity.class);
        intent.putExtra("isLimit",isLimit);
        intent.putExtra("productId",productId);
        intent.putExtra("countdown",countdown);
        intent.putExtra("proicon",proicon);
        context.startActivity(intent);
    }

    //切换fragment
    public void changeFragment(int second) {
        // Indexes 0 and 1 both show the detail fragment and differ only in the runDetailTop
        // argument; 2 shows the evaluation fragment and 3 the protection fragment. Any other index
        // hides all three and shows none. For example, going from 0 to 2 hides all three, adds the
        // evaluation fragment on its first use, shows it and commits. Asking for the current index
        // does nothing.
        if (currentItem == second){
            return;
        }
        currentItem = second;
        fragmentTransaction = fragmentManager.beginTransaction();
        // Everything is hidden first so that, after the commit, only the fragment chosen by the
        // switch is visible.
        if (productDetailFragment != null) {
            fragmentTransaction.hide(productDetailFragment);
        }
        if (evaluationFragment != null) {
            fragmentTransaction.hide(evaluationFragment);
        }
        if (protectionFragment != null) {
            fragmentTransaction.hide(protectionFragment);
        }
        switch (second) {
            case 0:
            case 1:
                // Adds on first use and only shows afterwards, because adding a fragment that is
                // already added is an error.
                if (!productDetailFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment, productDetailFragment).show(productDetailFragment);
                } else {
                    fragmentTransaction.show(productDetailFragment);
                }
                // Runs directly on the fragment before this transaction is committed, so it is not
                // delayed until the show takes effect.
                if (second==0){
                    productDetailFragment.runDetailTop(false);
                } else if (second==1){
                    productDetailFragment.runDetailTop(true);
                }
                break;
            case 2:
                if (!evaluationFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment, evaluationFragment).show(evaluationFragment);
                } else {
                    fragmentTransaction.show(evaluationFragment);
                }
                break;
            case 3:
                if (!protectionFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment, protectionFragment).show(protectionFragment);
                } else {
                    fragmentTransaction.show(protectionFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Stores the product data that unlocks the share, service and order actions, starts the poster
     * render and closes the loading dialog. A second call replaces the data and renders again.
     */
    public void initPro(DetailBean.ProinfoBean proinfo) {
        this.proinfo = proinfo;
        createShareImage();
        LoadingDialog.dismiss(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                showShareDialog(true);
                break;
            case R.id.tv_service:
                // Opens a P2P session with the fixed account id, then sends that account a custom
                // message whose attachment carries the product id, icon, name, price and cost.
                if (proinfo == null) return;

                SessionHelper.startP2PSession(this, "support2");
                ProductAttachment attachment = new ProductAttachment();
                attachment.setProductId(proinfo.getProid());
                attachment.setProductPic(proIcon);
                attachment.setProductName(proinfo.getProname());
                attachment.setProductPrice(proinfo.getProprice());
                attachment.setProductOldPrice(proinfo.getProcost());
                attachment.setIsShow("1");
                IMMessage message = MessageBuilder.createCustomMessage("support2", SessionTypeEnum.P2P, attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                break;
            case R.id.tv_commit:
                // The order dialog gets both the product data and the icon URL, since proinfo
                // alone does not carry proIcon here.
                if ( proinfo == null){ return; }
                DialogHelper.showGenerateOrders(this, proinfo,proIcon);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The poster bitmap is freed only if it was rendered and has not been freed already.
        if (shareImage!=null&&!shareImage.isRecycled()){
            shareImage.recycle();
        }
        LoadingDialog.dismiss(this);
        // Both dialogs are closed so neither stays attached to the window of the destroyed
        // activity.
        if (shareDialog!=null&&shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    public void stopSale() {
        // Disables the order button, greys its background and changes its label to say the event
        // has ended; nothing in this class enables it again.
        tvCommit.setEnabled(false);
        tvCommit.setBackgroundColor(getResources().getColor( R.color.col_cccccc));
        tvCommit.setText("活动已结束");
    }
}
