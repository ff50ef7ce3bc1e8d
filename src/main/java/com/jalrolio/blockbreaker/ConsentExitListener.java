package com.jalrolio.blockbreaker;

import android.content.DialogInterface;

/**
 * The exit button closes the host activity without recording consent.
 */
class ConsentExitListener
  implements DialogInterface.OnClickListener
{
  final CookiesConsent dialog;
  
  ConsentExitListener(CookiesConsent dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.finish();
  }
}
