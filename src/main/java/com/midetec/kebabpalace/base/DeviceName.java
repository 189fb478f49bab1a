/*
 * Builds diagnostic strings. getName joins the Build fields, read once when the class loads, with
 * " x ". getMeminfo reports Java heap figures in whole mebibytes, truncated by integer division.
 */
package com.midetec.kebabpalace.base;

import android.os.Build;
import android.os.Debug;

public class DeviceName {
	static String device = Build.DEVICE;
	static String manufacturer = Build.MANUFACTURER;
	static String model = Build.MODEL;
	static String release = Build.VERSION.RELEASE;
	static int sdkInt = Build.VERSION.SDK_INT;
	static String brand = Build.BRAND;
	static String incremental = Build.VERSION.INCREMENTAL;
	static String product = Build.PRODUCT;

	public static String getName() {
		return device + " x " + manufacturer + " x " + model + " x " + release
				+ " x " + sdkInt + " x " + brand + " x " + incremental + " x "
				+ product;
	}

	public static String getMeminfo() {
		final Runtime runtime = Runtime.getRuntime();
		final long totalMemInMB = (runtime.totalMemory()) / 1048576L;
		final long freeMemInMB = (runtime.freeMemory()) / 1048576L;
		final long maxHeapSizeInMB = (runtime.maxMemory()) / 1048576L;
		final long heap = Debug.getNativeHeapSize() / 1048576L;
		// This is the heap the runtime may still grow into: the maximum minus what is reserved
		// now. With 20 used, 12 free and a max of 64 (total 32), it reads "Memusage:20+12+32=64/"
		// followed by the native heap size.
		final long availHeapSizeInMB = maxHeapSizeInMB - totalMemInMB;
		return "Memusage:" + (totalMemInMB - freeMemInMB) + "+" + (freeMemInMB) + "+" + (availHeapSizeInMB) + "=" + (maxHeapSizeInMB)+"/"+heap;
	}
}
