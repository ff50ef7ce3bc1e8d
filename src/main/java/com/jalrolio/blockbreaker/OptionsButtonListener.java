package com.jalrolio.blockbreaker;

import android.view.View;

/**
 * Plays the click sound before opening the help screen.
 */
class OptionsButtonListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  OptionsButtonListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.playClickSound();
    this.activity.openHelp();
  }
}
