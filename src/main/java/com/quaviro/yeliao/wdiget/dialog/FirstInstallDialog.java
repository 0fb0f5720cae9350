/*
 * Presents a first-launch notice whose text embeds links to the user agreement and the privacy
 * policy, plus OK and cancel buttons that report to a ClickItemListener. initView builds the
 * notice as an HTML string, and setTextLink turns each anchor into a clickable span that opens
 * HelpActivity with the link's URL. OK calls the listener and dismisses. Cancel only calls the
 * listener, so the dialog stays open until the caller closes it.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.meihu.PrefsUtils;

public class FirstInstallDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private TextView tvOk, tvCancel, tvContent;
    /**
     * Null until setClickItemListener is called; while it is null, both buttons skip the callback.
     */
    private ClickItemListener listener;

    public FirstInstallDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    protected FirstInstallDialog(@NonNull Context context, boolean hideErrorDialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, hideErrorDialog, cancelListener);
        initView(context);
    }

    public FirstInstallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_first_install, null);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvOk = rootView.findViewById(R.id.tv_ok);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(rootView);
        String name = AppUtils.getAppName(context);
        // Both links start with the stored "host" preference, falling back to the default host
        // when none is stored, then add a path segment and BApplication.appName; only the privacy
        // link adds the channel code as a query parameter.
        String text = "欢迎来到" + name + "，感谢您对" + name + "的信任与支持！" +
                "为了更好地保障您的个人隐私安全，并且提供给您更好优质的服务，请您详阅" +
                "<a href='" + PrefsUtils.getString("host","https://app.demo.example") + "/registexy/" + BApplication.appName + "/'>《用户协议》</a>和" +
                "<a href='" + PrefsUtils.getString("host","https://app.demo.example") + "/privacyxy/" + BApplication.appName + "/?channeid=" + BApplication.channelCode + "'>《隐私政策》</a>" +
                "全文，我们已采用业内先进的信息保护措施，并会持续优化信息保护技术和安全管理流程，" +
                "来保护您的个人信息安全，请您放心使用。";

        // LinkMovementMethod routes taps on the text to the clickable spans; without it the links
        // are drawn but do nothing when tapped.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(setTextLink(context, text));
        tvContent.setLinkTextColor(Color.parseColor("#ff1b64"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel does not dismiss, so the dialog stays visible unless the listener closes it.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
                break;
        }
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    public interface ClickItemListener {
        void cancel();
        void ok();
    }

    /**
     * Parses text as HTML and swaps every URLSpan for a ClickableSpan over the same range, so a
     * tap opens HelpActivity inside the app instead of running URLSpan's own click handling. If
     * text is empty, or parsing does not yield a SpannableStringBuilder, the raw string is wrapped
     * unchanged, tags included.
     */
    public SpannableStringBuilder setTextLink(final Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            final Spanned sp = Html.fromHtml(text);
            if (sp instanceof SpannableStringBuilder) {
                SpannableStringBuilder msp = (SpannableStringBuilder) sp;
                int len = msp.length();
                Object[] spans = msp.getSpans(0, len, URLSpan.class);
                if (spans != null && spans.length != 0) {
                    Object[] spanArray = spans;
                    int count = spans.length;

                    for(int i = 0; i < count; ++i) {
                        Object span = spanArray[i];
                        int st = msp.getSpanStart(span);
                        int en = msp.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            String url = ((URLSpan)span).getURL();
                            // The URL is read before the old span is removed, and the new span
                            // reuses the saved start and end, so the link covers the same
                            // characters.
                            msp.removeSpan(span);
                            msp.setSpan(new ClickableSpan() {
                                public void onClick(View widget) {
                                    // The page title is chosen by path: a URL containing
                                    // "privacyxy" opens as the privacy policy, and any other URL
                                    // opens as the user agreement.
                                    if (url.contains("privacyxy")) {
                                        HelpActivity.start(context, "隐私政策",url);
                                    } else {
                                        HelpActivity.start(context, "用户协议",url);
                                    }
                                }
                            }, st, en, 17);
                        }
                    }
                }
                return msp;
            }
        }
        return new SpannableStringBuilder(text);
    }

}
