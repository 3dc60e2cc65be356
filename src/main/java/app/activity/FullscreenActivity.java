/*
 * Base fragment activity that routes permission results for request code 1007 to listeners held in
 * PermissionRegistry. It also offers helpers for immersive fullscreen and for a transparent status
 * bar. onResume, onPause and onClick add nothing to the superclass.
 */
package app.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.media.PermissionRegistry;
import app.media.PermissionResultDelivery;
import app.task.TaskExecutor;

import androidx.fragment.app.FragmentActivity;

public class FullscreenActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Listeners are keyed by PermissionRegistry.joinSimpleNames of the permission array, so
        // the key built here must match the one used when the listener was registered. Removing
        // the listener under the map's lock hands each one at most one result, which TaskExecutor
        // delivers 300 ms later. Any other request code goes to the superclass.
        if (requestCode == 1007) {
            synchronized (PermissionRegistry.callbacks) {
                if (PermissionRegistry.callbacks.size() != 0) {
                    PermissionRegistry.PermissionListener callback = PermissionRegistry.callbacks.remove(PermissionRegistry.joinSimpleNames(permissions));
                    if (callback != null) {
                        TaskExecutor.getInstance().postDelayed(
                                new PermissionResultDelivery(callback, permissions, grantResults),
                                300L);
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void hideNavigation() {
        int uiOptions =    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY      //黏性使用
                     | View.SYSTEM_UI_FLAG_FULLSCREEN        //隐藏状态栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;  //隐藏导航栏
        // setSystemUiVisibility replaces every flag, so flags set earlier, such as those from
        // setTransparentStatusBar, are dropped.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
     * setStatusBarColor to apply. The layout flags are ORed into the current visibility, which
     * keeps existing flags and lets content draw under the status bar.
     */
    public void setTransparentStatusBar() {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int option = w.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);

            w.setStatusBarColor(Color.TRANSPARENT);

    }
    @Override
    public void onClick(View view) {

    }
}
