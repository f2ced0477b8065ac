/*
 * ProgressBar that sizes itself from the screen rather than its layout: its measured width is the
 * screen width less 3.5%, and its height is the loading background drawable's intrinsic height. It
 * also forces a redraw when the same progress is set twice in a row.
 */
package com.mitanix.bestgameload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义可以自适应宽度的ProgressBar
 */
public class XlcwProgressBar extends ProgressBar {

    //ProgressBar宽度为屏幕宽度的0.965，高度为背景图的高度
    private final Drawable backgroundDrawable;
    private final Context context;

    private int lastProgress = 0;

    public XlcwProgressBar(Context context) {
        this(context, null);
    }

    public XlcwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlcwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        backgroundDrawable = LoadingClass.getDrawable(context, R.drawable.xlcw_best_loadingscroll_bg);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's measurement whatever the layout asked for: a 1080 px screen gives
        // floor(1080 − 37.8) = 1042 px wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取屏幕宽度
        int width = LoadingClass.getScreenWidth(context);
        //获取ProgressBar的高度
        int height = backgroundDrawable.getIntrinsicHeight();
        // 设置ProgressBar宽度
        setMeasuredDimension((int) Math.floor(width - width * 0.035), height);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // super.setProgress ignores an unchanged value, so a repeated value invalidates explicitly
        // to redraw.
        if (progress == lastProgress) {
            invalidate();
        } else {
            lastProgress = progress;
        }
    }

}
