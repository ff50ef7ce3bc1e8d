/*
 * Handles the consent dialog's accept button by calling markConsented, which stores the flag so
 * showIfNeeded skips the dialog on later runs.
 */
package com.jalrolio.blockbreaker;

import android.content.DialogInterface;

class ConsentAcceptListener
  implements DialogInterface.OnClickListener
{
  final CookiesConsent consent;
  
  ConsentAcceptListener(CookiesConsent consent)
  {
    this.consent = consent;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.consent.markConsented();
  }
}
