// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: an empty banner view; no ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}
}
