/*
 * Permission dialog whose layout is resolved by name at creation and whose buttons all report
 * through one OnCloseListener with a number: confirm 0, leave 1, settings 2 from either of two
 * buttons, cancel 3. The constructor flags choose which button group is visible. Title and message
 * are only stored by their setters and copied into the views in onCreate, so they must be set
 * before the first show().
 */
package com.mitanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
    private Button nextBtn;
    private TextView cancelBtn, leaveBtn;

    private TextView stepBtn, stepBtn1;
    private String descText, messageText;
    private TextView descTV, messageTV;
    private LinearLayout ll_step, ll_step1;

    private Context mContext;
    private OnCloseListener listener;
    /**
     * True shows a step button group and hides the confirm button; false hides ll_step and shows
     * confirm.
     */
    private boolean flag;
    /**
     * Read only when flag is true: true picks ll_step, false picks ll_step1; the four-argument
     * constructor keeps the default true.
     */
    private boolean nec = true;

    public CustomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public CustomDialog(Context context, int theme, boolean flag, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.flag = flag;
        this.listener = listener;
    }

    public CustomDialog(Context context, int theme, boolean flag, boolean nec, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.flag = flag;
        this.nec = nec;
        this.listener = listener;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {

        // Runs once from onCreate; every id looked up here must exist in the layout, since each
        // result is used directly.
        descTV = (TextView) findViewById(R.id.tv_desc);
        messageTV = (TextView) findViewById(R.id.tv_desc2);

        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定按钮事件
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 0);
                }
            }
        });


        leaveBtn = (TextView) findViewById(R.id.leave_btn);
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击离开按钮事件
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 1);
                }
            }
        });

        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消按钮事件
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 3);
                }
            }
        });


        stepBtn = (TextView) findViewById(R.id.step_btn);
        stepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击设置按钮事件
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        // Second settings button, reporting the same 2 as stepBtn, so a listener cannot tell the
        // two apart.
        stepBtn1 = (TextView) findViewById(R.id.step_btn1);
        stepBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击设置按钮事件
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        ll_step = (LinearLayout) findViewById(R.id.ll_step);
        ll_step1 = (LinearLayout) findViewById(R.id.ll_step1);

        if (flag) {
            if (nec) {
                ll_step.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);
            } else {
                ll_step1.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);
            }
        } else {
            // ll_step1 is left as the layout defines it in this branch.
            ll_step.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }

        // A null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(descText)) {
            descTV.setText(descText);
        }

        if (!TextUtils.isEmpty(messageText)) {
            messageTV.setText(messageText);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved by name at runtime rather than through a compiled layout reference; a missing
        // layout gives id 0.
        int layoutId = mContext.getResources().getIdentifier("permission_custom_dialog", "layout", mContext.getPackageName());
        setContentView(layoutId);

        // Set again at creation, so a true value set before the first show does not last.
        setCanceledOnTouchOutside(false);
        initView();
    }


    /**
     * Stored only; copied into tv_desc when onCreate runs, so calls after the first show have no
     * visible effect.
     */
    public CustomDialog setContentTitle(String title) {
        descText = title;
        return this;
    }


    /**
     * Stored only; copied into tv_desc2 in onCreate, with the same timing rule as setContentTitle.
     */
    public CustomDialog setMessage(String message) {
        messageText = message;
        return this;
    }


    public interface OnCloseListener {
        /**
         * @param dialog 弹窗
         * @param which  0：确定，1：暂时离开，2：去设置，3：取消
         */
        void onClick(Dialog dialog, int which);
    }

}
