/*
 * Handles a click by playing the click sound and then calling openOptions on the main activity; it
 * opens no scores screen of its own.
 */
package com.jalrolio.blockbreaker;

import android.view.View;

class ScoresButtonListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ScoresButtonListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.playClickSound();
    this.activity.openOptions();
  }
}
