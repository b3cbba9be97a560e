/*
 * Reports whether a package name is installed by checking a PackageManager list fetched on the
 * first call and cached statically, so later installs are not seen. Any exception yields false.
 */
package com.tordalix.donaldcoins.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageChecker {

    private static List<PackageInfo> installedPackages;

    /**
     * Check if App is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            if (installedPackages == null) {
                installedPackages = context.getPackageManager().getInstalledPackages(0);
            }

            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
