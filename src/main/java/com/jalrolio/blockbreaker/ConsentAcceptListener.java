package com.jalrolio.blockbreaker;

import android.content.DialogInterface;

/**
 * The positive button records consent so the dialog is not shown again.
 */
class ConsentAcceptListener
  implements DialogInterface.OnClickListener
{
  final CookiesConsent dialog;
  
  ConsentAcceptListener(CookiesConsent dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.markConsented();
  }
}
