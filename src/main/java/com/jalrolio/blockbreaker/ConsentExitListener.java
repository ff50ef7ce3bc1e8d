/*
 * Handles the consent dialog's exit button by finishing the CookiesConsent's activity without
 * recording consent, so the dialog can appear again next run.
 */
package com.jalrolio.blockbreaker;

import android.content.DialogInterface;

class ConsentExitListener
  implements DialogInterface.OnClickListener
{
  final CookiesConsent consent;
  
  ConsentExitListener(CookiesConsent consent)
  {
    this.consent = consent;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.consent.activity.finish();
  }
}
