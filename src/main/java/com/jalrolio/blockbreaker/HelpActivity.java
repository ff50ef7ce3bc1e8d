/*
 * Shows the help screen: a HelpView that is given this activity, with its run method executing on
 * a thread created in onCreate. onCreate also reads the "efectos" setting, creates two sound
 * players and takes a language code from the default locale. onPause clears running; onResume sets
 * it again and starts a thread only when th is null.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.util.Locale;

public class HelpActivity extends Activity
{
	static MediaPlayer primarySound, clickSound;
	public static int soundEnabled;
	SharedPreferences prefs;	
	HelpView helpView;
	String locale, language;
	 boolean running = true, leftPressed, middlePressed, rightPressed;
	 int buttonCoords[] = new int[8], pressTicks = 0;
	 float scaleX, scaleY;
	 volatile int screenWidth = 0, screenHeight = 0;
	 String[] pageLines = new String[13], messages = new String[82];
	 int page, languageIndex, charIndex;	
	 
		
	/**
	 * Empty, so Back is ignored on this screen.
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
	       // Defaults to 1 when nothing has been saved.
	       soundEnabled = prefs.getInt("efectos", 1);   
	       primarySound = MediaPlayer.create(this, R.raw.beep001);
	       clickSound = MediaPlayer.create(this, R.raw.beep004);
	   	 locale = Locale.getDefault().toString();
		 // Takes the first two characters of the locale string, for example "es" from "es_ES".
		 language = locale.substring(0, 2);		 
		 helpView = new HelpView(this, this);
		 setContentView(helpView);
		 th = new Thread(helpView);
		 th.start();
	 	}
	 
		
	 @Override
	 public void onPause()
	 {
	     super.onPause();
	     running = false;

	 } 
	 @Override
	 public void onResume()
	 {
	 	super.onResume();
	 	running = true;
	 	if(th == null)
	 	{
	 	th = new Thread(helpView);
	 	th.start();
	 	}
	 }
	 @Override
	 public void onDestroy()
	 {
	 	super.onDestroy();
	 	// Ends the loop thread and frees the players, which only this screen uses.
	 	th.interrupt();
	 	primarySound.release();
	 	clickSound.release();
	 }
	 

}
