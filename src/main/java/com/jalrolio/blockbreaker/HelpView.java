/*
 * Shows a paged help screen for the brick game, scaled from a 320x480 layout to whatever canvas
 * the view gets. The run() loop, on its own thread, first waits in initLayout until onDraw has
 * reported the canvas size, then every 20 ms calls tickButtons and requests a redraw. A touch-down
 * on one of three bottom buttons latches a pressed flag and plays a click, and tickButtons later
 * turns that flag into a page step or a process exit. Each onDraw rebuilds the current page's 13
 * text lines from the localized message table, then draws that page's brick or power-up pictures.
 * Page, flags, scale, button coordinates and text all live on the shared HelpActivity, read and
 * written by both the UI thread and the loop thread.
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

//******************************************************************

public class HelpView extends View implements Runnable 
	{
	/**
	 * Holder of all shared state: screen size, scale factors, buttonCoords, the three pressed
	 * flags, pressTicks, page, language and the messages and pageLines arrays.
	 */
	final HelpActivity activity;
	
	   public HelpView(HelpActivity helpActivity, Context context) 
	   {
		  
	      // Field initializers, including every BitmapFactory decode below, run right after this
	      // call and before activity is assigned, which is why getResources() already works inside
	      // them.
	      super(context);
	      activity = helpActivity;
		  
		}
