package com.jalrolio.blockbreaker;

import android.view.View;

class QuitButtonListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  QuitButtonListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.playClickSound();
    // Resets the screen state and clears the activity instance before the process is ended.
    MainActivity.currentScreen = 0;
    MainActivity.setInstance(null);
    System.exit(0);
  }
}
