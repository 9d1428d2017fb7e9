package com.solranor.fsfbase.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells an activity when the soft keyboard shows or hides, judged by how much of the window the
 * content still covers.
 */
public class KeyboardVisibilityHelper {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public static void addVisibilityListener(Activity activity, final VisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // A keyboard takes more than a quarter of the screen; smaller changes are bars.
                listener.onVisibilityChanged(screenHeight - visible.bottom > screenHeight / 4);
            }
        });
    }
}
