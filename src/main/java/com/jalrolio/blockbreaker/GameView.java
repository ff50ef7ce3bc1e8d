/*
 * Runs and draws a single-screen brick-breaking game inside an Android View. On its own thread,
 * run first calls startGame and startLevel. It then repeats a fixed pass of updateBalls,
 * updateBullets, updateExplosions, moveBricks, updatePowerUps, updateBonusTexts,
 * checkBallBrickCollisions and updateGame, posts a redraw and busy-waits out the 18 ms frame,
 * while onDraw on the UI thread paints the same state. Nearly all numbers, flags, timers, paints
 * and sound players live as fields of the owning activity, which both threads read and write with
 * no locking; touch callbacks only set flags and touchX for the loop to act on. Sizes are design
 * values for a 320×480 screen multiplied by paddleWidth (width/320) or paddleSpeed (height/480),
 * and each sprite's width and height are half-extents around its centre.
 */
package com.jalrolio.blockbreaker;

import android.annotation.SuppressLint;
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

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

class GameView extends View implements Runnable {

    /**
     * Owning activity, which also serves as the shared store for game state. Sizes, layout tables,
     * flags, timers, scores, paints and media players are read and written on it by both the game
     * loop and onDraw.
     */
    final ViewActivity activity;

    /**
     * Bitmaps are decoded once in the constructor and never rescaled. onDraw stretches the whole
     * image (null source rectangle) into a destination Rect computed that frame, so their pixel
     * sizes do not matter.
     */
    Bitmap barrierImage;
    /**
     * pitFrame1 to pitFrame4 are the pit flash frames, picked by flashFrame 1..4 in onDraw while
     * pitAnimating; updateGame advances flashFrame every third frame.
     */
    Bitmap pitFrame1;
    Bitmap laserImage;
    Bitmap metalBallImage;
    Bitmap paddleImage;
    Bitmap fireBallImage;
    Bitmap paddleBarrierImage;
    Bitmap pauseBackgroundImage;
    Bitmap pitClosedImage;
    Bitmap gameOverImage;
    Bitmap levelCompleteImage;
    Bitmap pauseIconImage;
    Bitmap lifeIcon;
    Bitmap wallImage;
    Bitmap pitOpenImage;
    Bitmap toggleImage;
    Bitmap scoreFrame;
    Bitmap allCompletedImage;
    Bitmap brick1Image;
    Bitmap brick2Image;
    Bitmap brick3Image;
    Bitmap brick4Image;
    Bitmap brick5Image;
    Bitmap brick6Image;
    Bitmap brick7Image;
    Bitmap brick8Image;
    Bitmap brick9Image;
    Bitmap brick0Image;
    Bitmap brick0rImage;
    Bitmap brickIrImage;
    Bitmap diamondImage;
    Bitmap brickMoving2Image;
    Bitmap brickMoving3Image;
    Bitmap brickMoving1Image;
    Bitmap brickMoving4Image;
    Bitmap blinkBrickImage;
    Bitmap brickInvisibleImage;
    Bitmap powerUpMultiBallImage;
    Bitmap powerUpSizeImage;
    Bitmap powerUpBarrierImage;
    Bitmap powerUpBonusImage;
    Bitmap powerUpFireImage;
    Bitmap powerUpLaserImage;
    Bitmap powerUpMagnetImage;
    Bitmap powerUpLifeImage;
    Bitmap powerUpSpeedImage;
    Bitmap powerUpGravityImage;
    Bitmap powerUpInvisibilityImage;
    Bitmap powerUpJokerImage;
    Bitmap powerUpDeathImage;
    Bitmap powerUpBallSizeImage;
    Bitmap powerUpRadioImage;
    /**
     * Explosion frames, chosen in onDraw by the explosion sprite's hit count 1..7; a count of 0 or
     * above 7 draws nothing.
     */
    Bitmap explosionFrame1;
    Bitmap explosionFrame2;
    Bitmap explosionFrame3;
    Bitmap explosionFrame4;
    Bitmap explosionFrame5;
    Bitmap explosionFrame6;
    Bitmap explosionFrame7;
    /**
     * Fire-trail frames, chosen in onDraw by a stone's hit count 1..9; updateFlames ages that
     * count each frame.
     */
    Bitmap stoneFrame1;
    Bitmap stoneFrame2;
    Bitmap stoneFrame3;
    Bitmap stoneFrame4;
    Bitmap stoneFrame5;
    Bitmap stoneFrame6;
    Bitmap stoneFrame7;
    Bitmap stoneFrame8;
    Bitmap stoneFrame9;
    Bitmap pitFrame2;
    Bitmap pitFrame3;
    Bitmap pitFrame4;
    /**
     * The three pause-button rectangles, set in startGame from pauseBounds. onDraw draws
     * toggleImage into the first two while resume or exit is pending, and into the third while the
     * joker prompt blinks.
     */
    Rect toggleRectOne;
    /**
     * Destination rectangles reused every frame. onDraw rewrites each one from its sprite's centre
     * plus and minus its half-size just before drawing, so no Rect is created while drawing. Each
     * array is index-matched to the sprite array of the same name.
     */
    Rect[] brickExplosionRects;
    Rect paddleRect;
    Rect[][] stoneRects;
    Rect barrierRect;
    Rect[] powerUpRects;
    /**
     * overlayRect covers the whole view and receives the full-screen images: level complete, all
     * completed, game over and the pause screens.
     */
    Rect overlayRect;
    Rect[] brickRects;
    Rect rightWallRect;
    Rect toggleRectTwo;
    Rect pitRect;
    Rect toggleRectThree;
    Rect topRect;
    Rect leftWallRect;
    Rect[] ballRects;
    Rect[] lifeRects;
    Rect[] bulletRects;
    /**
     * The paddle. Its position is its centre and its width and height are half-extents, so a width
     * of 40 design units draws an 80-unit paddle. Only its x changes during play.
     */
    Sprite paddle = new Sprite(1);
    /**
     * Brick slots, indexed row × 10 + column by loadLevel over a 15 × 10 grid. Kind says what
     * brick a slot holds, variant its power-up drop and stage the score a hit adds; kind 0 is an
     * empty cell.
     */
    Sprite[] bricks;
    /**
     * One explosion animation per brick slot, at the same index and position; its hit count is the
     * current frame.
     */
    Sprite[] brickExplosions;
    /**
     * Ball slots. Per-frame code scans only the first gridCols of them. A slot is in play when
     * active; kind 0 means flying and kind 1 held on the paddle, and variant 1 marks the ball for
     * splitBalls' count.
     */
    Sprite[] balls;
    /**
     * Falling power-up slots, where kind is the power-up type 1..15 used by updatePowerUps and
     * onDraw. spawnPowerUp fills them from index 1 upward.
     */
    Sprite[] powerUps;
    /**
     * Laser bullets, launched in pairs by fireLasers and moved by updateBullets.
     */
    Sprite[] bullets;
    /**
     * Fire-trail stones, one row of brickHeight per ball slot. updateBalls writes a ball's row as
     * a ring, one stone per frame.
     */
    Sprite[][] stones;
    /**
     * Floating text labels (bonus, extra ball, joker, death). The array holds 15, while power-up
     * catches write them round-robin through bonusCount in slots 0..9.
     */
    BrickColor[] bonusTexts;


