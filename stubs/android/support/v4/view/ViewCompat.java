/*
 * Stand-in for the two members of the support library's ViewCompat that android-iconify calls
 * (support-compat 28.0.0 is served, but aapt refuses its attributes beside androidx.core's): each
 * forwards to androidx.core.view.ViewCompat.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return androidx.core.view.ViewCompat.isAttachedToWindow(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        androidx.core.view.ViewCompat.postOnAnimation(view, action);
    }
}
