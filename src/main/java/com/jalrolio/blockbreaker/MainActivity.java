/*
 * Runs the main menu. It loads every stored setting from the "datos" preferences into statics,
 * creates the click players, adds a banner ad, wires the four buttons to listeners that are given
 * this activity, and then calls CookiesConsent.showIfNeeded. saveSettings writes all of those
 * statics back, and openView, openHelp and openOptions start the other screens. The lifecycle
 * methods pass pause, resume and destroy on to the ad view and release the players.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity
{
	Button playButton, helpButton, optionsButton, quitButton;
	static SharedPreferences prefs;
	static  MediaPlayer beepSound1, clickSound;  
	/**
	 * Defaults when nothing is stored: musicOn, effectsOn and background are 1, jokers is 3 and
	 * all others are 0.
	 */
	static public int score, level, musicOn, effectsOn, background, speed, maxLevel, extra01, 
			extra02, extra03, extra04, controlType, jokers;
	private AdView adView;
	
	  /**
	   * Writes all thirteen settings. Of the three activities, only this method writes the four
	   * aux keys; OptionsActivity writes nine keys and GameActivity six.
	   */
	  public static void saveSettings(Context context)
	  {  
		SharedPreferences.Editor edit = prefs.edit();
		  edit.putInt("marcador", score);
		  edit.putInt("nivel", level);
		  edit.putInt("musica", musicOn);
		  edit.putInt("efectos", effectsOn);
		  edit.putInt("fondo", background); 
		  edit.putInt("velocidad", speed);  
		  edit.putInt("maxnivel", maxLevel);
		  edit.putInt("aux01", extra01);
		  edit.putInt("control", controlType);
		  edit.putInt("jokers", jokers);		 
		  edit.putInt("aux02", extra02);
		  edit.putInt("aux03", extra03);
		  edit.putInt("aux04", extra04);		  
		  
		  edit.commit();
		 
	  }
	  public void openView()
	  {
		  Intent intent = new Intent(this, ViewActivity.class);
		  startActivity(intent);	
	  }
	  public void openHelp()
	  {
		  Intent intent = new Intent(this, HelpActivity.class);
		  startActivity(intent);	
	  }
	  public void openOptions()
	  {
		  Intent intent = new Intent(this, OptionsActivity.class);
		  startActivity(intent);	 
	  }  	  
	  public void playClickSound()
	  {  
			// seekTo(0) rewinds the clip, so a quick second click replays it from the start.
			if(effectsOn == 1)
			{
				clickSound.seekTo(0);
				clickSound.start();		
			}
	  }
	/**
	 * Empty, so Back does not close the menu.
	 */
	@Override
	public void onBackPressed()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

	        super.onCreate(savedInstanceState);
	        // setContentView must come first so that findViewById can find RelativeLayout1 for the
	        // ad view.
	        setContentView(R.layout.activity_main);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        adView = new AdView(this);
	        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); 
	        adView.setAdSize(AdSize.SMART_BANNER);
	   	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout1);
	   	    layout.addView(adView);
	     	AdRequest adRequest = new AdRequest.Builder().build();
	    	adView.loadAd(adRequest);
	    	
	    	beepSound1 = MediaPlayer.create(this, R.raw.beep001);
	    	clickSound = MediaPlayer.create(this, R.raw.beep004);
	        // The preferences must be loaded before the button listeners are created, since
	        // saveSettings and playClickSound read these statics.
	        prefs = getSharedPreferences("datos", MODE_PRIVATE);
	        score = prefs.getInt("marcador", 0);
	        level = prefs.getInt("nivel", 0);
	        musicOn = prefs.getInt("musica", 1);
	        effectsOn = prefs.getInt("efectos", 1);
	        background = prefs.getInt("fondo", 1);
	        speed = prefs.getInt("velocidad", 0);  
	        maxLevel = prefs.getInt("maxnivel", 0);
	        extra01 = prefs.getInt("aux01", 0);
	        controlType = prefs.getInt("control", 0);
	        jokers = prefs.getInt("jokers", 3);	      
	        extra02 = prefs.getInt("aux02", 0);
	        extra03 = prefs.getInt("aux03", 0);
	        extra04 = prefs.getInt("aux04", 0);
	        
	        playButton = (Button)findViewById(R.id.button1);
	        helpButton = (Button)findViewById(R.id.button2);
	        optionsButton = (Button)findViewById(R.id.button3);
	        quitButton = (Button)findViewById(R.id.button4);
	        playButton.setOnClickListener(new PlayButtonListener(this));
	        helpButton.setOnClickListener(new OptionsButtonListener(this));
	        optionsButton.setOnClickListener(new ScoresButtonListener(this));
	        quitButton.setOnClickListener(new QuitButtonListener(this));
	     
	        // Runs last, after the buttons have been wired.
	        CookiesConsent consent = new CookiesConsent(this);
	        consent.showIfNeeded();	        
	      }
	   
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.activity_main, menu);
	        return true;
	    }
	    @Override
	    public void onDestroy() {
	      // After this the static players are released and must not be started again.
	      adView.destroy();
	      beepSound1.release();
	      clickSound.release();
	      super.onDestroy();
	    }
	    @Override
	 public void onPause() {
	      adView.pause();
	      super.onPause();
	    }

	    @Override
	    protected void onResume() {
	      super.onResume();
	      adView.resume();
	      // extra01 is reset to 0 each time the menu returns to the foreground, but only in memory
	      // until saveSettings runs.
	      extra01 = 0;
	    }
	   
	    @Override
	    protected void onStart() {
	      super.onStart();
	  	
	   
	    }
}