////////////////////////////////////////////////////////////	
	
	Sprite[] brickSprites = new Sprite[50];
	
	/**
	 * Pool of power-up sprites, filled in initLayout like the brick pool beside it. A page uses at
	 * most four power-up slots, and at most nine brick slots (page 4).
	 */
	Sprite[] powerUpSprites = new Sprite[50];
	
	/**
	 * Picture holder for page 3; its size and centre are fixed in initLayout and never change
	 * afterwards.
	 */
	Sprite demoLargeSprite = new Sprite(1);
	
	/**
	 * Picture holder for page 2, centred on the same point as demoLargeSprite but square.
	 */
	Sprite demoSmallSprite = new Sprite(1);
	
	/**
	 * Destination rectangles for drawBitmap, recomputed each frame as sprite position plus or
	 * minus sprite size, so each rect is twice the sprite's width and height.
	 */
	Rect[] brickBounds = new Rect[50];
	
	Rect[] powerUpBounds = new Rect[50];
	
	/**
	 * Set once in initLayout, because the demo sprites never move.
	 */
	Rect demoLargeBounds = new Rect(0,0,0,0);
	
	Rect demoSmallBounds = new Rect(0,0,0,0);
	
	/**
	 * helpBitmap is stretched over the whole canvas each frame; pressedButtonBitmap is drawn over
	 * a button while its pressed flag is set.
	 */
	Bitmap helpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.help);
	Bitmap pressedButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pon);
	/**
	 * helpTrans8 is drawn only on page 3 into demoLargeBounds, helpTrans12 only on page 2 into
	 * demoSmallBounds.
	 */
	Bitmap helpTrans8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.helptrans8);
	Bitmap helpTrans12Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.helptrans12);
	
	/**
	 * brick1 to brick9 are shown as one column on page 4, in that order from top to bottom.
	 */
	Bitmap brick1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick1);
	Bitmap brick2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick2);
	Bitmap brick3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick3);							
	Bitmap brick4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick4);	
	Bitmap brick5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick5);							
	Bitmap brick6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick6);							
	Bitmap brick7Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick7);					
	Bitmap brick8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick8);							
	Bitmap brick9Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick9);						
	/**
	 * brick0 is drawn on page 5 below diamanteBitmap.
	 */
	Bitmap brick0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick0);						
	Bitmap brick0rBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick0r);
	/**
	 * brickIr, blinkBrick and invisibleBrick form the three-row column on page 6; the four
	 * brickmov images form the 2x2 grid on page 7.
	 */
	Bitmap brickIrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickir);	
	Bitmap diamanteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diamante);
	Bitmap movingBrick2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickmov2);
	Bitmap movingBrick3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickmov3);
	Bitmap movingBrick1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickmov1);
	Bitmap movingBrick4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickmov4);
	Bitmap blinkBrickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickbilnk);					
	Bitmap invisibleBrickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickinv);
	
	/**
	 * Power-up images; pages 8 to 11 each pick three or four of them, in the order given by the
	 * draw calls in onDraw.
	 */
	Bitmap powerMultiBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwmulti);
	Bitmap powerSizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwsize);
	Bitmap powerBarrierBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwbarr);							
	Bitmap powerBonusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwbonus);							
	Bitmap powerFireBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwfire);							
	Bitmap powerLaserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwlaser);						
	Bitmap powerMagnetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwmagnet);							
	Bitmap powerLifeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwlife);							
	Bitmap powerSpeedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwspeed);							
	Bitmap powerGravityBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwgravity);
	Bitmap powerInvisibilityBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwinvisibility);
	Bitmap powerJokerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwjoker);
	Bitmap powerDeathBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwdeath);
	Bitmap powerBallSizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwballsize);
	Bitmap powerRadioBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwradio);
	
	/**
	 * Reset to the canvas size on every onDraw so the background always fills the current canvas.
	 */
	Rect fullScreenRect = new Rect(0,0,0,0);
	
	
	/**
	 * Used only as overlay destinations for pressedButtonBitmap; the hit tests read buttonCoords
	 * directly instead of these rects.
	 */
	Rect leftButtonRect = new Rect(0,0,0,0);
	Rect middleButtonRect = new Rect(0,0,0,0);
	Rect rightButtonRect = new Rect(0,0,0,0);
	
	/**
	 * Configured in initLayout; until then it has default alignment, colour and size.
	 */
	Paint textPaint = new Paint();
	
	public void initLayout()
		{
		
		// screenWidth is written by onDraw on the UI thread, while this method runs on the run()
		// thread, so layout cannot start before the first frame has been drawn. Any width under
		// 200 keeps the loop spinning.
		while (activity.screenWidth < 200) {} //Espera hasta que tenga las medidas de la pantalla
		
		// Scale factors map the 320x480 reference layout onto the real canvas. For example, a
		// 480x800 canvas gives scaleX 1.5 and scaleY about 1.667.
		activity.scaleX = (float)activity.screenWidth / 320;
		activity.scaleY = (float)activity.screenHeight / 480;
		
		
		// Pairs [0],[1], [2],[3] and [4],[5] are the left, middle and right x ranges; [6],[7] is
		// the y band shared by all three. At 480x800 the left button spans x 52..117 and y
		// 661..725 after the int casts.
		activity.buttonCoords[0] = (int) (35 * activity.scaleX);
		activity.buttonCoords[1] = (int) (78 * activity.scaleX);
		activity.buttonCoords[2] = (int) (108 * activity.scaleX);
		activity.buttonCoords[3] = (int) (213 * activity.scaleX);
		activity.buttonCoords[4] = (int) (241 * activity.scaleX);
		activity.buttonCoords[5] = (int) (283 * activity.scaleX);
		activity.buttonCoords[6] = (int) (397 * activity.scaleY);
		activity.buttonCoords[7] = (int) (435 * activity.scaleY);
		
		// Starts with no button held, so tickButtons does nothing until a touch sets a flag.
		activity.rightPressed = activity.middlePressed = activity.leftPressed = false;
		
		
		// Same rects that onDraw rebuilds each frame; setting them here lets them hold the scaled
		// values as soon as layout is done.
		leftButtonRect.set(activity.buttonCoords[0], activity.buttonCoords[6],activity.buttonCoords[1],activity.buttonCoords[7]);
		
		middleButtonRect.set(activity.buttonCoords[2], activity.buttonCoords[6],activity.buttonCoords[3],activity.buttonCoords[7]);
		
		rightButtonRect.set(activity.buttonCoords[4], activity.buttonCoords[6],activity.buttonCoords[5],activity.buttonCoords[7]);
		
		
		// Fills all 50 slots of both pools so every index used in onDraw points to a sized sprite.
		for(int i=0;i<50;i++)
			{
			brickSprites[i] = new Sprite(1);
			powerUpSprites[i] = new Sprite(1);
			
			brickBounds[i] = new Rect(0,0,10,10);
			powerUpBounds[i] = new Rect(0,0,10,10);
			
			// Width and height act as half-extents. Both use scaleX, so the shape keeps its
			// proportions on any screen: at scale 1 a brick rect is 48x16 and a power-up rect is
			// 60x20.
			brickSprites[i].setWidth((int) (24 * activity.scaleX));
			brickSprites[i].setHeight((int) (8 * activity.scaleX));
			
			powerUpSprites[i].setWidth((int) (30 * activity.scaleX));
			powerUpSprites[i].setHeight((int) (10 * activity.scaleX));
			
			}
		
		// Heights also scale by scaleX, so the large picture keeps its 100:45 ratio and the small
		// one stays square.
		demoLargeSprite.setWidth((int) (100 * activity.scaleX));
		demoLargeSprite.setHeight((int) (45 * activity.scaleX));
		
		demoSmallSprite.setWidth((int) (60 * activity.scaleX));
		demoSmallSprite.setHeight((int) (60 * activity.scaleX));
		
		
		// Both centres sit at reference point (160, 250), the horizontal middle of the 320-wide
		// layout.
		demoLargeSprite.setPosX((int) (160 * activity.scaleX));
		demoLargeSprite.setPosY((int) (250 * activity.scaleY));
		
		demoSmallSprite.setPosX((int) (160 * activity.scaleX));
		demoSmallSprite.setPosY((int) (250 * activity.scaleY));
		
		// Centre plus or minus size: at scale 1 the large rect is (60,205)-(260,295) and the small
		// one (100,190)-(220,310).
		demoLargeBounds.set((int) (demoLargeSprite.getPosX() - demoLargeSprite.getWidth()), (int) demoLargeSprite.getPosY() - demoLargeSprite.getHeight(), (int) (demoLargeSprite.getPosX() + demoLargeSprite.getWidth()), (int) demoLargeSprite.getPosY() + demoLargeSprite.getHeight());
		demoSmallBounds.set((int) (demoSmallSprite.getPosX() - demoSmallSprite.getWidth()), (int) demoSmallSprite.getPosY() - demoSmallSprite.getHeight(), (int) (demoSmallSprite.getPosX() + demoSmallSprite.getWidth()), (int) demoSmallSprite.getPosY() + demoSmallSprite.getHeight());
		
		
		// CENTER alignment makes the x passed to drawText the middle of the line, which is why
		// onDraw always uses 160, half the reference width.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(0,0,0));
		textPaint.setTextSize((int) (15 * activity.scaleX));
		// Loads the font from the asset file each time initLayout runs; text size follows scaleX
		// like the sprite sizes.
		textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"wel.ttf"));
		
		}
	
	void playSound(int sound)
		{
		
		// Code 2 plays the click used by the buttons and code 1 plays primarySound; any other
		// code, or soundEnabled not equal to 1, plays nothing. seekTo(0) before start() makes a
		// repeated request play again from the beginning.
		if(HelpActivity.soundEnabled == 1)
			{
			switch(sound)
				{
				case 2:
					
					HelpActivity.clickSound.seekTo(0);
					HelpActivity.clickSound.start();   
					
					break;
				
				case 1:
					
					HelpActivity.primarySound.seekTo(0);
					HelpActivity.primarySound.start();   
					
					break;
				
				default:
					
					break;
					
				} // end switch
			
			} // end if
		}
	
	
	//Metodos para detectar los toque en los botones-------------------
	
	boolean hitsLeftButton(float x, float y)
		{
		// Bounds are strict, so a touch exactly on an edge misses. At scale 1 the left button
		// accepts 35<x<78 and 397<y<435.
		if(	y > activity.buttonCoords[6] && y < activity.buttonCoords[7] &&
			x > activity.buttonCoords[0] && x < activity.buttonCoords[1] ) return true;
		
		return false;
		
		}
	
	/**
	 * Middle button, x range from buttonCoords[2] to [3], with the same y band as the others.
	 */
	boolean hitsMiddleButton(float x, float y)
		{
		if(	y > activity.buttonCoords[6] && y < activity.buttonCoords[7] &&
			x > activity.buttonCoords[2]  && x < activity.buttonCoords[3]  ) return true;
		
		return false;
		}
	
	/**
	 * Right button, x range from buttonCoords[4] to [5]. At scale 1 the three x ranges 35..78,
	 * 108..213 and 241..283 do not overlap, so one touch latches at most one button.
	 */
	boolean hitsRightButton(float x, float y)
		{
		if(	y > activity.buttonCoords[6] && y < activity.buttonCoords[7] &&
			x > activity.buttonCoords[4]  && x < activity.buttonCoords[5] ) return true;
		
		return false;
		}
	//--------------------
	
	public void tickButtons()
		{
		
		// Called once per 20 ms loop pass. A latched press acts on the eleventh tick, roughly 220
		// ms after the touch, so the pressed overlay stays visible for that long.
		if(activity.leftPressed || activity.middlePressed || activity.rightPressed)
			{
			
			activity.pressTicks++;
			
			if(activity.pressTicks > 10)
				{
				// Page is held between 0 and 11: left on page 0 or right on page 11 uses up the
				// press with no change. Middle ends the whole process at once, before the flags
				// are reset.
				if(activity.leftPressed && activity.page > 0) activity.page--;
				if(activity.middlePressed) System.exit(0);
				if(activity.rightPressed && activity.page < 11) activity.page++;
				
				// Clearing the flags and the counter together means the next touch again waits the
				// full ten ticks.
				activity.rightPressed = activity.middlePressed = activity.leftPressed = false;
				activity.pressTicks = 0;
				}
			
			} // end if
		
		}
	
	void loadPageText()
		{
		// Runs on every frame from onDraw. Any language other than exactly "es", null included,
		// falls back to index 0 and English.
		activity.languageIndex = 0;
		
		if ("es".equals(activity.language)) activity.languageIndex = 1;
		
		switch(activity.languageIndex)
			{
			case 1:
				
				// Copies entries 0 to 80, 81 strings, so both message arrays and activity.messages
				// need at least 81 slots.
				for(int i=0;i<=80;i++) activity.messages[i] = Messages.spanishMessages[i];
				
				break;
			
			default:
				
				for(int i=0;i<=80;i++) activity.messages[i] = Messages.englishMessages[i];
				
				break;
				
			}
		
		// Each case writes all 13 lines, so nothing from the previous page remains. Pages 0 to 11
		// use messages 0 to 66 in order, and page 12 is all blank.
		switch(activity.page)
			{
			case 0:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = activity.messages[0];
				activity.pageLines[3] = activity.messages[1];
				activity.pageLines[4] = activity.messages[2];
				activity.pageLines[5] = "";
				activity.pageLines[6] = activity.messages[3];
				activity.pageLines[7] = activity.messages[4];
				activity.pageLines[8] = "";
				activity.pageLines[9] = activity.messages[5];
				activity.pageLines[10] = activity.messages[6];
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
			
			// Page 1 is the only page that is text from top to bottom, with a single blank line as
			// a spacer.
			case 1:
				
				activity.pageLines[0] =activity.messages[7];
				activity.pageLines[1] = activity.messages[8];
				activity.pageLines[2] = activity.messages[9];
				activity.pageLines[3] = activity.messages[10];
				activity.pageLines[4] = "";
				activity.pageLines[5] = activity.messages[11];
				activity.pageLines[6] = activity.messages[12];
				activity.pageLines[7] = activity.messages[13];
				activity.pageLines[8] = activity.messages[14];
				activity.pageLines[9] = activity.messages[15];
				activity.pageLines[10] = activity.messages[16];
				activity.pageLines[11] = activity.messages[17];
				activity.pageLines[12] = "";
				
				break;
			
			case 2:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = activity.messages[18];
				activity.pageLines[2] = activity.messages[19];
				activity.pageLines[3] = activity.messages[20];
				activity.pageLines[4] = activity.messages[21];
				activity.pageLines[5] = "";
				activity.pageLines[6] = "";
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = "";
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
			
			case 3:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = activity.messages[22];
				activity.pageLines[2] = activity.messages[23];
				activity.pageLines[3] = activity.messages[24];
				activity.pageLines[4] = activity.messages[25];
				activity.pageLines[5] = "";
				activity.pageLines[6] = "";
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = "";
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
			
			case 4:
				
				activity.pageLines[0] = activity.messages[26];
				activity.pageLines[1] = activity.messages[27];
				activity.pageLines[2] = "";
				activity.pageLines[3] = activity.messages[28];
				activity.pageLines[4] = activity.messages[29];
				activity.pageLines[5] = activity.messages[30];
				activity.pageLines[6] = activity.messages[31];
				activity.pageLines[7] = activity.messages[32];
				activity.pageLines[8] = activity.messages[33];
				activity.pageLines[9] = activity.messages[34];
				activity.pageLines[10] = activity.messages[35];
				activity.pageLines[11] = activity.messages[36];
				activity.pageLines[12] = "";
				
				break;
			
			case 5:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = activity.messages[37];
				activity.pageLines[2] = activity.messages[38];
				activity.pageLines[3] = "";
				activity.pageLines[4] = "";
				activity.pageLines[5] = activity.messages[39];
				activity.pageLines[6] = activity.messages[40];
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = activity.messages[41];
				activity.pageLines[10] = activity.messages[42];
				activity.pageLines[11] = activity.messages[43];
				activity.pageLines[12] = "";
				
				break;
			
			case 6:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = activity.messages[44];
				activity.pageLines[4] = "";
				activity.pageLines[5] = "";
				activity.pageLines[6] = activity.messages[45];
				activity.pageLines[7] = activity.messages[46];
				activity.pageLines[8] = "";
				activity.pageLines[9] = "";
				activity.pageLines[10] = activity.messages[47];
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
			
			case 7:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = "";
				activity.pageLines[4] = "";
				activity.pageLines[5] = activity.messages[48];
				activity.pageLines[6] = activity.messages[49];
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = "";
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
			
			case 8:
				
				activity.pageLines[0] = activity.messages[50];
				activity.pageLines[1] = activity.messages[51];
				activity.pageLines[2] = "";
				activity.pageLines[3] = "";
				activity.pageLines[4] = "";
				activity.pageLines[5] = activity.messages[52];
				activity.pageLines[6] = "";
				activity.pageLines[7] = "";
				activity.pageLines[8] = activity.messages[53];
				activity.pageLines[9] = "";
				activity.pageLines[10] = "";
				activity.pageLines[11] = activity.messages[54];
				activity.pageLines[12] = "";
				
				break;
			
			case 9:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = activity.messages[55];
				activity.pageLines[4] = "";
				activity.pageLines[5] = "";
				activity.pageLines[6] = activity.messages[56];
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = activity.messages[57];
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = activity.messages[58];
				
				break;
			
			case 10:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = activity.messages[59];
				activity.pageLines[4] = "";
				activity.pageLines[5] = "";
				activity.pageLines[6] = activity.messages[60];
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = activity.messages[61];
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = activity.messages[62];
				
				break;
			
			case 11:
				
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = activity.messages[63];
				activity.pageLines[4] = "";
				activity.pageLines[5] = "";
				activity.pageLines[6] = activity.messages[64];
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = activity.messages[65];
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = activity.messages[66];
				
				break;
			
			case 12:
				
				// Page 12 has no text, and onDraw draws no picture for it either.
				activity.pageLines[0] = "";
				activity.pageLines[1] = "";
				activity.pageLines[2] = "";
				activity.pageLines[3] = "";
				activity.pageLines[4] = "";
				activity.pageLines[5] = "";
				activity.pageLines[6] = "";
				activity.pageLines[7] = "";
				activity.pageLines[8] = "";
				activity.pageLines[9] = "";
				activity.pageLines[10] = "";
				activity.pageLines[11] = "";
				activity.pageLines[12] = "";
				
				break;
				
			}
		
		}
	
	// Metodo donde se dibuja todo
	@Override
	public void onDraw(Canvas canvas) 
	   {

		// Publishes the canvas size that initLayout waits for, height first as it waits on the
		// width. It must stay ahead of any use of buttonCoords on the first frame.
		activity.screenHeight = canvas.getHeight();
		activity.screenWidth = canvas.getWidth();
		
		// Background destination follows the canvas, so a size change is picked up on the next
		// frame.
		fullScreenRect.set(0,0,activity.screenWidth,activity.screenHeight);
		
		
		// Button overlay rects are rebuilt from buttonCoords on every frame, so they follow any
		// change initLayout makes.
		leftButtonRect.set(activity.buttonCoords[0], activity.buttonCoords[6],activity.buttonCoords[1],activity.buttonCoords[7]);
		middleButtonRect.set(activity.buttonCoords[2], activity.buttonCoords[6],activity.buttonCoords[3],activity.buttonCoords[7]);
		rightButtonRect.set(activity.buttonCoords[4], activity.buttonCoords[6],activity.buttonCoords[5],activity.buttonCoords[7]);
		
		canvas.drawBitmap(helpBitmap, null, fullScreenRect, null);

		// Overlays are drawn after the background so they cover it while a press waits for
		// tickButtons.
		if(activity.leftPressed)canvas.drawBitmap(pressedButtonBitmap, null, leftButtonRect, null);
		if(activity.middlePressed)canvas.drawBitmap(pressedButtonBitmap, null, middleButtonRect, null);
		if(activity.rightPressed)canvas.drawBitmap(pressedButtonBitmap, null, rightButtonRect, null);
		
		// Rebuilding the text here on every frame picks up page changes made by tickButtons on the
		// loop thread without any extra signalling.
		loadPageText();
		
		// Thirteen lines centred at reference x 160, from y 80 to 320 in steps of 20, all scaled
		// by scaleY.
		canvas.drawText("" + activity.pageLines[0] , 160 * activity.scaleX,  80 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[1] , 160 * activity.scaleX,  100 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[2] , 160 * activity.scaleX,  120 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[3] , 160 * activity.scaleX,  140 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[4] , 160 * activity.scaleX,  160 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[5] , 160 * activity.scaleX,  180 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[6] , 160 * activity.scaleX,  200 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[7] , 160 * activity.scaleX,  220 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[8] , 160 * activity.scaleX,  240 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[9] , 160 * activity.scaleX,  260 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[10] , 160 * activity.scaleX,  280 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[11] , 160 * activity.scaleX,  300 * activity.scaleY, textPaint);
		canvas.drawText("" + activity.pageLines[12] , 160 * activity.scaleX,  320 * activity.scaleY, textPaint);
		
		// Pages 0, 1 and 12 have no case, so they show text only.
		switch(activity.page)
			{
			case 2:
				
				canvas.drawBitmap(helpTrans12Bitmap, null, demoSmallBounds, null);
				
				break;
			
			case 3:
				
				canvas.drawBitmap(helpTrans8Bitmap, null, demoLargeBounds, null);
				
				break;
			
			case 4:
				
				
				// Nine bricks in one column at reference x 80, left of the centred text, from y
				// 135 to 295.
				for(int i=0;i<=8;i++)
					{
					brickSprites[i].setPosX(80 * activity.scaleX);
					
					}
				
				brickSprites[0].setPosY(135 * activity.scaleY);
				brickSprites[1].setPosY(155 * activity.scaleY);
				brickSprites[2].setPosY(175 * activity.scaleY);
				brickSprites[3].setPosY(195 * activity.scaleY);
				brickSprites[4].setPosY(215 * activity.scaleY);
				brickSprites[5].setPosY(235 * activity.scaleY);
				brickSprites[6].setPosY(255 * activity.scaleY);
				brickSprites[7].setPosY(275 * activity.scaleY);
				brickSprites[8].setPosY(295 * activity.scaleY);
				
				for(int i=0;i<=8;i++)
					{
					// At scale 1 brick 0 spans (56,127)-(104,143): centre (80,135) plus or minus
					// half-extents 24 and 8.
					brickBounds[i].set((int) (brickSprites[i].getPosX() - brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() - brickSprites[i].getHeight(), (int) (brickSprites[i].getPosX() + brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() + brickSprites[i].getHeight());
					
					}
				
				canvas.drawBitmap(brick1Bitmap, null, brickBounds[0], null);
				canvas.drawBitmap(brick2Bitmap, null, brickBounds[1], null);
				canvas.drawBitmap(brick3Bitmap, null, brickBounds[2], null);
				canvas.drawBitmap(brick4Bitmap, null, brickBounds[3], null);
				canvas.drawBitmap(brick5Bitmap, null, brickBounds[4], null);
				canvas.drawBitmap(brick6Bitmap, null, brickBounds[5], null);
				canvas.drawBitmap(brick7Bitmap, null, brickBounds[6], null);
				canvas.drawBitmap(brick8Bitmap, null, brickBounds[7], null);
				canvas.drawBitmap(brick9Bitmap, null, brickBounds[8], null);
				
				break;
			
			case 5:
				
				for(int i=0;i<=1;i++) brickSprites[i].setPosX(160 * activity.scaleX);
				
				// Diamante above at y 150, brick0 below at y 230, both centred horizontally.
				brickSprites[0].setPosY(150 * activity.scaleY);
				brickSprites[1].setPosY(230 * activity.scaleY);
				
				for(int i=0;i<=1;i++)
					{
					brickBounds[i].set((int) (brickSprites[i].getPosX() - brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() - brickSprites[i].getHeight(), (int) (brickSprites[i].getPosX() + brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() + brickSprites[i].getHeight());
					}
				
				canvas.drawBitmap(diamanteBitmap, null, brickBounds[0], null);
				canvas.drawBitmap(brick0Bitmap, null, brickBounds[1], null);
				
				break;
			
			case 6:
				
				for(int i=0;i<=3;i++) brickSprites[i].setPosX(160 * activity.scaleX);
				
				// Three bricks at y 115, 175 and 255 fill brickBounds 0 to 2.
				brickSprites[0].setPosY(115 * activity.scaleY);
				brickSprites[1].setPosY(175 * activity.scaleY);
				brickSprites[2].setPosY(255 * activity.scaleY);
				
				for(int i=0;i<=2;i++)
					{
					brickBounds[i].set((int) (brickSprites[i].getPosX() - brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() - brickSprites[i].getHeight(), (int) (brickSprites[i].getPosX() + brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() + brickSprites[i].getHeight());
					}
				
				canvas.drawBitmap(brickIrBitmap, null, brickBounds[0], null);
				canvas.drawBitmap(blinkBrickBitmap, null, brickBounds[1], null);
				canvas.drawBitmap(invisibleBrickBitmap, null, brickBounds[2], null);
				
				break;
			
			case 7:
				
				// 2x2 grid with columns at x 100 and 220 and rows at y 105 and 135. At scale 1 the
				// left column spans x 76..124 and the rows y 97..113 and 127..143.
				brickSprites[0].setPosX(100 * activity.scaleX);
				brickSprites[0].setPosY(105 * activity.scaleY);
				
				brickSprites[1].setPosX(220 * activity.scaleX);
				brickSprites[1].setPosY(105 * activity.scaleY);
				
				brickSprites[2].setPosX(100 * activity.scaleX);
				brickSprites[2].setPosY(135 * activity.scaleY);
				
				brickSprites[3].setPosX(220 * activity.scaleX);
				brickSprites[3].setPosY(135 * activity.scaleY);
				
				for(int i=0;i<=3;i++)
					{
					brickBounds[i].set((int) (brickSprites[i].getPosX() - brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() - brickSprites[i].getHeight(), (int) (brickSprites[i].getPosX() + brickSprites[i].getWidth()), (int) brickSprites[i].getPosY() + brickSprites[i].getHeight());
					}
				
				canvas.drawBitmap(movingBrick2Bitmap, null, brickBounds[0], null);
				canvas.drawBitmap(movingBrick3Bitmap, null, brickBounds[1], null);
				canvas.drawBitmap(movingBrick1Bitmap, null, brickBounds[2], null);
				canvas.drawBitmap(movingBrick4Bitmap, null, brickBounds[3], null);
				
				break;
			
			case 8:
				
				for(int i=0;i<=3;i++) powerUpSprites[i].setPosX(160 * activity.scaleX);
				
				// Three power-ups at y 150, 210, 270; at scale 1 the first spans
				// (130,140)-(190,160).
				powerUpSprites[0].setPosY(150 * activity.scaleY);
				powerUpSprites[1].setPosY(210 * activity.scaleY);
				powerUpSprites[2].setPosY(270 * activity.scaleY);
				
				for(int i=0;i<=2;i++)
					{
					powerUpBounds[i].set((int) (powerUpSprites[i].getPosX() - powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() - powerUpSprites[i].getHeight(), (int) (powerUpSprites[i].getPosX() + powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() + powerUpSprites[i].getHeight());
					}
				
				canvas.drawBitmap(powerSizeBitmap, null, powerUpBounds[0], null);
				canvas.drawBitmap(powerSpeedBitmap, null, powerUpBounds[1], null);
				canvas.drawBitmap(powerLifeBitmap, null, powerUpBounds[2], null);
				
				break;
			
			case 9:
				
				for(int i=0;i<=4;i++) powerUpSprites[i].setPosX(160 * activity.scaleX);
				
				// Four power-ups 60 units apart, from y 110 to 290, centred at x 160.
				powerUpSprites[0].setPosY(110 * activity.scaleY);
				powerUpSprites[1].setPosY(170 * activity.scaleY);
				powerUpSprites[2].setPosY(230 * activity.scaleY);
				powerUpSprites[3].setPosY(290 * activity.scaleY);
				
				for(int i=0;i<=3;i++)
					{
					powerUpBounds[i].set((int) (powerUpSprites[i].getPosX() - powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() - powerUpSprites[i].getHeight(), (int) (powerUpSprites[i].getPosX() + powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() + powerUpSprites[i].getHeight()); }
				
				canvas.drawBitmap(powerBarrierBitmap, null, powerUpBounds[0], null);
				canvas.drawBitmap(powerMagnetBitmap, null, powerUpBounds[1], null);
				canvas.drawBitmap(powerBonusBitmap, null, powerUpBounds[2], null);
				canvas.drawBitmap(powerMultiBitmap, null, powerUpBounds[3], null);
				
				break;
			
			case 10:
				
				for(int i=0;i<=4;i++) powerUpSprites[i].setPosX(160 * activity.scaleX);
				
				// Same four positions as page 9; only the bitmaps differ.
				powerUpSprites[0].setPosY(110 * activity.scaleY);
				powerUpSprites[1].setPosY(170 * activity.scaleY);
				powerUpSprites[2].setPosY(230 * activity.scaleY);
				powerUpSprites[3].setPosY(290 * activity.scaleY);
				
				
				for(int i=0;i<=3;i++)
					{
					powerUpBounds[i].set((int) (powerUpSprites[i].getPosX() - powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() - powerUpSprites[i].getHeight(), (int) (powerUpSprites[i].getPosX() + powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() + powerUpSprites[i].getHeight());
					}
				
				
				canvas.drawBitmap(powerLaserBitmap, null, powerUpBounds[0], null);
				canvas.drawBitmap(powerFireBitmap, null, powerUpBounds[1], null);
				canvas.drawBitmap(powerInvisibilityBitmap, null, powerUpBounds[2], null);
				canvas.drawBitmap(powerGravityBitmap, null, powerUpBounds[3], null);
				
				break;
			
			case 11:
				
				
				for(int i=0;i<=4;i++) powerUpSprites[i].setPosX(160 * activity.scaleX);
				
				// Same four positions as pages 9 and 10, with the last four power-up images.
				powerUpSprites[0].setPosY(110 * activity.scaleY);
				powerUpSprites[1].setPosY(170 * activity.scaleY);
				powerUpSprites[2].setPosY(230 * activity.scaleY);
				powerUpSprites[3].setPosY(290 * activity.scaleY);
				
				for(int i=0;i<=3;i++)
					{
					powerUpBounds[i].set((int) (powerUpSprites[i].getPosX() - powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() - powerUpSprites[i].getHeight(), (int) (powerUpSprites[i].getPosX() + powerUpSprites[i].getWidth()), (int) powerUpSprites[i].getPosY() + powerUpSprites[i].getHeight());
					}
				
				
				canvas.drawBitmap(powerJokerBitmap, null, powerUpBounds[0], null);
				canvas.drawBitmap(powerBallSizeBitmap, null, powerUpBounds[1], null);
				canvas.drawBitmap(powerRadioBitmap, null, powerUpBounds[2], null);
				canvas.drawBitmap(powerDeathBitmap, null, powerUpBounds[3], null);
				
				break;
				
			} // end switch
		
		}
	
	////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent me) 
	    {
	 
		// Coordinates are relative to this view, in the same pixel space as buttonCoords.
		float x = me.getX();
		float y = me.getY();
		
	 // Only a touch-down latches a press. The three tests are independent, but the button ranges
	 // do not overlap, so one touch sets at most one flag and plays at most one click.
	 if(me.getAction() == MotionEvent.ACTION_DOWN) 
	      {
	
	    	 if(hitsLeftButton(x,y)) 
	    	 	{	

	    		 activity.leftPressed = true;
	    		 playSound(2);	 
	    		 	}
	    	 
		    	if(hitsMiddleButton(x,y)) 
		    		{	
		    	
		    		activity.middlePressed = true;
	    		 	playSound(2);
		    		}
		    		
		    	 if(hitsRightButton(x,y)) 
		    	 	
			    	{
		    		 
		    		activity.rightPressed = true;
	    		 	playSound(2);
			    	}
		    	 
		   } // end if
		
	 // Move and up events change nothing, so lifting or sliding the finger does not cancel a
	 // latched press.
	 if(me.getAction() == MotionEvent.ACTION_MOVE) { }
	 
	 if(me.getAction() == MotionEvent.ACTION_UP) { }
	 
	 // Redraws right away so the pressed overlay appears without waiting for the loop's next
	 // postInvalidate.
	 invalidate();

    // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
    return true;

    } //-------------------------
	
	@Override
	public void run() 
		{
		
		  // The loop starts only if the activity is active when the thread begins. Later changes
		  // to running are not checked.
		  if(activity.running)
		  	{
			  
			  // Blocks until the first onDraw has reported the canvas size, then sets up scale,
			  // buttons, sprites and text paint.
			  initLayout();
			  
		      // Runs until HelpActivity.onDestroy interrupts the thread, or the middle button's
		      // System.exit ends the process.
		      while(true) // Loop principal
			      {
		    	  
		    	  // Advances any latched press, which may change the page or exit the process.
		    	  tickButtons();
		    	  
                  // postInvalidate is used because this thread is not the UI thread; it queues an
                  // onDraw there.
                  postInvalidate();
              
                  try {
                         // A 20 ms pause gives about 50 passes per second, which sets the press
                         // delay in tickButtons. An interrupt returns from run, ending the thread.
                         Thread.sleep(20);
                      
                      } catch (InterruptedException ie) { return; }
              
			      } // end while
		  
		  } // end if
		
		}
//////////////////////////////////////////////////////////////////	   
	} // end Class

//******************************************************************
