package com.belvetia.checkers.free.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.belvetia.checkers.free.R;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Full-screen promo of the free build. Shows the interstitial once it is ready and closes itself
 * after a few seconds in any case.
 */
public class PromoScreen extends Activity {

	private static boolean isOpen = false;

	private final Handler handler = new Handler();
	private final PromoTimeoutTask timeoutTask = new PromoTimeoutTask(this);
	private MoPubInterstitial interstitial;

	/** True in the free build while no promo screen is open. */
	public static boolean isEligibleForDisplay() {
		return LaunchScreen.packageName.contains("free") && !isOpen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOpen = true;
		setContentView(R.layout.promo_screen);
		MoPub.initializeSdk(this, new PromoInitListener(this));
		handler.postDelayed(timeoutTask, 5000);
	}

	void loadInterstitial() {
		interstitial = new MoPubInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.load();
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		if (interstitial != null) {
			interstitial.destroy();
		}
		isOpen = false;
		super.onDestroy();
	}
}
