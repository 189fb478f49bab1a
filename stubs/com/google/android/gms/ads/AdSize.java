// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize: the size of a banner; the game uses
// only the standard banner (320x50 dp).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
