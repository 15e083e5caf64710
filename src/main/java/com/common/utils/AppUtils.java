/*
 * Reads two facts from the platform's package manager: an int from the application's manifest
 * meta-data, and whether a package is installed. A failed lookup gives 0 or false instead of
 * throwing.
 */
package com.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The int meta-data of the application's manifest entry; 0 when it is missing. */
    public static int getMetaDataByInt(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True only when the package manager knows the package; a null context or a null or empty name
     * gives false without asking it.
     */
    public static boolean isInstallPackage(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
