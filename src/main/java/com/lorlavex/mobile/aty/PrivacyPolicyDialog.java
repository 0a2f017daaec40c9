/*
 * Shows a consent message whose two links open inside the app, and keeps the dialog up until one
 * of its two buttons is pressed. The constructor renders the message from an HTML string. It swaps
 * every standard URL span for a LinkClickSpan that starts WebViewActivity with that link's URL. It
 * then attaches a movement method so the spans receive taps. fromHtml picks the Html overload that
 * the running platform version supports.
 */
package com.lorlavex.mobile.aty;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.UrlConstants;
import com.lorlavex.mobile.util.DataStorageUtils;

/**
 * Consent dialog that neither the back key nor an outside touch cancels. Declining finishes the
 * host activity, and accepting stores the agreement.
 */
public class PrivacyPolicyDialog extends AppCompatDialog {

    public PrivacyPolicyDialog(final Activity activity) {
        super(activity, R.style.PrivacyPolicyDialog);
        setContentView(R.layout.dialog_privacy_policy);
        // The two anchors take their hrefs from UrlConstants, and the br tag becomes a line break
        // when parsed.
        String htmlStr = "请你务必审慎阅读、充分理解"+"\"服务协议\""+"和"+"\"隐私政策\""+"各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，" +
                "我们需要收集你的设备信息、操作日志等个人信息。" +
                "你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。" +
                "<br>你可阅读<a href=\"" + UrlConstants.servicePolicyUrl+"\">《服务协议》</a>" +
                "和<a href=\""+ UrlConstants.privacyPolicyUrl+ "\">《隐私政策》</a>" +
                "了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。";
        Spanned spanned = fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        // Spans are read from the parsed text before copying. SpannableStringBuilder copies them,
        // so the same start and end offsets hold in ssb.
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        for (URLSpan urlSpan : urlSpans) {
            ssb.removeSpan(urlSpan);
            // Replacing rather than adding the span keeps a tap from also firing URLSpan's default
            // action, which opens the URL through an external view intent.
            ssb.setSpan(new LinkClickSpan(activity, urlSpan.getURL()), spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvMsg.setText(ssb);
        // Without LinkMovementMethod the TextView would not route taps to the clickable spans.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only this button records consent, and only after the dialog is dismissed;
                // declining stores nothing.
                DataStorageUtils.setAgreePrivacyPolicy();
            }
        });
    }

    public Spanned fromHtml(@NonNull String htmlContent, int flags) {
        // On API 24 and up the flags argument is honoured. Older versions use the single-argument
        // overload, which takes no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlContent, flags);
        } else {
            return Html.fromHtml(htmlContent);
        }
    }

    class LinkClickSpan extends ClickableSpan {

        private String url;
        private Activity activity;

        public LinkClickSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebViewActivity.startActivity(activity, null, url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The superclass call applies the default link styling first, and the two lines after
            // it override the color to blue and remove the underline.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }
}
