/*
 * Shows a full-screen loading dialog whose progress bar advances on the main thread, with a shine
 * animation that cycles through numbered drawables and slides along the bar. The public calls only
 * store the context or values and post messages to a main-looper handler, so the dialog is built,
 * shown, updated and closed on the UI thread. While running, an update message repeats every 20
 * ms, drawing the bar and shine and letting an optional preset schedule raise progress toward
 * given percentages by given deadlines. Progress only grows, uses percent times 100 (0 to 10000),
 * and closing resets all of this state.
 */
package com.mitanix.bestgameload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadingClass {

    private final String TAG = "LoadingClass";

    /**
     * 画面打开
     */
    private static final int HANDLER_WHAT_SHOW = 101;
    /**
     * 画面进度更新。
     */
    private static final int HANDLER_WHAT_UPDATE = 102;
    /**
     * 画面关闭。
     */
    private static final int HANDLER_WHAT_CLOSE = 109;

    /**
     * 流光图片资源名前缀
     */
    private static final String RES_NAME_DRAWABLE_SCROLL_SHINE = "xlcw_best_loadingscroll_shine";
    /**
     * Shine frames are found by appending 1 through 12, inclusive, to the name prefix, giving 12
     * frames.
     */
    private static final int DRAWABLE_SCROLL_SHINE_INDEX_START = 1;
    private static final int DRAWABLE_SCROLL_SHINE_INDEX_END =12;

    /**
     * 进度条最大值
     */
    private static final int PROGRESS_BAR_MAX = 10000;

    /**
     * 画面进度条更新间隔时间，单位毫秒
     */
    private static final long UPDATE_INTERVAL = 20;

    /**
     * Context from the latest open or close call, used to build the dialog, look up resources and
     * read the screen width; getScreenWidth casts it to Activity, so it must be one.
     */
    private Context context;
    /**
     * Cached dialog; createProgress rebuilds it when the context changes.
     */
    private Dialog mDialog = null;
    private ProgressBar mProgressBar;
    private ImageView shineImageView;
    /**
     * True from show until progress reaches the maximum or close runs; it gates both the 20 ms
     * update loop and setTrueProgress, so progress sent before the show message is handled is
     * dropped.
     */
    private boolean isThreadRun = false;

    /**
     * Filled once with the 12 shine frames and kept even when the dialog is rebuilt for a new
     * context.
     */
    private List<Drawable> shineImgList;

    // 进度条当前值，范围 0-10000
    private int sCurrentProgress = 0;
    // 被预设过的进度百分比的数组
    private float[] sPresetPercentArray = {};
    // 预设的时间数组，单位秒，预设开始后换算为各点位的结束时间（毫秒），每个元素对应sPresetPercentArray中的百分比
    private long[] sPresetTimeArray = {};
    // 当前预设到了哪一个索引
    private int sPresetArrayCurrentIndex = 0;
    // 预设是否开始
    boolean isStartPreset = false;

    // 当前绘制流光的图片索引
    private int shineIndex = 0;
    // 流光图片宽度
    private int shineImgWidth = 0;

    /**
     * 画面的处理类。
     */
    private final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_WHAT_UPDATE:
                    // 此处执行进度更新的处理。
                    removeMessages(HANDLER_WHAT_UPDATE);
                    // Pending updates were just removed so an extra update sent by setTrueProgress
                    // does not start a second 20 ms chain; this tick re-posts exactly one.
                    mProgressBar.setProgress(sCurrentProgress);
                    setShineProgress(sCurrentProgress);

                    // Reaching 10000 stops the loop after this tick, but the dialog stays open
                    // until close.
                    if (sCurrentProgress >= PROGRESS_BAR_MAX) {
                        isThreadRun = false;
                    }

                    // Runs after drawing, so progress the preset adds here shows on the next tick,
                    // 20 ms later.
                    executePreset();

                    // 因为没到极限，所以继续循环更新。
                    if(isThreadRun){
                        // 间隔UPDATE_INTERVAL毫秒重新更新。
                        sendEmptyMessageDelayed(HANDLER_WHAT_UPDATE, UPDATE_INTERVAL);
                    }
                    break;
                case HANDLER_WHAT_SHOW:
                    // 创建画面。并表示。
                    createProgress().show();
                    // The bar width may still be 0 before layout, so the shine position is
                    // computed again on every tick.
                    setShineProgress(0);
                    isThreadRun = true;
                    sendEmptyMessageDelayed(HANDLER_WHAT_UPDATE, UPDATE_INTERVAL);
                    break;
                case HANDLER_WHAT_CLOSE:
                    // 此处执行画面关闭。
                    removeMessages(HANDLER_WHAT_UPDATE);
                    createProgress().dismiss();
                    // Clears progress and the preset so the next open starts from 0 with no
                    // schedule; the frame cache and dialog are kept.
                    revertUpdateProgress();
                    break;
            }
        }
    };

    /**
     * 创建画面UI。
     */
    private Dialog createProgress() {
        // Built once per context and cached; a new context, such as a recreated activity, gets a
        // new dialog, as the old one stays bound to the context it was built with.
        if (mDialog == null || ((ContextWrapper) mDialog.getContext()).getBaseContext() != context) {
            mDialog = new Dialog(context, R.style.xlcw_best_loadingscroll_FullScreen);

            RelativeLayout mainLayout = new RelativeLayout(context);
            mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LayoutInflater inflater = LayoutInflater.from(context);
            View pbView = inflater.inflate(R.layout.xlcw_best_loadingscroll_ui, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The inflated bar view is anchored to the bottom of a full-screen relative layout.
            mainLayout.addView(pbView, lp);

            mDialog.setContentView(mainLayout);

            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(windowParams);
                // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus and key
                // events.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            mProgressBar = pbView.findViewById(R.id.xlcw_loading_best_progressbar);
            // Same 0-10000 scale as sCurrentProgress, so values pass straight through.
            mProgressBar.setMax(PROGRESS_BAR_MAX);

            // 先隐藏流光图片，开场后再显示，进度移动的时候要根据进度换位置。
            shineImageView = pbView.findViewById(R.id.xlcw_best_loadingscroll_shine);
            shineImageView.setVisibility(View.GONE);
            // 设定流光Drawable数据，根据顺序一帧一帧播放数据。
            if (shineImgList == null) {
                shineImgList = new ArrayList<>();
                for (int i = DRAWABLE_SCROLL_SHINE_INDEX_START; i <= DRAWABLE_SCROLL_SHINE_INDEX_END; i++) {
                    int resId = getResourceId(context, RES_NAME_DRAWABLE_SCROLL_SHINE + i, "drawable");
                    Drawable shineDrawable = getDrawable(context, resId);
                    shineDrawable.setBounds(new Rect(0, 0, shineDrawable.getIntrinsicWidth(), shineDrawable.getIntrinsicHeight()));
                    shineImgList.add(shineDrawable);
                }
            }
        }
        return mDialog;
    }

    /**
     * api: “openLoading”
     */
    public void openLoading(Context context) {
        // Only stores the context and posts; the dialog is built and shown when the main thread
        // handles the message.
        this.context = context;
        sHandler.sendEmptyMessage(HANDLER_WHAT_SHOW);
    }

    /**
     * api: “closeLoading”
     */
    public void closeLoading(Context context) {
        this.context = context;
        sHandler.sendEmptyMessage(HANDLER_WHAT_CLOSE);
    }

    /**
     * api: “setTrueProgress”
     *
     * @param progress 百分比
     */
    public void setTrueProgress(String progress) {
        try {
            // Ignored unless the loop is running, so values before open, after reaching 100 or
            // after close are dropped.
            if (isThreadRun) {
                // "42.5" parses to 42.5 and maps to 4250; values above 100 cap at 10000, and a
                // value below the current one leaves progress unchanged.
                float percent = Float.parseFloat(progress);
                sCurrentProgress = Math.max(sCurrentProgress, getProgressValue(percent));
                sHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * api: “setMaxWaitingTime”
     */
    public void setMaxWaitingTime(String time) {

    }

    /**
     * api: “setPercentAndTime”
     * <p>
     * 两个数组按照元素顺序一一对应。需要执行以下校验
     * <p>
     * 1，percent元素个数 == time元素个数。⽽且不为零。
     * <p>
     * 2，percent必须是有序递增。
     *
     * @param percent 百分比
     * @param time    单位：秒
     */
    public void setPercentAndTime(String percent, String time) {
        // Percentages must be strictly increasing; times need not be. For "30,60,90" with "2,5,3"
        // both parse with length 3, so the schedule is stored.
        float[] percentArray = stringToFloats(percent, true);
        long[] timeArray = stringToLongs(time, false);
        // A length mismatch, empty or unparsable input leaves the previous schedule in place.
        if (percentArray != null && timeArray != null
                && percentArray.length == timeArray.length && percentArray.length > 0) {
            // The new schedule restarts from index 0; its time array is later rewritten in place
            // into absolute deadlines.
            sPresetPercentArray = percentArray;
            sPresetTimeArray = timeArray;
            sPresetArrayCurrentIndex = 0;
            isStartPreset = false;
        }
    }

    // 只有低于预设的进度百分比，则计算进度递增。执行更新，并且將完成指定的时间
    private void executePreset() {
        // Does nothing once every point has passed its deadline or when no schedule is set.
        if (sPresetArrayCurrentIndex < sPresetPercentArray.length && sPresetPercentArray.length > 0) {
            if (!isStartPreset) {
                // The schedule waits until real progress reaches the first percentage; a first
                // point of 30 needs sCurrentProgress 3000.
                int presetProgress = getProgressValue(sPresetPercentArray[0]);
                if (sCurrentProgress < presetProgress) {
                    // 首次点位没有到达，不触发进度值刷新
                    return;
                } else {
                    // 预设处理开始
                    isStartPreset = true;
                    // 推出正常結束的時間点
                    long nextTime = System.currentTimeMillis();
                    // Durations become cumulative deadlines from this moment: times 2,5,3 seconds
                    // started at T become T+2000, T+7000 and T+10000 ms.
                    for (int i = 0; i < sPresetTimeArray.length; i++) {
                        nextTime += sPresetTimeArray[i] * 1000;
                        sPresetTimeArray[i] = nextTime;
                    }
                }
            }

            long currentTime = System.currentTimeMillis();
            long targetTime = sPresetTimeArray[sPresetArrayCurrentIndex];
            // Past this point's deadline the index only advances, and the next tick handles the
            // next point.
            if (currentTime > targetTime) {
                // 开始设定下一个点位
                sPresetArrayCurrentIndex++;
            } else {
                int presetProgressValue = getProgressValue(sPresetPercentArray[sPresetArrayCurrentIndex]);
                if (sCurrentProgress < presetProgressValue) {
                    int needAddPercent = presetProgressValue - sCurrentProgress;
                    // Spreads the remaining gap over the ticks left, recomputed each tick: target
                    // 6000, current 3000 and 3000 ms left give 150 ticks and 20 added now; under
                    // one tick left adds the whole gap at once.
                    int times = (int) ((targetTime - currentTime) / UPDATE_INTERVAL);
                    if (times > 0) {
                        sCurrentProgress += needAddPercent / times;
                    } else {
                        sCurrentProgress += needAddPercent;
                    }
                }
            }
        }
    }

    /**
     * Converts a percentage to the bar scale by multiplying by 100, capping at 100: 42.5 gives
     * 4250 and 150 gives 10000.
     */
    private int getProgressValue(float percentF) {
        // 百分比，上限100，放大100倍
        if (percentF > 100) percentF = 100;
        return (int) (percentF * 100);
    }

    private float getPercentValue(int progressV) {
        // 百分比
        if (progressV > PROGRESS_BAR_MAX) progressV = PROGRESS_BAR_MAX;
        return progressV / 100.0F;
    }

    /**
     * 将String数据变成float[]
     *
     * @param isSort 是否检测逐渐增长
     */
    private float[] stringToFloats(String text, boolean isSort) {
        float[] data = null;
        try {
            String[] values = text.split(",");
            data = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                data[i] = Float.parseFloat(values[i]);
                // Returns null as soon as a value is not greater than the one before it. Null text
                // or a value that does not parse also yields null.
                if (isSort && i > 0 && data[i] <= data[i - 1]) return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * 将String数据变成long[]
     *
     * @param isSort 是否检测逐渐增长
     */
    private long[] stringToLongs(String text, boolean isSort) {
        long[] data = null;
        try {
            // Long.parseLong rejects spaces and decimals, so "2, 5" or "2.5" makes the whole
            // result null.
            String[] values = text.split(",");
            data = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                data[i] = Long.parseLong(values[i]);
                if (isSort && i > 0 && data[i] <= data[i - 1]) return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    private int[] stringToInts(String text, boolean isSort) {
        int[] data = null;
        try {
            String[] values = text.split(",");
            data = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                data[i] = Integer.parseInt(values[i]);
                if (isSort && i > 0 && data[i] <= data[i - 1]) return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // getRealMetrics includes system bars, so this is the full physical width; a non-Activity
        // context makes the cast throw.
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * 获取流光图片宽度（图片长宽比应该固定，只返回宽度）
     */
    private int getShineImageWidth() {
        // Decodes frame 1 once and caches its width, which is scaled for screen density, and every
        // frame is placed using this one width.
        if (shineImgWidth == 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    getResourceId(context, RES_NAME_DRAWABLE_SCROLL_SHINE + 1, "drawable"), opts);
            shineImgWidth = bm.getWidth();
        }
        return shineImgWidth;
    }

    /**
     * 设置流光和流光位置
     *
     * @param progress 进度值，范围 0-10000
     */
    private void setShineProgress(int progress) {
        shineImageView.setVisibility(View.VISIBLE);

        // 计算图片宽度(7分后再上取整)
        float imgWidthF = getShineImageWidth();
        // The step is one seventh of the image width, rounded up: a 70 px image gives 10.
        int stepX = (int) Math.ceil(imgWidthF / 7.0F);

        // 计算progressbar的边缘坐标。
        float pbMarginX = (float) ((LoadingClass.getScreenWidth(context) - mProgressBar.getWidth()) / 2.0);

        // Treats the bar as centered, so the side gap is half the leftover width: screen 1080 and
        // bar 1042 give 19. With a 70 px image, leftX is -41, putting its right edge 10 px inside
        // the bar's left end, and rightX is 1001, putting it 10 px past the right end.
        int leftX = (int) Math.ceil(pbMarginX - imgWidthF + stepX);
        int rightX = (int) Math.ceil(LoadingClass.getScreenWidth(context) - pbMarginX - imgWidthF + stepX);

        // Moves to the next of the 12 frames on each call, so the animation speed follows the 20
        // ms tick.
        if(shineIndex >= shineImgList.size()) {
            shineIndex = 0;
        }
        Drawable shineDrawable = shineImgList.get(shineIndex);
        shineIndex++;
        // 设定新的Drawable
        if (shineDrawable != null) {
            shineImageView.setBackground(shineDrawable);
        }

        // 设定图片位置，注意此处变更流光的位置
        float fraction = progress / (float) PROGRESS_BAR_MAX;
        // Offsets from leftX by the progress fraction of the bar width: at 5000 with bar 1042 and
        // leftX -41 this gives 480, and at 10000 it gives 1001, equal to rightX.
        int marginX = (int) Math.ceil(mProgressBar.getWidth() * fraction + leftX);
        // 不能溢出滚动条的右边
        marginX = marginX <= rightX ? marginX : rightX;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shineImageView.getLayoutParams();
        lp.leftMargin = marginX;
        shineImageView.setLayoutParams(lp);
    }

    /**
     * Also clears the preset schedule, so one has to be set again after each close.
     */
    private void revertUpdateProgress() {
        sCurrentProgress = 0;
        sPresetArrayCurrentIndex = 0;
        sPresetPercentArray = new float[]{};
        sPresetTimeArray = new long[]{};
        isStartPreset = false;
        isThreadRun = false;
    }

    /**
     * 根据资源名称获取资源ID
     */
    public static int getResourceId(Context context, String resName, String resType) {
        // Looks up the resource by name at runtime in the app's package; an unknown name returns
        // 0.
        Resources res = context.getResources();
        return res.getIdentifier(resName, resType, context.getPackageName());
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
