// Stand-in for the OPPO ad SDK's interstitial ad: no ad network behind it. loadAd answers
// onAdReady; showAd puts a plain placeholder (a blue panel with the word AD) in the container and
// answers onAdShow; a click on it answers onAdClick, then onAdDismissed.
package com.oppo.mobad.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mobad.listener.IInterstitialAdListener;

public class InterstitialAd {

	private final Activity activity;
	private final IInterstitialAdListener listener;

	public InterstitialAd(Activity activity, String posId, IInterstitialAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdReady();
	}

	public void showAd(ViewGroup container) {
		TextView ad = new TextView(activity);
		ad.setText("AD");
		ad.setTextSize(48);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0x20, 0x50, 0xB0));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdClick();
				listener.onAdDismissed();
			}
		});
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listener.onAdShow();
	}
}
