/*
 * Builds the document viewer overlay entirely in code: a 56dp title strip with an optional
 * centered logo from assets, a back button on the left, a close button on the right, and a WebView
 * below the strip. It handles no clicks and loads nothing itself; the owner reaches the two
 * buttons and the WebView through the getters to attach listeners and load URLs.
 */
package com.mitanix.privacypolicy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class PrivacyPolicyView extends RelativeLayout {
    private final WebView webView;
    private final ImageView backImageView;
    private final ImageView cancelImageView;

    public PrivacyPolicyView(Context context) {
        super(context);

        // Pixel values are truncated to int; at density 2.75, 45dp becomes 123.75 and then 123 px.
        final int dpSmallSpace = (int) dp(10);
        final int dpMiddleSpace = (int) dp(15);
        final int dpMiddleBtnSize = (int) dp(45);
        final int dpBigTitleHeight = (int) dp(56);
        final int dpBigLogoWidth = (int) dp(128);

        // try-with-resources closes the stream; if the file is missing, the open throws and only
        // the logo is skipped.
        try (InputStream logo = context.getAssets().open("PrivacyPolicy/game_privacy_policy_logo.png")) {
            Bitmap privacyPolicyLogo = BitmapFactory.decodeStream(logo);
            ImageView logoImageView = new ImageView(context);
            logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//保持等比例缩放并居中显示
            logoImageView.setImageBitmap(privacyPolicyLogo);
            logoImageView.setPadding(dpSmallSpace, dpSmallSpace, dpSmallSpace, dpSmallSpace);
            // The logo box fills the 56dp strip height; its 10dp padding shrinks the drawn image
            // within that box.
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(dpBigLogoWidth, dpBigTitleHeight);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(logoImageView, logoParams);
        } catch (Exception ignored) {
            // 没有LOGO文件时不显示LOGO
        }

        backImageView = new ImageView(context);
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//保持等比例缩放并居中显示
        backImageView.setImageResource(R.drawable.privacy_policy_btn_back);
        backImageView.setPadding(dpMiddleSpace, dpMiddleSpace, dpMiddleSpace, dpMiddleSpace);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dpMiddleBtnSize, dpMiddleBtnSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Centers the 45dp button in the 56dp strip; at density 2 the margin is (112 − 90) / 2 =
        // 11 px.
        backParams.topMargin = (dpBigTitleHeight - dpMiddleBtnSize) / 2;
        addView(backImageView, backParams);

        cancelImageView = new ImageView(context);
        cancelImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//保持等比例缩放并居中显示
        cancelImageView.setImageResource(R.drawable.privacy_policy_btn_close);
        cancelImageView.setPadding(dpMiddleSpace, dpMiddleSpace, dpMiddleSpace, dpMiddleSpace);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(dpMiddleBtnSize, dpMiddleBtnSize);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParams.topMargin = (dpBigTitleHeight - dpMiddleBtnSize) / 2;
        addView(cancelImageView, cancelParams);

        webView = new WebView(context);
        webView.setBackgroundResource(R.drawable.privacy_policy_webview_bg);
        webView.setVerticalScrollBarEnabled(true);
        webView.setPadding(dpSmallSpace, 0, dpSmallSpace, dpSmallSpace);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // A top margin equal to the strip height puts the WebView just below the logo and buttons,
        // which all sit in the top 56dp.
        webViewParams.topMargin = dpBigTitleHeight;
        addView(webView, webViewParams);
    }

    /**
     * Uses the system display metrics from Resources.getSystem(), not the context's resources.
     */
    private float dp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The view attaches no listeners itself; the owner wires this button and the close button.
     */
    public ImageView getBackImageView() {
        return backImageView;
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }

    public WebView getWebView() {
        return webView;
    }
}
