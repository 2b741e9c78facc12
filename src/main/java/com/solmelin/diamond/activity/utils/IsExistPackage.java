package com.solmelin.diamond.activity.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Whether an app is installed on the device.
 */
public class IsExistPackage {

	/**
	 * True if the package manager lists an installed package named packageName.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

}
