package com.mitanix.tools.res;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels for the context's display density, rounded. */
    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
