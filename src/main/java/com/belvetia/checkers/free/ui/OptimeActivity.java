/*
 * Base activity that logs its lifecycle calls and decides on each resume whether to open
 * PromoScreen. The showPromoOnResume flag alternates: a resume with the flag false only sets it,
 * and the next resume with the flag still set starts the promo if PromoScreen allows it, then
 * clears the flag. startActivity and finish both clear the flag, so returning from an activity
 * this one started, or finishing, does not bring up the promo.
 */
package com.belvetia.checkers.free.ui;

import android.app.Activity;
import android.content.Intent;
import lib.platform.lifecycle.ActivityHooks;
import util.log.ErrorLogger;

public class OptimeActivity extends Activity
{
  protected boolean showPromoOnResume;
  
  public OptimeActivity()
    {
      super();
    }
  
  @Override
  public void finish() {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - finish()");
    showPromoOnResume = false;
    super.finish();
  }

  protected void handleOnResume() {
    ErrorLogger.debug("OptimeActivity", "Entering handleOnResume()");

    // Example: the first resume sets the flag. After a pause and a resume with no startActivity in
    // between, the promo starts if eligible. If it is not eligible, the flag stays true and the
    // check repeats on the next resume.
    if( showPromoOnResume && PromoScreen.isEligibleForDisplay() ) {
      ErrorLogger.debug("OptimeActivity", "handleOnResume() - shouldShowPromoUponResume was true, starting PromoScreen activity");

      showPromoOnResume = false;

      Intent promoScreen= new Intent(OptimeActivity.this, PromoScreen.class);
      startActivity(promoScreen);

    } else {
      showPromoOnResume = true;
    }
  }

  @Override
  protected void onPause() {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - onPause()");
    super.onPause();
  }

  @Override
  protected void onResume() {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - onResume()");
    // Order here is the lifecycle hook, then the promo decision, then the platform's onResume.
    ActivityHooks.onResume(this);

    handleOnResume();

    super.onResume();
  }
  
  @Override
  public void onStart() {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - onStart()");
    super.onStart();
  }
  
  @Override
  public void onStop() {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - onStop()");
    super.onStop();
  }
  
  @Override
  public void startActivity(Intent intent)
  {
    ErrorLogger.debug("OptimeActivity", this.getClass().getName() + " - startActivity()");
    // Clearing here means the resume after coming back from the started activity only sets the
    // flag again rather than showing the promo.
    showPromoOnResume = false;
    super.startActivity(intent);
  }
}
