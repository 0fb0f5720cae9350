/*
 * Shows one product's detail page. The page has a picture banner with a sale block, the price,
 * shipping and reviews section, an HTML description and a grid of related products. onCreateView
 * binds the views, reads the sale flag, product id and countdown from the host activity's Intent,
 * and asks DetailPresenter for the data. The presenter answers through showDetail, which fills
 * every section via initData, or through showError, which closes the screen. Collapsing the
 * AppBarLayout drives onOffsetChanged, which fades in the tab strip and keeps the first two tabs
 * in step with the scroll position. Tapping a tab either scrolls this page or asks
 * DetailMainActivity to switch pages, and isSyncingTab keeps the code's own tab checks from
 * scrolling.
 */
package com.quaviro.yeliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.ui.shopping.GlideImageLoader;
import com.quaviro.yeliao.ui.shopping.adapter.ProductEvaluationAdapter;
import com.quaviro.yeliao.ui.shopping.adapter.ProductLikeAdapter;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.ui.shopping.present.DetailPresenter;
import com.quaviro.yeliao.ui.shopping.view.DetailView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.OkGo;
import com.meihu.DensityUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, DetailView {


    private boolean isClick = false;
    /**
     * True only while onOffsetChanged checks rb1 or rb2 itself. The tab listener returns at once
     * while it is set, so those checks never scroll the content or reset the app bar against the
     * user's own scrolling.
     */
    private boolean isSyncingTab = false;
    private NestedScrollView nestedscrollview;
    private Banner banner;
    private TextView tvPrice;
    private TextView tvSale;
    private TextView tvOldPrice;
    private TextView tvCountdown;
    private CountdownView cvCountdown;
    private RelativeLayout toolbarClose;
    private ImageView ivBack;

    private RadioButton rb2;

    private RadioButton rb1;
    private RadioButton rb3;
    private RadioButton rb4;

    private RadioGroup tabIndicator;
    private View line;
    private CoordinatorLayout coordinator;
    private LinearLayout llBanner;
    private AppBarLayout appBar;


    private TextView tvProductNamePro;
    private TextView tvPricePro;
    private TextView tvOldPricePro;
    private TextView tvExpress;
    private LinearLayout ivProtectionMore;

    private TextView tvEva;
    private TextView tvEvaluationNum;
    private TextView tvPrecent;
    private LinearLayout ivEvaluationMore;
    private RecyclerView recyclerviewEva;
    private TextView tvAllEva;

    private LinearLayout llDetail;
    private WebView webviewDetail;

    private RecyclerView recyclerviewLike;
    private LinearLayout rlLimit;

    private Context context;

    private DetailPresenter presenter;
    /**
     * isLimit, productId and countdown are read from the host activity's Intent in onCreateView.
     * countdown is also passed on unchanged when a related product is opened.
     */
    private boolean isLimit = false;
    private String productId;
    private String countdown;

    /**
     * Wraps the description markup in a full page. The viewport matches the device width with zoom
     * turned off, and images are scaled down to at most the page width, so wide pictures never
     * force sideways scrolling.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * When the product has no description nothing is set up, and the WebView stays empty.
     */
    private void initDetailData(DetailBean.ProinfoBean infoBean) {
        if (infoBean.getProdetails() != null) {
            // On a certificate error the page load is cancelled, not continued. Links tapped in
            // the description load in this same WebView, because returning true marks the URL as
            // handled here.
            webviewDetail.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // TEXT_AUTOSIZING exists only from KitKat on, so older systems fall back to NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webviewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webviewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            webviewDetail.getSettings().setDefaultTextEncodingName("UTF-8");
            // The markup is passed as-is and read as UTF-8, so characters such as '#' and '%'
            // are kept literally.
            webviewDetail.loadDataWithBaseURL(null, getHtmlData(infoBean.getProdetails()), "text/html", "UTF-8", null);
        }
    }

    private void initLikeData(List<DetailBean.LikebuyBean> likebuy) {
        // Related products are laid out in two columns.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerviewLike.setLayoutManager(manager);
        ProductLikeAdapter adapter = new ProductLikeAdapter(context, likebuy);
        recyclerviewLike.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductLikeAdapter.ItemClickListener() {
            @Override
            public void click(String productId, String type) {
                DetailMainActivity.startProduct(context, false, productId, countdown, type);
                getActivity().finish();
            }
        });
    }

    /**
     * The banner gets images, a click handler and auto-play only when the product has at least one
     * picture. With none it stays empty.
     */
    private void initLimitData(DetailBean.ProinfoBean proinfo) {
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());

        List<String> proicon = proinfo.getProicon();
        if (proicon != null && proicon.size() > 0) {
            // The pictures are copied into an ArrayList so the list fits the Intent as a
            // serializable extra. The preview screen then opens at the tapped position.
            ArrayList<String> pics = new ArrayList<>();
            for (String url : proicon) {
                pics.add(url);
            }
            banner.setImages(pics);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(context, SinglePreviewActivity.class);
                    intent.putExtra("images", pics);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            banner.isAutoPlay(true);
            banner.start();
        }

        // The sale price is shown bare here, while the cost price gets the currency sign.
        tvPrice.setText(proinfo.getProprice());
        tvOldPrice.setText("¥" + proinfo.getProcost());
        // With an empty sales count the label is hidden, and nothing in this class shows it again.
        if (StringUtils.isEmpty(proinfo.getProbuynumber())) {
            tvSale.setVisibility(View.GONE);
        } else {
            tvSale.setText("已售" + proinfo.getProbuynumber());
        }

    }

    /**
     * Fills the product section: name, both prices, shipping, satisfaction rate and the review
     * list. It also wires the links that open the protection dialog or the reviews page.
     */
    private void initProData(DetailBean detailBean) {
        DetailBean.ProinfoBean proinfo = detailBean.getProinfo();
        tvProductNamePro.setText(proinfo.getProname());

        String s = "¥" + proinfo.getProprice();
        tvPricePro.setText(StringUtils.formatPrice(s, 10, 18));
        // The strike-through is OR-ed into the existing paint flags, so other flags on the text
        // are kept.
        tvOldPricePro.getPaint().setFlags(tvOldPricePro.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPricePro.setText("¥" + proinfo.getProcost());

        String proexpress = proinfo.getProexpress();
        // A shipping value of "0" or the free-shipping word itself both show the free-shipping
        // text. Any other value, such as "5", shows as the fee label followed by 5.
        if (proexpress.equals("0") || proexpress.equals("包邮")) {
            tvExpress.setText("包邮");
        } else {
            tvExpress.setText("运费:" + proexpress);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewEva.setLayoutManager(manager);

        // When no satisfaction rate is given, the text falls back to 100%.
        if (StringUtils.isEmpty(detailBean.getSatisfied())) {
            tvPrecent.setText("100%");
        } else {
            tvPrecent.setText("" + detailBean.getSatisfied());
        }

        // For example, three reviews show "(3)" and fill the horizontal list. With no reviews, the
        // list and the show-all link are hidden and the count text is left as it was.
        if (detailBean.getProdiscuss() != null && detailBean.getProdiscuss().size() > 0) {
            tvEvaluationNum.setText("(" + detailBean.getProdiscuss().size() + ")");

            ProductEvaluationAdapter adapter = new ProductEvaluationAdapter(context, detailBean.getProdiscuss());
            recyclerviewEva.setAdapter(adapter);
        } else {
            recyclerviewEva.setVisibility(View.GONE);
            tvAllEva.setVisibility(View.GONE);
        }

        ivProtectionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProtectionDialog(context);
            }
        });

        // The more-reviews row and the show-all link both switch to page index 2, the same page
        // tab rb3 opens.
        ivEvaluationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailMainActivity) getActivity()).changeFragment(2);
            }
        });

        tvAllEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailMainActivity) getActivity()).changeFragment(2);
            }
        });

    }

    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (isSyncingTab) {
                    return;
                }
                // Screen size is read on every change but is used only by the rb2 case.
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                switch (i) {
                    case R.id.rb1:
                        // Scrolls the content to its top and sets the app bar offset back to 0.
                        // This fully expands the header, so the banner shows again.
                        nestedscrollview.smoothScrollTo(0, 0);
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                        if (behavior instanceof AppBarLayout.Behavior) {
                            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                            if (topAndBottomOffset != 0) {
                                appBarLayoutBehavior.setTopAndBottomOffset(0);
                            }
                        }

                        break;
                    case R.id.rb2:
                        // The rectangle runs from 90 dp down to the bottom of the screen. Asking
                        // the coordinator to bring it into view for the scroll view moves the page
                        // to the content section.
                        Rect rect = new Rect(0, DensityUtils.dp2px(90.0F), screenWidth, screenHeight);
                        coordinator.requestChildRectangleOnScreen(nestedscrollview, rect, false);
                        nestedscrollview.setFocusable(true);

                        break;
                    // rb3 and rb4 leave this page and ask the host activity to show page index 2
                    // or 3.
                    case R.id.rb3:
                        ((DetailMainActivity) getActivity()).changeFragment(2);
                        break;
                    case R.id.rb4:
                        ((DetailMainActivity) getActivity()).changeFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void initView(View view) {
        coordinator = (CoordinatorLayout) view.findViewById(R.id.coordinator);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);

        banner = (Banner) view.findViewById(R.id.banner);
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        rlLimit = view.findViewById(R.id.rl_limit);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvSale = (TextView) view.findViewById(R.id.tv_sale);
        tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
        tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);
        cvCountdown = (CountdownView) view.findViewById(R.id.cv_countdown);
        toolbarClose = (RelativeLayout) view.findViewById(R.id.toolbar_close);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        line = (View) view.findViewById(R.id.line);
        tabIndicator = (RadioGroup) view.findViewById(R.id.tab_indicator);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);
        rb3 = (RadioButton) view.findViewById(R.id.rb3);
        rb4 = (RadioButton) view.findViewById(R.id.rb4);

        // The tab strip and divider start fully transparent. onOffsetChanged fades them in as the
        // header collapses.
        tabIndicator.setAlpha(0);
        line.setAlpha(0);
        nestedscrollview = (NestedScrollView) view.findViewById(R.id.nestedscrollview);
        // The listener registered here is removed again in onDestroy.
        appBar.addOnOffsetChangedListener(this);

        // The tab listener is installed only after tabIndicator is bound, since it is set on that
        // view.
        initTab();

        tvProductNamePro = (TextView) view.findViewById(R.id.tv_product_name_pro);
        tvPricePro = (TextView) view.findViewById(R.id.tv_price_pro);
        tvOldPricePro = (TextView) view.findViewById(R.id.tv_old_price_pro);
        tvExpress = (TextView) view.findViewById(R.id.tv_express);
        ivProtectionMore = (LinearLayout) view.findViewById(R.id.iv_protection_more);
        tvEva = (TextView) view.findViewById(R.id.tv_eva);
        tvEvaluationNum = (TextView) view.findViewById(R.id.tv_evaluation_num);
        tvPrecent = (TextView) view.findViewById(R.id.tv_precent);
        ivEvaluationMore = (LinearLayout) view.findViewById(R.id.iv_evaluation_more);
        recyclerviewEva = (RecyclerView) view.findViewById(R.id.recyclerview_eva);
        tvAllEva = (TextView) view.findViewById(R.id.tv_all_eva);

        llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        webviewDetail = (WebView) view.findViewById(R.id.webview_detail);

        recyclerviewLike = (RecyclerView) view.findViewById(R.id.recyclerview_like);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    public void initData(DetailBean detailBean) {

        // Fills the sections in page order: sale block, product section, description, then related
        // products, all from the same bean.
        initLimitData(detailBean.getProinfo());

        initProData(detailBean);

        initDetailData(detailBean.getProinfo());

        initLikeData(detailBean.getLikebuy());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // context is the host activity and is used by the adapters, the dialog and the click
        // handlers.
        context = getActivity();

        View view = inflater.inflate(R.layout.activity_detail, container, false);
        initView(view);
        // The extras come from the activity's Intent. Several callbacks also cast getActivity() to
        // DetailMainActivity, so the fragment must run inside that activity started with these
        // extras.
        isLimit = getActivity().getIntent().getBooleanExtra("isLimit", false);
        productId = getActivity().getIntent().getStringExtra("productId");
        countdown = getActivity().getIntent().getStringExtra("countdown");
        if (isLimit) {
            // countdown holds the sale end time in seconds; convert the remaining time to milliseconds
            long time = (Long.parseLong(countdown) - System.currentTimeMillis() / 1000) * 1000;
            // For example, countdown "1000" read at 940 s gives (1000 − 940) × 1000 = 60,000 ms.
            // If the sale has already ended, stopSale is called at once, but the countdown is
            // still started with the non-positive value.
            if (time <= 0) {
                ((DetailMainActivity) getActivity()).stopSale();
            }
            cvCountdown.start(time);
            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    ((DetailMainActivity) getActivity()).stopSale();
                }
            });
            rlLimit.setVisibility(View.VISIBLE);
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            rlLimit.setVisibility(View.GONE);
        }

        // The presenter reports back later through showDetail or showError on this fragment.
        presenter = new DetailPresenter(this);
        presenter.getDetail(productId);

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, stops the banner's auto-play and
        // unregisters the offset listener before the base class tears down.
        OkGo.getInstance().cancelTag(this);
        banner.stopAutoPlay();
        appBar.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The offset is zero or negative as the header collapses, so its absolute value is used.
        verticalOffset = Math.abs(verticalOffset);
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // The fade spans the first quarter of the scroll range. For example, with a range of 400,
        // changeStart is 100. An offset of 50 gives alpha 0.5 and a white toolbar with alpha 127,
        // and past 100 everything is fully opaque.
        int changeStart = totalScrollRange / 4;
        if (verticalOffset <= changeStart) {
            float alpha = (float) verticalOffset / changeStart;
            tabIndicator.setAlpha(alpha);
            line.setAlpha(alpha);
            int alphaInt = (int) (255.0f * alpha);
            int color = Color.argb(alphaInt, 255, 255, 255);
            toolbarClose.setBackgroundColor(color);
        } else {
            tabIndicator.setAlpha(1.0f);
            line.setAlpha(1.0f);
            toolbarClose.setBackgroundColor(Color.WHITE);
        }
        // Both operands are ints, so this only holds once the offset reaches the full range.
        // The check is set with the tab listener in initTab muted, so the scroll position stays.
        isSyncingTab = true;
        // Example with a range of 400: an offset of 399 gives 0 and checks rb1, while 400 gives 1,
        // checks rb2 and hides the divider.
        if ((verticalOffset / totalScrollRange) > 0.95) {
            rb2.setChecked(true);
            line.setVisibility(View.GONE);
        } else {
            rb1.setChecked(true);
            line.setVisibility(View.VISIBLE);
        }
        isSyncingTab = false;
    }

    /**
     * Does nothing until the views are bound. The sync flag is not set here, so checking a button
     * runs the tab listener: rb2 brings the content into view, and rb1 scrolls to the top and
     * expands the header. A button that is already checked fires no change. The visible case then
     * also scrolls the content to the top.
     */
    public void runDetailTop(boolean isVisible) {
        if (appBar == null || nestedscrollview == null) {
            return;
        }
        if (isVisible) {
            rb2.setChecked(true);
            nestedscrollview.smoothScrollTo(0, 0);
        } else {
            rb1.setChecked(true);
        }
    }

    @Override
    public void showDetail(DetailBean detailBean) {
        // Fills this page first, then hands the product info to the host activity.
        initData(detailBean);

        ((DetailMainActivity) getActivity()).initPro(detailBean.getProinfo());
    }

    @Override
    public void showError(String errorMsg) {
        // The error text is ignored. A fixed "product missing or removed" toast is shown and the
        // activity is closed.
        ToastUtils.show(context, "商品不存在或已下架");
        getActivity().finish();
    }


}
