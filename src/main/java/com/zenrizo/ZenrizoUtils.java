/*
 * Static helpers that convert dp to rounded pixels by screen density, read total memory in whole
 * megabytes, and report whether an active network is connected.
 */
package com.zenrizo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ZenrizoUtils {

    public static int dpToPx(Context context, int dp) {
        // For example, 48 dp at density 2.625 gives 126 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Total memory in MB. */
    public static long getRAMSize(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Divides by 1,048,576 and truncates, so memory is rounded down to whole MB.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
