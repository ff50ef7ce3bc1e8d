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
    // Resets aux01 and saves every setting before the process is ended.
    MainActivity.extra01 = 0;
    MainActivity.saveSettings(null);
    System.exit(0);
  }
}
