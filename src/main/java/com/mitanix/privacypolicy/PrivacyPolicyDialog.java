/*
 * Shows a one-time, non-cancelable consent dialog and reports the user's choice through a
 * PrivacyPolicyCallback. showUserPrivacyGuide calls agree() at once without showing anything when
 * an agreement flag is already stored in shared preferences, or when the PrivacyPolicy asset
 * folder lacks a required document. Otherwise it builds the dialog, and onCreate stacks the
 * inflated guide view in a FrameLayout, makes two ranges of the content text clickable and wires
 * the agree and disagree buttons. Tapping a link hides the guide view and shows a lazily created
 * PrivacyPolicyView in the same FrameLayout loading an asset document; its back and close buttons
 * swap the two views back.
 */
package com.mitanix.privacypolicy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PrivacyPolicyDialog extends Dialog {

    /**
     * Host activity, used for assets, strings, preferences and window metrics, and as the context
     * of every view built here.
     */
    private final Activity activity;

    /**
     * Read only when a button is tapped; showUserPrivacyGuide sets it before show().
     */
    private PrivacyPolicyCallback callback;
    /**
     * Stays null until the first link tap, then is reused for every later tap.
     */
    private PrivacyPolicyView userProWebView;
    /**
     * Created in onCreate; the guide view and the web view both live here, and only one of them is
     * visible at a time.
     */
    private FrameLayout rootLayout;
    private View privacyGuideView;

    /**
     * Private, so instances come only from showUserPrivacyGuide.
     */
    private PrivacyPolicyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 配置协议内容
     */
    private void configContent() {
        // Runs from onCreate right after inflation; if the layout has no content view, the text is
        // left as inflated.
        if (privacyGuideView != null) {
            View contentTextView = privacyGuideView.findViewById(R.id.privacy_policy_guide_content);
            if (contentTextView != null) {
                // 为内容中的两个协议名称（37~45、46~52）设置点击跳转和颜色
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The span offsets below index into this string as resolved for the current
                // locale, so they must follow any change to the resource text; an end past the
                // string's length makes setSpan throw IndexOutOfBoundsException.
                spannableStringBuilder.append(activity.getString(R.string.privacy_policy_content));

                ClickableSpan textClickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // TXT is the default and is replaced by HTML only when the asset listing
                        // contains the HTML file, so HTML wins when both exist; a listing failure
                        // falls back to TXT.
                        String protocolUrl = "game_channel_user_services.txt";
                        try {
                            String[] fileList = activity.getAssets().list("PrivacyPolicy");
                            if (fileList != null && fileList.length > 0) {
                                List<String> fList = Arrays.asList(fileList);
                                if (fList.contains("game_channel_user_services.html")) {
                                    protocolUrl = "game_channel_user_services.html";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        XlcwLog.publicD("PrivacyPolicy", "click jump -> " + protocolUrl);
                        showWebViewDialog("file:///android_asset/PrivacyPolicy/" + protocolUrl);
                    }

                    // super is not called, so ClickableSpan's default link color and underline are
                    // not applied; the color comes from the ForegroundColorSpans below.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // 取消下划线
                        ds.clearShadowLayer(); // 去除超链接的阴影效果
                    }
                };
                spannableStringBuilder.setSpan(textClickSpan, 37, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan policyClickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Same TXT/HTML choice as the services link, for the privacy document.
                        String protocolUrl = "game_channel_user_privacy.txt";
                        try {
                            String[] fileList = activity.getAssets().list("PrivacyPolicy");
                            if (fileList != null && fileList.length > 0) {
                                List<String> fList = Arrays.asList(fileList);
                                if (fList.contains("game_channel_user_privacy.html")) {
                                    protocolUrl = "game_channel_user_privacy.html";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        XlcwLog.publicD("PrivacyPolicy", "click jump -> " + protocolUrl);
                        showWebViewDialog("file:///android_asset/PrivacyPolicy/" + protocolUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // 取消下划线
                        ds.clearShadowLayer(); // 去除超链接的阴影效果
                    }
                };
                spannableStringBuilder.setSpan(policyClickSpan, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A separate color span is needed because updateDrawState above sets no color.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ec8801")),
                        37, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ec8801")),
                        46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView contentText = (TextView) contentTextView;
                contentText.setText(spannableStringBuilder);
                // Without LinkMovementMethod, taps never reach the ClickableSpans' onClick.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system bars, so this is the full display width rather than the
        // app window's.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns true only when all three documents exist, each in TXT or HTML form; an empty folder,
     * a missing folder or an IOException gives false. The dialog's links open only the services
     * and privacy documents.
     */
    private static boolean isExistsPrivacyPolicyFile(Activity activity) {
        try {
            String[] fileList = activity.getAssets().list("PrivacyPolicy");
            if (fileList == null || fileList.length <= 0) {
                return false;
            }
            List<String> fList = Arrays.asList(fileList);
            boolean existsUserPrivacy = fList.contains("game_channel_user_privacy.txt")
                    || fList.contains("game_channel_user_privacy.html");
            boolean existsUserServices = fList.contains("game_channel_user_services.txt")
                    || fList.contains("game_channel_user_services.html");
            boolean existsChildrenPrivacy = fList.contains("game_channel_user_children_privacy.txt")
                    || fList.contains("game_channel_user_children_privacy.html");

            if (!existsUserPrivacy || !existsUserServices) {
                return false;
            }

            if (!existsChildrenPrivacy) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /***
     * 显示隐私政策提示窗
     */
    public static void showUserPrivacyGuide(Activity activity, PrivacyPolicyCallback callback) {
        //判断用户是否已同意用户协议
        boolean agreeUserProtocol = SharedPreUtils.getBoolean(activity, "game_user_protocol_agree", false);
        // agree() runs synchronously and no dialog is created.
        if (agreeUserProtocol) {
            callback.agree();
            return;
        }

        //判断是否存在（用户隐私政策、用户服务协议、儿童隐私政策）文件
        if (!isExistsPrivacyPolicyFile(activity)) {
            // Missing documents are treated as agreement, but the flag is not stored, so the check
            // repeats on every call.
            callback.agree();
            return;
        }

        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.setPrivacyPolicyCallback(callback);
        // show() triggers onCreate, which builds the views.
        dialog.show();
    }

    /**
     * 显示WebView
     */
    private void showWebViewDialog(String url) {
        //隐藏协议对话框
        if (privacyGuideView != null && privacyGuideView.getVisibility() == View.VISIBLE) {
            // Hidden rather than removed, so its state, including the disagree tag, survives the
            // round trip to the web view.
            privacyGuideView.setVisibility(View.GONE);
        }

        // rootLayout already exists here because links can only be tapped after onCreate.
        if (userProWebView == null) {
            userProWebView = new PrivacyPolicyView(activity);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back and close share this listener; neither dismisses the dialog.
                    userProWebView.setVisibility(View.GONE);
                    //重新显示协议对话框
                    if (privacyGuideView.getVisibility() != View.VISIBLE) {
                        privacyGuideView.setVisibility(View.VISIBLE);
                    }
                }
            };

            //返回和关闭按钮都回到协议对话框
            userProWebView.getBackImageView().setOnClickListener(onClickListener);
            userProWebView.getCancelImageView().setOnClickListener(onClickListener);
            rootLayout.addView(userProWebView);
        }

        /**
         * 加载WebView
         */
        userProWebView.getWebView().loadUrl(url);
        if (userProWebView.getVisibility() != View.VISIBLE) {
            userProWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither an outside touch nor the back key closes the dialog; only the agree button
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootLayout = new FrameLayout(activity);
        privacyGuideView = View.inflate(activity, R.layout.privacy_policy_dialog, null);
        configContent();

        privacyGuideView.findViewById(R.id.privacy_policy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlcwLog.publicD("agree user protocol");
                // Persisted so that later showUserPrivacyGuide calls skip the dialog.
                SharedPreUtils.putBoolean(activity, "game_user_protocol_agree", true);
                dismiss();

                if (callback != null) {
                    callback.agree();
                }
            }
        });

        privacyGuideView.findViewById(R.id.privacy_policy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlcwLog.publicD("disagree user protocol");
                // The first tap only sets the tag and shows a toast; every later tap calls
                // disAgree(). The tag is never cleared, and the dialog stays open in both cases.
                if ("click".equals(privacyGuideView.getTag())) {
                    if (callback != null) {
                        callback.disAgree();
                    }
                    return;
                }

                privacyGuideView.setTag("click");
                XlcwLog.publicToast(activity, "您需要同意《用户服务协议》方可使用本软件");
            }
        });

        rootLayout.addView(privacyGuideView);
        setContentView(rootLayout);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Integer division runs before multiplying: 1080 px gives 1080/5 = 216, times 3 = 648;
            // 1081 px also gives 648.
            attributes.width = getScreenWidth() / 5 * 3;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    public void setPrivacyPolicyCallback(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }
}
