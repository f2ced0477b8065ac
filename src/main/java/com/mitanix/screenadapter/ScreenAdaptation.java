package com.mitanix.screenadapter;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.mitanix.tools.log.XlcwLog;

/**
 * Full-screen setup and the screen facts the game asks for (status bar, navigation bar, notch,
 * rotation).
 */
public class ScreenAdaptation {
    private static final String TAG = "ScreenAdaptation";

    /** Hides the status bar and lets the window draw into the cutout area. */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Reads the display cutout into ScreenAdapterParams. */
    public static void init(Activity activity) {
        DisplayCutout cutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        ScreenAdapterParams params = ScreenAdapterParams.getInstance();
        params.isNotchScreen = cutout != null && !cutout.getBoundingRects().isEmpty();
        params.notchScreenHeight = params.isNotchScreen
                ? Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()))
                : 0;
        XlcwLog.protectedD(TAG, "init >> isNotchScreen:" + params.isNotchScreen
                + " notchScreenHeight:" + params.notchScreenHeight);
    }

    /** The system status bar height in pixels, 0 when the dimen is not defined. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the navigation bar is on screen: from the window insets when the window is attached
     * (API 30+), else whether the usable display is smaller than the real one.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.isVisible(WindowInsets.Type.navigationBars());
            }
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        return real.x > size.x || real.y > size.y;
    }

    /** The display rotation as a Surface.ROTATION_* value (0 to 3). */
    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }
}
