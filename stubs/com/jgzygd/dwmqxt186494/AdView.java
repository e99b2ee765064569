// Stand-in for the in-app ad network's banner: an empty view; no ad service is reached.
package com.jgzygd.dwmqxt186494;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerType(String bannerType) {
	}

	public void setBannerAnimation(String bannerAnimation) {
	}

	public void showMRinInApp(boolean show) {
	}

	public void loadAd() {
	}
}
