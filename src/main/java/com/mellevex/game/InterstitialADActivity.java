/*
 * Shows one interstitial ad on its own screen: on create it inflates the layout and starts loading
 * the ad; when the ad reports ready it is shown in the container, and the activity finishes itself
 * once the ad is closed or fails to load.
 */
package com.mellevex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.invictus.impossiball.R;
import com.oppo.mobad.ad.InterstitialAd;
import com.oppo.mobad.listener.IInterstitialAdListener;

public class InterstitialADActivity extends Activity implements IInterstitialAdListener {

    private static final String TAG = InterstitialADActivity.class.getSimpleName();

	RelativeLayout adContainer;
	/**
	 * Created lazily in showAD and reused afterwards, so repeat calls reload the same ad object.
	 */
	InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);

		adContainer = findViewById(R.id.intersitial_container);
		
		Log.i("dev", "dev---oncreate adContainer="+adContainer);
		showAD();
	}

    /**
     * 插屏被关闭时回调
     */
    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
		// Closing the ad also ends this screen and returns to the previous one.
		finish();
    }

    /**
     * 插屏展示时回调
     */
    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
    }

    /**
     * 插屏请求失败时回调
     */
    @Override
    public void onAdFailed(String errMsg) {
        Log.d(TAG, "onAdFailed：errMsg=" + errMsg);
		finish();
    }

    /**
     * 插屏广告预加载成功结束后回调
     */
    @Override
    public void onAdReady() {
        Log.d(TAG, "onAdReady");
		// Showing needs adContainer from onCreate, which is set before showAD starts loading.
		if (iad != null) {
			iad.showAd(adContainer);
		}
    }

    /**
     * 插屏被点击时回调
     */
    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    /**
     * 校验结果回调
     */
    @Override
    public void onVerify(int code, String msg) {
        Log.d(TAG, "onVerify:code=" + code + ",msg=" + msg);
    }
    
	public void showAD() {
		if (iad == null) {
			iad = new InterstitialAd(this, "648", this);
		}
		iad.loadAd();
	}

}
