/*
 * Runs the options screen. onCreate loads nine settings from the "datos" preferences into statics,
 * creates three sound players and starts a thread running an OptionsView that is given this
 * activity. onPause clears running, turns the three toggle booleans back into the stored ints and
 * commits the nine keys, so changes are saved each time the screen leaves the foreground.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

public class OptionsActivity extends Activity
{
 SharedPreferences prefs;
 OptionsView optionsView;
 static MediaPlayer clickSound, pageMusic, errorSound;
 public static int score, level, musicOn, effectsOn, background, speed, maxLevel, optionsOpened, controlType, jokers;
 boolean running = true, backgroundToggleOn, demoBallOn, actionQueued, actionPending, musicToggleOn, digitEntered, soundOn;
 int startLevel, digitIndex, page, levelProgress, touchY, frameCount = 0;
 int[] layoutCoords = new int[22], toggleCoords = new int[8];
 /**
  * levelLimit starts at 499. The width and height are volatile, so a write from one thread is
  * visible to the others.
  */
 int levelLimit = 499; volatile int screenWidth = 0, screenHeight = 0; int exitCounter = 0, resetCounter = 0;
 float scaleX, scaleY;
 boolean exitRequested=false, resetRequested=false ;
 /**
  * Empty, so Back is ignored here.
  */
 @Override
	 public void onBackPressed()
	 {			
	 }
 Thread th = null;
	public void onCreate(Bundle bundle)
   {
       super.onCreate(bundle);
       prefs = getSharedPreferences("datos", MODE_PRIVATE);
       score = prefs.getInt("marcador", 0);
       level = prefs.getInt("nivel", 0);
       musicOn = prefs.getInt("musica", 1);
       effectsOn = prefs.getInt("efectos", 1);
       background = prefs.getInt("fondo", 1);
       speed = prefs.getInt("velocidad", 0);  
       maxLevel = prefs.getInt("maxnivel", 0);
       controlType = prefs.getInt("control", 0);
       jokers = prefs.getInt("jokers", 3);
       clickSound = MediaPlayer.create(this, R.raw.beep001);
       pageMusic = MediaPlayer.create(this, R.raw.woop);
       errorSound = MediaPlayer.create(this, R.raw.beep002);
              
       optionsView = new OptionsView(this, this);
       setContentView(optionsView);
       th = new Thread(optionsView);
    		 th.start();
   	}
 @Override
 public void onPause()
 {
     super.onPause();
     running = false;
    
   	  // The on/off booleans are converted back to the stored 1/0 ints. true becomes 1, including
   	  // backgroundToggleOn for "fondo".
   	  if(musicToggleOn) musicOn = 1;
   	  else musicOn = 0;
   	  if(soundOn) effectsOn = 1;
   	  else effectsOn = 0;
   	  if(backgroundToggleOn) background = 1;
   	  else background = 0;
   	  
   	  	// Only these nine keys change; "aux01" to "aux04" keep whatever MainActivity.saveSettings
   	  	// last stored.
   	  	SharedPreferences.Editor edit = prefs.edit();
   	  	edit.putInt("marcador", score);
   	  	edit.putInt("nivel", level);
   	  	edit.putInt("musica", musicOn);
		edit.putInt("efectos", effectsOn); 
		edit.putInt("fondo", background); 
		edit.putInt("velocidad", speed);
		edit.putInt("maxnivel", maxLevel);
	    edit.putInt("control", controlType);
	    edit.putInt("jokers", jokers);
		edit.commit();
 }  
 @Override
 public void onResume()
 {
 	super.onResume();
 	running = true;
 	if(th == null)
	 	{
	 	th = new Thread(optionsView);
	 	th.start();
	 	}
 }
 @Override
 public void onDestroy()
 {
 	super.onDestroy();
 	// Ends the loop thread and frees the players, which only this screen uses.
 	th.interrupt();
 	clickSound.release();
 	pageMusic.release();
 	errorSound.release();
 }
}