    /**
     * Builds every object the game reuses: arrays sized from the activity's constants, all
     * bitmaps, the Paint objects stored on the activity, and every sprite with its rectangle. The
     * view has no size yet, so rectangles start as placeholders and sprites unsized; startGame
     * sets real sizes once the view is measured. The activity's size constants and its paints
     * array must already exist, since they are read here.
     */
    public GameView(ViewActivity activity, Context context) {
        super(context);
        this.activity = activity;

        // Brick and explosion arrays get twice blockCount slots. checkBallBrickCollisions reads
        // the slot after the one hit, which needs at least one slot past the last used index.
        bricks = new Sprite[activity.blockCount * 2];
        brickExplosions = new Sprite[activity.blockCount * 2];
        balls = new Sprite[activity.gridCols * 2];
        powerUps = new Sprite[activity.gridRows * 2];
        bullets = new Sprite[activity.brickWidth];
        stones = new Sprite[activity.gridCols][activity.brickHeight];
        // bonusTexts has a fixed 15 slots, while the loop below fills paintCount of them and
        // updateBonusTexts scans gridRows, so both counts must stay at 15 or less.
        bonusTexts = new BrickColor[15];

        //Assign image resources
        scoreFrame = BitmapFactory.decodeResource(getResources(),
                R.drawable.marcador);
        // decodeResource reads each drawable once here, on the constructing thread. The images
        // stay referenced for the view's life and are only scaled at draw time.
        wallImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pared);
        pitClosedImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozo01);
        pitOpenImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozo02);
        pitFrame1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozoe1);
        pitFrame2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozoe2);
        pitFrame3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozoe3);
        pitFrame4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.pozoe4);
        metalBallImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.metalball);
        lifeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.metalball2);
        fireBallImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.fireball);
        paddleImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.raqueta01);
        paddleBarrierImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.raqueta02);
        barrierImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.barrera);
        laserImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.laser);
        pauseBackgroundImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pausa);
        pauseIconImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pausalet);
        toggleImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pon);
        brick1Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick1);
        brick2Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick2);
        brick3Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick3);
        brick4Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick4);
        brick5Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick5);
        brick6Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick6);
        brick7Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick7);
        brick8Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick8);
        brick9Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick9);
        brick0Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick0);
        brick0rImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.brick0r);
        brickIrImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickir);
        diamondImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.diamante);
        brickMoving2Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickmov2);
        brickMoving3Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickmov3);
        brickMoving1Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickmov1);
        brickMoving4Image = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickmov4);
        blinkBrickImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickbilnk);
        brickInvisibleImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.brickinv);
        powerUpMultiBallImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwmulti);
        powerUpSizeImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwsize);
        powerUpBarrierImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwbarr);
        powerUpBonusImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwbonus);
        powerUpFireImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwfire);
        powerUpLaserImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwlaser);
        powerUpMagnetImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwmagnet);
        powerUpLifeImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwlife);
        powerUpSpeedImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwspeed);
        powerUpGravityImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwgravity);
        powerUpInvisibilityImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwinvisibility);
        powerUpJokerImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwjoker);
        powerUpDeathImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwdeath);
        powerUpBallSizeImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwballsize);
        powerUpRadioImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.pwradio);
        explosionFrame1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider1);
        explosionFrame2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider2);
        explosionFrame3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider3);
        explosionFrame4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider4);
        explosionFrame5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider5);
        explosionFrame6 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider6);
        explosionFrame7 = BitmapFactory.decodeResource(getResources(),
                R.drawable.explospider7);
        stoneFrame1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st1);
        stoneFrame2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st2);
        stoneFrame3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st3);
        stoneFrame4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st4);
        stoneFrame5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st5);
        stoneFrame6 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st6);
        stoneFrame7 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st7);
        stoneFrame8 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st8);
        stoneFrame9 = BitmapFactory.decodeResource(getResources(),
                R.drawable.st9);
        levelCompleteImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.levelcomplete);
        allCompletedImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.allcompleted);
        gameOverImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.gameover);

        //Assign rectangle resources
        topRect = new Rect(0, 0, 2, 2);
        // Rect arrays are sized one-for-one with their sprite arrays so draw code can use the same
        // index; single rectangles start as 2×2 placeholders that startGame replaces.
        ballRects = new Rect[activity.gridCols * 2];
        brickRects = new Rect[activity.blockCount * 2];
        brickExplosionRects = new Rect[activity.blockCount * 2];
        powerUpRects = new Rect[activity.gridRows * 2];
        bulletRects = new Rect[activity.brickWidth];
        stoneRects = new Rect[activity.gridCols][activity.brickHeight];
        paddleRect = new Rect(0, 0, 2, 2);
        leftWallRect = new Rect(0, 0, 2, 2);
        rightWallRect = new Rect(0, 0, 2, 2);
        overlayRect = new Rect(0, 0, 2, 2);
        pitRect = new Rect(0, 0, 2, 2);
        barrierRect = new Rect(0, 0, 2, 2);
        toggleRectOne = new Rect(0, 0, 2, 2);
        toggleRectTwo = new Rect(0, 0, 2, 2);
        toggleRectThree = new Rect(0, 0, 2, 2);
        // Life icons; onDraw uses the first lives - 1 of these ten rectangles.
        lifeRects = new Rect[10];

        //Create Paint resources
        activity.paintBrick1 = new Paint();
        activity.paintBrick1 = new Paint();
        activity.paintBrick2 = new Paint();
        activity.paintBrick3 = new Paint();
        activity.paintBrick4 = new Paint();
        activity.paintBrick5 = new Paint();
        activity.paintBrick6 = new Paint();
        // These Paints are shared through the activity and given colours and fonts in startGame.
        // There paintBall becomes a spark colour, paintPaddle the pause prompt, paintText the
        // joker count, paintHud the loading text and paintOverlay the back-button prompt.
        activity.paintBall = new Paint();
        activity.paintPaddle = new Paint();
        activity.paintText = new Paint();
        activity.paintHud = new Paint();
        activity.paintOverlay = new Paint();
        activity.paintLaser = new Paint();

        //Create sprites and their rectangles
        for (int counterA = 0; counterA < activity.gridCols * 2; counterA++) {
            // Sprites and rectangles are made once here; gameplay only activates, deactivates and
            // moves them.
            balls[counterA] = new Sprite(1);
            ballRects[counterA] = new Rect(0, 0, 10, 10);
        }

        for (int counterB = 0; counterB < activity.blockCount * 2; counterB++) {
            bricks[counterB] = new Sprite(1);
            brickExplosions[counterB] = new Sprite(1);
            brickRects[counterB] = new Rect(0, 0, 10, 10);
            brickExplosionRects[counterB] = new Rect(0, 0, 10, 10);
        }

        for (int counterC = 0; counterC < activity.gridRows * 2; counterC++) {
            powerUps[counterC] = new Sprite(1);
            powerUpRects[counterC] = new Rect(0, 0, 10, 10);
        }

        for (int counterD = 0; counterD < activity.brickWidth; counterD++) {
            bullets[counterD] = new Sprite(1);
            bulletRects[counterD] = new Rect(0, 0, 10, 10);
        }

        // Stones form a gridCols × brickHeight table, one trail row per ball slot, matching
        // updateBalls' use of the ball index as the row.
        for (int counterE = 0; counterE < activity.gridCols; counterE++) {
            for (int counterF = 0; counterF < activity.brickHeight; counterF++) {
                stones[counterE][counterF] = new Sprite(1);
                stoneRects[counterE][counterF] = new Rect(0, 0, 10, 10);
            }
        }

        // activity.paints must already hold at least paintCount entries. Each gets a fresh Paint,
        // and the label at the same index draws with it.
        for (int counterG = 0; counterG < activity.paintCount; counterG++) {
            activity.paints[counterG] = new Paint();
            bonusTexts[counterG] = new BrickColor(1);
        }

        for (int counterH = 0; counterH < 10; counterH++) {
            lifeRects[counterH] = new Rect(0, 0, 10, 10);
        }
    }

    /**
     * Horizontal component of a vector given its length and its angle in radians.
     */
    public double toX(double length, double angle) {
        return Math.cos(angle) * length;
    }

    /**
     * Straight-line distance from (aX, aY) to (bX, bY); for example, (0, 0) to (3, 4) gives 5.
     * nearestBallIndex compares it against a fixed range.
     */
    public double distance(double aX, double aY, double bX, double bY) {
        return Math.sqrt((bX - aX) * (bX - aX) + (bY - aY) * (bY - aY));
    }

    /**
     * Sets up a new game on the game thread. It first spins, with no sleep, until onSizeChanged
     * has stored a view width of at least 200, since every size below is derived from the view's
     * size; if the view never gets that wide it never returns. It then fills the layout tables,
     * places the paddle and ball templates, sizes bricks, power-ups, bullets and stones, and
     * resets lives to 3 along with score, flags and power-up timers. It loads no bricks, so
     * startLevel must follow, as it does in run and in the restart path of updateGame.
     */
    public void startGame() {
        //Wait until screen is ready to fill gameplay variables
        while (activity.viewWidth < 200) {

        }

        int counterA;

        activity.soundActive = false;

        //Screen measurements
        activity.paddleWidth = activity.viewWidth / 320;
        // paddleSpeed is the vertical scale, viewHeight over 480, and paddleWidth just above is
        // the horizontal one, viewWidth over 320. Later lines convert 320 × 480 design units into
        // pixels by multiplying by these, and text sizes all use the horizontal scale.
        activity.paddleSpeed = activity.viewHeight / 480;

        //Score text paint
        activity.paintBrick1.setColor(Color.rgb(255, 145, 38));
        activity.paintBrick1.setTextSize((int) (27 * activity.paddleWidth));
        // The same font asset is loaded anew for each paint that uses it, and loading repeats
        // every time startGame runs, including each restart.
        activity.paintBrick1.setTypeface(Typeface.createFromAsset(getContext()
                .getAssets(), "Crysta.ttf"));

        //Loading screen background paint
        activity.paintBrick2.setColor(Color.rgb(0, 0, 0));

        //Spark colour paints
        activity.paintBrick3.setColor(Color.rgb(255, 27, 27));
        activity.paintBrick4.setColor(Color.rgb(255, 179, 27));
        activity.paintBrick5.setColor(Color.rgb(255, 226, 27));
        activity.paintBrick6.setColor(Color.rgb(252, 255, 27));
        // paintBrick3 to paintBrick6 and paintBall are the five spark colours, from red through
        // orange and yellow to pale yellow; onDraw picks one per brick index.
        activity.paintBall.setColor(Color.rgb(249, 250, 191));

        //Pause prompt paint
        activity.paintPaddle.setTextAlign(Paint.Align.CENTER);
        activity.paintPaddle.setColor(Color.rgb(233, 17, 17));
        activity.paintPaddle.setTextSize((int) (29 * activity.paddleWidth));
        activity.paintPaddle.setTypeface(Typeface.createFromAsset(getContext()
                .getAssets(), "Crysta.ttf"));

        //Joker count paint
        activity.paintText.setColor(Color.rgb(233, 17, 17));
        activity.paintText.setTextSize((int) (16 * activity.paddleWidth));
        activity.paintText.setTypeface(Typeface.createFromAsset(getContext()
                .getAssets(), "Crysta.ttf"));

        //Loading text paint
        activity.paintHud.setTextAlign(Paint.Align.CENTER);
        activity.paintHud.setColor(Color.rgb(233, 17, 17));
        activity.paintHud.setTextSize((int) (50 * activity.paddleWidth));
        activity.paintHud.setTypeface(Typeface.createFromAsset(getContext()
                .getAssets(), "bnmachine.ttf"));

        //Back button prompt paint
        activity.paintOverlay.setTextAlign(Paint.Align.CENTER);
        activity.paintOverlay.setColor(Color.rgb(233, 17, 17));
        activity.paintOverlay.setTextSize((int) (25 * activity.paddleWidth));
        activity.paintOverlay.setTypeface(Typeface.createFromAsset(getContext()
                .getAssets(), "bnmachine.ttf"));

        //Bonus text paint
        for (counterA = 0; counterA < activity.paintCount - 1; counterA++) {
            // Only paints 0..paintCount - 2 get the label size and font. onDraw draws labels with
            // paints below paintCount - 2, all inside this range.
            activity.paints[counterA].setTextSize((int) (21 * activity.paddleWidth));
            activity.paints[counterA].setTypeface(Typeface.createFromAsset(
                    getContext().getAssets(), "bnmachine.ttf"));
        }

        //Set laser color and style
        activity.paintLaser.setColor(Color.rgb(216, 0, 198));
        activity.paintLaser.setStyle(Paint.Style.STROKE);

        //Create table of screen measurements
        activity.scoreTable[0] = 0;
        // scoreTable holds screen edges in pixels: [0] and [2] are the left and top (0), [1] the
        // right edge, [3] the bottom of the score frame at 206/967 of the width, [4] the bottom
        // edge, and [5] and [6] the inner edges of the 5-unit walls. Example: width 720 at scale
        // 2.25 gives [3] = 153, [5] = 11 and [6] = 708.
        activity.scoreTable[1] = (int) (activity.viewWidth);
        activity.scoreTable[2] = 0;
        activity.scoreTable[3] = (int) (activity.viewWidth * 206) / 967;
        activity.scoreTable[4] = (int) (activity.viewHeight);
        activity.scoreTable[5] = (int) (5 * activity.paddleWidth);
        activity.scoreTable[6] = (int) (activity.viewWidth - (5 * activity.paddleWidth));

        //Create table of pause screen measurements
        activity.pauseBounds[0] = (int) (78 * activity.paddleWidth);
        // pauseBounds gives the pause buttons in pixels. [0] and [1] are their shared left and
        // right at 78 and 242 design units, and the pairs [2]-[3], [4]-[5] and [6]-[7] are the top
        // and bottom of the resume, exit and joker buttons. isInFirstButton, isInSecondButton,
        // isInThirdButton and the toggle rectangles all read it.
        activity.pauseBounds[1] = (int) (242 * activity.paddleWidth);
        activity.pauseBounds[2] = (int) (238 * activity.paddleSpeed);
        activity.pauseBounds[3] = (int) (270 * activity.paddleSpeed);
        activity.pauseBounds[4] = (int) (283 * activity.paddleSpeed);
        activity.pauseBounds[5] = (int) (314 * activity.paddleSpeed);
        activity.pauseBounds[6] = (int) (328 * activity.paddleSpeed);
        activity.pauseBounds[7] = (int) (358 * activity.paddleSpeed);

        //Assign score frame, wall and overlay elements
        topRect.set(activity.scoreTable[0], activity.scoreTable[2], activity.scoreTable[1],
                activity.scoreTable[3]);
        // The score frame spans the top, and the two walls run from under it to the bottom edge.
        // pitRect fills the play area between the walls and overlayRect the whole view; all come
        // from scoreTable, so they meet exactly.
        leftWallRect.set(activity.scoreTable[0], activity.scoreTable[3], activity.scoreTable[5],
                activity.scoreTable[4]);
        rightWallRect.set(activity.scoreTable[6], activity.scoreTable[3], activity.scoreTable[1],
                activity.scoreTable[4]);
        overlayRect.set(activity.scoreTable[0], activity.scoreTable[2], activity.scoreTable[1],
                activity.scoreTable[4]);
        pitRect.set(activity.scoreTable[5], activity.scoreTable[3], activity.scoreTable[6],
                activity.scoreTable[4]);
        // The barrier strip spans the full width from design y 400 to 408, just below the paddle
        // line at 390.
        barrierRect.set(0, (int) (400 * activity.paddleSpeed), (int) (activity.viewWidth),
                (int) (408 * activity.paddleSpeed));

        //Assign pause screen elements
        toggleRectOne.set(activity.pauseBounds[0], activity.pauseBounds[2], activity.pauseBounds[1],
                activity.pauseBounds[3]);
        toggleRectTwo.set(activity.pauseBounds[0], activity.pauseBounds[4], activity.pauseBounds[1],
                activity.pauseBounds[5]);
        toggleRectThree.set(activity.pauseBounds[0], activity.pauseBounds[6],
                activity.pauseBounds[1], activity.pauseBounds[7]);

        //Assign paddle to game Sprite
        paddle.setPosX(activity.viewWidth / 2);
        // The paddle centre sits at design y 390; with the half-extents set next it is drawn 80 ×
        // 12 design units. Example: scale 2.25 gives a 90-pixel half-width and a 13-pixel
        // half-height.
        paddle.setPosY(390 * activity.paddleSpeed);
        paddle.setWidth((int) (40 * activity.paddleWidth));
        paddle.setHeight((int) (6 * activity.paddleWidth));
        // barrierY is 10 design units below the paddle centre; updateBalls bounces balls that
        // reach it while the barrier is on.
        activity.barrierY = (float) (paddle.getPosY() + (10 * activity.paddleSpeed));

        //Set normal and reduced ball size
        activity.normalBallSize = (int) (5 * activity.paddleWidth);
        activity.smallBallSize = (int) ((activity.normalBallSize) / 1.3);

        //Assign ball to game Sprite
        for (counterA = 0; counterA < activity.gridCols * 2; counterA++) {
            // Every slot starts at normal size, sitting on the paddle, with kind 0 and switched
            // off. Only slot 0 is switched on below, so a new game starts with a single ball.
            balls[counterA].setWidth(activity.normalBallSize);
            balls[counterA].setHeight(activity.normalBallSize);
            balls[counterA].setPosX(activity.viewWidth / 2);
            // Paddle centre minus both half-heights puts the ball's lower edge on the paddle's
            // upper edge.
            balls[counterA].setPosY(paddle.getPosY()
                    - (paddle.getHeight() + balls[counterA].getHeight()));
            balls[counterA].setKind(0);
            balls[counterA].deactivate();
        }

        //Activate initial ball only
        balls[0].activate();

        activity.lifeIconX = (5 * activity.paddleWidth);

        //Set size of game grid of bricks
        activity.cellWidth = (activity.scoreTable[6] - activity.scoreTable[5]) / 10;

        //Set starting position of first block in grid
        activity.gridStartX = activity.scoreTable[5] + (activity.cellWidth / 2.0F);
        // cellWidth, just above, splits the space between the walls into 10 columns. The first
        // brick centre sits half a column right of the left wall and a quarter column below the
        // score frame. Since a brick's half-size is cellWidth/2 by cellWidth/4, the first row's
        // upper edge touches the frame and neighbours touch edge to edge.
        activity.gridStartY = activity.scoreTable[3] + (activity.cellWidth / 4.0F);
        activity.speedStep = (1 * activity.paddleWidth);

        //Assign bricks to game Sprite
        for (counterA = 0; counterA < activity.blockCount; counterA++) {
            // Bricks are cellWidth wide and cellWidth/2 tall (half-extents), exactly filling a
            // cell. The vertical velocity of one scale unit per frame is only used by kind 25
            // bricks in moveBricks.
            bricks[counterA].setWidth(activity.cellWidth / 2);
            bricks[counterA].setHeight(activity.cellWidth / 4);
            bricks[counterA].setVelY(activity.paddleWidth);
            bricks[counterA].deactivate();

            // Explosions are three times a brick's width and four times its height, centred on the
            // brick.
            brickExplosions[counterA].setWidth((activity.cellWidth / 2) * 3);
            brickExplosions[counterA].setHeight((activity.cellWidth / 4) * 4);
            brickExplosions[counterA].deactivate();
        }

        //Row spacing and vertical bounds of the brick grid
        activity.cellHeight = bricks[0].getHeight() * 2;
        // cellHeight, one full brick height, is the row spacing. halfBrick is a quarter column,
        // used as a margin by isBallBelow, nearestBallIndex and moveBricks. gridMaxY is the centre
        // of row 14, the last of the 15 rows, and together with gridMinY it bounds kind 25 bricks.
        activity.halfBrick = bricks[0].getWidth() / 2;
        activity.gridMinY = activity.gridStartY;
        activity.gridMaxY = activity.gridStartY + (activity.cellHeight * 14);

        //Assign power ups to game Sprite
        for (counterA = 0; counterA < activity.gridRows; counterA++) {
            // Power-ups are 3 design units wider on each side than a brick, and as tall.
            powerUps[counterA].setWidth((int) ((activity.cellWidth / 2.0F)
                    + (3 * activity.paddleWidth)));
            powerUps[counterA].setHeight(activity.cellWidth / 4);
            powerUps[counterA].deactivate();

        }

        //Assign bullets to game Sprite
        for (counterA = 0; counterA < activity.brickWidth; counterA++) {
            // Bullets are 6 units wide and 20 tall in full; updateBullets makes them taller as
            // they fly.
            bullets[counterA].setWidth((int) (3 * activity.paddleWidth));
            bullets[counterA].setHeight((int) (10 * activity.paddleSpeed));
            bullets[counterA].deactivate();

        }

        //Initialize explode block variables
        for (counterA = 0; counterA < activity.blockCount; counterA++) {
            // A spark count of zero means no spark burst is live for that brick.
            activity.blockHits[counterA] = 0;
        }

        //Initialize fire animation
        for (int counterB = 0; counterB < activity.gridCols; counterB++) {
            // Every trail stone is a 12-unit square and starts switched off.
            for (int counterC = 0; counterC < activity.brickHeight; counterC++) {
                stones[counterB][counterC].setWidth((int) (6 * activity.paddleWidth));
                stones[counterB][counterC].setHeight((int) (6 * activity.paddleWidth));
                stones[counterB][counterC].deactivate();
            }
        }


        //Deactivate bonus texts
        for (counterA = 0; counterA < 10; counterA++) {
            // Only the ten label slots that bonusCount cycles through are cleared.
            bonusTexts[counterA].deactivate();
        }

        //One ball in play
        activity.ballsInPlay = 1;

        //Starting lives
        activity.lives = 3;
        // touchDragging decides whether movePaddle steps the paddle; ballWaiting stays set while
        // the ball has not been launched.
        activity.touchDragging = false;
        activity.ballWaiting = true;
        // movePaddle steps the paddle 7 design units per frame toward the touch; driftStep is the
        // 1.2-unit fall of power-ups and rise of labels per frame.
        activity.paddleStep = (7 * activity.paddleWidth);
        activity.driftStep = (1.2f * activity.paddleWidth);

        //Assign screen bounds
        activity.paddleMinX = activity.scoreTable[5] + (paddle.getWidth());
        // Paddle centre limits sit one paddle half-width inside each inner wall edge, so the
        // paddle never overlaps a wall. resetBalls and the size power-ups recompute them whenever
        // the width changes.
        activity.paddleMaxX = activity.scoreTable[6] - (paddle.getWidth());
        // Ball centre limits for the side walls and ceiling sit one ball half-size inside the
        // walls and below the score frame; updateBalls snaps balls back to them.
        activity.wallLeftX = activity.scoreTable[5] + (balls[0].getWidth());
        activity.wallRightX = activity.scoreTable[6] - (balls[0].getWidth());
        activity.ceilingY = activity.scoreTable[3] + (balls[0].getWidth());
        // killY is 20 units below the view's bottom edge; balls and power-ups below it are
        // removed.
        activity.killY = activity.viewHeight + (20 * activity.paddleWidth);
        // paddleTopY is the ball centre height at which a ball touches the paddle top;
        // updateBalls' paddle test uses a band starting here.
        activity.paddleTopY = (float) paddle.getPosY() - paddle.getHeight()
                - balls[0].getWidth();

        //Frame time and paddle speed sampling interval in nanoseconds
        activity.frameTime = 18000000;
        // 18 000 000 ns per frame gives about 55 frames per second through waitForFrame's spin.
        // The paddle's position is sampled every 500 000 000 ns (half a second) to estimate its
        // speed for paddleDelta.
        activity.sampleInterval = 500000000;

        //Initial settings
        activity.startFlag = false;
        activity.roundFlag = false;
        activity.gameOver = false;
        activity.levelComplete = false;
        activity.allLevelsComplete = false;
        activity.pitAnimating = false;
        activity.deathTriggered = false;
        activity.frameCounter = 0;
        activity.levelCompleteTimer = 0;
        activity.allCompleteTimer = 0;
        activity.paddleSizeState = 2;
        activity.ballSpeedState = 2;

        //Power up effects
        activity.barrierActive = false;
        activity.fireballActive = false;
        activity.paddleSizeActive = false;
        activity.stickyActive = false;
        activity.ballSizeActive = false;
        activity.radioActive = false;
        activity.extraFlag = false;

        activity.gravitySign = 1;
        activity.slowBrickSpeed = (1 * activity.paddleWidth);
        // Moving bricks of kinds 22 and 23 travel slowBrickSpeed pixels per frame, and kinds 20
        // and 21 travel fastBrickSpeed.
        activity.fastBrickSpeed = (2 * activity.paddleWidth);

        activity.ballCount = 1;


        //Set screen-size independent ball speed and laser bullet speed
        if (activity.paddleWidth >= 1) {
            // At scale 1 or more, bullet growth and acceleration scale with the screen; below 1
            // they are fixed at 1 and 0.2 pixels per frame.
            activity.bulletGrowth = (1 * activity.paddleWidth);
            activity.speedY = (3 * activity.paddleSpeed);
            activity.bulletAccel = (0.2f * activity.paddleSpeed);
        } else {
            activity.bulletGrowth = 1;
            activity.speedY = (3 * activity.paddleSpeed);
            activity.bulletAccel = 0.2f;
        }

        //Set variables from menu settings
        Random random = new Random();
        // Math.abs of a remainder by 100 gives 0..99.
        activity.randomPercent = Math.abs(random.nextInt() % 100);

        if (ViewActivity.pitSetting == 1) {
            activity.pitFlag = true;
        } else {
            activity.pitFlag = false;
        }

        if (ViewActivity.musicSetting == 1) {
            activity.musicActive = true;
        } else {
            activity.musicActive = false;
        }

        if (ViewActivity.soundSetting == 1) {
            activity.soundEnabled = true;
        } else {
            activity.soundEnabled = false;
        }

        // showPit decides whether onDraw paints the pit image behind the play area at all.
        if (ViewActivity.pitSetting == 1) {
            activity.showPit = true;
        } else {
            activity.showPit = false;
        }
        // musicTrack is used throughout as the current level number. It picks the layout in
        // loadLevel, the drop table in rollDrop, the moving-brick rules, the three-digit level
        // shown on the score frame and the song (even or odd), and it starts at the stored current
        // level.
        activity.musicTrack = ViewActivity.currentLevel;
        // bestScore begins at the stored high score and rises with the running score.
        activity.bestScore = ViewActivity.highScore;
        activity.pitFlag = true;


        //Reset score, requests and counters
        activity.levelScore = 0;
        activity.restartRequested = false;
        activity.quitRequested = false;
        activity.frameCounter = 0;
        activity.levelCompleteTimer = 0;
        activity.allCompleteTimer = 0;
        activity.gameOverTimer = 0;
        activity.pauseCounter = 0;


        //Set power up effect lifecycle variables
        activity.barrierTimer = 0;
        activity.fireballTimer = 0;
        activity.speedTimer = 0;
        activity.laserTimer = 0;
        activity.stickyTimer = 0;
        activity.buttonTimer = 0;
        activity.paddleSizeTimer = 0;
        activity.ballSizeTimer = 0;
        activity.gravityTimer = 0;
        activity.invisibleTimer = 0;
        activity.radioTimer = 0;
        activity.flashFrame = 1;

        //Reset pause requests and game over state
        activity.resumeRequested = false;
        activity.exitRequested = false;
        activity.jokerRequested = false;
        activity.gameOver = false;

    }

    /**
     * Lets a ball held by the sticky effect fly again. It clears the waiting and on-paddle flags,
     * sets ballMoving, and resets the ball's kind to 0, which updateBalls treats as free flight.
     * The ball keeps the velocity set at its last paddle bounce, since a held ball's velocity is
     * not changed while it rides the paddle.
     */
    public void releaseBall(int id) {
        activity.ballWaiting = false;
        activity.ballOnPaddle = false;
        activity.ballMoving = true;
        balls[id].setKind(0);
    }

    /**
     * Gives c randomly chosen active bricks of kinds 1..11 or 13 the drop v. It keeps drawing
     * indices until a drawn brick qualifies, so with no qualifying brick it never returns. The
     * same brick can be drawn twice, which changes fewer than c bricks. applyLevelRules calls it
     * with v = 12, the extra-joker drop.
     */
    public void seedBricks(int c, int v) {

        boolean searching = true;

        for (int counterA = 0; counterA < c; counterA++) {
            searching = true;
            while (searching) {

                // A new Random is made for each draw; the brick index covers 0..blockCount - 1.
                Random random = new Random();
                int brickIndex = Math.abs(random.nextInt() % (activity.blockCount));
                if (bricks[brickIndex].isActive()) {
                    if ((bricks[brickIndex].getKind() > 0
                            && bricks[brickIndex].getKind() < 12) || bricks[brickIndex].getKind() == 13) {
                        bricks[brickIndex].setVariant(v);
                        searching = false;
                    }
                }
            }
        }

    }

    /**
     * Puts a power-up of kind v at (px, py) into the first free slot from index 1. The scan stops
     * at an inactive slot or at index gridRows - 1; if that last slot is busy too, nothing is
     * spawned and the drop is lost. A v of 0 means the brick carried no drop, so nothing spawns.
     * Example: with slots 1 and 2 busy and slot 3 free, the power-up goes into slot 3.
     */
    public void spawnPowerUp(int v, int px, int py) {
        int counterA = 0;
        do {
            counterA++;
        } while (powerUps[counterA].isActive() && counterA < activity.gridRows - 1);

        if (!powerUps[counterA].isActive() && v > 0) {
            //Set new power up by parameters
            powerUps[counterA].setKind(v);
            powerUps[counterA].setPosX(px);
            powerUps[counterA].setPosY(py);

            //Activate power up
            powerUps[counterA].activate();
            if (v > 0) {
                // fallingPowerUps counts the power-ups currently falling. updatePowerUps does
                // nothing while it is 0, so every activate here must be matched by exactly one
                // decrement when the power-up is caught or falls past killY.
                activity.fallingPowerUps = activity.fallingPowerUps + 1;
            }

        }

    }

    /**
     * Tells moveBricks whether any ball is below the line by. A ball counts when it is active and
     * its centre plus halfBrick is greater than by, that is, its centre lies lower than halfBrick
     * above the line. below stays true once set, so the result is true if any of the first
     * gridCols balls qualifies. Example: with by 300 and halfBrick 17, a ball at y 290 counts (307
     * > 300) and one at 280 does not.
     */
    boolean isBallBelow(double by) {
        boolean below = false;

        for (int counterA = 0; counterA < activity.gridCols; counterA++) {

            if (below || (balls[counterA].isActive() && balls[counterA].getPosY()
                    + activity.halfBrick > by)) {
                below = true;
            } else {
                below = false;
            }

        }

        return below;
    }

    /**
     * True when (lx, ly) is strictly inside the resume button, so touches on its edges miss. It
     * does not check the pause state; onTouchEvent does.
     */
    boolean isInFirstButton(float lx, float ly) {

        return ly > activity.pauseBounds[2] && ly < activity.pauseBounds[3]
                && lx > activity.pauseBounds[0] && lx < activity.pauseBounds[1];
    }

    /**
     * Vertical component of a vector with the given length and angle. Screen y grows downward, so
     * angles 0..π point down and π..2π up, and 4.712 (about 3π/2) points straight up. Example:
     * length 2 at angle π/2 gives 2.
     */
    public double toY(double length, double angle) {
        return Math.sin(angle) * length;
    }

    /**
     * Rolls the power-up carried by a brick. chanceRoll is in 0..99 and the test is <=, so prob 0
     * still drops 1% of the time and prob 99 or more always drops. tableIndex is in 0..199, so each
     * drop table must have at least 200 entries.
     */
    int rollDrop(int prob) {
        int drop = 0;

        Random random = new Random();
        int chanceRoll = Math.abs(random.nextInt() % 100);
        int tableIndex = Math.abs(random.nextInt() % 200);

        if (chanceRoll <= prob) {

            // The level number selects the table: levels 0..99 use the first, 100..199 the second,
            // 200..399 the third and 400..599 the fourth, and any other level returns no drop. A
            // drop value is a power-up kind.
            if (activity.musicTrack >= 0 && activity.musicTrack < 100) {
                drop = DropTable.dropsFirst[tableIndex];
            }

            if (activity.musicTrack >= 100 && activity.musicTrack < 200) {
                drop = DropTable.dropsSecond[tableIndex];
            }

            if (activity.musicTrack >= 200 && activity.musicTrack < 400) {
                drop = DropTable.dropsThird[tableIndex];
            }

            if (activity.musicTrack >= 400 && activity.musicTrack < 600) {
                drop = DropTable.dropsFourth[tableIndex];
            }

        }

        return drop;

    }

    /**
     * Starts play of the level in musicTrack. It loads the bricks, puts the ball on the paddle,
     * zeroes the falling power-up count and clears every timed effect's flag, then starts the
     * level's song if music is on. Score, lives and ball placement are left as they are, so it is
     * called after startGame, which sets those.
     */
    public void startLevel() {
        //Load level layout
        loadLevel(activity.musicTrack);

        //Reset ball and level variables
        activity.levelEnded = false;
        activity.ballOnPaddle = true;
        activity.ballMoving = false;
        activity.levelCompleteTimer = 0;
        activity.fallingPowerUps = 0;
        // Restarts the paddle-speed sampling window from now.
        activity.lastTickTime = System.nanoTime();
        // roundCount counts level starts in this session; a restart from game over uses it to
        // choose which ad to show.
        activity.roundCount = activity.roundCount + 1;


        activity.barrierActive = false;
        activity.invisibleActive = false;
        activity.paddleSizeActive = false;
        activity.ballSizeActive = false;
        activity.laserActive = false;
        activity.radioActive = false;
        activity.fireballActive = false;
        activity.speedChangeActive = false;
        activity.stickyActive = false;
        activity.gravityActive = false;

        // touchX starts at design x 160, the centre of the 320-unit screen, so the paddle and held
        // ball aim at the middle before any touch.
        activity.touchX = (int) (160 * activity.paddleWidth);

        //Start level song if appropriate
        if (activity.musicActive) {
            // Even levels play sound id 6 and odd levels id 66; playSound maps these to the two
            // looping songs.
            if (activity.musicTrack % 2 == 0) {
                playSound(6);
            } else {
                playSound(66);
            }
        }

    }

    /**
     * Returns to the start-of-life state after a lost life or a new level. Every scanned ball slot
     * is placed over the paddle, restored to normal size and switched off, then slot 0 is switched
     * back on and marked variant 1 so splitBalls counts it. Paddle width, its limits and the size
     * and speed states go back to normal, most timed effects end, and sound 16 pauses the barrier
     * hum.
     */
    public void resetBalls() {
        for (int counterA = 0; counterA < activity.gridCols; counterA++) {
            balls[counterA].setPosX(paddle.getPosX());
            balls[counterA].setPosY(paddle.getPosY()
                    - (paddle.getHeight() + balls[counterA].getHeight()));
            // The downward velocity set here is replaced by launchFirstBall when the player
            // releases the ball.
            balls[counterA].setVelY(activity.speedY);
            balls[counterA].deactivate();

            balls[counterA].setWidth(activity.normalBallSize);
            balls[counterA].setHeight(activity.normalBallSize);
            balls[counterA].setVariant(0);
            // Hit count 1 and level 1 reset the ball's own counters; level is the ball's position
            // in its fire-trail ring in updateBalls.
            balls[counterA].setHitCount(1);
            balls[counterA].setLevel(1);
        }
        //Re-activate starting ball
        balls[0].activate();
        // Marking slot 0 with variant 1 keeps it counted if splitBalls runs before it is lost.
        balls[0].setVariant(1);
        activity.ballsInPlay = 1;
        paddle.setWidth((int) (40 * activity.paddleWidth));
        activity.paddleMinX = activity.scoreTable[5] + (paddle.getWidth());
        activity.paddleMaxX = activity.scoreTable[6] - (paddle.getWidth());
        activity.paddleSizeState = 2;
        activity.ballSpeedState = 2;
        activity.levelCompleteTimer = 0;
        activity.touchDragging = false;
        activity.ballWaiting = true;
        activity.ballOnPaddle = true;

        playSound(16);

        activity.fireballActive = false;
        activity.stickyActive = false;
        activity.radioActive = false;
        activity.laserActive = false;
        activity.gravityActive = false;
        activity.ballSizeActive = false;
        activity.invisibleActive = false;
        activity.ballSizeTimer = 0;
        activity.laserTimer = 0;
        activity.barrierTimer = 0;
        activity.stickyTimer = 0;
        activity.speedTimer = 0;
        activity.gravityTimer = 0;
        activity.invisibleTimer = 0;
        activity.fireballTimer = 0;
        activity.radioTimer = 0;

    }

    /**
     * Fills the 15 × 10 brick grid for level cID from the level table of its hundred (0..99
     * through 400..499). A cell's value becomes the brick kind, and a non-zero value activates the
     * slot. Each brick gets its position, a rolled drop, a score value and, if it must be cleared,
     * a place in bricksLeft. It never deactivates a slot, so the previous grid must be cleared
     * first, as startGame and restartLevel do; applyLevelRules runs last.
     */
    public void loadLevel(int cID) {

        // Positions restart from the grid origin, so bricks moved by moveBricks return to their
        // cells on reload.
        double tempX = activity.gridStartX;
        double tempY = activity.gridStartY;
        int counterY = 0;
        activity.bricksLeft = 0;

        for (int counterA = 0; counterA < 15; counterA++) {

            for (int counterB = 0; counterB < 10; counterB++) {

                //Determine grid position of brick
                bricks[counterY].setPosX(tempX);
                bricks[counterY].setPosY(tempY);
                brickExplosions[counterY].setPosX(tempX);
                brickExplosions[counterY].setPosY(tempY);

                // Each range subtracts its base before indexing its table, so level 105 reads
                // entry 5 of the second table. Levels of 500 or more match no table and leave the
                // kind unchanged.
                if (cID < 100) {
                    bricks[counterY].setKind(LevelData.grid[cID - 0][counterA][counterB]);

                    if (LevelData.grid[cID - 0][counterA][counterB] != 0) {
                        bricks[counterY].activate();
                    }
                }

                if (cID >= 100 && cID < 200) {
                    bricks[counterY].setKind(LevelsSecond.grid[cID - 100][counterA][counterB]);

                    if (LevelsSecond.grid[cID - 100][counterA][counterB] != 0) {
                        bricks[counterY].activate();
                    }
                }

                if (cID >= 200 && cID < 300) {
                    bricks[counterY].setKind(LevelsThird.grid[cID - 200][counterA][counterB]);

                    if (LevelsThird.grid[cID - 200][counterA][counterB] != 0) {
                        bricks[counterY].activate();
                    }
                }

                if (cID >= 300 && cID < 400) {
                    bricks[counterY].setKind(LevelsFourth.grid[cID - 300][counterA][counterB]);

                    if (LevelsFourth.grid[cID - 300][counterA][counterB] != 0) {
                        bricks[counterY].activate();
                    }
                }

                if (cID >= 400 && cID < 500) {
                    bricks[counterY].setKind(LevelsFifth.grid[cID - 400][counterA][counterB]);

                    if (LevelsFifth.grid[cID - 400][counterA][counterB] != 0) {
                        bricks[counterY].activate();
                    }
                }

                //Set power up type for bricks
                if (bricks[counterY].getKind() != 12 && bricks[counterY].getKind() != 0) {
                    // Empty cells and kind 12 bricks get no drop; the rest roll against
                    // activity.dropChance.
                    bricks[counterY].setVariant(rollDrop(activity.dropChance));
                }

                //Count breakable bricks
                if (bricks[counterY].getKind() != 12 && bricks[counterY].getKind() != 0 && bricks[counterY].getKind() < 20) {
                    // bricksLeft counts kinds 1..11 and 13..19; kind 12 and the 20s never need
                    // clearing. Kind 10 counts once, because it is only subtracted after hitBrick
                    // turns it into kind 11.
                    activity.bricksLeft = activity.bricksLeft + 1;
                }

                //Set brick score value
                switch (bricks[counterY].getKind()) {
                    // stage is the score a ball or bullet hit adds: 5 per step for kinds 1..9, 200
                    // for kind 11, 5000 for kind 13, and 0 for everything else, including kind 10
                    // until hitBrick makes it kind 11. Example: a kind 7 brick is worth 35.
                    case 1:
                        bricks[counterY].setStage(5);
                        break;
                    case 2:
                        bricks[counterY].setStage(10);
                        break;
                    case 3:
                        bricks[counterY].setStage(15);
                        break;
                    case 4:
                        bricks[counterY].setStage(20);
                        break;
                    case 5:
                        bricks[counterY].setStage(25);
                        break;
                    case 6:
                        bricks[counterY].setStage(30);
                        break;
                    case 7:
                        bricks[counterY].setStage(35);
                        break;
                    case 8:
                        bricks[counterY].setStage(40);
                        break;
                    case 9:
                        bricks[counterY].setStage(45);
                        break;
                    case 11:
                        bricks[counterY].setStage(200);
                        break;
                    case 13:
                        bricks[counterY].setStage(5000);
                        break;
                    default:
                        bricks[counterY].setStage(0);

                }

                //Increment array index and position on x-axis
                counterY = counterY + 1;
                // The slot index advances with each cell, so the slot for row r and column c is r
                // × 10 + c.
                tempX = tempX + activity.cellWidth;
            }

            //Reset position on x-axis and increment position on y-axis
            tempX = activity.gridStartX;
            // Rows are one cellHeight apart.
            tempY = tempY + (activity.cellHeight);
        }

        // Level-specific seeding runs after every drop has been rolled, so it overrides the rolled
        // drop of the bricks it picks.
        applyLevelRules();

    }

    boolean isInSecondButton(float lx, float ly) {

        return ly > activity.pauseBounds[4] && ly < activity.pauseBounds[5]
                && lx > activity.pauseBounds[0] && lx < activity.pauseBounds[1];
    }

    /**
     * Length of the vector (a, b); (3, 4) gives 5. Used with angleOf to split a velocity into
     * speed and direction.
     */
    public double magnitude(double a, double b) {
        return Math.sqrt(a * a + b * b);
    }

    /**
     * Clears short-lived effect state: every brick's spark count and its 19 spark particles, every
     * trail stone, every bullet and every explosion. Bricks, balls, power-ups and labels are not
     * touched. It is called on a lost life, when fire or laser expires, and when a level restarts.
     */
    public void resetObjects() {
        int counterA;

        for (counterA = 0; counterA < activity.blockCount; counterA++) {
            activity.blockHits[counterA] = 0;
            for (int counterB = 0; counterB < 19; counterB++) {
                // blockGrid is indexed [particle][field][brick]. Fields 0 and 1 are the particle's
                // x and y, and 2 and 3 its x and y velocity; here positions go to -2 and
                // velocities to 0 (toX and toY of length 0).
                activity.blockGrid[counterB][0][counterA] = -2;
                activity.blockGrid[counterB][1][counterA] = -2;
                activity.blockGrid[counterB][2][counterA] = toX(0,
                        0);
                activity.blockGrid[counterB][3][counterA] = toY(0,
                        0);
            }

        }

        for (int counterB = 0; counterB < activity.gridCols; counterB++) {
            for (int counterC = 0; counterC < activity.brickHeight; counterC++) {
                // Trail stones go back to frame 1.
                stones[counterB][counterC].setHitCount(1);
                stones[counterB][counterC].deactivate();
            }

        }

        for (counterA = 0; counterA < activity.brickWidth; counterA++) {
            bullets[counterA].deactivate();
        }

        for (counterA = 0; counterA < activity.blockCount; counterA++) {
            // Explosions go back to frame 0, the state that newly activated explosions start from.
            brickExplosions[counterA].setHitCount(0);
            brickExplosions[counterA].deactivate();
        }

    }

    boolean isInThirdButton(float lx, float ly) {

        return ly > activity.pauseBounds[6] && ly < activity.pauseBounds[7]
                && lx > activity.pauseBounds[0] && lx < activity.pauseBounds[1];
    }

    /**
     * Direction of (x, y) from atan2, in -π..π. Because y grows downward, a ball moving up has a
     * negative angle, and callers add 6.28318530717 (2π) to move non-positive angles into 0..2π
     * before comparing them with fixed limits. Example: (1.8, -3.3) gives about -1.07.
     */
    public double angleOf(double x, double y) {
        return Math.atan2(y, x);
    }

    /**
     * The launch velocity is (1.8, -3.3) × vertical scale, about 3.76 × scale at roughly 61° above
     * horizontal. normalSpeed, slowSpeed and fastSpeed store the speed magnitudes used by the
     * speed power-up.
     */
    public void launchFirstBall() {
        //Set starting ball settings
        balls[0].setVelX((1.8) * activity.paddleSpeed);
        // Positive x and negative y send the ball up and to the right.
        balls[0].setVelY(-((3.3) * activity.paddleSpeed));
        activity.ballWaiting = false;
        activity.ballOnPaddle = false;
        activity.ballMoving = true;
        // normalSpeed is taken from this launch vector, so it is about 3.76 vertical scale units
        // per frame; this is the speed that speed resets return to.
        activity.normalSpeed = magnitude(balls[0].getVelX(), balls[0].getVelY());
        activity.slowSpeed = (2.3 * activity.paddleSpeed);
        activity.fastSpeed = (5.3 * activity.paddleSpeed);
    }

    /**
     * Restart area of the game-over screen: design x 45..275 and y 256..334, strict bounds,
     * counted only while gameOver.
     */
    boolean isInRestartButton(float lx, float ly) {
        return ly > 256 * activity.paddleSpeed && ly < 334 * activity.paddleSpeed
                && lx > 45 * activity.paddleWidth && lx < 275 * activity.paddleWidth
                && activity.gameOver;
    }

    /**
     * Kind 12 and kinds 20..29 are unbreakable. A hit scores their stage (0 from loadLevel) and
     * bounces the ball, but no ball or bullet ever removes them, and they are not counted in
     * bricksLeft.
     */
    boolean isIndestructible(int x) {
        return bricks[x].getKind() == 12
                || (bricks[x].getKind() >= 20 && bricks[x].getKind() < 30);

    }

    /**
     * Chooses which ball a tracking brick at (cx, cy) follows. Only active balls more than
     * halfBrick below the brick are considered: a rising ball within range of the brick sets
     * indexB, and a falling ball within range of the paddle sets indexA. Both ranges stay fixed at
     * 1000 scale units, so each index ends as the last qualifying ball in slot order. A rising
     * ball wins, then a falling one, then slot 0.
     */
    int nearestBallIndex(double cx, double cy) {

        double rangeA = 1000 * activity.paddleWidth;
        double rangeB = 1000 * activity.paddleWidth;

        int indexA = 1000;
        int indexB = 1000;

        for (int counterA = 0; counterA < activity.gridCols; counterA++) {
            if (balls[counterA].isActive() && balls[counterA].getPosY() > activity.halfBrick + cy) {
                if (distance(balls[counterA].getPosX(), balls[counterA].getPosY(),
                        cx, cy) < rangeA && balls[counterA].getVelY() < 0) {
                    indexB = counterA;

                }

                if (distance(balls[counterA].getPosX(), balls[counterA].getPosY(), paddle.getPosX(),
                        paddle.getPosY()) < rangeB && balls[counterA].getVelY() > 0) {
                    indexA = counterA;
                }
            }

        }

        // 1000 marks "none found"; if neither kind of ball was found, slot 0 is returned even when
        // it is inactive.
        if (indexB >= 1000) {
            if (indexA < 1000) {
                indexB = indexA;
            } else {
                indexB = 0;
            }

        }

        return indexB;
    }

    /**
     * Releases every ball held on the paddle (kind 1) with the launch velocity, up and to the
     * right. It also moves each ball 2 pixels up, so it starts just above paddleTopY, outside the
     * paddle's catch band. onTouchEvent calls it on each release while sticky is on.
     */
    public void resetStuckBalls() {
        for (int counterA = 0; counterA < activity.gridCols; counterA++) {
            if (balls[counterA].getKind() == 1) {
                balls[counterA].setKind(0);
                balls[counterA].setVelX((1.8) * activity.paddleSpeed);
                balls[counterA].setVelY(-((3.3) * activity.paddleSpeed));
                balls[counterA].setPosY(balls[counterA].getPosY() - 2);
            }

        }

    }

    /**
     * Menu area of the game-over screen: design x 45..275 and y 347..422, strict bounds, counted
     * only while gameOver.
     */
    boolean isInMenuButton(float lx, float ly) {
        return ly > 347 * activity.paddleSpeed && ly < 422 * activity.paddleSpeed
                && lx > 45 * activity.paddleWidth && lx < 275 * activity.paddleWidth
                && activity.gameOver;
    }

    /**
     * Kinds 20..29 except 24 and 26. When a ball bounces off one of these,
     * checkBallBrickCollisions flips the brick's vertical velocity, which only changes how kind 25
     * moves.
     */
    boolean isMovingBrick(int x) {
        return bricks[x].getKind() >= 20 && bricks[x].getKind() < 30 &&
                bricks[x].getKind() != 26 &&
                bricks[x].getKind() != 24;
    }

    /**
     * Doubles the balls in play. Each active ball keeps its speed but turns 0.30 rad one way, and
     * the next free, unmarked slot gets a copy at its position turned 0.30 rad the other way; both
     * are marked variant 1. Copies are only activated in the second loop, so the first loop never
     * splits a ball it has just made. Example: a ball at angle -1.07 becomes -1.37 and its copy
     * -0.77, both at the same speed.
     */
    public void splitBalls() {
        int counterA = 0;
        int counterB = 0;

        for (counterA = 0; counterA < activity.gridCols; counterA++) {

            if (balls[counterA].isActive()) {
                counterB = 0;
                // The free-slot search has no upper bound and starts at 1. It relies on the
                // caller's ballsInPlay * 2 <= gridCols check to ensure a slot that is inactive and
                // not marked exists.
                do {
                    counterB++;
                } while (balls[counterB].isActive() ||
                        balls[counterB].getVariant() == 1);

                activity.splitAngle = angleOf(balls[counterA].getVelX(),
                        balls[counterA].getVelY());
                activity.splitSpeed = magnitude(balls[counterA].getVelX(),
                        balls[counterA].getVelY());
                activity.angleB = activity.splitAngle - 0.30;
                activity.angleC = activity.splitAngle + 0.30;

                balls[counterA].setVelX(toX(activity.splitSpeed,
                        activity.angleB));
                balls[counterA].setVelY(toY(activity.splitSpeed,
                        activity.angleB));

                balls[counterB].setVelX(toX(activity.splitSpeed,
                        activity.angleC));
                balls[counterB].setVelY(toY(activity.splitSpeed,
                        activity.angleC));

                balls[counterB].setPosX(balls[counterA].getPosX());
                balls[counterB].setPosY(balls[counterA].getPosY());

                // Variant 1 marks both balls for the recount below and keeps the copy's slot from
                // being taken by the next split in this same call.
                balls[counterA].setVariant(1);
                balls[counterB].setVariant(1);

            }

        }

        // The ball count is rebuilt from the variant marks rather than adjusted. Balls still in
        // play from an earlier split keep variant 1 and are counted here; a lost ball's mark is
        // cleared when it falls, and resetBalls clears every mark except ball 0's.
        activity.ballsInPlay = 0;

        for (counterA = 0; counterA < activity.gridCols; counterA++) {
            if (balls[counterA].getVariant() == 1) {
                balls[counterA].activate();
                activity.ballsInPlay = activity.ballsInPlay + 1;
            }

        }

    }

    /**
     * Applies a ball hit to a breakable brick. A kind 10 brick becomes kind 11, worth 200, and
     * stays in play for a second hit; any other kind is removed. With the fire effect on, a
     * removed brick also plays the explosion sound, starts the pit flash and its explosion
     * animation, and on frames divisible by 5 starts a spark burst. The caller has already scored
     * the hit and adjusted bricksLeft.
     */
    public void hitBrick(int id) {

        if (bricks[id].getKind() != 10) {
            bricks[id].deactivate();

            if (activity.fireballActive) {
                playSound(5);

                activity.pitAnimating = true;
                brickExplosions[id].activate();
                if (activity.frameCounter % 5 == 0) {
                    spawnSparks(id);
                }
            }
        } else {
            bricks[id].setKind(11);
            bricks[id].setStage(200);
        }
    }

    /**
     * Reloads the current level from scratch. It clears effects and every brick, reloads the
     * layout with newly rolled drops, removes falling power-ups, ends the main timed effects, puts
     * the ball back on the paddle and restarts the level's song. Balls, lives and the paddle are
     * left to the caller; updateGame calls resetBalls straight after.
     */
    public void restartLevel() {
        //Reset level objects
        resetObjects();
        clearBricks();
        loadLevel(activity.musicTrack);

        for (int counterA = 0; counterA < activity.gridRows; counterA++) {
            powerUps[counterA].deactivate();
        }

        //Reset all level modifiers
        activity.ballOnPaddle = true;
        activity.ballMoving = false;
        activity.barrierActive = false;
        activity.fireballActive = false;
        activity.stickyActive = false;
        activity.laserActive = false;
        activity.gravityActive = false;
        activity.invisibleActive = false;
        activity.fireballTimer = 0;
        activity.laserTimer = 0;
        activity.barrierTimer = 0;
        activity.stickyTimer = 0;
        activity.speedTimer = 0;
        activity.gravityTimer = 0;
        activity.invisibleTimer = 0;


        // playSound only acts on ids 6 and 66 while music is on, so this is silent with music off.
        if (activity.musicTrack % 2 == 0) {
            playSound(6);
        } else {
            playSound(66);
        }
    }

    /**
     * Starts a burst of 19 spark particles at a brick's centre. Each gets a random speed below 2.4
     * scale units per frame in a random direction below 6.3 rad, stored as an x/y velocity in
     * blockGrid. Setting blockHits to 1 makes updateExplosions move the burst and onDraw draw it.
     * Example: speed 2 at angle 0 gives velocity (2, 0), straight right.
     */
    public void spawnSparks(int sparkBrick) {
        double startX = bricks[sparkBrick].getPosX();
        double startY = bricks[sparkBrick].getPosY();
        activity.blockHits[sparkBrick] = 1;

        for (int counterA = 0; counterA < 19; counterA++) {
            double cRad = (Math.random() * 2.4) * activity.paddleWidth;
            double cAngle = Math.random() * 6.3;

            activity.blockGrid[counterA][0][sparkBrick] = startX;
            activity.blockGrid[counterA][1][sparkBrick] = startY;
            activity.blockGrid[counterA][2][sparkBrick] = toX(cRad, cAngle);
            activity.blockGrid[counterA][3][sparkBrick] = toY(cRad, cAngle);
        }

    }

    /**
     * Adds joker drops on the player's furthest level only. When the current level is also the
     * highest reached, certain level numbers get one, two or five bricks carrying drop 12, the
     * extra-joker power-up. Replays of lower levels, and all other levels, keep their rolled
     * drops.
     */
    public void applyLevelRules() {

        if (ViewActivity.currentLevel == ViewActivity.maxLevel) {

            switch (activity.musicTrack) {
                case 4:
                    seedBricks(1, 12);
                    break;
                case 55:
                    seedBricks(1, 12);
                    break;
                case 198:
                    seedBricks(1, 12);
                    break;
                case 261:
                    seedBricks(1, 12);
                    break;
                case 341:
                    seedBricks(1, 12);
                    break;
                case 403:
                    seedBricks(1, 12);
                    break;
                case 450:
                    seedBricks(2, 12);
                    break;
                case 473:
                    seedBricks(5, 12);
                    break;
                default:
                    break;
            }

        }


    }

    /**
     * Flips a brick's vertical velocity. Only kind 25 bricks move by it in moveBricks, so this
     * reverses them mid-travel.
     */
    public void reverseBrickVelocity(int rb) {
        bricks[rb].setVelY(-bricks[rb].getVelY());
    }

    /**
     * Moves each active power-up down by driftStep and applies it when it touches the paddle.
     * After any catch, every ball is set to the speed chosen by ballSpeedState along its current
     * direction, and the paddle width and its limits are reapplied from paddleSizeState. A
     * power-up below killY is removed and the count lowered.
     */
    public void updatePowerUps() {
        // Skips the whole scan when no power-ups are falling. If fallingPowerUps drifted out of
        // step with the active slots, live power-ups would freeze in place.
        if (activity.fallingPowerUps > 0) {
            for (int counterA = 0; counterA < activity.gridRows; counterA++) {

                if (powerUps[counterA].isActive()) {
                    //Cause power up to drift
                    powerUps[counterA].setPosY(powerUps[counterA].getPosY() + activity.driftStep);

                    //Determine collisions with paddle
                    if (powerUps[counterA].intersects(paddle)) {
                        // variant is the bonus tier for kind 4, also used as that label's kind.
                        int variant = 0;
                        //Deactivate power up
                        powerUps[counterA].deactivate();
                        activity.fallingPowerUps = activity.fallingPowerUps - 1;

                        //Apply power up effects
                        switch (powerUps[counterA].getKind()) {
                            //Multiball power up
                            case 1:
                                // Splitting doubles ballsInPlay, so it happens only while the
                                // doubled count fits in the gridCols scanned slots; otherwise the
                                // catch has no effect. Example: with gridCols 10, five balls may
                                // split to ten but six may not.
                                if ((activity.ballsInPlay) * 2 <= activity.gridCols) {
                                    splitBalls();
                                }
                                break;

                            //Size power up
                            case 2:
                                // paddleSizeState is the paddle size: 1 is small, 2 is normal, 3 is
                                // large. A size power-up caught while small or large returns the
                                // paddle to normal. From normal, a roll of 51..99 (49%) shrinks it
                                // and 0..50 (51%) enlarges it.
                                if (activity.paddleSizeState == 1 || activity.paddleSizeState == 3) {
                                    activity.paddleSizeState = 2;
                                } else {
                                    Random randP = new Random();
                                    if (Math.abs(randP.nextInt() % 100) > 50) {
                                        activity.paddleSizeState = 1;
                                    } else {
                                        activity.paddleSizeState = 3;
                                    }
                                    // paddleSizeActive starts the 800-frame countdown in
                                    // updateGame that brings the paddle back to normal; it is not
                                    // set when the catch itself restores normal size.
                                    activity.paddleSizeActive = true;
                                }

                                break;

                            //Barrier power up
                            case 3:
                                // Restarts the barrier's 1200-frame life, plays its start sound
                                // and starts the looping hum if it is not already playing.
                                activity.barrierTimer = 0;
                                activity.barrierActive = true;
                                playSound(13);
                                playSound(15);

                                break;

                            //Bonus score power up
                            case 4:
                                Random randO = new Random();
                                // A roll of 0..1 (2%) gives 10 000 points, 2..19 (18%) gives 2 000
                                // and 20..99 (80%) gives 1 000. The roll < 2 test runs last, so it
                                // overrides the tier chosen above it.
                                int roll = Math.abs(randO.nextInt() % 100);

                                if (roll < 20) {
                                    variant = 2;
                                } else {
                                    variant = 1;
                                }

                                if (roll < 2) {
                                    variant = 3;
                                }

                                switch (variant) {
                                    case 1:
                                        activity.levelScore = activity.levelScore + 1000;
                                        break;
                                    case 2:
                                        activity.levelScore = activity.levelScore + 2000;
                                        break;
                                    case 3:
                                        activity.levelScore = activity.levelScore + 10000;
                                        break;
                                    default:
                                }

                                // bestScore is the best score shown on the frame. It is raised
                                // whenever the running score reaches it, and this same check
                                // follows every score increase.
                                if (activity.levelScore >= activity.bestScore) {
                                    activity.bestScore = activity.levelScore;
                                }

                                // The label's x is capped at 245 design units, so a power-up
                                // caught further right puts its label at 245. The label starts at
                                // the power-up's height.
                                if (powerUps[counterA].getPosX() < (activity.paddleWidth * 245)) {
                                    bonusTexts[activity.bonusCount].setPosX(powerUps[counterA].getPosX());
                                } else {
                                    bonusTexts[activity.bonusCount].setPosX((activity.paddleWidth * 245));
                                }

                                bonusTexts[activity.bonusCount].setPosY(powerUps[counterA].getPosY());
                                bonusTexts[activity.bonusCount].setKind(variant);

                                // bonusCount is the next label slot and cycles 0..9, so an
                                // eleventh label reuses the first slot.
                                activity.bonusCount = activity.bonusCount + 1;
                                if (activity.bonusCount > 9) {
                                    activity.bonusCount = 0;
                                }

                                break;

                            //Fire effect power up
                            case 5:
                                // Restarts the 3500-frame fire effect and its sound. While it is
                                // on, breakable bricks no longer deflect balls and updateBalls
                                // lays a fire trail.
                                activity.fireballTimer = 0;
                                activity.fireballActive = true;
                                playSound(12);
                                break;

                            //Laser power up
                            case 6:
                                // The laser fires a pair every 15th frame during its first 199
                                // frames and ends at frame 251.
                                activity.laserActive = true;
                                activity.laserTimer = 0;
                                break;

                            //Sticky power up
                            case 7:
                                // While sticky is on, a ball touching the paddle is held (kind 1)
                                // until a touch release or the end of the effect at frame 801.
                                activity.stickyTimer = 0;
                                activity.stickyActive = true;
                                break;

                            //Extra life power up
                            case 8:
                                // Lives are capped at 9, which matches the 10
                                // lifeRects since the icons drawn number lives - 1.
                                if (activity.lives < 9) {
                                    activity.lives = activity.lives + 1;
                                }

                                if (powerUps[counterA].getPosX() < (activity.paddleWidth * 245)) {
                                    bonusTexts[activity.bonusCount].setPosX(powerUps[counterA].getPosX());
                                } else {
                                    bonusTexts[activity.bonusCount].setPosX((activity.paddleWidth * 245));
                                }

                                bonusTexts[activity.bonusCount].setPosY(powerUps[counterA].getPosY());
                                // Label kind 4 draws as EXTRA / BALL.
                                bonusTexts[activity.bonusCount].setKind(4);

                                activity.bonusCount = activity.bonusCount + 1;
                                if (activity.bonusCount > 9) {
                                    activity.bonusCount = 0;
                                }

                                break;

                            //Game speed power up
                            case 9:
                                // speedChangeActive starts the 800-frame countdown in updateGame
                                // that returns every ball to normalSpeed.
                                activity.speedChangeActive = true;
                                // ballSpeedState selects the ball speed that is applied below:
                                // 1 uses slowSpeed (2.3 × scale), 2 uses normalSpeed (the launch
                                // speed, |(1.8, 3.3)| ≈ 3.76 × scale), and 3 uses fastSpeed (5.3 ×
                                // scale). A speed power-up caught while slow or fast returns to
                                // normal; from normal it picks slow or fast about half the time each.
                                if (activity.ballSpeedState == 1 || activity.ballSpeedState == 3) {
                                    activity.ballSpeedState = 2;
                                } else {
                                    Random randQ = new Random();
                                    if (Math.abs(randQ.nextInt() % 100) > 50) {
                                        activity.ballSpeedState = 1;
                                    } else {
                                        activity.ballSpeedState = 3;
                                    }
                                }
                                break;

                            //Gravity power up
                            case 10:
                                // Gravity lasts 800 frames, with a warning sound at frame 700.
                                activity.gravityTimer = 0;

                                // The sign of the pull is chosen by the parity of the frame
                                // counter. gravitySign multiplies the per-frame vertical
                                // acceleration in updateBalls, so -1 pulls balls up and +1 down.
                                if (activity.frameCounter % 2 == 0) {
                                    activity.gravitySign = 1;
                                } else {
                                    activity.gravitySign = -1;
                                }

                                activity.gravityActive = true;

                                break;

                            //Invisibility power up
                            case 11:
                                // For 1500 frames onDraw hides bricks of kinds 1..10 and shows
                                // kind 24 bricks, which are otherwise hidden; collisions still
                                // apply to all of them.
                                activity.invisibleTimer = 0;
                                activity.invisibleActive = true;
                                break;

                            //Extra joker power up
                            case 12:
                                // jokerCount is static on ViewActivity, so it outlives this view
                                // and is written out by the save paths in updateGame.
                                ViewActivity.jokerCount = ViewActivity.jokerCount + 1;

                                if (powerUps[counterA].getPosX() < (activity.paddleWidth * 245)) {
                                    bonusTexts[activity.bonusCount].setPosX(powerUps[counterA].getPosX());
                                } else {
                                    bonusTexts[activity.bonusCount].setPosX((activity.paddleWidth * 245));
                                }

                                bonusTexts[activity.bonusCount].setPosY(powerUps[counterA].getPosY());
                                bonusTexts[activity.bonusCount].setKind(5);

                                activity.bonusCount = activity.bonusCount + 1;
                                if (activity.bonusCount > 9) {
                                    activity.bonusCount = 0;
                                }

                                break;

                            //Death power up
                            case 13:

                                if (powerUps[counterA].getPosX() < (activity.paddleWidth * 245)) {
                                    bonusTexts[activity.bonusCount].setPosX(powerUps[counterA].getPosX());
                                } else {
                                    bonusTexts[activity.bonusCount].setPosX((activity.paddleWidth * 245));
                                }

                                bonusTexts[activity.bonusCount].setPosY(powerUps[counterA].getPosY());
                                // Label kind 6 is DEATH. This case changes nothing else and does
                                // not advance bonusCount; the game ends when updateBonusTexts
                                // finishes fading this label.
                                bonusTexts[activity.bonusCount].setKind(6);


                                break;

                            //Ball size power up
                            case 14:
                                activity.ballSizeTimer = 0;
                                activity.ballSizeActive = true;
                                // Resizes every scanned ball slot, active or not, so balls that
                                // later appear through splitBalls are small too; updateGame
                                // restores normal size after 1200 frames.
                                for (int counterE = 0; counterE < activity.gridCols; counterE++) {
                                    // smallBallSize is set to normalBallSize / 1.3 in
                                    // startGame. At scale 2.25: normal 11, reduced 8.
                                    balls[counterE].setWidth(activity.smallBallSize);
                                    balls[counterE].setHeight(activity.smallBallSize);
                                }

                                break;

                            //Radio power up
                            case 15:
                                activity.rowCounts[0] = 100;
                                activity.rowCounts[1] = 50;
                                activity.rowCounts[2] = 0;
                                // This power-up forces the slow speed and starts the gravity
                                // timer. While radioActive, updateGame steers every ball by the
                                // paddle's recent movement.
                                activity.ballSpeedState = 1;
                                // Radio steering lasts 1200 frames, with a warning sound at frame
                                // 1100. The slow state set here is applied by the speed loop just
                                // below.
                                activity.radioTimer = 0;
                                activity.radioActive = true;
                                break;

                            default:
                                break;
                        }

                        //Re-determine ball trajectories
                        for (int counterF = 0; counterF < activity.gridCols; counterF++) {
                            // Every scanned slot, active or not, keeps its direction but takes the
                            // speed for ballSpeedState; a state outside 1..3 leaves each ball at
                            // its own speed. Example: the slow state with a vertical scale of 2
                            // sets every speed to 4.6 pixels per frame.
                            activity.ballAngle = angleOf(balls[counterF].getVelX(),
                                    balls[counterF].getVelY());
                            activity.ballSpeed = magnitude(balls[counterF].getVelX(),
                                    balls[counterF].getVelY());

                            switch (activity.ballSpeedState) {
                                case 1:
                                    activity.ballSpeed = activity.slowSpeed;
                                    break;
                                case 2:
                                    activity.ballSpeed = activity.normalSpeed;
                                    break;
                                case 3:
                                    activity.ballSpeed = activity.fastSpeed;
                                    break;
                                default:
                            }


                            balls[counterF].setVelX(toX(activity.ballSpeed,
                                    activity.ballAngle));
                            balls[counterF].setVelY(toY(activity.ballSpeed,
                                    activity.ballAngle));
                        }

                        //Re-determine paddle size and bounds
                        switch (activity.paddleSizeState) {
                            // Paddle half-widths are 25, 40 and 60 design units for small, normal
                            // and large; the limits after the switch keep the new width between
                            // the walls.
                            case 1:
                                paddle.setWidth((int) (25 * activity.paddleWidth));
                                break;
                            case 2:
                                paddle.setWidth((int) (40 * activity.paddleWidth));
                                break;
                            case 3:
                                paddle.setWidth((int) (60 * activity.paddleWidth));
                                break;
                            default:
                        }

                        activity.paddleMinX = activity.scoreTable[5] + (paddle.getWidth());
                        activity.paddleMaxX = activity.scoreTable[6] - (paddle.getWidth());

                    }

                    //Check for missing power ups and remove when gone
                    if (powerUps[counterA].getPosY() > activity.killY) {
                        powerUps[counterA].deactivate();
                        activity.fallingPowerUps = activity.fallingPowerUps - 1;
                    }
                }
            }
        }
    }

    /**
     * Turns a ball's velocity by +0.08 rad, clockwise on screen since y grows downward, and keeps
     * its speed. bounceBallOffBrick calls it when the ball's frame counter is ready. The
     * intermediate speed and angle are stored on the activity.
     */
    public void nudgeBallAngleSmall(int ballIndex) {
        activity.speedMag = magnitude(balls[ballIndex].getVelX(),
                balls[ballIndex].getVelY());
        activity.speedAngle = angleOf(balls[ballIndex].getVelX(),
                balls[ballIndex].getVelY());
        activity.speedAngle += 0.08;
        balls[ballIndex].setVelX(toX(activity.speedMag, activity.speedAngle));
        balls[ballIndex].setVelY(toY(activity.speedMag, activity.speedAngle));

    }

    /**
     * Advances each live label by one frame: it counts a tick, raises the label by driftStep,
     * fades it after 22 ticks and removes it once faded. Only the first gridRows slots are
     * scanned, so a label written into a slot up to 9 animates only if gridRows exceeds that
     * slot's index.
     */
    public void updateBonusTexts() {
        for (int counterA = 0; counterA < activity.gridRows; counterA++) {

            if (bonusTexts[counterA].isActive()) {
                //Update bonus text position and alpha channel
                bonusTexts[counterA].incrementHitCount();
                bonusTexts[counterA].setPosY(bonusTexts[counterA].getPosY() - activity.driftStep);

                // Labels rise for 22 ticks at full strength, then lose 2 per frame from the alpha
                // channel. The label is removed when alpha falls to 2 or below, so a label starting
                // at 255 fades for about 127 frames.
                if (bonusTexts[counterA].getHitCount() > 22) {
                    bonusTexts[counterA].setAlpha(bonusTexts[counterA].getAlpha() - 2);
                }

                if (bonusTexts[counterA].getAlpha() <= 2) {
                    bonusTexts[counterA].deactivate();


                    // Removing a DEATH label is what ends the game for the death power-up;
                    // deathTriggered records the cause.
                    if (bonusTexts[counterA].getKind() == 6) {
                        activity.deathTriggered = true;
                        activity.gameOver = true;
                    }
                }
            }
        }

    }

    /**
     * Same turn as nudgeBallAngleSmall, but by 0.16 rad. bounceBallOffBrick calls it when the
     * ball's step counter reports mature.
     */
    public void nudgeBallAngleLarge(int ballIndex) {
        activity.speedMag = magnitude(balls[ballIndex].getVelX(),
                balls[ballIndex].getVelY());
        activity.speedAngle = angleOf(balls[ballIndex].getVelX(),
                balls[ballIndex].getVelY());
        activity.speedAngle += 0.16;
        balls[ballIndex].setVelX(toX(activity.speedMag, activity.speedAngle));
        balls[ballIndex].setVelY(toY(activity.speedMag, activity.speedAngle));

    }

    /**
     * Empties every brick slot, leaving it inactive with kind 0, so checks on kind see no
     * leftovers before loadLevel refills the grid.
     */
    public void clearBricks() {
        for (int counterA = 0; counterA < activity.blockCount; counterA++) {
            bricks[counterA].deactivate();
            bricks[counterA].setKind(0);
        }
    }

    /**
     * Plays, pauses or stops sounds by numeric id using the activity's media players. Effect ids
     * 1..5, 8 and 10..17, and the song starters 9, 63 and 663, act only while sound is on; song
     * ids 6, 7, 66 and 77 act only while music is on; 88 is handled in both switches and stops
     * both songs. Effects rewind with seekTo(0), so a repeat restarts them, while songs 6 and 66
     * rewind only when not already playing. Unknown ids do nothing.
     */
    void playSound(int soundId) {

        if (activity.soundEnabled) {
            switch (soundId) {
                case 1:
                    activity.firstSound.seekTo(0);
                    activity.firstSound.start();
                    break;
                case 2:
                    activity.brickSound.seekTo(0);
                    activity.brickSound.start();
                    break;
                case 3:
                    activity.paddleSound.seekTo(0);
                    activity.paddleSound.start();
                    break;
                case 4:
                    activity.wallSound.seekTo(0);
                    activity.wallSound.start();
                    break;
                case 5:
                    activity.explosionSound.seekTo(0);
                    activity.explosionSound.start();
                    break;
                // Id 8 pauses the explosion sound only if it is playing.
                case 8:
                    if (activity.explosionSound.isPlaying()) {
                        activity.explosionSound.pause();
                    }
                    break;
                case 9:
                    if (!activity.musicMain.isPlaying()) {
                        activity.musicMain.start();
                    }
                    break;
                case 10:
                    // Id 10 starts the level-complete sound without rewinding it and pauses the
                    // expiry, barrier, barrier hum, barrier end, fire and laser sounds. updateGame
                    // sends it on every frame of the level-complete screen.
                    activity.levelCompleteSound.start();
                    if (activity.expireSound.isPlaying()) {
                        activity.expireSound.pause();
                    }
                    if (activity.barrierSound.isPlaying()) {
                        activity.barrierSound.pause();
                    }
                    if (activity.barrierLoop.isPlaying()) {
                        activity.barrierLoop.pause();
                    }
                    if (activity.barrierEndSound.isPlaying()) {
                        activity.barrierEndSound.pause();
                    }
                    if (activity.fireSound.isPlaying()) {
                        activity.fireSound.pause();
                    }
                    if (activity.laserSound.isPlaying()) {
                        activity.laserSound.pause();
                    }
                    break;
                case 11:
                    activity.expireSound.seekTo(0);
                    activity.expireSound.start();
                    break;
                case 12:
                    activity.fireSound.seekTo(0);
                    activity.fireSound.start();
                    break;
                case 13:
                    activity.barrierSound.seekTo(0);
                    activity.barrierSound.start();
                    break;
                case 14:
                    activity.barrierEndSound.seekTo(0);
                    activity.barrierEndSound.start();
                    break;
                case 15:
                    // The hum starts only when it is not already playing, then loops until id 16
                    // or id 10 pauses it.
                    if (!activity.barrierLoop.isPlaying()) {
                        activity.barrierLoop.start();
                        activity.barrierLoop.setLooping(true);
                    }
                    break;
                case 16:
                    if (activity.barrierLoop.isPlaying()) {
                        activity.barrierLoop.pause();
                    }
                    break;
                case 17:
                    activity.laserSound.seekTo(0);
                    activity.laserSound.start();
                    break;
                case 63:
                    if (!activity.musicMain.isPlaying() && activity.musicActive) {
                        activity.musicMain.start();
                        activity.musicMain.setLooping(true);
                    }
                    break;
                case 88:
                    // stop() leaves a MediaPlayer in its stopped state, from which start() does
                    // not work again until it is prepared. This differs from the pause used by ids
                    // 7 and 77.
                    activity.musicMain.stop();
                    activity.musicAlt.stop();
                    break;
                case 663:
                    if (!activity.musicAlt.isPlaying() && activity.musicActive) {
                        activity.musicAlt.start();
                        activity.musicAlt.setLooping(true);
                    }
                    break;
                default:
                    break;
            }

        }

        // Music ids work only while music is on. Ids 6 and 66 rewind before starting, while 7 and
        // 77 pause, so the next start resumes in place.
        if (activity.musicActive) {
            switch (soundId) {
                case 6:
                    if (!activity.musicMain.isPlaying() && activity.musicActive) {
                        activity.musicMain.seekTo(0);
                        activity.musicMain.start();
                        activity.musicMain.setLooping(true);
                    }
                    break;
                case 7:
                    if (activity.musicMain.isPlaying()) {
                        activity.musicMain.pause();
                    }
                    break;
                case 66:
                    if (!activity.musicAlt.isPlaying() && activity.musicActive) {
                        activity.musicAlt.seekTo(0);
                        activity.musicAlt.start();
                        activity.musicAlt.setLooping(true);
                    }
                    break;
                case 77:
                    if (activity.musicAlt.isPlaying()) {
                        activity.musicAlt.pause();
                    }
                    break;
                case 88:
                    activity.musicMain.stop();
                    activity.musicAlt.stop();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Slides the paddle toward touchX by paddleStep per frame while touchDragging, then clamps it
     * to paddleMinX..paddleMaxX. Within 5 scale units of the target it stops and clears
     * touchDragging; after that, onTouchEvent's move events put the paddle directly under the
     * finger. Example: at scale 2, with the paddle at 300 and the touch at 100, it moves 14 pixels
     * a frame until within 10 pixels.
     */
    public void movePaddle() {
        //Assign new paddle x position according to touch
        if (Math.abs(activity.touchX - paddle.getPosX()) > 5 * activity.paddleWidth) {
            if (activity.touchX < paddle.getPosX() && paddle.getPosX() > activity.paddleMinX) {
                paddle.setPosX(paddle.getPosX() - activity.paddleStep);
            }
            if (activity.touchX > paddle.getPosX() && paddle.getPosX() < activity.paddleMaxX) {
                paddle.setPosX(paddle.getPosX() + activity.paddleStep);
            }

            // A ball not yet launched stays centred on the paddle.
            if (activity.ballOnPaddle) {
                balls[0].setPosX(paddle.getPosX());
            }
        } else {
            activity.touchDragging = false;
        }

        if (paddle.getPosX() > activity.paddleMaxX) {
            paddle.setPosX(activity.paddleMaxX);
        }
        if (paddle.getPosX() < activity.paddleMinX) {
            paddle.setPosX(activity.paddleMinX);
        }
    }

    /**
     * Fires two bullets from the paddle's ends, using slots nextBullet and nextBullet + 1.
     * nextBullet advances by 2 and wraps to 0 when it reaches brickWidth - 2, so bullet pairs
     * cycle through the lower slots.
     */
    public void fireLasers() {
        //Reset bullet position and state
        playSound(17);
        // Bullets start at the paddle's two ends (centre ± half-width), 10 design units above its
        // centre, with initial speed speedY. updateBullets subtracts velocity from y, so a
        // positive speed moves them up.
        bullets[activity.nextBullet].setPosX((int) paddle.getPosX() - paddle.getWidth());
        bullets[activity.nextBullet + 1].setPosX((int) paddle.getPosX() + paddle.getWidth());
        bullets[activity.nextBullet].setPosY((int) paddle.getPosY() - (10 * activity.paddleSpeed));
        bullets[activity.nextBullet + 1].setPosY((int) paddle.getPosY() - (10 * activity.paddleSpeed));
        bullets[activity.nextBullet].setVelY(activity.speedY);
        bullets[activity.nextBullet + 1].setVelY(activity.speedY);
        bullets[activity.nextBullet].setHeight((int) (10 * activity.paddleSpeed));
        bullets[activity.nextBullet + 1].setHeight((int) (10 * activity.paddleSpeed));
        bullets[activity.nextBullet].activate();
        bullets[activity.nextBullet + 1].activate();
        // nextBullet only takes even values, so brickWidth must be even for the wrap test to
        // match.
        activity.nextBullet = activity.nextBullet + 2;
        if (activity.nextBullet == activity.brickWidth - 2) {
            activity.nextBullet = 0;
        }
    }

    /**
     * While the laser is on, moves each live bullet and resolves its hits. Each frame a bullet's
     * speed grows by bulletAccel and its half-height by bulletGrowth before it rises by its speed;
     * it is removed at the ceiling or at its first brick. A breakable brick scores its stage, may
     * drop its power-up, is removed, leaves bricksLeft and starts its explosion, while an
     * unbreakable brick only stops the bullet. Example: speedY 6 and accel 0.4 give rises of 6.4,
     * 6.8 and 7.2 pixels.
     */
    public void updateBullets() {
        if (activity.laserActive) {
            for (int counterA = 0; counterA < activity.brickWidth; counterA++) {

                if (bullets[counterA].isActive()) {
                    //Increase bullet speed and dimensions
                    bullets[counterA].setVelY(bullets[counterA].getVelY() + activity.bulletAccel);
                    bullets[counterA].setHeight((int) (bullets[counterA].getHeight()
                            + activity.bulletGrowth));
                    bullets[counterA].setPosY(bullets[counterA].getPosY() - bullets[counterA].getVelY());

                    //Deactivate bullets that cross ceiling
                    if (bullets[counterA].getPosY() <= activity.ceilingY) {
                        // A bullet removed here fails the isActive check below, so it cannot also
                        // hit a brick this frame.
                        bullets[counterA].deactivate();
                    }

                    //Check bullet collisions with bricks
                    for (int counterB = 0; counterB < activity.blockCount; counterB++) {
                        if (bullets[counterA].intersects(bricks[counterB])) {
                            if (bullets[counterA].isActive()) {
                                // Inactive bricks are skipped, so a bullet passes through emptied
                                // cells and through blinking bricks while they are hidden.
                                if (bricks[counterB].isActive()) {

                                    //Increase score
                                    activity.levelScore = activity.levelScore + bricks[counterB]
                                            .getStage();

                                    if (activity.levelScore >= activity.bestScore) {
                                        activity.bestScore = activity.levelScore;
                                    }

                                    // Unbreakable bricks still score their stage above, though
                                    // loadLevel gives them 0.
                                    if (!isIndestructible(counterB)) {
                                        //Spawn power up
                                        spawnPowerUp(bricks[counterB].getVariant(), (int) bricks[counterB]
                                                .getPosX(), (int) bricks[counterB].getPosY());

                                        //Play brick explode sound
                                        playSound(5);
                                        // The pit flash starts only on even frames.
                                        if (activity.frameCounter % 2 == 0) {
                                            activity.pitAnimating = true;
                                        }

                                        //Deactivate bullet and brick
                                        bullets[counterA].deactivate();
                                        bricks[counterB].deactivate();
                                        brickExplosions[counterB].activate();
                                        if (activity.frameCounter % 5 == 0) {
                                            spawnSparks(counterB);
                                        }

                                        activity.bricksLeft = activity.bricksLeft - 1;
                                        // A kind 10 brick hit by a bullet goes straight away and
                                        // skips kind 11, so its 200 points are added here on top
                                        // of its stage of 0.
                                        if (bricks[counterB].getKind() == 10) {
                                            activity.levelScore = activity.levelScore + 200;
                                        }
                                    } else {
                                        //Deactivate bullet only
                                        bullets[counterA].deactivate();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collision pass for every active ball against every brick. A hit is ignored when isInside
     * reports the ball wholly inside the brick. bounceBallOffBrick deals with that case for
     * solid bricks.
     */
    public void checkBallBrickCollisions() {
        for (int counterA = 0; counterA < activity.gridCols; counterA++) {
            if (balls[counterA].isActive()) {
                for (int counterB = 0; counterB < activity.blockCount; counterB++) {
                    boolean hit = balls[counterA].intersects(bricks[counterB]);
                    boolean exists = bricks[counterB].isActive();
                    // A ball that isInside reports as within the brick fails the test below, so
                    // this pass neither scores nor deflects it.
                    boolean inside = balls[counterA].isInside(bricks[counterB]);

                    if (hit && exists && !inside) {

                        if (!activity.fireballActive) {
                            playSound(2);
                        }
                        // Every ball hit scores the brick's stage before anything else, including
                        // hits on kinds whose stage is 0.
                        activity.levelScore = activity.levelScore + bricks[counterB].getStage();

                        if (activity.levelScore >= activity.bestScore) {
                            activity.bestScore = activity.levelScore;
                        }
                        // Kind 10 is not subtracted here because hitBrick turns it into kind 11,
                        // which is subtracted on the next hit.
                        if (!isIndestructible(counterB) && bricks[counterB].getKind() != 10) {
                            activity.bricksLeft = activity.bricksLeft - 1;
                        }
                        // Kind 10 drops nothing now; its drop can spawn when it is hit again as
                        // kind 11.
                        if (bricks[counterB].getKind() != 0 && bricks[counterB].getKind() != 10 && !isIndestructible(counterB)) {
                            spawnPowerUp(bricks[counterB].getVariant(), (int) bricks[counterB]
                                    .getPosX(), (int) bricks[counterB].getPosY());
                        }

                        // Deflection uses the position before this frame's move, which updateGame
                        // saved in ballX and ballY at the end of the previous pass. Moving right,
                        // a ball whose centre is left of the brick's left edge hit the side, so x
                        // is restored and horizontal velocity flips; otherwise y is restored and
                        // vertical velocity flips.
                        if ((balls[counterA].getVelX() > 0) && bricks[counterB].isActive()) {
                            if (!activity.fireballActive) {
                                if (balls[counterA].getPosX() < bricks[counterB].getPosX()
                                        - bricks[counterB].getWidth()) {
                                    balls[counterA].setPosX(activity.ballX[counterA]);
                                    balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                                } else {
                                    balls[counterA].setPosY(activity.ballY[counterA]);
                                    balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                                }
                                if (isMovingBrick(counterB)) {
                                    reverseBrickVelocity(counterB);
                                }
                            } else if (isIndestructible(counterB) || bricks[counterB].getKind() == 10) {
                                if (balls[counterA].getPosX() < bricks[counterB].getPosX()
                                        - bricks[counterB].getWidth()) {
                                    if (isMovingBrick(counterB)) {
                                        reverseBrickVelocity(counterB);
                                    } else {
                                        balls[counterA].setPosX(activity.ballX[counterA]);
                                    }
                                    balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                                } else {
                                    balls[counterA].setPosY(activity.ballY[counterA]);
                                    balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                                }
                            }
                        } else if ((balls[counterA].getVelX() < 0)
                                && bricks[counterB].isActive()) {
                            // Moving left, the side test uses the brick's right edge. It also
                            // refuses a side bounce when the ball touches the active brick in the
                            // next slot, normally the right-hand neighbour in the row, so the join
                            // is treated as a flat face. A ball with no horizontal velocity
                            // matches neither direction branch and is not deflected.
                            if (!activity.fireballActive) {
                                if (balls[counterA].getPosX() > bricks[counterB].getPosX()
                                        + bricks[counterB].getWidth()
                                        && (!balls[counterA].intersects(bricks[counterB + 1]) || !bricks[counterB + 1].isActive())) {
                                    balls[counterA].setPosX(activity.ballX[counterA]);
                                    balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                                } else {
                                    balls[counterA].setPosY(activity.ballY[counterA]);
                                    balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                                }
                            } else if (isIndestructible(counterB) || bricks[counterB].getKind() == 10) {
                                if (balls[counterA].getPosX() > bricks[counterB].getPosX()
                                        + bricks[counterB].getWidth()
                                        && (!balls[counterA].intersects(bricks[counterB + 1]) || !bricks[counterB + 1].isActive())) {
                                    if (isMovingBrick(counterB)) {
                                        reverseBrickVelocity(counterB);
                                    } else {
                                        balls[counterA].setPosX(activity.ballX[counterA]);
                                    }
                                    balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                                } else {
                                    balls[counterA].setPosY(activity.ballY[counterA]);
                                    balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                                }
                            }
                        }
                        // Breakable bricks go to hitBrick. Unbreakable ones go to
                        // bounceBallOffBrick, which frees a ball that got inside and nudges its
                        // angle over repeated contacts.
                        if (!isIndestructible(counterB)) {
                            hitBrick(counterB);
                        } else {

                            bounceBallOffBrick(counterA, counterB);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints one frame from shared state, back to front: pit, bricks, labels, fire trail, balls,
     * spare lives, power-ups, paddle, bullets, barrier, score numbers, score frame and walls,
     * explosions and sparks, then any full-screen overlay. Each sprite rectangle is its centre
     * plus and minus its half-size. The game thread may change this state while it is being drawn.
     * Drawing also advances pauseCounter while the loading screen shows.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);

        // The pit shows closed or open according to the barrier state; while pitAnimating, the
        // flash frame chosen by flashFrame replaces it. With showPit off nothing is drawn there.
        if (activity.showPit) {
            if (!activity.pitAnimating) {
                if (!activity.barrierActive) {
                    canvas.drawBitmap(pitClosedImage, null, pitRect, null);
                } else {
                    canvas.drawBitmap(pitOpenImage, null, pitRect, null);
                }
            } else {
                switch (activity.flashFrame) {
                    case 1:
                        canvas.drawBitmap(pitFrame1, null, pitRect, null);
                        break;
                    case 2:
                        canvas.drawBitmap(pitFrame2, null, pitRect, null);
                        break;
                    case 3:
                        canvas.drawBitmap(pitFrame3, null, pitRect, null);
                        break;
                    case 4:
                        canvas.drawBitmap(pitFrame4, null, pitRect, null);
                        break;

                    default:
                }
            }
        }

        for (int counterA = 0; counterA < activity.blockCount; counterA++) {
            if (bricks[counterA].isActive()) {
                brickRects[counterA].set((int) (bricks[counterA].getPosX() - bricks[counterA]
                                .getWidth()), (int) bricks[counterA].getPosY()
                        - bricks[counterA].getHeight(), (int) (bricks[counterA].getPosX() + bricks[counterA]
                        .getWidth()), (int) bricks[counterA].getPosY()
                        + bricks[counterA].getHeight());

                // Kinds 1..10 are hidden during invisibility, while kind 24 shows only then. Kinds
                // 20 and 21 share an image, as do 22 and 23, and kinds with no case, such as 0,
                // draw nothing.
                switch (bricks[counterA].getKind()) {
                    case 1:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick1Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 2:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick2Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 3:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick3Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 4:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick4Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 5:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick5Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 6:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick6Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 7:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick7Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 8:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick8Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 9:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick9Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 10:
                        if (!activity.invisibleActive) {
                            canvas.drawBitmap(brick0Image, null, brickRects[counterA], null);
                        }
                        break;
                    case 11:
                        canvas.drawBitmap(brick0rImage, null, brickRects[counterA], null);
                        break;
                    case 12:
                        canvas.drawBitmap(brickIrImage, null, brickRects[counterA], null);
                        break;
                    case 13:
                        canvas.drawBitmap(diamondImage, null, brickRects[counterA], null);
                        break;
                    case 20:
                        canvas.drawBitmap(brickMoving2Image, null, brickRects[counterA], null);
                        break;
                    case 21:
                        canvas.drawBitmap(brickMoving2Image, null, brickRects[counterA], null);
                        break;
                    case 22:
                        canvas.drawBitmap(brickMoving3Image, null, brickRects[counterA], null);
                        break;
                    case 23:
                        canvas.drawBitmap(brickMoving3Image, null, brickRects[counterA], null);
                        break;
                    case 24:
                        if (activity.invisibleActive) {
                            canvas.drawBitmap(brickInvisibleImage, null, brickRects[counterA], null);
                        }
                        break;
                    case 25:
                        canvas.drawBitmap(brickMoving1Image, null, brickRects[counterA], null);
                        break;
                    case 26:
                        canvas.drawBitmap(blinkBrickImage, null, brickRects[counterA], null);
                        break;
                    case 27:
                        canvas.drawBitmap(brickMoving4Image, null, brickRects[counterA], null);
                        break;
                    default:

                }

            }
        }

        for (int counterA = 0; counterA < (activity.paintCount - 2); counterA++) {

            if (bonusTexts[counterA].isActive()) {
                // Each label draws with the paint of the same index. The paint's colour and alpha
                // are copied from the label every frame, so the fade takes effect.
                activity.paints[counterA].setARGB(bonusTexts[counterA].getAlpha(),
                        bonusTexts[counterA].getRed(), bonusTexts[counterA].getGreen(),
                        bonusTexts[counterA].getBlue());

                // The label's kind picks the text, and the second line sits 15 vertical design
                // units lower. Amounts use a dot to separate thousands.
                switch (bonusTexts[counterA].getKind()) {
                    case 1:

                        canvas.drawText("BONUS",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        canvas.drawText("+ 1.000",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY() + (15 * activity.paddleSpeed),
                                activity.paints[counterA]);
                        break;
                    case 2:

                        canvas.drawText("BONUS",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        canvas.drawText("+ 2.000",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY() + (15 * activity.paddleSpeed),
                                activity.paints[counterA]);
                        break;
                    case 3:

                        canvas.drawText("BONUS",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        canvas.drawText("+ 10.000",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY() + (15 * activity.paddleSpeed),
                                activity.paints[counterA]);
                        break;
                    case 4:

                        canvas.drawText("EXTRA",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        canvas.drawText("BALL",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY() + (15 * activity.paddleSpeed),
                                activity.paints[counterA]);
                        break;
                    case 5:
                        canvas.drawText("EXTRA",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        canvas.drawText("JOKER",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY() + (15 * activity.paddleSpeed),
                                activity.paints[counterA]);
                        break;
                    case 6:
                        canvas.drawText("DEATH",
                                (float) bonusTexts[counterA].getPosX(),
                                (float) bonusTexts[counterA].getPosY(),
                                activity.paints[counterA]);
                        break;
                }
            }
        }

        // Trail stones draw only while the fire effect is on. A stone's hit count selects its
        // frame, and counts above 9 draw nothing.
        if (activity.fireballActive) {
            for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                for (int counterB = 0; counterB < activity.brickHeight; counterB++) {
                    if (stones[counterA][counterB].isActive()) {
                        stoneRects[counterA][counterB].set((int) (stones[counterA][counterB].getPosX() -
                                        stones[counterA][counterB].getWidth()),
                                (int) stones[counterA][counterB].getPosY()
                                        - stones[counterA][counterB].getHeight(),
                                (int) (stones[counterA][counterB].getPosX()
                                        + stones[counterA][counterB].getWidth()),
                                (int) stones[counterA][counterB].getPosY()
                                        + stones[counterA][counterB].getHeight());
                        switch (stones[counterA][counterB].getHitCount()) {
                            case 1:
                                canvas.drawBitmap(stoneFrame1, null, stoneRects[counterA][counterB], null);
                                break;
                            case 2:
                                canvas.drawBitmap(stoneFrame2, null, stoneRects[counterA][counterB], null);
                                break;
                            case 3:
                                canvas.drawBitmap(stoneFrame3, null, stoneRects[counterA][counterB], null);
                                break;
                            case 4:
                                canvas.drawBitmap(stoneFrame4, null, stoneRects[counterA][counterB], null);
                                break;
                            case 5:
                                canvas.drawBitmap(stoneFrame5, null, stoneRects[counterA][counterB], null);
                                break;
                            case 6:
                                canvas.drawBitmap(stoneFrame6, null, stoneRects[counterA][counterB], null);
                                break;
                            case 7:
                                canvas.drawBitmap(stoneFrame7, null, stoneRects[counterA][counterB], null);
                                break;
                            case 8:
                                canvas.drawBitmap(stoneFrame8, null, stoneRects[counterA][counterB], null);
                                break;
                            case 9:
                                canvas.drawBitmap(stoneFrame9, null, stoneRects[counterA][counterB], null);
                                break;


                            default:

                        }

                    }

                }

            }
        }

        // Balls are hidden while the level-complete image shows.
        if (!activity.levelComplete) {
            for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                if (balls[counterA].isActive()) {
                    ballRects[counterA].set((int) (balls[counterA].getPosX()
                            - balls[counterA].getWidth()), (int) balls[counterA].getPosY()
                            - balls[counterA].getHeight(), (int) (balls[counterA].getPosX()
                            + balls[counterA].getWidth()), (int) balls[counterA].getPosY()
                            + balls[counterA].getHeight());
                    if (activity.fireballActive) {
                        canvas.drawBitmap(fireBallImage, null, ballRects[counterA], null);
                    } else {
                        canvas.drawBitmap(metalBallImage, null, ballRects[counterA], null);
                    }
                }
            }
        }

        // lifeIconX restarts at 15 design units each frame and steps right for each icon.
        activity.lifeIconX = (15 * activity.paddleWidth);

        // The ball in play is not shown, so lives - 1 icons are drawn, stepping 15 scale
        // units from the left.
        for (int counterA = 0; counterA < activity.lives - 1; counterA++) {
            // Each icon box is 10 units square, 15 to 25 units above the bottom edge. With 3 lives
            // two icons show, at x 15 and 30 units.
            lifeRects[counterA].set((int) activity.lifeIconX, (int) (activity.viewHeight
                            - (25 * activity.paddleWidth)), (int) (activity.lifeIconX + (10 * activity.paddleWidth)),
                    (int) (activity.viewHeight - (15 * activity.paddleWidth)));
            canvas.drawBitmap(lifeIcon, null, lifeRects[counterA], null);
            activity.lifeIconX = activity.lifeIconX + (15 * activity.paddleWidth);
        }

        for (int counterA = 0; counterA < activity.gridRows; counterA++) {
            if (powerUps[counterA].isActive()) {
                powerUpRects[counterA].set((int) (powerUps[counterA].getPosX() - powerUps[counterA]
                                .getWidth()), (int) powerUps[counterA].getPosY()
                        - powerUps[counterA].getHeight(), (int) (powerUps[counterA].getPosX() + powerUps[counterA]
                        .getWidth()), (int) powerUps[counterA].getPosY()
                        + powerUps[counterA].getHeight());

                // The power-up's kind 1..15 picks its image; any other kind draws nothing.
                switch (powerUps[counterA].getKind()) {
                    case 1:
                        canvas.drawBitmap(powerUpMultiBallImage, null, powerUpRects[counterA], null);
                        break;
                    case 2:
                        canvas.drawBitmap(powerUpSizeImage, null, powerUpRects[counterA], null);
                        break;
                    case 3:
                        canvas.drawBitmap(powerUpBarrierImage, null, powerUpRects[counterA], null);
                        break;
                    case 4:
                        canvas.drawBitmap(powerUpBonusImage, null, powerUpRects[counterA], null);
                        break;
                    case 5:
                        canvas.drawBitmap(powerUpFireImage, null, powerUpRects[counterA], null);
                        break;
                    case 6:
                        canvas.drawBitmap(powerUpLaserImage, null, powerUpRects[counterA], null);
                        break;
                    case 7:
                        canvas.drawBitmap(powerUpMagnetImage, null, powerUpRects[counterA], null);
                        break;
                    case 8:
                        canvas.drawBitmap(powerUpLifeImage, null, powerUpRects[counterA], null);
                        break;
                    case 9:
                        canvas.drawBitmap(powerUpSpeedImage, null, powerUpRects[counterA], null);
                        break;
                    case 10:
                        canvas.drawBitmap(powerUpGravityImage, null, powerUpRects[counterA], null);
                        break;
                    case 11:
                        canvas.drawBitmap(powerUpInvisibilityImage, null, powerUpRects[counterA], null);
                        break;
                    case 12:
                        canvas.drawBitmap(powerUpJokerImage, null, powerUpRects[counterA], null);
                        break;
                    case 13:
                        canvas.drawBitmap(powerUpDeathImage, null, powerUpRects[counterA], null);
                        break;
                    case 14:
                        canvas.drawBitmap(powerUpBallSizeImage, null, powerUpRects[counterA], null);
                        break;
                    case 15:
                        canvas.drawBitmap(powerUpRadioImage, null, powerUpRects[counterA], null);
                        break;

                    default:

                }

            }

        }

        //Draw paddle depending on whether barrier is active
        paddleRect.set((int) (paddle.getPosX() - paddle.getWidth()), (int) paddle.getPosY()
                - paddle.getHeight(), (int) (paddle.getPosX() + paddle.getWidth()), (int) paddle
                .getPosY() + paddle.getHeight());

        // The barrier version of the paddle image is used while the barrier is on.
        if (activity.barrierActive) {
            canvas.drawBitmap(paddleBarrierImage, null, paddleRect, null);
        } else {
            canvas.drawBitmap(paddleImage, null, paddleRect, null);
        }

        if (activity.laserActive) {
            for (int counterA = 0; counterA < activity.brickWidth; counterA++) {
                if (bullets[counterA].isActive()) {
                    bulletRects[counterA].set((int) (bullets[counterA].getPosX()
                            - bullets[counterA].getWidth()), (int) bullets[counterA].getPosY()
                            - bullets[counterA].getHeight(), (int) (bullets[counterA].getPosX()
                            + bullets[counterA].getWidth()), (int) bullets[counterA].getPosY()
                            + bullets[counterA].getHeight());
                    canvas.drawBitmap(laserImage, null, bulletRects[counterA], null);
                }
            }
        }

        //Draw barrier if active
        if (activity.barrierActive) {
            //Blink the barrier as expiring
            if (activity.barrierTimer < (activity.barrierBlinkFrame)) {
                // Before barrierBlinkFrame the barrier is drawn every frame. After it, the barrier
                // is drawn only on frames where barrierTimer is a multiple of 3, so it flickers
                // until it ends at 1200.
                canvas.drawBitmap(barrierImage, null, barrierRect, null);
            } else {
                if (activity.barrierTimer % 3 == 0) {
                    canvas.drawBitmap(barrierImage, null, barrierRect, null);
                }
            }
        }

        //Draw score on score frame
        if (activity.levelScore < 10000000 && activity.levelScore >= 1000000) {
            // Scores are zero-padded to seven digits by range, and a score of 10 000 000 or more,
            // or below 0, draws nothing. Example: 4560 falls in 1000..9999 and shows as 0004560.
            canvas.drawText("" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 1000000 && activity.levelScore >= 100000) {
            canvas.drawText("0" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 100000 && activity.levelScore >= 10000) {
            canvas.drawText("00" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 10000 && activity.levelScore >= 1000) {
            canvas.drawText("000" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 1000 && activity.levelScore >= 100) {
            canvas.drawText("0000" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 100 && activity.levelScore >= 10) {
            canvas.drawText("00000" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.levelScore < 10 && activity.levelScore >= 0) {
            canvas.drawText("000000" + activity.levelScore, (int) (18 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        // The level number is padded to three digits, and 1000 or more draws nothing. Example:
        // level 7 shows as 007.
        if (activity.musicTrack < 1000 && activity.musicTrack >= 100) {
            canvas.drawText("" + activity.musicTrack, (int) (140 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.musicTrack < 100 && activity.musicTrack >= 10) {
            canvas.drawText("0" + activity.musicTrack, (int) (140 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.musicTrack < 10) {
            canvas.drawText("00" + activity.musicTrack, (int) (140 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        // The best score uses the same seven-digit padding, at the right of the frame.
        if (activity.bestScore < 10000000 && activity.bestScore >= 1000000) {
            canvas.drawText("" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 1000000 && activity.bestScore >= 100000) {
            canvas.drawText("0" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 100000 && activity.bestScore >= 10000) {
            canvas.drawText("00" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 10000 && activity.bestScore >= 1000) {
            canvas.drawText("000" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 1000 && activity.bestScore >= 100) {
            canvas.drawText("0000" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 100 && activity.bestScore >= 10) {
            canvas.drawText("00000" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        if (activity.bestScore < 10 && activity.bestScore >= 0) {
            canvas.drawText("000000" + activity.bestScore, (int) (208 * activity.paddleWidth),
                    (int) (52 * activity.paddleWidth), activity.paintBrick1);
        }

        //Draw score frame and left/right walls
        canvas.drawBitmap(scoreFrame, null, topRect, null);
        // The frame and walls are drawn after the numbers, so the frame image lies over them.
        canvas.drawBitmap(wallImage, null, leftWallRect, null);
        canvas.drawBitmap(wallImage, null, rightWallRect, null);


        // Explosions and sparks are drawn only while the laser or fire effect is on.
        if (activity.laserActive || activity.fireballActive) {
            for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                if (brickExplosions[counterA].isActive()) {
                    brickExplosionRects[counterA].set((int) (brickExplosions[counterA].getPosX() -
                            brickExplosions[counterA].getWidth()), (int) brickExplosions[counterA].getPosY()
                            - brickExplosions[counterA].getHeight(),
                            (int) (brickExplosions[counterA].getPosX() + brickExplosions[counterA]
                                    .getWidth()), (int) brickExplosions[counterA].getPosY()
                            + brickExplosions[counterA].getHeight());
                    // The explosion's hit count, advanced by updateExplosions every fifth frame,
                    // selects its frame; a count of 0 draws nothing.
                    switch (brickExplosions[counterA].getHitCount()) {
                        case 1:
                            canvas.drawBitmap(explosionFrame1, null, brickExplosionRects[counterA], null);
                            break;
                        case 2:
                            canvas.drawBitmap(explosionFrame2, null, brickExplosionRects[counterA], null);
                            break;
                        case 3:
                            canvas.drawBitmap(explosionFrame3, null, brickExplosionRects[counterA], null);
                            break;
                        case 4:
                            canvas.drawBitmap(explosionFrame4, null, brickExplosionRects[counterA], null);
                            break;
                        case 5:
                            canvas.drawBitmap(explosionFrame5, null, brickExplosionRects[counterA], null);
                            break;
                        case 6:
                            canvas.drawBitmap(explosionFrame6, null, brickExplosionRects[counterA], null);
                            break;
                        case 7:
                            canvas.drawBitmap(explosionFrame7, null, brickExplosionRects[counterA], null);
                            break;

                        default:

                    }

                }

            }


            for (int counterA = 0; counterA < activity.blockCount; counterA++) {

                for (int counterB = 0; counterB < 19; counterB++) {
                    if (activity.blockHits[counterA] > 0) {
                        // Spark colour depends on the brick index: multiples of 5 use red, then
                        // multiples of 4, 3 and 2 step through orange to yellow, and the rest use
                        // pale yellow. Each particle is a square one scale unit wide at its
                        // blockGrid position. Example: brick 12 is not a multiple of 5 but is a
                        // multiple of 4, so it uses paintBrick4.
                        if (counterA % 5 == 0) {
                            canvas.drawRect((float) activity.blockGrid[counterB][0][counterA],
                                    (float) activity.blockGrid[counterB][1][counterA],
                                    (float) activity.blockGrid[counterB][0][counterA]
                                            + activity.paddleWidth, (float) activity.blockGrid[counterB][1][counterA]
                                            + activity.paddleWidth, activity.paintBrick3);
                        } else if (counterA % 4 == 0) {
                            canvas.drawRect((float) activity.blockGrid[counterB][0][counterA],
                                    (float) activity.blockGrid[counterB][1][counterA],
                                    (float) activity.blockGrid[counterB][0][counterA]
                                            + activity.paddleWidth, (float) activity.blockGrid[counterB][1][counterA]
                                            + activity.paddleWidth, activity.paintBrick4);
                        } else if (counterA % 3 == 0) {
                            canvas.drawRect((float) activity.blockGrid[counterB][0][counterA],
                                    (float) activity.blockGrid[counterB][1][counterA],
                                    (float) activity.blockGrid[counterB][0][counterA]
                                            + activity.paddleWidth, (float) activity.blockGrid[counterB][1][counterA]
                                            + activity.paddleWidth, activity.paintBrick5);
                        } else if (counterA % 2 == 0) {
                            canvas.drawRect((float) activity.blockGrid[counterB][0][counterA],
                                    (float) activity.blockGrid[counterB][1][counterA],
                                    (float) activity.blockGrid[counterB][0][counterA]
                                            + activity.paddleWidth, (float) activity.blockGrid[counterB][1][counterA]
                                            + activity.paddleWidth, activity.paintBrick6);
                        } else {
                            canvas.drawRect((float) activity.blockGrid[counterB][0][counterA],
                                    (float) activity.blockGrid[counterB][1][counterA],
                                    (float) activity.blockGrid[counterB][0][counterA]
                                            + activity.paddleWidth, (float) activity.blockGrid[counterB][1][counterA]
                                            + activity.paddleWidth, activity.paintBall);
                        }
                    }
                }
            }
        }

        //Display end of level image
        if (activity.levelComplete) {

            // Overlays are drawn in order, so a later one covers an earlier one when both flags
            // are set.
            canvas.drawBitmap(levelCompleteImage, null, overlayRect, null);

        }

        //Display end of all levels image
        if (activity.allLevelsComplete) {

            canvas.drawBitmap(allCompletedImage, null, overlayRect, null);

        }

        //Display game over image
        if (activity.gameOver) {

            canvas.drawBitmap(gameOverImage, null, overlayRect, null);

        }

        //Display paused overlay
        if (LevelData.paused && !activity.gameOver) {

            //Draw pause background
            canvas.drawBitmap(pauseBackgroundImage, null, overlayRect, null);

            //Determine state of toggle buttons
            if (activity.resumeRequested) {
                // The pressed look of resume and exit stays while the request waits out
                // buttonTimer.
                canvas.drawBitmap(toggleImage, null, toggleRectOne, null);
            }

            if (activity.exitRequested) {
                canvas.drawBitmap(toggleImage, null, toggleRectTwo, null);
            }


            //Draw current paused game prompt
            if (!activity.jokerConfirm) {
                // The first tap on the joker button switches the heading to the two-line confirm
                // prompt.
                canvas.drawText("GAME PAUSED", 160 * activity.paddleWidth, 145 * activity
                        .paddleSpeed, activity.paintPaddle);
            } else {
                canvas.drawText("PRESS AGAIN", 160 * activity.paddleWidth, 145 * activity
                        .paddleSpeed, activity.paintPaddle);
                canvas.drawText("TO CONFIRM", 160 * activity.paddleWidth, 175 * activity
                        .paddleSpeed, activity.paintPaddle);

                if (activity.confirmBlink) {
                    // confirmBlink flips in updateGame, which makes the joker button blink while
                    // confirmation is pending.
                    canvas.drawBitmap(toggleImage, null, toggleRectThree, null);
                }
            }

            //Draw joker count
            canvas.drawText("" + ViewActivity.jokerCount, 168 * activity.paddleWidth, 193 * activity
                    .paddleSpeed, activity.paintText);

            //Draw pause lettering
            canvas.drawBitmap(pauseIconImage, null, overlayRect, null);
        }

        //Draw loading screen
        if (activity.paused) {
            //Draw background

            canvas.drawRect(0, 0, activity.viewWidth, activity.viewHeight, activity.paintBrick2);

            // activity.paused is separate from LevelData.paused. onTouchEvent sets it before
            // showing an ad on restart, covering the view in black. pauseCounter counts draws, so
            // after 300 of them the text asks for the back button.
            if (activity.pauseCounter < 300) {
                canvas.drawText("LOADING", 160 * activity.paddleWidth, 240 * activity.paddleSpeed,
                        activity.paintHud);
            } else {
                canvas.drawText("PRESS BACK BUTTON", 160 * activity.paddleWidth, 240 * activity
                        .paddleSpeed, activity.paintOverlay);
            }

            activity.pauseCounter++;
        }

    }

    /**
     * Only the new size is stored; the old size is ignored.
     */
    @Override
    protected void onSizeChanged(int nWidth, int nHeight, int oWidth, int oHeight) {
        // viewWidth and viewHeight hold the view's width and height in pixels. startGame spins
        // until viewWidth reaches 200, so this callback must run before the game thread can get
        // past its first loop.
        activity.viewWidth = nWidth;
        activity.viewHeight = nHeight;

    }

    /**
     * Turns touches into flags for the game thread, storing touchX on every event. A press starts
     * a drag during play or handles the pause buttons while paused. A release launches a waiting
     * ball, frees stuck balls and handles the game-over restart button, and a move while not
     * dragging puts the paddle under the finger. It always returns true, so the view keeps
     * receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float lx = event.getX();
        float ly = event.getY();

        activity.touchX = (int) lx;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInMenuButton(lx, ly)) {
                // The menu button counts only while gameOver, which isInMenuButton checks;
                // updateGame then saves and exits.
                activity.quitRequested = true;
            }
            if (!LevelData.paused) {
                // Dragging makes updateGame call movePaddle, which slides the paddle toward
                // touchX.
                activity.touchDragging = true;
            } else {
                if (isInFirstButton(lx, ly) && !activity.gameOver) {
                    activity.resumeRequested = true;
                    activity.jokerConfirm = false;
                }
                if (isInSecondButton(lx, ly) && !activity.gameOver) {
                    activity.exitRequested = true;
                    activity.jokerConfirm = false;
                }
                // Using a joker takes two taps on the third button. The first sets jokerConfirm,
                // which shows the confirm prompt; the second requests the joker.
                // Tapping resume or exit cancels the prompt.
                if (isInThirdButton(lx, ly) && !activity.gameOver && ViewActivity.jokerCount > 0) {
                    if (!activity.jokerConfirm) {
                        activity.jokerConfirm = true;
                    } else {
                        activity.jokerRequested = true;
                        activity.jokerConfirm = false;
                    }
                }

            }

        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (activity.ballOnPaddle) {
                // A release launches the ball if it is still held from the start of a life.
                launchFirstBall();
            }
            if (activity.stickyActive) {
                // Releasing while sticky is on frees every held ball.
                resetStuckBalls();
            }
            if (isInRestartButton(lx, ly)) {
                // roundCount picks the restart behaviour. Rounds 1 and 3 show the activity's
                // interstitial, rounds 2 and 4 show another ad, and round 2 also loads the next
                // interstitial; later rounds show none. Rounds 1..4 also set activity.paused,
                // which draws the loading screen.
                switch (activity.roundCount) {
                    case 1:
                        activity.paused = true;
                        postInvalidate();
                        activity.showInterstitial();
                        break;
                    case 2:
                        activity.paused = true;
                        postInvalidate();
                        com.purplebrain.adbuddiz.sdk.AdBuddiz.showAd(activity);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        activity.interstitialAd.loadAd(adRequest);
                        break;
                    case 3:
                        activity.paused = true;
                        postInvalidate();
                        activity.showInterstitial();
                        break;
                    case 4:
                        activity.paused = true;
                        postInvalidate();
                        com.purplebrain.adbuddiz.sdk.AdBuddiz.showAd(activity);
                        break;
                    default:
                }

                // updateGame acts on this request only while gameOver, saving progress and
                // starting a new game at the same level.
                activity.restartRequested = true;
            }
            // paddleDelta is cleared on release; updateGame recomputes it from the paddle sample
            // on the next play frame.
            activity.paddleDelta = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!activity.touchDragging) {
                // Once a drag has caught up, the paddle follows the finger directly, clamped to
                // its limits.
                paddle.setPosX(lx);
                if (paddle.getPosX() > activity.paddleMaxX) {
                    paddle.setPosX(activity.paddleMaxX);
                }
                if (paddle.getPosX() < activity.paddleMinX) {
                    paddle.setPosX(activity.paddleMinX);
                }
            }
        }


        return true;
    }

    /**
     * While the laser or fire effect is on, animates explosions and spark bursts. On frames
     * divisible by 5, each live explosion advances a frame and ends after frame 6. Every frame,
     * each live burst moves its 19 particles by their velocities and adds 0.06 vertical scale
     * units of downward pull. A burst ends after 200 frames: its first 15 particles are moved to
     * 10000, off screen, and blockHits returns to 0, which also stops it being drawn.
     */
    public void updateExplosions() {
        if (activity.laserActive || activity.fireballActive) {
            for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                if (activity.frameCounter % 5 == 0) {
                    if (brickExplosions[counterA].isActive()) {
                        brickExplosions[counterA].incrementHitCount();
                        if (brickExplosions[counterA].getHitCount() > 6) {
                            brickExplosions[counterA].setHitCount(0);
                            brickExplosions[counterA].deactivate();
                        }
                    }
                }

            }

            for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                if (activity.blockHits[counterA] > 0) {
                    activity.blockHits[counterA] = activity.blockHits[counterA] + 1;
                    for (int counterB = 0; counterB < 19; counterB++) {
                        activity.blockGrid[counterB][0][counterA] = activity.blockGrid[counterB][0][counterA]
                                + activity.blockGrid[counterB][2][counterA];
                        activity.blockGrid[counterB][1][counterA] = activity.blockGrid[counterB][1][counterA]
                                + activity.blockGrid[counterB][3][counterA];
                        // The growing y velocity bends each particle's path down into an arc;
                        // after 50 frames it has gained 3 scale units per frame.
                        activity.blockGrid[counterB][3][counterA] = activity.blockGrid[counterB][3][counterA]
                                + (0.06 * activity.paddleSpeed);
                    }
                    if (activity.blockHits[counterA] > 200) {
                        for (int counterB = 0; counterB < 15; counterB++) {
                            activity.blockGrid[counterB][0][counterA] = 10000;
                            activity.blockGrid[counterB][1][counterA] = 10000;
                            activity.blockGrid[counterB][3][counterA] = 10000;
                        }
                        activity.blockHits[counterA] = 0;
                    }
                }
            }

        }

    }

    /**
     * Ages every trail stone by one frame, and once a stone is past brickHeight frames returns it
     * to frame 1 and turns it off. updateGame calls this each frame while fire is on, and
     * updateBalls keeps placing new stones, so each ball trails a row of stones of different ages.
     */
    public void updateFlames() {

        for (int counterA = 0; counterA < activity.gridCols; counterA++) {
            for (int counterB = 0; counterB < activity.brickHeight; counterB++) {
                stones[counterA][counterB].setHitCount(stones[counterA][counterB].getHitCount() +
                        1);
                if (stones[counterA][counterB].getHitCount() > activity.brickHeight) {
                    stones[counterA][counterB].setHitCount(1);
                    stones[counterA][counterB].deactivate();
                }
            }

        }

    }

    //Main game loop
    @Override
    public void run() {
        // The game thread does nothing unless running is set when it starts. Setting it to
        // false afterwards does not stop an already running loop.
        if (activity.running) {
            // Setup runs on this thread, and startGame blocks here until the view has been
            // measured.
            startGame();
            startLevel();

            // One pass per frame, in fixed order: balls move; bullets, explosions, bricks,
            // power-ups and labels update; collisions are resolved against the saved pre-move
            // positions; and updateGame runs last. updateGame counts losses, ticks timers, checks
            // for the end of the level and saves the positions for the next pass. The loop has no
            // exit; only the System.exit calls in updateGame end it.
            while (true) {
                updateBalls();
                updateBullets();
                updateExplosions();
                moveBricks();
                updatePowerUps();
                updateBonusTexts();
                checkBallBrickCollisions();
                updateGame();
                // postInvalidate only schedules onDraw on the UI thread; the loop does not wait
                // for the drawing.
                postInvalidate();
                // Spins until 18 ms have passed since the previous frame started.
                waitForFrame();


                // While paused, the loop spins without a frame wait, pausing sounds and calling
                // updateGame, which then handles only the pause menu. frameCounter advances once
                // per spin, so the joker blink and the resume or exit delay depend on how fast
                // this loop runs.
                while (LevelData.paused) {

                    if (activity.barrierActive) {
                        playSound(16);
                    }
                    if (activity.musicActive) {
                        playSound(8);
                        playSound(7);
                        playSound(77);
                    }
                    updateGame();
                    postInvalidate();

                    //Resume music once unpaused
                    if (LevelData.paused == false) {
                        // On the first spin after unpausing, the barrier hum and the level's song
                        // resume where they were paused.
                        if (activity.barrierActive) {
                            playSound(15);
                        }
                        if (activity.musicActive) {
                            if (!activity.musicMain.isPlaying() && activity.musicActive && activity.musicTrack % 2 == 0) {
                                activity.musicMain.start();
                                activity.musicMain.setLooping(true);
                            }
                            if (!activity.musicAlt.isPlaying() && activity.musicActive && activity.musicTrack % 2 != 0) {
                                activity.musicAlt.start();
                                activity.musicAlt.setLooping(true);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Frame rules that run after movement and collisions. During play it saves ball positions,
     * samples paddle speed, moves the paddle, retires lost balls and handles a lost life or game
     * over. It also saves and exits or restarts on request, advances levels, ticks every timed
     * power-up, steps the pit flash and toggles blinking bricks, then returns. While paused it
     * handles only the delayed resume or exit, the joker prompt blink and a confirmed joker.
     */
    public void updateGame() {

        //Increment general state variable
        activity.frameCounter = activity.frameCounter + 1;

        //If game is paused do not move elements
        if (!LevelData.paused) {

            //Record ball positions before movement
            for (int counterA = 0; counterA < activity.gridCols; counterA++) {

                // checkBallBrickCollisions restores these saved positions on the next pass, as the
                // position before that pass's move.
                if (balls[counterA].isActive()) {
                    activity.ballX[counterA] = balls[counterA].getPosX();
                    activity.ballY[counterA] = balls[counterA].getPosY();
                }

            }

            //Determine speed of paddle by position change
            if (System.nanoTime() - activity.lastTickTime >= activity.sampleInterval) {
                // The sample point moves every half second.
                activity.lastTickTime = System.nanoTime();
                activity.lastPaddleX = paddle.getPosX();
            }

            // paddleDelta is the paddle's movement since the last sample, in scale units, positive
            // to the right; it grows during a sweep and drops after each sample. Example: at scale
            // 2, 80 pixels moved since the sample gives 40. It steers paddle bounces in control
            // mode 1 and steers balls under radio.
            activity.paddleDelta = (float) ((paddle.getPosX() - activity.lastPaddleX) / activity
                    .paddleWidth);

            //Move paddle
            if (activity.touchDragging) {
                movePaddle();
            }

            //Move ball with paddle before launch
            if (activity.ballOnPaddle && activity.touchX != 0 && !activity.touchDragging) {

                // Before launch and while not dragging, the held ball follows touchX, but only
                // while the paddle is strictly inside its limits.
                if (paddle.getPosX() > activity.paddleMinX && paddle.getPosX() < activity.paddleMaxX) {
                    balls[0].setPosX(activity.touchX);
                }
            }

            //Check for balls which have gone past bottom
            for (int counterA = 0; counterA < activity.gridCols; counterA++) {

                // Each ball that drops below killY reduces the ball count and frees its slot for
                // splitBalls. The sticky and paddle-size timers are reset as well, which restarts
                // those effects' timeouts.
                if (balls[counterA].isActive() && balls[counterA].getPosY() > activity.killY) {
                    balls[counterA].deactivate();
                    balls[counterA].setVariant(0);
                    activity.ballsInPlay = activity.ballsInPlay - 1;
                    activity.stickyTimer = 0;
                    activity.paddleSizeTimer = 0;
                }
            }

            //Check for zero balls
            if (activity.ballsInPlay == 0 && !activity.gameOver) {
                // With no ball left, a life is lost. If lives remain, effects and balls reset and
                // the ball waits on the paddle; at zero the game-over screen starts. The gameOver
                // test stops this from repeating each frame after the last life.
                activity.ballMoving = false;
                activity.lives = activity.lives - 1;

                if (activity.lives > 0) {
                    resetObjects();
                    resetBalls();
                }

                if (activity.lives <= 0) {
                    activity.gameOver = true;
                }

            }

            if (activity.gameOver) {
                if (activity.randomPercent < 100) {
                    activity.pendingAction = 1;
                }
                activity.gameOverTimer = activity.gameOverTimer + 1;

                //Save and quit from the game over screen
                if (activity.quitRequested) {

                    // Quitting saves the score only if it matches or beats the best, and the level
                    // as the highest reached only if it is. It then records the current level and
                    // jokers and ends the process.
                    if (activity.levelScore >= activity.bestScore) {
                        MainActivity.score = activity.levelScore;
                        ViewActivity.highScore = activity.levelScore;
                    }
                    if (activity.musicTrack >= ViewActivity.maxLevel) {
                        MainActivity.maxLevel = activity.musicTrack;
                        ViewActivity.maxLevel = activity.musicTrack;
                    }

                    MainActivity.level = activity.musicTrack;
                    MainActivity.jokers = ViewActivity.jokerCount;
                    ViewActivity.currentLevel = activity.musicTrack;

                    if (activity.pendingAction == 0) {
                        MainActivity.extra01 = 1;
                        ViewActivity.exitState = 1;
                    }

                    MainActivity.saveSettings(null);

                    if (activity.musicActive) {
                        playSound(7);
                        playSound(77);
                    }

                    // System.exit ends the whole process at once, this loop included.
                    System.exit(0);
                }

                //Restart when appropriate
                if (activity.restartRequested) {

                    // Restart saves the same way. startGame then reads the current level just set
                    // here, so the new game replays the level where play ended, with score 0 and
                    // three lives.
                    if (activity.levelScore >= activity.bestScore) {
                        MainActivity.score = activity.levelScore;
                        ViewActivity.highScore = activity.levelScore;
                    }
                    if (activity.musicTrack >= ViewActivity.maxLevel) {
                        MainActivity.maxLevel = activity.musicTrack;
                        ViewActivity.maxLevel = activity.musicTrack;
                    }

                    MainActivity.level = activity.musicTrack;
                    MainActivity.jokers = ViewActivity.jokerCount;
                    ViewActivity.currentLevel = activity.musicTrack;

                    MainActivity.saveSettings(null);

                    startGame();
                    startLevel();

                }
            }

            //Test for level complete

            if (activity.bricksLeft <= 0 && !activity.levelComplete) {

                // The level ends when bricksLeft reaches 0, either by clearing or by a joker.
                // Below lastLevel the level-complete screen starts, and at or above it the
                // all-complete screen does. Balls stop and the songs pause.
                if (activity.musicTrack < activity.lastLevel) {
                    activity.levelComplete = true;
                }

                if (activity.musicTrack >= activity.lastLevel) {
                    activity.allLevelsComplete = true;
                }
                activity.ballMoving = false;
                playSound(7);
                playSound(77);
            }

            //Proceed to next level
            if (activity.levelComplete) {
                // The level-complete screen runs for 131 frames, about 2.4 s at 18 ms, sending
                // sound 10 each frame. It then moves to the next level: progress is saved, the
                // grid reloaded and the balls reset.
                activity.levelCompleteTimer = activity.levelCompleteTimer + 1;


                playSound(10);

                if (activity.levelCompleteTimer > 130) {
                    activity.levelCompleteTimer = 0;
                    activity.levelComplete = false;
                    if (activity.musicTrack < activity.lastLevel) {
                        activity.musicTrack++;
                        // The highest reached level only ever rises, and it is saved along with
                        // the current level.
                        if (activity.musicTrack >= ViewActivity.maxLevel) {
                            ViewActivity.maxLevel = activity.musicTrack;
                            MainActivity.maxLevel = activity.musicTrack;
                        }
                        ViewActivity.currentLevel = activity.musicTrack;
                        MainActivity.level = activity.musicTrack;

                        MainActivity.saveSettings(null);
                        restartLevel();
                        resetBalls();
                    } else {
                        activity.allLevelsComplete = true;
                    }
                }
            }

            //Display game completed screen after all levels completed
            if (activity.allLevelsComplete) {
                activity.allCompleteTimer = activity.allCompleteTimer + 1;
                // After 200 frames of the all-complete screen, play restarts at level 0. The
                // highest reached level is recorded as one past lastLevel.
                if (activity.allCompleteTimer > 200) {
                    activity.allCompleteTimer = 0;
                    ViewActivity.maxLevel = activity.lastLevel + 1;
                    activity.allLevelsComplete = false;
                    activity.levelComplete = false;
                    activity.musicTrack = 0;
                    restartLevel();
                    resetBalls();
                }
            }

            //Update paddle size variables
            if (activity.paddleSizeActive) {
                // The paddle size change lasts 800 frames, with a warning sound at frame 700 only
                // for the large paddle. At frame 801 the paddle goes back to its normal width and
                // limits.
                activity.paddleSizeTimer = activity.paddleSizeTimer + 1;


                if (activity.paddleSizeTimer == 700) {
                    if (activity.paddleSizeState == 3) {
                        playSound(11);
                    }
                }
                if (activity.paddleSizeTimer > 800) {
                    activity.paddleSizeState = 2;
                    paddle.setWidth((int) (40 * activity.paddleWidth));
                    activity.paddleMinX = activity.scoreTable[5] + (paddle.getWidth());
                    activity.paddleMaxX = activity.scoreTable[6] - (paddle.getWidth());
                    activity.paddleSizeTimer = 0;
                    activity.paddleSizeActive = false;
                }
            }

            if (activity.ballSizeActive) {
                activity.ballSizeTimer = activity.ballSizeTimer + 1;
                // Small balls last 1200 frames; then every scanned slot is resized to normal.
                if (activity.ballSizeTimer > 1200) {
                    activity.ballSizeTimer = 0;
                    activity.ballSizeActive = false;
                    for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                        balls[counterA].setWidth(activity.normalBallSize);
                        balls[counterA].setHeight(activity.normalBallSize);
                    }
                }
            }

            if (activity.radioActive) {
                // Radio lasts 1200 frames, with a warning sound at frame 1100, and on expiry every
                // ball returns to normalSpeed along its direction. While it is on, each frame
                // turns every ball by paddleDelta / 500 rad, so sweeping the paddle steers the
                // balls. Example: a paddleDelta of 50 turns them 0.1 rad a frame.
                activity.radioTimer = activity.radioTimer + 1;

                if (activity.radioTimer == 1100) {
                    playSound(11);
                }
                if (activity.radioTimer > 1200) {
                    activity.radioActive = false;

                    for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                        activity.ballAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.ballSpeed = activity.normalSpeed;
                        balls[counterA].setVelX(toX(activity.ballSpeed,
                                activity.ballAngle));
                        balls[counterA].setVelY(toY(activity.ballSpeed,
                                activity.ballAngle));
                    }
                }

                for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                    activity.ballAngle = angleOf(balls[counterA].getVelX(),
                            balls[counterA].getVelY());
                    activity.ballSpeed = magnitude(balls[counterA].getVelX(),
                            balls[counterA].getVelY());
                    activity.ballAngle = activity.ballAngle + (activity.paddleDelta / 500);
                    balls[counterA].setVelX(toX(activity.ballSpeed, activity.ballAngle));
                    balls[counterA].setVelY(toY(activity.ballSpeed, activity.ballAngle));
                }
            }

            //Update barrier power up variables
            if (activity.barrierActive) {
                activity.barrierTimer = activity.barrierTimer + 1;
                // barrierBlinkFrame marks when the barrier starts to blink and its end sound plays.
                // The barrier itself lasts 1200 frames.
                if (activity.barrierTimer == activity.barrierBlinkFrame) {
                    playSound(14);
                    playSound(16);
                }
                if (activity.barrierTimer > 1200) {
                    activity.barrierTimer = 0;
                    activity.barrierActive = false;
                }
            }

            //Update fire power up variables
            if (activity.fireballActive) {

                // The fire effect lasts 3500 frames, about 63 s at 18 ms. On expiry explosions are
                // stopped, and resetObjects clears sparks, trail stones and bullets.
                activity.fireballTimer = activity.fireballTimer + 1;
                updateFlames();

                if (activity.fireballTimer > 3500) {

                    //Deactivate explosion animation
                    for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                        brickExplosions[counterA].deactivate();
                        brickExplosions[counterA].setHitCount(0);
                    }

                    //Reset fire effect animation
                    resetObjects();
                    activity.fireballTimer = 0;
                    activity.fireballActive = false;
                }
            }

            //Update speed change variables
            if (activity.speedChangeActive) {
                // The speed change lasts 800 frames; then every scanned ball returns to
                // normalSpeed along its direction, and the state goes back to normal.
                activity.speedTimer = activity.speedTimer + 1;
                if (activity.speedTimer > 800) {
                    for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                        activity.ballAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.ballSpeed = activity.normalSpeed;
                        balls[counterA].setVelX(toX(activity.ballSpeed,
                                activity.ballAngle));
                        balls[counterA].setVelY(toY(activity.ballSpeed,
                                activity.ballAngle));
                    }
                    activity.speedTimer = 0;
                    activity.ballSpeedState = 2;
                    activity.speedChangeActive = false;
                }
            }

            //Update laser power up variables
            if (activity.laserActive) {
                // With a pair fired every 15 frames and a 200-frame limit, about 13 pairs are
                // fired. Bullets already flying keep moving until frame 251, when all of them are
                // cleared along with sparks and explosions.
                activity.laserTimer = activity.laserTimer + 1;

                //Set laser firing interval
                if (activity.frameCounter % 15 == 0) {
                    if (activity.laserTimer < 200) {
                        fireLasers();
                    }
                }
                if (activity.laserTimer > 250) {
                    //Deactivate all bullets and reset position
                    for (int counterA = 0; counterA < activity.brickWidth; counterA++) {
                        bullets[counterA].deactivate();
                        bullets[counterA].setHeight(0);
                        bullets[counterA].setPosX(paddle.getPosY());
                    }

                    //Re-initialize all brick explosion animations
                    resetObjects();
                    activity.laserTimer = 0;
                    activity.laserActive = false;
                }
            }

            //Update sticky power up state variables
            if (activity.stickyActive) {
                activity.stickyTimer = activity.stickyTimer + 1;

                // When the sticky effect ends, any ball still held on the paddle is released.
                if (activity.stickyTimer == 700) {
                    playSound(11);
                }
                if (activity.stickyTimer > 800) {
                    activity.stickyTimer = 0;
                    activity.stickyActive = false;

                    //Release any stuck balls
                    for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                        if (balls[counterA].getKind() == 1) {
                            releaseBall(counterA);
                        }
                    }

                }
            }

            //Update gravity power up timer
            if (activity.gravityActive) {
                activity.gravityTimer = activity.gravityTimer + 1;
                if (activity.gravityTimer == 700) {
                    playSound(11);
                }
                if (activity.gravityTimer > 800) {
                    activity.gravityTimer = 0;
                    activity.gravityActive = false;

                }
            }

            //Update invisibility power up timer
            if (activity.invisibleActive) {
                // Invisibility lasts 1500 frames.
                activity.invisibleTimer = activity.invisibleTimer + 1;

                if (activity.invisibleTimer > 1500) {
                    activity.invisibleTimer = 0;

                    activity.invisibleActive = false;
                }
            }

            //Update pit flash animation frame
            if (activity.frameCounter % 3 == 0 && activity.pitAnimating) {
                // flashFrame steps every third frame through 1..4 and then ends the flash, so one
                // flash lasts about 12 frames.
                activity.flashFrame = activity.flashFrame + 1;
                if (activity.flashFrame > 4) {
                    activity.flashFrame = 1;
                    activity.pitAnimating = false;
                }
            }


            //Update blinking bricks
            if (activity.frameCounter % activity.blinkInterval == 0) {
                // Every blinkInterval frames, each kind 26 brick toggles. A shown brick hides, and
                // a hidden one reappears only if no ball slot among the first gridCols overlaps
                // it. While hidden the brick is inactive, so balls and bullets pass through it.
                for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                    if (bricks[counterA].getKind() == 26) {
                        if (!bricks[counterA].isActive()) {
                            boolean blinkOk = true;
                            for (int counterB = 0; counterB < activity.gridCols; counterB++) {
                                if (blinkOk && !bricks[counterA].intersects(balls[counterB])) {
                                    blinkOk = true;
                                } else {
                                    blinkOk = false;
                                }
                            }

                            if (blinkOk) {
                                bricks[counterA].activate();
                            }
                        } else {
                            bricks[counterA].deactivate();
                        }
                    }
                }

            }

            //Pause menu handling below only runs while paused
            return;
        }

        //Set quit and resume state and delay for button feedback
        if (activity.resumeRequested || activity.exitRequested) {
            // A chosen resume or exit waits 401 passes of the paused loop while its pressed image
            // shows, then takes effect.
            activity.buttonTimer = activity.buttonTimer + 1;


            if (activity.buttonTimer > 400) {
                if (activity.resumeRequested) {
                    LevelData.paused = false;
                }
                // Exit saves progress like the game-over quit, sets exit state 2 and ends the
                // process. On levels 4, 55, 198, 261, 341 and 403, which are six of the levels
                // applyLevelRules seeds with joker drops, the joker count is not copied to
                // MainActivity before saving.
                if (activity.exitRequested) {
                    if (activity.levelScore >= activity.bestScore) {
                        MainActivity.score = activity.levelScore;
                    }

                    if (activity.musicTrack >= ViewActivity.maxLevel) {
                        MainActivity.maxLevel = activity.musicTrack;
                        ViewActivity.maxLevel = activity.musicTrack;
                    }

                    MainActivity.level = activity.musicTrack;

                    if (activity.musicTrack != 4 && activity.musicTrack != 55 && activity.musicTrack
                            != 198 && activity.musicTrack != 261
                            && activity.musicTrack != 341 && activity.musicTrack != 403) {
                        MainActivity.jokers = ViewActivity.jokerCount;
                    }

                    if (activity.levelScore >= activity.bestScore) {
                        ViewActivity.highScore = activity.levelScore;
                        MainActivity.score = activity.levelScore;
                    }
                    if (activity.musicTrack >= ViewActivity.maxLevel) {
                        ViewActivity.maxLevel = activity.musicTrack;
                        MainActivity.maxLevel = activity.musicTrack;
                    }

                    ViewActivity.currentLevel = activity.musicTrack;
                    MainActivity.level = activity.musicTrack;
                    ViewActivity.exitState = 2;
                    MainActivity.extra01 = 2;

                    MainActivity.saveSettings(null);

                    playSound(7);
                    playSound(77);
                    activity.soundEnabled = false;
                    activity.running = false;

                    System.exit(0);
                }
                activity.resumeRequested = false;
                activity.exitRequested = false;
                activity.buttonTimer = 0;
            }
        }

        //Blink the confirmation icon
        if (activity.jokerConfirm) {
            // The joker button blinks by toggling every 1000 passes of the paused loop.
            if (activity.frameCounter % 1000 == 0) {
                if (activity.confirmBlink) {
                    activity.confirmBlink = false;
                } else {
                    activity.confirmBlink = true;
                }
            }
        }

        if (activity.jokerRequested) {
            // A joker clears the level, because with bricksLeft at 0 the next play frame runs the
            // level-complete check. One joker is spent and the game unpauses.
            activity.bricksLeft = 0;
            ViewActivity.jokerCount = ViewActivity.jokerCount - 1;

            activity.jokerRequested = false;
            activity.jokerConfirm = false;
            LevelData.paused = false;

        }

    }

    /**
     * Moves every active ball while ballMoving is set, then resolves the side walls, ceiling,
     * barrier and paddle, in that order. A flying ball (kind 0) moves by its velocity, with
     * gravity first adding 0.045 scale units per frame in gravitySign's direction. A held ball
     * (kind 1) rides the paddle at its saved offset. With fire on, each ball also places a trail
     * stone at its position.
     */
    public void updateBalls() {
        if (activity.ballMoving) {
            for (int counterA = 0; counterA < activity.gridCols; counterA++) {
                if (balls[counterA].isActive()) {
                    if (balls[counterA].getKind() == 0) {
                        if (activity.gravityActive) {
                            balls[counterA].setVelY(balls[counterA].getVelY()
                                    + (0.045f * activity.paddleWidth) * activity.gravitySign);
                        }
                        //Apply velocity to position
                        balls[counterA].setPosX(balls[counterA].getPosX()
                                + balls[counterA].getVelX());
                        balls[counterA].setPosY(balls[counterA].getPosY()
                                + balls[counterA].getVelY());
                    } else {
                        // getSpeed holds the held ball's x offset from the paddle centre, stored
                        // when it stuck.
                        balls[counterA].setPosX(paddle.getPosX() + balls[counterA].getSpeed());
                    }

                    if (activity.fireballActive) {
                        // level cycles 1..brickHeight and selects stone index level - 1, so a ball
                        // reuses its trail stones in a ring.
                        if (balls[counterA].getLevel() > activity.brickHeight - 1) {
                            balls[counterA].setLevel(1);
                        } else {
                            balls[counterA].setLevel(balls[counterA].getLevel() + 1);
                        }
                        stones[counterA][balls[counterA].getLevel() - 1].
                                setPosX(balls[counterA].getPosX());
                        stones[counterA][balls[counterA].getLevel() - 1].
                                setPosY(balls[counterA].getPosY());
                        stones[counterA][balls[counterA].getLevel() - 1].
                                setHitCount(1);
                        stones[counterA][balls[counterA].getLevel() - 1].activate();
                    }

                    //Collide with left wall
                    if (balls[counterA].getPosX() <= activity.wallLeftX) {
                        // The wall sound plays only while the ball is above the view's bottom
                        // edge.
                        if (balls[counterA].getPosY() < activity.viewHeight) {
                            playSound(4);
                        }

                        balls[counterA].setPosX(activity.wallLeftX);
                        balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                        // Recomputing from the angle, with 2π added to non-positive angles, gives
                        // back the same velocity, so the left wall only snaps x and flips the
                        // horizontal velocity.
                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        if (activity.speedAngle <= 0) {
                            activity.speedAngle += 6.28318530717;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));


                    }

                    //Collide with right wall
                    if (balls[counterA].getPosX() >= activity.wallRightX) {
                        if (balls[counterA].getPosY() < activity.viewHeight) {
                            playSound(4);
                        }

                        balls[counterA].setPosX(activity.wallRightX);
                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        // Before flipping, near-horizontal paths are steepened: angles between
                        // -0.2 and 0 turn 0.1 rad further up, and angles between 0 and 0.2 turn
                        // 0.1 rad further down. Example: -0.15 becomes -0.25.
                        if (activity.speedAngle > -0.2 || activity.speedAngle > 6.4) {
                            if (activity.speedAngle <= 0) {
                                activity.speedAngle -= 0.1;
                            }
                        }

                        if (activity.speedAngle > 0 && activity.speedAngle < 0.2) {
                            activity.speedAngle += 0.1;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));

                        // Then the horizontal velocity flips, and the angle recompute that follows
                        // leaves the velocity as it is.
                        balls[counterA].setVelX(balls[counterA].getVelX() * -1);
                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        if (activity.speedAngle <= 0) {
                            activity.speedAngle += 6.28318530717;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));


                    }

                    //Collide with top wall
                    if (balls[counterA].getPosY() <= activity.ceilingY) {
                        playSound(4);

                        // The ceiling snaps y to ceilingY and flips the vertical velocity; the
                        // sound plays on every ceiling hit.
                        balls[counterA].setPosY(activity.ceilingY);
                        balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        if (activity.speedAngle <= 0) {
                            activity.speedAngle += 6.28318530717;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));

                    }

                    //Collide with barrier
                    if (balls[counterA].getPosY() >= activity.barrierY &&
                            balls[counterA].getPosY() < activity.barrierY +
                                    (7 * activity.paddleSpeed) && activity.barrierActive) {
                        // The barrier band is 7 vertical design units deep from barrierY. A ball
                        // in it is moved 1 pixel above the band and sent back up.
                        balls[counterA].setPosY(activity.barrierY - 1);
                        balls[counterA].setVelY(balls[counterA].getVelY() * -1);
                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        if (activity.speedAngle <= 0) {
                            activity.speedAngle += 6.28318530717;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));

                    }

                    //Collide with paddle
                    if (balls[counterA].getPosY() >= activity.paddleTopY &&
                            balls[counterA].getPosY() <= activity.paddleTopY +
                                    (7 * activity.paddleSpeed)
                            && balls[counterA].getPosX() > paddle.getPosX() - paddle.getWidth()
                            && balls[counterA].getPosX() < paddle.getPosX() + paddle.getWidth()) {
                        // A ball bounces when its centre is within 7 design units below paddleTopY
                        // and strictly between the paddle's ends. The paddle sound is skipped
                        // while sticky is on.
                        if (!activity.stickyActive) {
                            playSound(3);
                        }
                        // A paddle touch restarts the counters that bounceBallOffBrick uses to
                        // time its nudges.
                        balls[counterA].resetTicks();
                        balls[counterA].resetStepCount();

                        balls[counterA].setPosY(activity.paddleTopY);
                        balls[counterA].setVelY(balls[counterA].getVelY() * -1);

                        activity.speedMag = magnitude(balls[counterA].getVelX(),
                                balls[counterA].getVelY());
                        activity.speedAngle = angleOf(balls[counterA].getVelX(),
                                balls[counterA].getVelY());

                        if (activity.speedAngle <= 0) {
                            activity.speedAngle += 6.28318530717;
                        }

                        // In control mode 1 the reflected angle turns by paddleDelta / 100 and is
                        // clamped to 3.291..6.133 rad, about 0.15 rad off horizontal either way.
                        // Example: a reflected angle of 4.5 with paddleDelta 30 gives 4.8.
                        if (ViewActivity.controlMode == 1) {
                            activity.speedAngle += (activity.paddleDelta / 100);
                            if (activity.speedAngle > 6.133) {
                                activity.speedAngle = 6.133;
                            }
                            if (activity.speedAngle < 3.291) {
                                activity.speedAngle = 3.291;
                            }
                        } else {

                            // Otherwise the angle depends only on the contact point: straight up
                            // (4.712) turned toward the side hit by 1.45 × offset / half-width, so
                            // an end hit leaves 1.45 rad from vertical. Example: an offset of 20
                            // on a half-width of 80 gives 4.712 + 0.3625, about 5.07, up and to
                            // the right.
                            if (balls[counterA].getPosX() > paddle.getPosX()) {
                                activity.hitOffset = balls[counterA].getPosX() - paddle.getPosX();
                                activity.angleOffset = (activity.hitOffset * 1.45) / paddle.getWidth();
                                activity.hitAngle = 4.712 + activity.angleOffset;
                            } else {
                                activity.hitOffset = paddle.getPosX() - balls[counterA].getPosX();
                                activity.angleOffset = (activity.hitOffset * 1.45) / paddle.getWidth();
                                activity.hitAngle = 4.712 - activity.angleOffset;
                            }

                            activity.speedAngle = activity.hitAngle;
                        }

                        balls[counterA].setVelX(toX(activity.speedMag,
                                activity.speedAngle));
                        balls[counterA].setVelY(toY(activity.speedMag,
                                activity.speedAngle));

                        if (activity.stickyActive) {
                            balls[counterA].setKind(1);
                            balls[counterA].setSpeed(balls[counterA].getPosX() - paddle.getPosX());
                        }

                    }

                }
            }
        }
    }

    public void waitForFrame() {
        while ((System.nanoTime() - activity.frameStartTime) <= activity.frameTime) {
        }
        activity.frameStartTime = System.nanoTime();

    }

    public void moveBricks() {
        if (activity.musicTrack > 99) {

            for (int counterA = 0; counterA < activity.blockCount; counterA++) {
                if (bricks[counterA].isActive()) {
                    if (bricks[counterA].getKind() > 19) {
                        if (bricks[counterA].getKind() == 20) {
                            bricks[counterA].setPosX(bricks[counterA].getPosX() + activity.fastBrickSpeed);
                            if (bricks[counterA].getPosX() < (activity.paddleWidth * -50) && activity.fastBrickSpeed < 0) {
                                bricks[counterA].setPosX(activity.viewWidth + (activity.paddleWidth * 50));
                            }
                            if (bricks[counterA].getPosX() > (activity.viewWidth + (activity.paddleWidth * 50)) && activity.fastBrickSpeed > 0) {
                                bricks[counterA].setPosX((activity.paddleWidth * -50));
                            }
                        }

                        if (bricks[counterA].getKind() == 21) {
                            bricks[counterA].setPosX(bricks[counterA].getPosX() - activity.fastBrickSpeed);
                            if (bricks[counterA].getPosX() < (activity.paddleWidth * -50) && activity.fastBrickSpeed > 0) {
                                bricks[counterA].setPosX(activity.viewWidth + (activity.paddleWidth * 50));
                            }
                            if (bricks[counterA].getPosX() > (activity.viewWidth + (activity.paddleWidth * 50)) && activity.fastBrickSpeed < 0) {
                                bricks[counterA].setPosX((activity.paddleWidth * -50));
                            }
                        }

                        if (bricks[counterA].getKind() == 22) {
                            bricks[counterA].setPosX(bricks[counterA].getPosX() + activity.slowBrickSpeed);
                            if (bricks[counterA].getPosX() > (activity.viewWidth + (activity.paddleWidth * 50)) && activity.slowBrickSpeed > 0) {
                                bricks[counterA].setPosX((activity.paddleWidth * -50));
                            }
                            if (bricks[counterA].getPosX() < (activity.paddleWidth * -50) && activity.slowBrickSpeed < 0) {
                                bricks[counterA].setPosX((activity.viewWidth + 50));
                            }
                        }

                        if (bricks[counterA].getKind() == 23) {
                            bricks[counterA].setPosX(bricks[counterA].getPosX() - activity.slowBrickSpeed);
                            if (bricks[counterA].getPosX() < (activity.paddleWidth * -50) && activity.slowBrickSpeed > 0) {
                                bricks[counterA].setPosX((activity.viewWidth + 50));
                            }
                            if (bricks[counterA].getPosX() > (activity.viewWidth + (activity.paddleWidth * 50)) && activity.slowBrickSpeed < 0) {
                                bricks[counterA].setPosX((activity.paddleWidth * -50));
                            }
                        }

                        if (bricks[counterA].getKind() == 25) {
                            bricks[counterA].setPosY(bricks[counterA].getPosY() + bricks[counterA].getVelY());
                            if (bricks[counterA].getPosY() <= activity.gridMinY) {
                                bricks[counterA].setPosY(activity.gridMinY + 1);
                                bricks[counterA].setVelY(-bricks[counterA].getVelY());
                            }

                            if (bricks[counterA].getPosY() >= activity.gridMaxY) {
                                bricks[counterA].setPosY(activity.gridMaxY - 1);
                                bricks[counterA].setVelY(-bricks[counterA].getVelY());
                            }

                        }

                        if (bricks[counterA].getKind() == 27) {
                            if (isBallBelow(bricks[counterA].getPosY() + activity.halfBrick)) {
                                if (balls[nearestBallIndex(bricks[counterA].getPosX(),
                                        bricks[counterA].getPosY())].getPosX() >
                                        bricks[counterA].getPosX() + activity.halfBrick) {
                                    bricks[counterA].setPosX(bricks[counterA].getPosX() +
                                            (activity.paddleWidth * 2.5f));
                                }
                                if (balls[nearestBallIndex(bricks[counterA].getPosX(),
                                        bricks[counterA].getPosY())].getPosX() <

                                        bricks[counterA].getPosX() - activity.halfBrick) {
                                    bricks[counterA].setPosX(bricks[counterA].getPosX() -
                                            (activity.paddleWidth * 2.5f));
                                }

                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Called each frame a ball touches an indestructible brick. If the ball has got inside the
     * brick, it is pushed down by one full brick height (two half-heights) and sent downward. The
     * Sprite's own tick and step counters decide when to apply the small (0.08 rad) and large
     * (0.16 rad) angle nudges.
     */
    public void bounceBallOffBrick(int ballIndex, int bounceBrick) {
        balls[ballIndex].tick();

        if (balls[ballIndex].isInside(bricks[bounceBrick])) {
            balls[ballIndex].setPosY(balls[ballIndex].getPosY() + (bricks[0].getHeight() * 2));

            balls[ballIndex].setVelX((1.8) * activity.paddleSpeed);
            balls[ballIndex].setVelY((3.3) * activity.paddleSpeed);
        }

        if (balls[ballIndex].isFrameReady()) {

            nudgeBallAngleSmall(ballIndex);
            balls[ballIndex].resetTicks();
        }

        if (balls[ballIndex].isMature()) {


            nudgeBallAngleLarge(ballIndex);
            balls[ballIndex].resetStepCount();
        }

    }


}
