package com.mitanix.screenadapter;

/**
 * What ScreenAdaptation.init last found out about the display cutout (notch).
 */
public class ScreenAdapterParams {
    private static ScreenAdapterParams instance;

    boolean isNotchScreen;
    int notchScreenHeight;

    public static synchronized ScreenAdapterParams getInstance() {
        if (instance == null) {
            instance = new ScreenAdapterParams();
        }
        return instance;
    }

    public boolean getIsNotchScreen() {
        return isNotchScreen;
    }

    /** Depth of the cutout in pixels (its largest safe inset), 0 without one. */
    public int getNotchScreenHeight() {
        return notchScreenHeight;
    }
}
