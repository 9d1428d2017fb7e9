package com.solranor.applink;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the car link when a Bluetooth device (the head unit) connects, and lets the service stop
 * when the device disconnects or Bluetooth is switched off.
 */
public class AppLinkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            AppLinkApplication application = AppLinkApplication.getInstance();
            if (application != null) {
                application.start();
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                || (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF)) {
            AppLinkService service = AppLinkService.getInstance();
            if (service != null) {
                service.scheduleStop();
            }
        }
    }
}
