package com.solranor.applink;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.solranor.fsfbase.View.Login;

/**
 * The application. It keeps the state the car head-unit link shares with the screens: the main
 * screen bound to it and whether the app still needs a school chosen.
 */
public class AppLinkApplication extends Application {
    private static AppLinkApplication instance;
    private Activity activity;
    private boolean needsSetup;
    private int loginScreens;
    private long startNotBefore;
    private final Handler handler = new Handler();

    /**
     * The running application; null before it is created.
     */
    public static AppLinkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new LoginTracker());
    }

    /**
     * Starts the car link service when Bluetooth is on. Right after the service has gone, the start
     * waits until the delay the service gave has passed.
     */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }

        long wait = startNotBefore - SystemClock.uptimeMillis();
        if (wait > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::start, wait);
            return;
        }

        startService(new Intent(this, AppLinkService.class));
    }

    /**
     * The main screen is in front again: speech on the phone resumes if the head unit shows the app.
     */
    public void resume() {
        AppLinkService service = AppLinkService.getInstance();
        if (service != null) {
            service.resumeSpeech();
        }
    }

    /**
     * The main screen the car link works through; null when it is gone (logout). A running service
     * is told at once.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;

        AppLinkService service = AppLinkService.getInstance();
        if (service != null) {
            service.setChildManager(getChildManager());
        }
    }

    /**
     * The main screen bound, as the car link asks it for children; null when none is bound.
     */
    public ChildManager getChildManager() {
        return activity instanceof ChildManager ? (ChildManager) activity : null;
    }

    /**
     * The service has gone; its proxy is still being disposed, so no new start for delayMs.
     */
    public void onServiceDestroyed(int delayMs) {
        startNotBefore = SystemClock.uptimeMillis() + delayMs;
    }

    /**
     * The system restarted the service without its start intent: the proxy is started again when
     * Bluetooth is on, otherwise the service is let go.
     */
    public void forceRestartProxy() {
        AppLinkService service = AppLinkService.getInstance();
        if (service == null) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            service.resetProxy();
        } else {
            service.scheduleStop();
        }
    }

    /**
     * Whether a login screen exists, so the car link does not open another one.
     */
    public boolean isLoginActive() {
        return loginScreens > 0;
    }

    /**
     * Forgets what an earlier start left: the app is set up until told otherwise.
     */
    public void resetState() {
        needsSetup = false;
    }

    /**
     * Drops the main screen bound by an earlier session.
     */
    public void clearPending() {
        activity = null;
    }

    public void setNeedsSetup(boolean needsSetup) {
        this.needsSetup = needsSetup;
    }

    public boolean isSchoolCodeMissing() {
        return needsSetup;
    }

    private class LoginTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            if (created instanceof Login) {
                loginScreens++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed instanceof Login) {
                loginScreens--;
            }
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityResumed(Activity resumed) {
        }

        @Override
        public void onActivityPaused(Activity paused) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
        }
    }
}
