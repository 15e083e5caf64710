package com.belbeno.utils.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.belbeno.utils.adboost.utils.TaskUtils;
import com.belbeno.utils.plugin.Constant;

/**
 * Hears the packages installed while the app runs, so that install tasks complete: the package is
 * added to Constant.INSTALL_PACKAGE_NAMES and the tasks' install events are checked.
 */
public class PackageReceiver extends BroadcastReceiver {
    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries the package as a "package:" URI. Without this data scheme
        // the filter matches nothing.
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Package broadcasts come from the system, so they still arrive with
            // RECEIVER_NOT_EXPORTED.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // For package:com.example.app the scheme-specific part is com.example.app. Updates of
            // an installed package also send this action and are not told apart.
            Constant.INSTALL_PACKAGE_NAMES.add(data.getSchemeSpecificPart());
            TaskUtils.checkEvent();
        }
    }
}
