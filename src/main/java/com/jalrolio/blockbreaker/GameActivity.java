/*
 * Runs the game screen: a full-screen portrait activity whose content is a BrickBreakerView. Its
 * sound players and six settings are statics, so other code can reach them without an instance.
 * onCreate creates the players and loads the settings from the "datos" preferences; playSound and
 * saveSettings depend on that having run, and onDestroy releases the players.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity
{	
	static MediaPlayer music;
	static SharedPreferences prefs;
	static MediaPlayer sound1, sound2, sound3, sound4, explosionSound;
	static public int score, level, musicOn, effectsOn, background, speed;
	/**
	 * Writes only these six keys; other keys in "datos", such as "maxnivel", keep their stored
	 * values. commit writes synchronously.
	 */
	public static void saveSettings()
	{  
		SharedPreferences.Editor edit = prefs.edit();
		  edit.putInt("marcador", score);
		  edit.putInt("nivel", level);
		  edit.putInt("musica", musicOn);
		  edit.putInt("efectos", effectsOn);
		  edit.putInt("fondo", background); 
		  edit.putInt("velocidad", speed);   
		  edit.commit();  
	}
    /**
     * Codes 1 to 5 rewind a clip to its start and play it, so a clip replays even while it is
     * still sounding. Code 6 starts the music and sets it looping, 7 pauses the music, 9 resumes
     * it and 8 pauses the explosion. Any other code does nothing.
     */
    public static void playSound(int sound)
    {
		switch(sound)
    	{
    	case 1:
    		sound1.seekTo(0);
    		sound1.start();
    	break;
    	
    	case 2:
    		sound2.seekTo(0);
    		sound2.start();
    	break;
    	
    	case 3:
    		sound3.seekTo(0);
    		sound3.start();
    	break;
    	
    	case 4:
    		sound4.seekTo(0);
    		sound4.start();
    	break;
    	
    	case 5:
    		explosionSound.seekTo(0);
    		explosionSound.start();
    	break;
    	
    	case 6:
    		music.start();
    		music.setLooping(true);
    	break;
    	
    	case 7:
    		music.pause();
    	break;
    	
    	case 8:
    		explosionSound.pause();
    	break;
    	
    	case 9:
    		music.start();
    	break;
    	}
    }
	 @Override
	 public void onBackPressed()
	 {		
		// super is not called, so Back does not finish the activity here. It only pauses audio
		// that is playing and sets LevelData.paused.
		if(explosionSound.isPlaying())	playSound(8);
		if(music.isPlaying())	playSound(7);
		 LevelData.paused = true; 
	 }
	 @Override
	    public void onCreate(Bundle bundle) {
	        super.onCreate(bundle);
	        // FEATURE_NO_TITLE must be requested before setContentView.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        setContentView(new BrickBreakerView(this));
	        sound1 = MediaPlayer.create(this, R.raw.metal010);
	        sound2 = MediaPlayer.create(this, R.raw.metal012);
	        sound3 = MediaPlayer.create(this, R.raw.paredes);
	        sound4 = MediaPlayer.create(this, R.raw.raqueta);
	        explosionSound = MediaPlayer.create(this, R.raw.explosion2);
	        music = MediaPlayer.create(this, R.raw.musica);
	        // Uses the same preferences file and keys as MainActivity and OptionsActivity, so
	        // settings saved there are read here.
	        prefs = getSharedPreferences("datos", MODE_PRIVATE);
	        score = prefs.getInt("marcador", 0);
	        level = prefs.getInt("nivel", 0);
	        // These default to 1 on first run. MainActivity.playClickSound plays only when the value
	        // is 1.
	        musicOn = prefs.getInt("musica", 1);
	        effectsOn = prefs.getInt("efectos", 1);
	        background = prefs.getInt("fondo", 1);
	        speed = prefs.getInt("velocidad", 0); 
	    }
	 @Override
	 public void onDestroy()
	 {
		 super.onDestroy();
		 // The surface, and with it the thread that plays these, is gone by now.
		 sound1.release();
		 sound2.release();
		 sound3.release();
		 sound4.release();
		 explosionSound.release();
		 music.release();
	 }
}
