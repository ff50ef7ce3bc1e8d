/*
 * Handles a click by playing the click sound through the main activity and then calling its
 * openView, in that order.
 */
package com.jalrolio.blockbreaker;

import android.view.View;

class PlayButtonListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  PlayButtonListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.playClickSound();
    this.activity.openView();
  }
}
