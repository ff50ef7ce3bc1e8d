/*
 * Runs the options screen of a block-breaker game. onDraw paints one of two background pages,
 * highlights for the active toggles and pending actions, a ball-style overlay and a three-digit
 * start level. onTouchEvent flips settings flags, types the start level digit by digit and
 * requests a reset or an exit. A separate thread runs run(), which calls initLayout once and then
 * loops updateTimers and postInvalidate every 20 ms, carrying out reset or exit after a short
 * delay. All state is shared through fields on OptionsActivity and statics on OptionsActivity and
 * MainActivity, which are written back and saved on exit.
 */
package com.jalrolio.blockbreaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

/**
 * Implements Runnable so a background thread can drive the timer loop while the UI thread draws
 * and handles touches; both sides read and write the same activity fields.
 */
public class OptionsView extends View implements Runnable
{
   /**
    * Holds the screen size, scale factors, coordinate arrays, toggle flags, page number and
    * digit-entry state that every method here reads or writes.
    */
   final OptionsActivity activity;
   
	/**
	 * The first background is drawn while activity.page is 0 and the second while it is 1; both
	 * are stretched to screenRect.
	 */
	Bitmap page1Background = BitmapFactory.decodeResource(this.getResources(),R.drawable.options1);
	Bitmap page2Background = BitmapFactory.decodeResource(this.getResources(),R.drawable.options2);
	
	Bitmap buttonImage 		= BitmapFactory.decodeResource(this.getResources(),R.drawable.pon);  
	Bitmap demoBallImage 	= BitmapFactory.decodeResource(this.getResources(),R.drawable.balldemol);
	Bitmap classicBallImage = BitmapFactory.decodeResource(this.getResources(),R.drawable.ballclasic);
	
	/**
	 * Starts at 480x320 but is replaced on every onDraw with the real canvas size, so the
	 * backgrounds and ball overlays always fill the view.
	 */
	Rect screenRect          = new Rect(0,0,480,320);

	/**
	 * These 2x2 placeholders cover a tiny area in the top-left corner until initLayout gives them
	 * bounds built from toggleCoords and layoutCoords.
	 */
	Rect musicToggleRect     = new Rect(0,0,2,2);
	Rect soundToggleRect     = new Rect(0,0,2,2);
	Rect backgroundToggleRect = new Rect(0,0,2,2);
	Rect resetRect           = new Rect(0,0,2,2);
	Rect exitRect            = new Rect(0,0,2,2);
	
	/**
	 * Configured in initLayout and used only to draw the start level digits.
	 */
	Paint textPaint = new Paint();
	
	public OptionsView(OptionsActivity optionsActivity,Context context){
        super(context);
        activity = optionsActivity;
    }
	
