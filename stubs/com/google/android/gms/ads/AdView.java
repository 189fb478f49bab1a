// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: a banner view that needs its size and ad
// unit before it loads an ad. There is no ad server here: a loaded request is never answered, so the banner
// stays empty and keeps loading.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mAdRequest;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
		this.mAdSize = pAdSize;
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		if (this.mAdSize == null || this.mAdUnitId == null) {
			throw new IllegalStateException("A banner needs its size and ad unit before it loads an ad.");
		}
		// Only stores the request. Unlike the library, nothing is fetched, so isLoading stays
		// true.
		this.mAdRequest = pAdRequest;
	}

	public boolean isLoading() {
		return this.mAdRequest != null;
	}
}