	public void initLayout()
	   {
		   // Wait until the view has been drawn once and its size is known
		   while(activity.screenWidth < 200){};
		   
		   // Layout positions are given for a 320x480 screen and scaled
		   activity.scaleX = activity.screenWidth/320.0f;
		   activity.scaleY = activity.screenHeight/480.0f;
			   
		   // With an 800x480 canvas, scaleX = 480/320 = 1.5 and scaleY = 800/480 ≈ 1.667, so
		   // layoutCoords[0] = (int)(67*1.5) = 100 and layoutCoords[8] = (int)(149*1.667) = 248;
		   // the int cast truncates.
		   activity.layoutCoords[0] = (int)(67.0f  * activity.scaleX);
		   activity.layoutCoords[1] = (int)(145.0f * activity.scaleX);
		   activity.layoutCoords[2] = (int)(181.0f * activity.scaleX);
		   activity.layoutCoords[3] = (int)(257.0f * activity.scaleX);
		   
		   // Indices 4/5 are the x range shared by next-page and back-page, 6/7 with 12/13 bound
		   // the exit area, 10/11 and 14/15 are the next-page and back-page rows, and 16 to 19
		   // bound the reset area.
		   activity.layoutCoords[4] = (int)(84.0f  * activity.scaleX);
		   activity.layoutCoords[5] = (int)(240.0f * activity.scaleX);
		   activity.layoutCoords[6] = (int)(222.0f * activity.scaleX);
		   activity.layoutCoords[7] = (int)(268.0f * activity.scaleX);
		   
		   activity.layoutCoords[8]  = (int)(149.0f * activity.scaleY);
		   activity.layoutCoords[9]  = (int)(211.0f * activity.scaleY);
		   activity.layoutCoords[10] = (int)(303.0f * activity.scaleY);
		   activity.layoutCoords[11] = (int)(382.0f * activity.scaleY);
		   
		   activity.layoutCoords[12] = (int)(430.0f * activity.scaleY);
		   activity.layoutCoords[13] = (int)(458.0f * activity.scaleY);
		   activity.layoutCoords[14] = (int)(287.0f * activity.scaleY);
		   activity.layoutCoords[15] = (int)(316.0f * activity.scaleY);
		   
		   activity.layoutCoords[16] = (int)(148.0f * activity.scaleX);
		   activity.layoutCoords[17] = (int)(181.0f * activity.scaleX);
		   activity.layoutCoords[18] = (int)(345.0f * activity.scaleY);
		   activity.layoutCoords[19] = (int)(375.0f * activity.scaleY);
		   
		   // The y pairs are 0/1 for music, 2/3 for sound and 4/5 for background, with the
		   // background row placed above the other two; 6/7 give the x range they all share.
		   activity.toggleCoords[4] = (int)(85.0f  * activity.scaleY);
		   activity.toggleCoords[5] = (int)(112.0f * activity.scaleY);
		   activity.toggleCoords[0] = (int)(141.0f * activity.scaleY);
		   activity.toggleCoords[1] = (int)(169.0f * activity.scaleY);
		   activity.toggleCoords[2] = (int)(198.0f * activity.scaleY);
		   activity.toggleCoords[3] = (int)(226.0f * activity.scaleY);
		   
		   activity.toggleCoords[6] = (int)(66.0f * activity.scaleX);        // Toggle X
		   activity.toggleCoords[7] = (int)(112.0f * activity.scaleX);
		   
		   // Rect.set takes left, top, right, bottom, so each highlight covers exactly the area
		   // its hit test accepts.
		   musicToggleRect.set(activity.toggleCoords[6],activity.toggleCoords[0],activity.toggleCoords[7],activity.toggleCoords[1]);
		   soundToggleRect.set(activity.toggleCoords[6],activity.toggleCoords[2],activity.toggleCoords[7],activity.toggleCoords[3]);
		   backgroundToggleRect.set(activity.toggleCoords[6],activity.toggleCoords[4],activity.toggleCoords[7],activity.toggleCoords[5]);
		   // resetRect uses the same bounds isResetHit tests, and exitRect uses the same
		   // bounds isExitHit tests.
		   resetRect.set(activity.layoutCoords[16],activity.layoutCoords[18],activity.layoutCoords[17],activity.layoutCoords[19]);
		   exitRect.set(activity.layoutCoords[6],activity.layoutCoords[12],activity.layoutCoords[7],activity.layoutCoords[13]);
		   
		   // The text size follows the width: on a 480-pixel-wide canvas it is 34*1.5 = 51.
		   textPaint.setColor(Color.rgb(233, 17, 17));  // Red-ish
		   textPaint.setTextSize((int) (34*activity.scaleX));
		   textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"Crysta.ttf"));		   
		   
		   
		   
		   // Clears pending reset and exit requests and digit entry, so the screen opens with
		   // nothing in progress and the first digit press starts a new number.
		   activity.actionQueued = false;
		   activity.resetRequested = false;
		   activity.actionPending = false;
		   activity.exitRequested = false;
		   activity.digitIndex = 0;
		   
		   
		   // The static settings are stored as ints; only the value 1 reads as on, and any other
		   // value reads as off.
		   if(OptionsActivity.background == 1) activity.backgroundToggleOn = true;
		   else activity.backgroundToggleOn = false;
		   
		   if(OptionsActivity.musicOn == 1) activity.musicToggleOn = true;
		   else activity.musicToggleOn = false;
		   
		   if(OptionsActivity.effectsOn == 1) activity.soundOn = true;
		   else activity.soundOn = false;
		   
		   if(OptionsActivity.controlType == 1) activity.demoBallOn = true;
		   else activity.demoBallOn = false;

		   // The start level shown and edited on screen begins at the saved level.
		   activity.levelProgress = OptionsActivity.score;
		   activity.startLevel = OptionsActivity.level;
		   OptionsActivity.optionsOpened = 1;
	   }
	    
	/**
	 * Codes: 1 restarts the click, 2 restarts the page music and loops it, 3 pauses the page
	 * music, and 4 restarts the error sound; any other number does nothing. Everything, music
	 * included, is skipped while soundOn is false.
	 */
	void playSound(int number)
	   {
		   if((activity.soundOn == true)) 
		   {
			   switch(number)
			   {
			   case 1:
				   // seekTo(0) makes a sound that is already playing start again from the
				   // beginning on each press.
				   OptionsActivity.clickSound.seekTo(0);   
				   OptionsActivity.clickSound.start();
				   break;
			   case 2:
				   OptionsActivity.pageMusic.seekTo(0);   
				   OptionsActivity.pageMusic.start();  
				   OptionsActivity.pageMusic.setLooping(true);
				   break;
			   case 3:
				   OptionsActivity.pageMusic.pause();    
				   break; 
			   case 4:
				   OptionsActivity.errorSound.seekTo(0);   
				   OptionsActivity.errorSound.start();
				   break;				   
			   }                      			   
		   }
	   }
	
	/**
	 * Bounds are scaled on every call instead of being read from layoutCoords. With scaleX 1.5 the
	 * x range is 120 to 285, and the comparisons are strict, so a touch exactly on an edge misses.
	 * There is no page condition.
	 */
	boolean isControlHit(float x, float y) {
		return(  (x>activity.scaleX*80)  && 
				 (x<activity.scaleX*190) && 
				 (y>activity.scaleY*430) && 
				 (y<activity.scaleY*460) 
			  );
	}
	
    /**
     * Called once per 20 ms loop pass. While exitRequested is set, exitCounter rises each tick and
     * the exit runs on the 11th tick, about 220 ms later, leaving time for the highlight drawn in
     * onDraw to show.
     */
    public void updateTimers() {
	   if(activity.exitRequested){
		   activity.exitCounter++;
		   
		   if(activity.exitCounter>10)
		   {
			
		       // Each boolean goes back into MainActivity's statics as 1 or 0, the same encoding
		       // initLayout reads.
		       if(activity.musicToggleOn) MainActivity.musicOn = 1; else MainActivity.musicOn = 0;
		       if(activity.soundOn) MainActivity.effectsOn = 1; else MainActivity.effectsOn = 0;
		       if(activity.backgroundToggleOn) MainActivity.background = 1; else MainActivity.background = 0;
		       if(activity.demoBallOn) MainActivity.controlType = 1; else MainActivity.controlType = 0;
				   
			   // A start level above maxLevel leaves MainActivity.level as it was.
			   if(activity.startLevel<=OptionsActivity.maxLevel) MainActivity.level = activity.startLevel;
		
			   // Settings are saved before System.exit, which ends the whole process, so nothing
			   // after that call runs.
			   MainActivity.saveSettings(null);
			   System.exit(0);
		   }
	   }
	   
	   if(activity.resetRequested) {
		   activity.resetCounter++;
		   // Both resetRequested and resetCounter are cleared, so a later reset request waits
		   // its 10 ticks again.
		   if(activity.resetCounter>10)
		   {
			   activity.resetCounter = 0;
			   // The click plays first, then the page music is paused; both are skipped when sound
			   // is off.
			   playSound(1);
			   playSound(3);
			   activity.resetRequested = false;
			   // Progress is wiped in both OptionsActivity and MainActivity, with jokers restored
			   // to 3 in both, and then saved so the reset persists.
			   activity.levelProgress = 0;
			   OptionsActivity.score = 0;
			   OptionsActivity.level = 0;
			   OptionsActivity.maxLevel = 0;
			   activity.startLevel = 0;
			   OptionsActivity.jokers = 3;
			  
			   MainActivity.score = 0;
			   MainActivity.level = 0;
			   MainActivity.maxLevel = 0;
			   MainActivity.jokers = 3;
			   MainActivity.saveSettings(null);    
		   }
	   }
   }

	/**
	 * Each hit test is named for the flag it flips in onTouchEvent. Keep each
	 * test paired with the same rectangle used to draw its highlight in onDraw.
	 */
	boolean isMusicToggleHit(float x, float y) {
		// All three toggle tests share the x range in toggleCoords[6] and [7] and differ only in
		// their y pair.
		return(  (x>activity.toggleCoords[6]) && 
				 (x<activity.toggleCoords[7]) && 
				 (y>activity.toggleCoords[0]) && 
				 (y<activity.toggleCoords[1]) 
			  );
	}
	
	boolean isSoundToggleHit(float x, float y) {
		return(  (x>activity.toggleCoords[6]) && 
				 (x<activity.toggleCoords[7]) && 
				 (y>activity.toggleCoords[2]) && 
				 (y<activity.toggleCoords[3]) 
			  );
	}	
	
	boolean isBackgroundToggleHit(float x, float y) {
		return(  (x>activity.toggleCoords[6]) && 
				 (x<activity.toggleCoords[7]) && 
				 (y>activity.toggleCoords[4]) && 
				 (y<activity.toggleCoords[5]) 
			  );
	}	
	
	/**
	 * Checks the exit area at layout indices 6/7 and 12/13, the same bounds as exitRect. A hit sets
	 * exitRequested.
	 */
	boolean isExitHit(float x, float y) {
		return(  (x>activity.layoutCoords[6]) && 
				 (x<activity.layoutCoords[7]) && 
				 (y>activity.layoutCoords[12]) && 
				 (y<activity.layoutCoords[13]) 
			  );
	}

	/**
	 * Next-page and back-page share an x range but use different rows and pages; onTouchEvent also
	 * tests them with else-if, so one press changes the page at most once.
	 */
	boolean isNextPageHit(float x, float y) {
		return(  (x>activity.layoutCoords[4]) && 
				 (x<activity.layoutCoords[5]) && 
				 (y>activity.layoutCoords[10]) && 
				 (y<activity.layoutCoords[11]) && 
				 (activity.page==0)
			  );
	}

	boolean isBackPageHit(float x, float y) {
		return(  (x>activity.layoutCoords[4]) && 
				 (x<activity.layoutCoords[5]) && 
				 (y>activity.layoutCoords[14]) && 
				 (y<activity.layoutCoords[15]) && 
				 (activity.page==1)
			  );
	}
	
	/**
	 * Reset can only be requested from page 1.
	 */
	boolean isResetHit(float x, float y) {
		return(  (x>activity.layoutCoords[16]) && 
				 (x<activity.layoutCoords[17]) && 
				 (y>activity.layoutCoords[18]) && 
				 (y<activity.layoutCoords[19]) && 
				 (activity.page==1)
			  );
	}

	/**
	 * The keypad has three columns (x 139–176, 176–219, 219–260) and four rows from the top (y
	 * 140–173: 7 8 9, 173–209: 4 5 6, 209–247: 1 2 3, 247–280: 0, clear, set-max), all active only
	 * on page 0.
	 */
	boolean isDigit0Hit(float x, float y) {
		return(  (x>activity.scaleX*139) && 
				 (x<activity.scaleX*176) && 
				 (y>activity.scaleY*247) && 
				 (y<activity.scaleY*280) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit1Hit(float x, float y) {
		return(  (x>activity.scaleX*139) && 
				 (x<activity.scaleX*176) && 
				 (y>activity.scaleY*209) && 
				 (y<activity.scaleY*247) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit2Hit(float x, float y) {
		return(  (x>activity.scaleX*176) && 
				 (x<activity.scaleX*219) && 
				 (y>activity.scaleY*209) && 
				 (y<activity.scaleY*247) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit3Hit(float x, float y) {
		return(  (x>activity.scaleX*219) && 
				 (x<activity.scaleX*260) && 
				 (y>activity.scaleY*209) && 
				 (y<activity.scaleY*247) && 
				 (activity.page==0)
			  );
	}
	
	boolean isDigit4Hit(float x, float y) {
		return(  (x>activity.scaleX*139) && 
				 (x<activity.scaleX*176) && 
				 (y>activity.scaleY*173) && 
				 (y<activity.scaleY*209) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit5Hit(float x, float y) {
		return(  (x>activity.scaleX*176) && 
				 (x<activity.scaleX*219) && 
				 (y>activity.scaleY*173) && 
				 (y<activity.scaleY*209) && 
				 (activity.page==0)
			  );
	}
	
	boolean isDigit6Hit(float x, float y) {
		return(  (x>activity.scaleX*219) && 
				 (x<activity.scaleX*260) && 
				 (y>activity.scaleY*173) && 
				 (y<activity.scaleY*209) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit7Hit(float x, float y) {
		return(  (x>activity.scaleX*139) && 
				 (x<activity.scaleX*176) && 
				 (y>activity.scaleY*140) && 
				 (y<activity.scaleY*173) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit8Hit(float x, float y) {
		return(  (x>activity.scaleX*176) && 
				 (x<activity.scaleX*219) && 
				 (y>activity.scaleY*140) && 
				 (y<activity.scaleY*173) && 
				 (activity.page==0)
			  );
	}

	boolean isDigit9Hit(float x, float y) {
		return(  (x>activity.scaleX*219) && 
				 (x<activity.scaleX*260) && 
				 (y>activity.scaleY*140) && 
				 (y<activity.scaleY*173) && 
				 (activity.page==0)
			  );
	}

	/**
	 * Clear sits in the middle of the bottom keypad row, beside 0 and set-max.
	 */
	boolean isClearHit(float x, float y) {
		return(  (x>activity.scaleX*176) && 
				 (x<activity.scaleX*219) && 
				 (y>activity.scaleY*247) && 
				 (y<activity.scaleY*280) && 
				 (activity.page==0)
			  );
	}
		
	boolean isSetMaxHit(float x, float y) {
		return(  (x>activity.scaleX*219) && 
				 (x<activity.scaleX*260) && 
				 (y>activity.scaleY*247) && 
				 (y<activity.scaleY*280) && 
				 (activity.page==0)
			  );
	}
	
	/**
	 * Covers the top-left 30x30 area, scaled, with the edges excluded.
	 */
	boolean isCornerHit(float x, float y) {
		return(  (x>0) && 
				 (x<activity.scaleX*30) && 
				 (y>0) && 
				 (y<activity.scaleY*30)  
			  );
	}
	
	
	/**
	 * Stores the canvas size each frame, height first: initLayout waits on the width and then reads
	 * the height before it scales anything.
	 */
	public void onDraw(Canvas canvas){
		
		activity.screenHeight = canvas.getHeight();	
		activity.screenWidth = canvas.getWidth();
			
		// The backgrounds and ball overlays are drawn with a null source rect, so the whole bitmap
		// is stretched to the canvas.
		screenRect.set(0,0,activity.screenWidth,activity.screenHeight);
		
		if(activity.page==0) canvas.drawBitmap(page1Background, null, screenRect, null);
		if(activity.page==1) canvas.drawBitmap(page2Background, null, screenRect, null);
		
		// Each highlight is drawn over the toggle rectangle whose hit test flips the same flag.
		// backgroundToggleRect is drawn while backgroundToggleOn is false.
		if(activity.musicToggleOn) canvas.drawBitmap(buttonImage, null, musicToggleRect, null);
		if(activity.soundOn) canvas.drawBitmap(buttonImage, null, soundToggleRect, null);
		if(!activity.backgroundToggleOn) canvas.drawBitmap(buttonImage, null, backgroundToggleRect, null);
		
		// These highlights show while updateTimers counts toward carrying out the request.
		if(activity.resetRequested)
		    canvas.drawBitmap(buttonImage, null, resetRect, null);
		if(activity.exitRequested)
		    canvas.drawBitmap(buttonImage, null, exitRect, null);
		
		
		// Both ball images are full-screen overlays: the classic one is always drawn, and the demo
		// one is drawn over it when demoBallOn is set.
		canvas.drawBitmap(classicBallImage, null, screenRect, null);
		if(activity.demoBallOn) canvas.drawBitmap(demoBallImage, null, screenRect, null);
		
		
		// The level is zero-padded to three digits, so 7 draws as "007" and 42 as "042"; values
		// below 0 or above 999 draw nothing. The baseline is at (175, 103) in scaled layout units.
		if((activity.startLevel<1000)&&(activity.startLevel>=100)) canvas.drawText(""+activity.startLevel,(int)(activity.scaleX*175),(int)(activity.scaleY*103),textPaint);
		if((activity.startLevel<100) &&(activity.startLevel>=10))  canvas.drawText("0"+activity.startLevel,(int)(activity.scaleX*175),(int)(activity.scaleY*103),textPaint);
		if((activity.startLevel<10) &&(activity.startLevel>=0))    canvas.drawText("00"+activity.startLevel,(int)(activity.scaleX*175),(int)(activity.scaleY*103),textPaint);
	}
	
	/**
	 * Does nothing unless running is already true. Otherwise the loop never runs and the timers
	 * are never updated.
	 */
	public void run(){
	   if(activity.running) {
		   
		   // Runs on this background thread and blocks until onDraw has recorded the canvas size.
		   initLayout();
		   
	       while(true){
	    	  updateTimers();
	   		  // postInvalidate is used because this loop is not on the UI thread.
	   		  postInvalidate();
	   		  try{
	   			  // A 20 ms sleep gives about 50 ticks a second, which sets the length of the
	   			  // 10-tick reset and exit delays.
	   			  Thread.sleep(20);
			  }catch (InterruptedException e){
				  // OptionsActivity.onDestroy interrupts the thread, which ends the loop.
				  return;
			  }
		   }
	   }
	}
	
	/**
	 * Only ACTION_DOWN changes state. Every event still triggers a redraw and returns true, which
	 * consumes the gesture.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		
		float x = e.getX();
		float y = e.getY();
		
		if(e.getAction()==MotionEvent.ACTION_DOWN) {	
			
			// Cleared on every press and set again only if this press enters a digit.
			activity.digitEntered = false;
		
			
			if(isMusicToggleHit(x,y)) {
				activity.musicToggleOn = !activity.musicToggleOn;
				playSound(1);
			}
			
			if(isSoundToggleHit(x,y)) {
				activity.soundOn = !activity.soundOn;
		    	playSound(1);
			}
			
			if(isBackgroundToggleHit(x,y)) {
				activity.backgroundToggleOn = !activity.backgroundToggleOn;
				playSound(1);
			}
			
			// Switching the ball style plays no sound.
			if(isControlHit(x,y)) {
				activity.demoBallOn = !activity.demoBallOn;
			}
			
			if(isExitHit(x,y)) {
				activity.exitRequested = true;
				playSound(1);
			}
			// No click plays here; the click and the reset itself happen in updateTimers after the
			// delay.
			if(isResetHit(x,y)){
				activity.resetRequested = true;
			}
			if(isNextPageHit(x,y)){
				activity.page = 1;
	   	    	playSound(2);
			}
			else if(isBackPageHit(x,y)){
				activity.page = 0;
				playSound(3);
				// Going back to page 0 cancels a pending reset before it fires.
				activity.resetRequested = false;
			}
			if(isClearHit(x, y)){
				activity.startLevel = 0;
				activity.digitIndex = 0;
				playSound(1);
			}
			if(isSetMaxHit(x, y)){
				
				// Sets startLevel to the smaller of maxLevel and levelLimit.
				if(OptionsActivity.maxLevel<=activity.levelLimit)  activity.startLevel = OptionsActivity.maxLevel;
				else                              activity.startLevel = activity.levelLimit;
				
				activity.digitIndex = 0;
				playSound(1);
			}
			
			isCornerHit(x, y);
			

			// The blocks are tested from the third digit down, so each press moves digitIndex
			// forward at most one step. For example, pressing 4, 2 and 7 gives 4, then 42, then
			// 427. At index 3 no block matches, so further digits are ignored until clear, set-max
			// or the cap below resets the index.
			if(activity.digitIndex==2)    //Third digit
			{
				if(isDigit0Hit(x, y))
				{
					// Later digits shift the number left and append: startLevel 42 with key 7
					// becomes 427.
					activity.startLevel = activity.startLevel*10+0;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit1Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+1;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}					
				if(isDigit2Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+2;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit3Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+3;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit4Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+4;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit5Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+5;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit6Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+6;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit7Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+7;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit8Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+8;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit9Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+9;
					activity.digitIndex = 3;
					playSound(1);
					activity.digitEntered = true;
				}
				
			}
				

			if(activity.digitIndex==1)    //Second digit
			{
				if(isDigit0Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+0;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit1Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+1;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}					
				if(isDigit2Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+2;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit3Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+3;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit4Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+4;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit5Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+5;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit6Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+6;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit7Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+7;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit8Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+8;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit9Hit(x, y))
				{
					activity.startLevel = activity.startLevel*10+9;
					activity.digitIndex = 2;
					playSound(1);
					activity.digitEntered = true;
				}				
			}

			if(activity.digitIndex==0)    //First digit
			{
				if(isDigit0Hit(x, y))
				{
					// The first digit replaces whatever level was shown instead of appending to
					// it.
					activity.startLevel = 0;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit1Hit(x, y))
				{
					activity.startLevel = 1;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}					
				if(isDigit2Hit(x, y))
				{
					activity.startLevel = 2;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit3Hit(x, y))
				{
					activity.startLevel = 3;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit4Hit(x, y))
				{
					activity.startLevel = 4;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit5Hit(x, y))
				{
					activity.startLevel = 5;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit6Hit(x, y))
				{
					activity.startLevel = 6;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit7Hit(x, y))
				{
					activity.startLevel = 7;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit8Hit(x, y))
				{
					activity.startLevel = 8;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}
				if(isDigit9Hit(x, y))
				{
					activity.startLevel = 9;
					activity.digitIndex = 1;
					playSound(1);
					activity.digitEntered = true;
				}				
			}
			
			// Runs after every press, not just digit presses. With maxLevel 30, pressing 4 then 2
			// gives 42, which snaps back to 30, restarts entry at the first digit and plays the
			// error sound.
			if(activity.startLevel>OptionsActivity.maxLevel)
			{
				
				activity.digitIndex = 0;
				activity.startLevel = OptionsActivity.maxLevel;
				playSound(4);
			}
			

		}

		// Redraws after every touch event, so toggled flags show at once and not only on the next
		// timer tick.
		invalidate();
		
		return true;
	}
	
};
