/*
 * Runs and paints a brick-breaking game on a SurfaceView. Every object lives in a fixed pool of
 * Sprite that is switched active or inactive rather than created. The constructor allocates the
 * pools and decodes the bitmaps. The first onDraw call scales the layout from a 320 by 480 design
 * to the real screen and builds the level. Each onDraw call after that moves balls, lasers,
 * particles, the trail and capsules, resolves collisions, applies rules and timers in updateGame,
 * waits out the frame interval and then draws. Touch events only set fields such as touchX and
 * touchHeld, which the next frame reads, while GameActivity and LevelData hold settings, the level
 * grid and the pause flag.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class BrickBreakerView extends SurfaceView implements SurfaceHolder.Callback {
    // UI scaling factors
    float uiScale;
    /**
     * Vertical scale, screenHeight / 480; y sizes and positions use it while widths use uiScale,
     * so a 480 by 800 screen gives uiScale 1.5 and uiScaleY about 1.667.
     */
    float uiScaleY;
    float uiScaleAvg;
    
    // Screen dimensions
    volatile float screenWidth;      // Width of the screen
    /**
     * Set together with screenWidth by onSizeChanged; initLayout reads both only while needsInit
     * is set, so a later size change does not move the layout.
     */
    float screenHeight;     // Height of the screen
    
    // Game state flags
    boolean initDone;
    boolean levelPlaying;       // True while the balls are moving
    boolean gameOver;           // True when game is over
    boolean levelComplete;      // True when current level is finished
    boolean allLevelsComplete;  // True when all levels are finished
    boolean ballWaiting;        // True when ball is waiting to be launched
    /**
     * While true, ball 0 follows the paddle or the finger and the next ACTION_UP calls shootBall;
     * resetBall, resetLevel and resumeGame set it, while shootBall and launchBall clear it.
     */
    boolean ballReady;          // True when ball is ready to be launched
    /**
     * Set on ACTION_DOWN outside the pause menu; while set, updateGame calls movePaddle, which
     * steps the paddle toward touchX and clears the flag once within 5 × uiScale, after which
     * ACTION_MOVE drags the paddle directly.
     */
    boolean touchHeld;          // True while the paddle moves toward the touch point
    boolean vibrationOn;
    boolean musicOn;            // Enables the music
    boolean sfxOn;              // Enables the collision sounds
    boolean gameStarted;
    /**
     * Starts true so the first onDraw runs initLayout and resumeGame; initLayout clears it.
     */
    boolean needsInit = true;          // True if game needs initialization
    boolean surfaceReady = true;
    boolean infoShown;
    boolean pauseOverlayFlag;
    /**
     * Set by a press inside the resume button while paused; onDraw highlights the button and
     * updateGame acts on it after the pause delay.
     */
    boolean resumeTouched;       // True if resume button is touched
    boolean exitTouched;         // True if exit button is touched
    
    /**
     * Taken from every touch event, not only presses; updateGame treats 0 as no touch yet when it
     * moves the waiting ball.
     */
    int touchX;                // X-coordinate of user's touch
    
    // Timing variables
    long lastFrameTime;        // Time of last frame
    /**
     * In nanoseconds: initLayout sets 10,000,000, so limitFrameRate keeps at least 10 ms between
     * frames and every frame count below lasts at least that many times 10 ms, e.g. 800 frames
     * take at least 8 s.
     */
    long frameInterval;        // Desired time between frames
    
    // Paddle size and movement
    float paddleSpeed;         // Speed of paddle movement
    float paddleMinX;          // Minimum X-coordinate of paddle
    float paddleMaxX;          // Maximum X-coordinate of paddle
    /**
     * Paddle x sampled at the start of each timeWindow; spinPower is the distance moved since that
     * sample.
     */
    double paddlePrevX;        // Previous X-coordinate of paddle
    /**
     * 1, 2 or 3, giving a paddle half-width of 25, 40 or 60 times uiScale when checkCollisions
     * reapplies it after a catch.
     */
    int paddleSizeMode;        // Current paddle size mode
    public GameThread gameThread;
    // Ball physics and speed
    float spinPower;           // Power of ball spin
    double ballAngle;           // Current angle of ball
    /**
     * splitBalls writes ballAngle, splitSpeed, leftAngle and rightAngle as scratch values for one
     * ball at a time; they carry nothing between calls.
     */
    double splitSpeed;          // Speed of the ball being split
    double leftAngle;           // Angle of the first ball after a split
    double rightAngle;          // Angle of the second ball after a split
    /**
     * slowSpeed, normalSpeed and fastSpeed are set by shootBall; normalSpeed is the length of the
     * launch vector (1.8, -3.3) × uiScaleY, about 3.76 × uiScaleY.
     */
    double slowSpeed;           // Speed for slow ball
    double normalSpeed;         // Speed for normal ball
    double fastSpeed;           // Speed for fast ball
    /**
     * currentSpeed and currentAngle are scratch values used when checkCollisions or updateGame
     * rescales each ball's velocity.
     */
    double currentSpeed;        // Current speed of ball
    double currentAngle;        // Current angle of ball
    /**
     * Scratch angle and length shared by reflectBall and each bounce in updateBalls; every use
     * first recomputes them from the ball's velocity.
     */
    double bounceAngle;         // Angle of bounce
    double bounceSpeed;         // Speed of bounce
    /**
     * 1 slow, 2 normal, 3 fast; mapped to slowSpeed, normalSpeed or fastSpeed each time a capsule
     * is caught.
     */
    int ballSpeedMode;         // Current ball speed mode
    
    // Wall boundaries
    float leftWallX;           // X-coordinate of left wall
    /**
     * leftWallX, rightWallX and ceilingY are the inner wall edges moved in by the ball's half-size
     * so a ball center can be clamped to them; bottomY lies 160 × uiScale below the screen, and
     * balls or capsules past it are removed.
     */
    float rightWallX;          // X-coordinate of right wall
    float ceilingY;            // Y-coordinate of ceiling
    float bottomY;             // Y-coordinate of bottom
    /**
     * Ball-center height at which a ball touches the paddle: paddle center minus paddle
     * half-height minus ball half-size.
     */
    float paddleTopY;          // Y-coordinate of paddle top
    
    // Power-up and effect durations (in frames)
    int stickyTicks;           // Timer for sticky paddle effect
    
    /**
     * The effect flags below are raised by catching capsules in checkCollisions and lowered by
     * their timers in updateGame, or by resetLevel and resetBall.
     */
    boolean barrierActive;     // True if barrier is active
    boolean fireballActive;    // True if fireball is active
    boolean laserActive;       // True if laser is active
    boolean stickyActive;      // True if sticky paddle is active
    boolean speedChangeActive; // True if speed change is active
    boolean paddleResizeActive;// True if paddle resize is active
    boolean bonusGlowActive;   // True if bonus glow is active
    
    /**
     * Pixels per frame, 1.2 × uiScale.
     */
    float capsuleSpeed;        // Speed of falling power-ups
    /**
     * Top of the band in which an active barrier reflects balls; initLayout places it 10 ×
     * uiScaleY below the paddle center.
     */
    float barrierY;            // Y-coordinate of barrier
    
    // Level and game layout
    float brickWidth;          // Width of each brick
    /**
     * Vertical pitch of brick rows, equal to a full brick height, so rows touch; columns step by
     * the whole brickWidth.
     */
    float rowHeight;           // Height of each brick row
    /**
     * Center of the first brick, half a brick in from the left wall and a quarter brick below the
     * top bar.
     */
    float gridStartX;          // Starting X-coordinate of brick grid
    float gridStartY;          // Starting Y-coordinate of brick grid
    /**
     * Starting speed given to lasers by fireLasers and to parked balls by resetBall, 3 × uiScaleY.
     */
    float initialVelY;            // Initial vertical speed of balls and lasers
    float laserAccel;           // Acceleration of lasers
    float laserGrow;           // Growth rate of laser
    
    // Animation and timing
    long timeWindow;            // Time window for spin calculation
    /**
     * nanoTime at which the current spin window began; resumeGame and updateGame reset it.
     */
    long startTime;            // Start time of current window
    /**
     * Incremented once per updateGame call, paused or not; modulo tests on it pace debris, laser
     * shots, explosions and the glow.
     */
    int frameCounter;          // Counter for frame-based timing
    int levelCompleteTicks;           // Timer for level complete animation
    int allLevelsTicks;        // Timer for all levels complete animation
    int pauseButtonTicks;                  // Delay before a pause menu button acts
    int barrierTicks;               // Timer for barrier effect
    int fireballTicks;              // Timer for fireball effect
    int speedChangeTicks;         // Timer for speed change effect
    int laserTicks;                 // Timer for laser effect
    int paddleResizeTicks;       // Timer for paddle resize effect
    int gameOverTicks;              // Timer for game over animation
    /**
     * Cycles 1 to 4 at one step per 3 frames while bonusGlowActive; onDraw shows one flash bitmap
     * at 1 and another at 3, and none at 2 or 4.
     */
    int glowFrame = 1;              // Current frame for glow animation
    
    // Game state variables
    int level;                  // Current level number
    int highScore;              // High score
    int score;                  // Current score
    int lives;                  // Remaining lives
    /**
     * Active balls; updateGame decrements it when a ball passes bottomY and treats 0 as a lost
     * life, and splitBalls recounts it.
     */
    int ballsAlive;            // Number of active balls
    int capsuleCount;          // Number of spawned power-ups
    /**
     * Hits still needed to finish the level; buildLevel counts every nonzero kind except 12, so a
     * kind 10 brick counts once even though a ball needs two hits to remove it.
     */
    int bricksRemaining;       // Number of remaining bricks
    /**
     * Layout lines in pixels: 0 left edge, 1 right edge, 2 top, 3 bottom of the top bar, 4 bottom,
     * 5 inner edge of the left wall, 6 inner edge of the right wall; entries 7 to 9 stay 0.
     */
    int[]  uiLayoutX = new int[10]; // Array for UI layout coordinates
    /**
     * Pause-menu button bounds: 0 and 1 are the left and right of both buttons, 2 and 3 the top
     * and bottom of the resume button, 4 and 5 those of the exit button.
     */
    int[] buttonLayout = new int[6]; // Array for button layout coordinates
    
    // Constants
    int brickCount = 150;      // Maximum number of bricks
    /**
     * Loops over balls run up to ballCount; catching a split capsule splits only while ballsAlive
     * × 2 <= ballCount, that is with 4 or fewer balls alive.
     */
    int ballCount = 8;         // Maximum number of balls
    int maxCapsules = 10;       // Maximum number of power-ups
    int maxLasers = 12;         // Maximum number of lasers
    /**
     * Number of stars kept per ball in the fireball trail and also the last star frame;
     * updateTrail hides a star once its frame passes this value.
     */
    int trailLength = 9;          // Length of the fireball trail
    
    // Game objects
    double[] prevBallX = new double[(ballCount *2)]; // Previous X positions of balls
    /**
     * prevBallX and prevBallY hold each ball's position as recorded by the previous updateGame;
     * checkCollisions restores one of them to back a ball out of a brick.
     */
    double[] prevBallY = new double[(ballCount *2)]; // Previous Y positions of balls
    /**
     * Indexed [particle][component][brick]: component 0 is x, 1 is y, 2 is x velocity and 3 is y
     * velocity; each brick owns one burst of 19 particles.
     */
    double[][][] particleData = new double[20][4][brickCount]; // Particle system data
    /**
     * Age in frames of the brick's particle burst, 0 when it has none; updateParticles retires a
     * burst after 200 frames.
     */
    int[]  particleActive = new int[brickCount]; // Particle system active state
    /**
     * First slot of the next laser pair; fireLasers advances it by 2 and returns it to 0 when it
     * reaches maxLasers - 2.
     */
    int laserIndex = 0;        // Current laser index
    
    // Game sprites
    Sprite paddle = new Sprite(1);     // Paddle sprite
    /**
     * One sprite per grid cell in row-major order, so brick j sits in row j / 10 and column j %
     * 10; kind picks the bitmap and score, variant the capsule it drops.
     */
    Sprite[] brickSprites = new Sprite[brickCount]; // Brick sprites
    /**
     * Explosion sprite per brick, placed on the brick's center; hitCount selects the animation
     * frame.
     */
    Sprite[] debrisSprites = new Sprite[brickCount]; // Debris sprites
    /**
     * For balls, kind 0 means moving freely and 1 held by the paddle, speed holds the held offset
     * from the paddle center, variant 1 marks a ball taken by splitBalls, and level is the trail
     * write position.
     */
    Sprite[] ballSprites = new Sprite[(ballCount *2)]; // Ball sprites
    Sprite[] capsuleSprites = new Sprite[maxCapsules]; // Power-up sprites
    Sprite[] laserSprites = new Sprite[maxLasers]; // Laser sprites
    /**
     * trailSprites[b][k] is star k of ball b; its hitCount is the star's animation frame, 1 to 9.
     */
    Sprite[][] trailSprites = new Sprite[ballCount][trailLength]; // Fireball trail sprites
    
    // Bitmap resources
    Bitmap markerBitmap, wallBitmap, pitBitmap1, pitBitmap2, pitExplodeBitmap1, pitExplodeBitmap2,
                       pitExplodeBitmap3, pitExplodeBitmap4, metalBallBitmap, fireBallBitmap, paddleBitmap1,
                       paddleBitmap2, barrierBitmap, laserBitmap, pauseBitmap, pauseLetBitmap, buttonBitmap,
                       brick1Bitmap, brick2Bitmap, brick3Bitmap, brick4Bitmap, brick5Bitmap, brick6Bitmap,
                       brick7Bitmap, brick8Bitmap, brick9Bitmap, brick0Bitmap, brick0rBitmap, brickIrBitmap,
                       diamondBitmap, powerMultiBitmap, powerSizeBitmap, powerBarrierBitmap, powerBonusBitmap,
                       powerFireBitmap, powerLaserBitmap, powerMagnetBitmap, powerLifeBitmap, powerSpeedBitmap,
                       explosion1Bitmap, explosion2Bitmap, explosion3Bitmap, explosion4Bitmap, explosion5Bitmap,
                       explosion6Bitmap, explosion7Bitmap, star1Bitmap, star2Bitmap, star3Bitmap,
                       star4Bitmap, star5Bitmap, star6Bitmap, star7Bitmap, star8Bitmap, star9Bitmap,
                       levelCompleteBitmap, allCompletedBitmap, gameOverBitmap;
    
    // Rectangle objects
    Rect topBarRect = new Rect(0, 0, 2, 2);
    /**
     * Destination rectangles reused every frame, so onDraw creates no Rect objects.
     */
    Rect[] ballRects = new Rect[(ballCount *2)], brickRects = new Rect[brickCount];
    Rect[] debrisRects = new Rect[brickCount], capsuleRects = new Rect[maxCapsules], laserRects = new Rect[maxLasers];
    Rect[][] trailRects = new Rect[ballCount][trailLength];
    Rect paddleRect = new Rect(0, 0, 2, 2), leftWallRect = new Rect(0, 0, 2, 2);
    Rect rightWallRect = new Rect(0, 0, 2, 2), overlayRect = new Rect(0, 0, 2, 2), flashOverlayRect = new Rect(0, 0, 2, 2),
            barrierRect = new Rect(0, 0, 2, 2), resumeButtonRect = new Rect(0, 0, 2, 2), exitButtonRect = new Rect(0, 0, 2, 2);
    
    // Paint objects for text and effects
    Paint scorePaint = new Paint(), particlePaintRed = new Paint(), particlePaintOrange = new Paint(),
            particlePaintYellow = new Paint(), particlePaintLight = new Paint(), particlePaintPale = new Paint();
    
    double[][] trigTable = new double[4][16];
    
    /**
     * Allocates every sprite and rectangle once, with placeholder sizes that initLayout replaces
     * once the screen size is known, decodes every bitmap, and registers this view for surface
     * callbacks.
     */
    public BrickBreakerView(Context context) {
        super(context);
        
        // Initialize game objects and arrays
        for (int i = 0; i < (ballCount * 2); i++) {
            ballSprites[i] = new Sprite(1);
            ballRects[i] = new Rect(0, 0, 10, 10);
        }
        for (int i = 0; i < brickCount; i++) {
            brickSprites[i] = new Sprite(1);
            debrisSprites[i] = new Sprite(1);
            brickRects[i] = new Rect(0, 0, 10, 10);
            debrisRects[i] = new Rect(0, 0, 10, 10);
        }
        for (int i = 0; i < maxCapsules; i++) {
            capsuleSprites[i] = new Sprite(1);
            capsuleRects[i] = new Rect(0, 0, 10, 10);
        }
        for (int i = 0; i < maxLasers; i++) {
            laserSprites[i] = new Sprite(1);
            laserRects[i] = new Rect(0, 0, 10, 10);
        }
        for (int i = 0; i < ballCount; i++) {
            for (int j = 0; j < trailLength; j++) {
                trailSprites[i][j] = new Sprite(1);
                trailRects[i][j] = new Rect(0, 0, 10, 10);
            }
        }
        
        // Load bitmap resources
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marcador);
        wallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pared);
        pitBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.pozo01);
        pitBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.pozo02);
        pitExplodeBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.pozoe1);
        pitExplodeBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.pozoe2);
        pitExplodeBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.pozoe3);
        pitExplodeBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.pozoe4);
        metalBallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.metalball);
        fireBallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fireball);
        paddleBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.raqueta01);
        paddleBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.raqueta02);
        barrierBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.barrera);
        laserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.laser);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pausa);
        pauseLetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pausalet);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pon);
        brick1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick1);
        brick2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick2);
        brick3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick3);
        brick4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick4);
        brick5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick5);
        brick6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick6);
        brick7Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick7);
        brick8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick8);
        brick9Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick9);
        brick0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick0);
        brick0rBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brick0r);
        brickIrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brickir);
        diamondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diamante);
        powerMultiBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwmulti);
        powerSizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwsize);
        powerBarrierBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwbarr);
        powerBonusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwbonus);
        powerFireBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwfire);
        powerLaserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwlaser);
        powerMagnetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwmagnet);
        powerLifeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwlife);
        powerSpeedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pwspeed);
        explosion1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider1);
        explosion2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider2);
        explosion3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider3);
        explosion4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider4);
        explosion5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider5);
        explosion6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider6);
        explosion7Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explospider7);
        star1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st1);
        star2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st2);
        star3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st3);
        star4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st4);
        star5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st5);
        star6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st6);
        star7Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st7);
        star8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st8);
        star9Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st9);
        levelCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.levelcomplete);
        allCompletedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.allcompleted);
        gameOverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gameover);
        // Without this registration surfaceCreated and surfaceDestroyed are never called, so no
        // GameThread would be started.
        getHolder().addCallback(this);
    }
    
    // Helper functions for trigonometric calculations
    
    /**
     * Gets the angle of a vector in radians.
     * @param x X-component
     * @param y Y-component
     * @return Angle in radians
     */
    public double angleOf(double x, double y) {
        // atan2 gives an angle in (-π, π]; because screen y grows downward, a negative angle means
        // the vector points up the screen.
        return Math.atan2(y, x);
    }
    
    /**
     * Calculates the length of a vector.
     * @param x X-component
     * @param y Y-component
     * @return Length of the vector
     */
    public double distance(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }
    
    /**
     * Gets the X-component of a vector given its length and angle.
     * @param length Length of the vector
     * @param angle Angle in radians
     * @return X-component of the vector
     */
    public double projectX(double length, double angle) {
        // projectX and projectY turn a length and an angle back into components; pairing them with
        // distance and angleOf lets callers rotate a velocity or change its speed while keeping
        // the other.
        return Math.cos(angle) * length;
    }
    
    /**
     * Gets the Y-component of a vector given its length and angle.
     * @param length Length of the vector
     * @param angle Angle in radians
     * @return Y-component of the vector
     */
    public double projectY(double length, double angle) {
        return Math.sin(angle) * length;
    }
    
    /**
     * Initializes the game layout and sprite positions.
     * Sets up all game objects and their initial states.
     */
    public void initLayout() {
        // Waits until onSizeChanged has delivered the screen size
        while (screenWidth < 200) {
        }
        // Cleared at once so onDraw does not repeat the layout on the next frame.
        needsInit = false;
        // Design space is 320 by 480; a 480 by 800 screen gives uiScale 1.5 and uiScaleY about
        // 1.667, the example used in the comments below.
        uiScale = screenWidth / 320.0f;
        uiScaleY = screenHeight / 480.0f;
        uiScaleAvg = (uiScale + uiScaleY) / 2.0f;
        scorePaint.setColor(Color.rgb(255, 145, 38));
        scorePaint.setTextSize((int) (28.0f * uiScale));
        scorePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Crysta.ttf"));
        particlePaintRed.setColor(Color.rgb(255, 27, 27));
        particlePaintOrange.setColor(Color.rgb(255, 179, 27));
        particlePaintYellow.setColor(Color.rgb(255, 226, 27));
        particlePaintLight.setColor(Color.rgb(252, 255, 27));
        particlePaintPale.setColor(Color.rgb(249, 250, 191));
        uiLayoutX[0] = 0;
        uiLayoutX[1] = (int) screenWidth;
        uiLayoutX[2] = 0;
        // Top bar height scales with width by 206 / 967; for width 480 this is 98880 / 967 = 102
        // px after truncation.
        uiLayoutX[3] = (int) ((screenWidth * 206.0f) / 967);
        uiLayoutX[4] = (int) screenHeight;
        // Walls are 5 × uiScale wide; at uiScale 1.5 the inner edges are x = 7 and x = (int) 472.5
        // = 472.
        uiLayoutX[5] = (int) (5.0f * uiScale);
        uiLayoutX[6] = (int) (screenWidth - (5.0f * uiScale));
        // Buttons span x from 100 to 215 design units and y from 244 to 296 and from 320 to 372;
        // at 480 by 800 the resume button covers x 150 to 322 and y 406 to 493.
        buttonLayout[0] = (int) (100.0f * uiScale);
        buttonLayout[1] = (int) (215.0f * uiScale);
        buttonLayout[2] = (int) (244.0f * uiScaleY);
        buttonLayout[3] = (int) (296.0f * uiScaleY);
        buttonLayout[4] = (int) (320.0f * uiScaleY);
        buttonLayout[5] = (int) (372.0f * uiScaleY);
        // Rect.set takes left, top, right and bottom, so these combine layout entries into the top
        // bar, both walls, the full-screen overlay and the playfield between the walls.
        this.topBarRect.set(this.uiLayoutX[0], this.uiLayoutX[2], this.uiLayoutX[1], this.uiLayoutX[3]);
        this.leftWallRect.set(this.uiLayoutX[0], this.uiLayoutX[3], this.uiLayoutX[5], this.uiLayoutX[4]);
        this.rightWallRect.set(this.uiLayoutX[6], this.uiLayoutX[3], this.uiLayoutX[1], this.uiLayoutX[4]);
        this.overlayRect.set(this.uiLayoutX[0], this.uiLayoutX[2], this.uiLayoutX[1], this.uiLayoutX[4]);
        this.flashOverlayRect.set(this.uiLayoutX[5], this.uiLayoutX[3], this.uiLayoutX[6], this.uiLayoutX[4]);
        // Fixed at 400 to 408 design units, matching barrierY, which is the paddle center at 390
        // plus 10.
        this.barrierRect.set(0, (int) (400.0f * uiScaleY), (int) screenWidth, (int) (408.0f * uiScaleY));
        this.resumeButtonRect.set(this.buttonLayout[0], this.buttonLayout[2], this.buttonLayout[1], this.buttonLayout[3]);
        this.exitButtonRect.set(this.buttonLayout[0], this.buttonLayout[4], this.buttonLayout[1], this.buttonLayout[5]);
        // Sprite sizes are half-extents: onDraw draws from pos - width to pos + width, so a
        // half-width of 40 × uiScale gives a paddle 80 design units wide.
        paddle.setPosX(screenWidth / 2.0f);
        paddle.setPosY(390.0f * uiScaleY);
        paddle.setWidth((int) (40.0f * uiScale));
        paddle.setHeight((int) (6.0f * uiScale));
        barrierY = (float) (paddle.getPosY() + (10.0f * uiScaleY));
        for (int i = 0; i < (ballCount * 2); i++) {
            ballSprites[i].setWidth((int) (5.0f * uiScale));
            ballSprites[i].setHeight((int) (5.0f * uiScale));
            ballSprites[i].setPosX(screenWidth / 2.0f);
            // Balls start resting on the paddle: paddle center minus its half-height minus the
            // ball's half-height.
            ballSprites[i].setPosY(paddle.getPosY() - (paddle.getHeight() + ballSprites[i].getHeight()));
            ballSprites[i].setKind(0);
            ballSprites[i].deactivate();
        }
        ballSprites[0].activate();
        // Integer division of the wall gap: (472 - 7) / 10 = 46 at uiScale 1.5, so ten columns of
        // 46 px fill 460 of the 465 px.
        brickWidth = (uiLayoutX[6] - uiLayoutX[5]) / 10;
        gridStartX = uiLayoutX[5] + (brickWidth / 2.0f);
        gridStartY = uiLayoutX[3] + (brickWidth / 4.0f);
        for (int i = 0; i < brickCount; i++) {
            // Half-width brickWidth / 2 and half-height brickWidth / 4, so a brick is about twice
            // as wide as tall: 46 by 22 px for brickWidth 46, since 11.5 truncates to 11.
            brickSprites[i].setWidth((int) (brickWidth / 2.0f));
            brickSprites[i].setHeight((int) (brickWidth / 4.0f));
            brickSprites[i].deactivate();
            // Debris is drawn three times a brick's width and four times its height around the
            // brick center.
            debrisSprites[i].setWidth((int) (brickWidth / 2.0f) * 3);
            debrisSprites[i].setHeight((int) (brickWidth / 4.0f) * 4);
            debrisSprites[i].deactivate();
        }
        // rowHeight is the full brick height, 22 px in the example, so rows touch.
        rowHeight = brickSprites[0].getHeight() * 2;
        for (int i = 0; i < maxCapsules; i++) {
            // Capsules are slightly wider than bricks, by 3 × uiScale on each side.
            capsuleSprites[i].setWidth((int) (((brickWidth / 2.0f) + (3.0f * uiScale))));
            capsuleSprites[i].setHeight((int) (brickWidth / 4.0f));
            capsuleSprites[i].deactivate();
        }
        for (int i = 0; i < maxLasers; i++) {
            laserSprites[i].setWidth((int) (3.0f * uiScale));
            laserSprites[i].setHeight((int) (10.0f * uiScaleY));
            laserSprites[i].deactivate();
        }
        for (int i = 0; i < brickCount; i++) {
            particleActive[i]=0;
        }
        for (int i = 0; i < ballCount; i++) {
            for (int j = 0; j < trailLength; j++) {
                trailSprites[i][j].setWidth((int) (6.0f * uiScale));
                trailSprites[i][j].setHeight((int) (6.0f * uiScale));
                trailSprites[i][j].deactivate();
            }
        }
        
        ballsAlive = 1;
        lives = 3;
        touchHeld = false;
        ballWaiting = true;
        paddleSpeed = 7.0f * uiScale;
        capsuleSpeed = 1.2f * uiScale;
        // Paddle-center limits that keep the whole paddle inside the walls; at uiScale 1.5 with
        // half-width 60 they are 67 and 412.
        paddleMinX = uiLayoutX[5] + paddle.getWidth();
        paddleMaxX = uiLayoutX[6] - paddle.getWidth();
        // Ball centers are clamped one ball half-size inside each wall and below the top bar, 14
        // and 465 in the example.
        leftWallX = uiLayoutX[5] + ballSprites[0].getWidth();
        rightWallX = uiLayoutX[6] - ballSprites[0].getWidth();
        ceilingY = uiLayoutX[3] + ballSprites[0].getWidth();
        // Balls and capsules are removed only once they are 160 × uiScale below the screen edge.
        bottomY = screenHeight + (160.0f * uiScale);
        // In the 480 by 800 example this is 650 - 9 - 7 = 634.
        paddleTopY = (((float) paddle.getPosY()) - paddle.getHeight()) - ballSprites[0].getWidth();
        // 10,000,000 ns is a 10 ms minimum frame time and 500,000,000 ns a half-second spin
        // window.
        frameInterval = 10000000L;
        timeWindow = 500000000L;
        infoShown = false;
        pauseOverlayFlag = false;
        gameOver = false;
        levelComplete = false;
        allLevelsComplete = false;
        bonusGlowActive = false;
        frameCounter = 0;
        levelCompleteTicks = 0;
        allLevelsTicks = 0;
        paddleSizeMode = 2;
        ballSpeedMode = 2;
        barrierActive = false;
        fireballActive = false;
        paddleResizeActive = false;
        initDone = false;
        // With uiScale below 1 the growth would be under 1 px, which the (int) cast in moveLasers
        // drops every frame, so narrow screens grow lasers by a full pixel and use an unscaled
        // acceleration.
        if (uiScale < 1.0f) {
            laserGrow = 1.0f;
            initialVelY = 3.0f * uiScaleY;
            laserAccel = 0.2f;
        } else {
            laserGrow = 1.0f * uiScale;
            initialVelY = 3.0f * uiScaleY;
            laserAccel = 0.2f * uiScaleY;
        }
        // Settings stored as ints in GameActivity become flags; only the value 1 turns each one
        // on.
        if (GameActivity.background == 1) {
            vibrationOn = true;
        } else {
            vibrationOn = false;
        }
        if (GameActivity.musicOn == 1) {
            musicOn = true;
        } else {
            musicOn = false;
        }
        if (GameActivity.effectsOn == 1) {
            sfxOn = true;
        } else {
            sfxOn = false;
        }
        // Play continues at the saved level, the saved score becomes the high score to beat, and
        // the current score starts at 0.
        level = GameActivity.level;
        highScore = GameActivity.score;
        score=0;
    }
    
    /**
     * Releases a ball held on the paddle with whatever velocity its last paddle bounce gave it;
     * updateGame calls it for each held ball when the sticky effect ends.
     */
    public void launchBall(int index) {
        ballWaiting = false;
        ballReady = false;
        levelPlaying = true;
        ballSprites[index].setKind(0);
    }
    
    /**
     * Spawns a new power-up capsule from a destroyed brick.
     *
     * @param type The type of power-up to spawn
     * @param x    X position of the power-up spawn point
     * @param y    Y position of the power-up spawn point
     */
    public void spawnPowerUp(int type, int x, int y) {
        // The do-while increments before its first test, so the search starts at slot 1 and ends
        // at the first inactive slot or at slot maxCapsules - 1.
        int slot = 0;
        do {
            slot++;
        } while (capsuleSprites[slot].isActive() && slot < maxCapsules - 1);
        // When every searched slot is busy, the capsule is dropped without notice.
        if (!capsuleSprites[slot].isActive()) {
            capsuleSprites[slot].setKind(type);
            capsuleSprites[slot].setPosX(x);
            capsuleSprites[slot].setPosY(y);
            capsuleSprites[slot].activate();
            capsuleCount++;
        }
    }
    
    /**
     * Strict bounds test against the resume button, so a touch exactly on an edge counts as
     * outside.
     */
    boolean isInButtonOne(float x, float y) {
        return y > ((float) buttonLayout[2]) && y < ((float) buttonLayout[3]) && x > ((float) buttonLayout[0]) && x < ((float) buttonLayout[1]);
    }
       /**
     * Generates a random bonus value based on a given chance.
     *
     * @param chance The probability (0-100) of returning a bonus value.
     * @return A random integer between 1 and 9 representing the bonus type.
     * Returns 0 if the chance check fails.
     */
    int randomBonus(int chance) {
        // A new Random is made on each call; both draws use nextInt() remainders wrapped in
        // Math.abs, giving 0 to 99 for randNum and 1 to 9 for bonus.
        Random random = new Random();
        int bonus = 0;
        int randNum = Math.abs(random.nextInt() % 100);
        bonus = Math.abs(random.nextInt() % 9) + 1;
        // randNum <= chance accepts 21 of the 100 values when chance is 20, so about 21 % of
        // bricks carry a capsule kind.
        if (randNum <= chance) {
            // Kind 8, which checkCollisions turns into an extra life, survives only on levels that
            // are nonzero multiples of 6 and becomes kind 3 elsewhere; level 12 keeps it, while
            // levels 7 and 0 do not.
            if ((level % 6 != 0 || level == 0) && bonus == 8) {
                bonus = 3;
            }
        } else {
            bonus = 0;
        }
        return bonus;
    }
   
    public void resumeGame() {
        // Rebuilds the bricks of the saved level and waits with the ball ready on the paddle;
        // startTime restarts the spin window so the first spinPower is measured from now.
        buildLevel(level);
        gameStarted = false;
        ballReady = true;
        levelPlaying = false;
        levelCompleteTicks = 0;
        startTime = System.nanoTime();
        if (musicOn) {
            GameActivity.playSound(6);
        }
    }
    /**
     * Strict bounds test against the exit button, the same column as the resume button but lower.
     */
    boolean isInButtonTwo(float x, float y) {
        return y > ((float) buttonLayout[4]) && y < ((float) buttonLayout[5]) && x > ((float) buttonLayout[0]) && x < ((float) buttonLayout[1]);
    }
    public void resetBall() {
        // Parks each ball on the paddle, inactive, with variant 0, hitCount 1 and trail position
        // 1; shootBall replaces the velocity on launch.
        for (int i = 0; i < ballCount; i++) {
            ballSprites[i].setPosX(paddle.getPosX());
            ballSprites[i].setPosY(paddle.getPosY() - (paddle.getHeight() + ballSprites[i].getHeight()));
            ballSprites[i].setVelY(initialVelY);
            ballSprites[i].deactivate();
            ballSprites[i].setVariant(0);
            ballSprites[i].setHitCount(1);
            ballSprites[i].setLevel(1);
        }
        // Ball 0 becomes the only live ball; variant 1 marks it as taken for splitBalls.
        ballSprites[0].activate();
        ballSprites[0].setVariant(1);
        ballsAlive = 1;
        // Paddle size and ball speed return to normal, and the limits are recomputed for the 40 ×
        // uiScale half-width.
        paddle.setWidth((int) (40.0f * uiScale));
        paddleMinX = uiLayoutX[5] + paddle.getWidth();
        paddleMaxX = uiLayoutX[6] - paddle.getWidth();
        paddleSizeMode = 2;
        ballSpeedMode = 2;
        levelCompleteTicks = 0;
        touchHeld = false;
        ballWaiting = true;
        ballReady = true;
        fireballActive = false;
    }
    
    /**
     * Builds a level by creating and placing bricks according to the level layout
     * @param levelNum The level number to build (0-99)
     */

    public void buildLevel(int levelNum) {
        // Lays out 15 rows of 10 bricks from gridStartX and gridStartY, filling indices 0 to 149
        // row by row; with the example sizes, brick 13 is row 1, column 3, centered at (30 + 3 ×
        // 46, 113.5 + 22) = (168, 135.5).
        double x = gridStartX;
        double y = gridStartY;
        bricksRemaining = 0;
        int brick = 0;
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 10; col++) {
                brickSprites[brick].setPosX(x);
                brickSprites[brick].setPosY(y);
                debrisSprites[brick].setPosX(x);
                debrisSprites[brick].setPosY(y);
                // Every cell receives its kind, including 0, but only nonzero cells are activated;
                // cells left empty must already be inactive, which clearBricks ensures inside
                // resetLevel.
                brickSprites[brick].setKind(LevelData.grid[levelNum][row][col]);
                if (brickSprites[brick].getKind() != 12 && brickSprites[brick].getKind() != 0) {
                    // Each counted brick gets a fresh capsule draw from randomBonus(20); kinds 0
                    // and 12 keep their earlier variant.
                    brickSprites[brick].setVariant(randomBonus(20));
                }
                if (LevelData.grid[levelNum][row][col] != 0) {
                    brickSprites[brick].activate();
                }
                if (brickSprites[brick].getKind() != 12 && brickSprites[brick].getKind() != 0) {
                    bricksRemaining++;
                }
                brick++;
                x += brickWidth;
            }
            x = gridStartX;
            y += rowHeight;
        }
    }
    /**
     * Shoots the ball in the initial direction (up and to the right)
     */
    public void shootBall() {
        // Fixed launch up and to the right, since negative y is up on screen; the three speed
        // levels are derived here from this vector.
        ballSprites[0].setVelX(1.8 * uiScaleY);
        ballSprites[0].setVelY(-3.3 * uiScaleY);
        ballWaiting = false;
        ballReady = false;
        levelPlaying = true;
        // With uiScaleY 1, the velocity is (1.8, -3.3) and normalSpeed is sqrt(3.24 + 10.89) ≈
        // 3.76, between slowSpeed 2.1 and fastSpeed 5.5.
        normalSpeed = distance(ballSprites[0].getVelX(), ballSprites[0].getVelY());
        slowSpeed = 2.1 * uiScaleY;
        fastSpeed = 5.5 * uiScaleY;
    }
    /**
     * Creates an explosion effect at the position of a destroyed brick
     * @param brickIndex Index of the brick to create explosion at
     */
    
    public void spawnExplosion(int brickIndex) {
        // Starts or restarts the brick's burst: 19 particles at the brick center, each with a
        // random speed up to 2.4 × uiScale and a random direction from 0 to 6.3 rad, just over a
        // full turn.
        double x = brickSprites[brickIndex].getPosX();
        double y = brickSprites[brickIndex].getPosY();
        particleActive[brickIndex] = 1;
        for (int i = 0; i < 19; i++) {
            double speed = Math.random() * 2.4 * uiScale;
            double angle = Math.random() * 6.3;
            particleData[i][0][brickIndex] = x;
            particleData[i][1][brickIndex] = y;
            particleData[i][2][brickIndex] = projectX(speed, angle);
            particleData[i][3][brickIndex] = projectY(speed, angle);
        }
    }
    
    /**
     * Launches any balls that are stuck to the paddle
     */
    public void resetStuckBalls() {
        for (int i = 0; i < ballCount; i++) {
            // Kind 1 marks a ball held by the sticky paddle; the release gives it the same launch
            // vector as shootBall and lifts it 2 px above paddleTopY so the paddle test in
            // updateBalls does not catch it again at once.
            if (ballSprites[i].getKind() == 1) {
                ballSprites[i].setKind(0);
                ballSprites[i].setVelX(1.8 * uiScaleY);
                ballSprites[i].setVelY(-3.3 * uiScaleY);
                ballSprites[i].setPosY(ballSprites[i].getPosY() - 2.0);
            }
        }
    }
    
    /**
     * Rotates a ball's trajectory slightly so it cannot bounce in a fixed loop
     * @param ballIndex Index of the ball to reflect
     */
    public void reflectBall(int ballIndex) {
        // Keeps the length and adds 0.08 rad to the angle; a velocity of (3, -3) at -0.785 rad
        // becomes about (3.23, -2.75) at -0.705 rad.
        bounceSpeed = distance(ballSprites[ballIndex].getVelX(), ballSprites[ballIndex].getVelY());
        bounceAngle = angleOf(ballSprites[ballIndex].getVelX(), ballSprites[ballIndex].getVelY());
        bounceAngle = bounceAngle + 0.08;
        ballSprites[ballIndex].setVelX(projectX(bounceSpeed, bounceAngle));
        ballSprites[ballIndex].setVelY(projectY(bounceSpeed, bounceAngle));
    }
    /**
     * Splits all active balls into two balls each
     */

    public void splitBalls() {
        // The first pass pairs each active ball with a free slot and the second activates them
        // together, so a ball created in this call is not split again in the same call.
        int i = 0;
        while (i < ballCount) {
            if (ballSprites[i].isActive()) {
                int j = 0;
                // Skips slots that are active or already marked with variant 1, so two balls split
                // in one pass never claim the same slot; the search starts at slot 1.
                do {
                    j++;
                } while (ballSprites[j].isActive() || ballSprites[j].getVariant() == 1);
                ballAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                splitSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                // The two balls leave 0.3 rad either side of the old direction, 0.6 rad (about
                // 34°) apart, at the old speed and from the same point.
                leftAngle = ballAngle - 0.3;
                rightAngle = ballAngle + 0.3;
                ballSprites[i].setVelX(projectX(splitSpeed, leftAngle));
                ballSprites[i].setVelY(projectY(splitSpeed, leftAngle));
                ballSprites[j].setVelX(projectX(splitSpeed, rightAngle));
                ballSprites[j].setVelY(projectY(splitSpeed, rightAngle));
                ballSprites[j].setPosX(ballSprites[i].getPosX());
                 ballSprites[j].setPosY( ballSprites[i].getPosY());
                 ballSprites[i].setVariant(1);
                 ballSprites[j].setVariant(1);
            }
            i++;
        }
        // ballsAlive is recounted from the variant marks rather than doubled.
        ballsAlive = 0;
        for (int i2 = 0; i2 < ballCount; i2++) {
            if (ballSprites[i2].getVariant() == 1) {
                ballSprites[i2].activate();
                ballsAlive++;
            }
        }
    }    /**
    * Resets the current level to its initial state
    */
    
    public void resetLevel() {
        // Clears effects, empties the grid so buildLevel starts from inactive bricks, rebuilds,
        // drops falling capsules, and ends the barrier, fireball, laser and sticky effects with
        // their timers.
        resetObjects();
        clearBricks();
        buildLevel(level);
        for (int i = 0; i < maxCapsules; i++) {
            capsuleSprites[i].deactivate();
        }
        ballReady = true;
        levelPlaying = false;
        barrierActive = false;
        fireballActive = false;
        stickyActive = false;
        laserActive = false;
        fireballTicks = 0;
        laserTicks = 0;
        barrierTicks = 0;
        stickyTicks = 0;
        speedChangeTicks = 0;
    }
    /**
 * Updates the position of all active power-up capsules
 * Deactivates capsules that have fallen below the bottom of the screen
 */     
    
    public void moveCapsules() {
        // Capsules fall straight down at capsuleSpeed per frame and vanish past bottomY, so a
        // missed capsule is lost.
        for (int i = 0; i < maxCapsules; i++) {
            if (capsuleSprites[i].isActive()) {
                capsuleSprites[i].setPosY(capsuleSprites[i].getPosY() + ((double) capsuleSpeed));
                if (capsuleSprites[i].getPosY() > bottomY) {
                    capsuleSprites[i].deactivate();
                }
            }
        }
    }
    
    /**
 * Deactivates all bricks and clears their kind
 * Called when resetting the level
 */
    public void clearBricks() {
        for (int i = 0; i < brickCount; i++) {
            brickSprites[i].deactivate();
            brickSprites[i].setKind(0);
        }
    }
    
    /**
 * Updates the paddle's position based on touch input
 * Handles smooth movement with boundary checking and ball position updates
 */
    public void movePaddle() {
        // Moves only while the finger is more than 5 × uiScale away, stepping paddleSpeed (7 ×
        // uiScale) per frame; at uiScale 1.5 the paddle moves 10.5 px per frame and stops within
        // 7.5 px.
        if (Math.abs(touchX - ((double) paddle.getPosX())) > 5.0f * uiScale) {
            if (((double) touchX) < paddle.getPosX() && paddle.getPosX() > ((double) paddleMinX)) {
                paddle.setPosX(paddle.getPosX() - ((double) paddleSpeed));
            }
            if (((double) touchX) > paddle.getPosX() && paddle.getPosX() < ((double) paddleMaxX)) {
                paddle.setPosX(paddle.getPosX() + ((double) paddleSpeed));
            }
            // A ball waiting for launch rides along with the paddle.
            if (ballReady) {
                ballSprites[0].setPosX(paddle.getPosX());
            }
        } else {
            // Close enough: stepping stops, so further move events drag the paddle directly.
            touchHeld = false;
        }
        // A step can overshoot a limit by up to one paddleSpeed, so the position is clamped
        // afterward.
        if (paddle.getPosX() > ((double) paddleMaxX)) {
            paddle.setPosX(paddleMaxX);
        }
        if (paddle.getPosX() < ((double) paddleMinX)) {
            paddle.setPosX(paddleMinX);
        }
    }

    /**
 * Fires a pair of lasers from both ends of the paddle
 */
    public void fireLasers() {
        // Lasers start at the paddle's two ends, 10 × uiScaleY above its center, with their height
        // reset because moveLasers lengthens them in flight.
        laserSprites[laserIndex].setPosX(((int) paddle.getPosX()) - paddle.getWidth());
        laserSprites[laserIndex + 1].setPosX(((int) paddle.getPosX()) + paddle.getWidth());
        laserSprites[laserIndex].setPosY(((int) paddle.getPosY()) - (10.0f * uiScaleY));
        laserSprites[laserIndex + 1].setPosY(((int) paddle.getPosY()) - (10.0f * uiScaleY));
        laserSprites[laserIndex].setVelY(initialVelY);
        laserSprites[laserIndex + 1].setVelY(initialVelY);
        laserSprites[laserIndex].setHeight((int) (10.0f * uiScaleY));
        laserSprites[laserIndex + 1].setHeight((int) (10.0f * uiScaleY));
        laserSprites[laserIndex].activate();
        laserSprites[laserIndex + 1].activate();
        // Pairs use slots 0-1, 2-3, 4-5, 6-7 and 8-9, and the index returns to 0 on reaching 10; a
        // pair still in flight is reused in place.
        laserIndex += 2;
        if (laserIndex == maxLasers - 2) {
            laserIndex = 0;
        }
    }
    /**
 * Updates position and state of active lasers
 * Handles laser movement and boundary checking
 */
    public void moveLasers() {
        for (int i = 0; i < maxLasers; i++) {
            if (laserSprites[i].isActive()) {
                // Lasers speed up by laserAccel each frame and get longer by laserGrow; position
                // decreases because they move upward.
                laserSprites[i].setVelY(laserSprites[i].getVelY() + ((double) laserAccel));
                laserSprites[i].setHeight((int) (((float) laserSprites[i].getHeight()) + laserGrow));
                laserSprites[i].setPosY(laserSprites[i].getPosY() - laserSprites[i].getVelY());
                // A laser is removed at the ceiling line; at uiScaleY 1.667 it starts at 5 px per
                // frame and gains 0.333 each frame, reaching about 15 after 30 frames.
                if (laserSprites[i].getPosY() <= ((double) ceilingY)) {
                    laserSprites[i].deactivate();
                }
            }
        }
    }
    
    /**
 * Main collision detection system
 * Checks for collisions between:
 * - Balls with bricks
 * - Power-ups with paddle
 * - Lasers with bricks
 * Handles bounce physics, power-up spawning, and score updates
 */  
    public void checkCollisions() {
        // Tests every active ball against every brick, so a ball overlapping several active bricks
        // is handled once for each of them in the same frame.
        for (int i2 = 0; i2 < ballCount; i2++) {
            if (ballSprites[i2].isActive()) {
                for (int j = 0; j < brickCount; j++) {
                    // Scoring and the brick count change on any contact with an active brick,
                    // before the bounce direction is chosen.
                    if (ballSprites[i2].intersects(brickSprites[j]) && brickSprites[j].isActive()) {
                        // With the fireball on, this hit sound is replaced by the explosion sound
                        // played further down.
                        if (!fireballActive && sfxOn) {
                            GameActivity.playSound(2);
                        }
                        // Kinds 1 to 9 score 5 per kind step, the second form of a two-hit brick
                        // (11) scores 200 and kind 13 scores 5000; kinds 10 and 12 score nothing.
                        switch (brickSprites[j].getKind()) {
                            case 1:
                                score += 5;
                                break;
                            case 2:
                                score += 10;
                                break;
                            case 3:
                                score += 15;
                                break;
                            case 4:
                                score += 20;
                                break;
                            case 5:
                                score += 25;
                                break;
                            case 6:
                                score += 30;
                                break;
                            case 7:
                                score += 35;
                                break;
                            case 8:
                                score += 40;
                                break;
                            case 9:
                                score += 45;
                                break;
                            case 11:
                                score += 200;
                                break;
                            case 13:
                                score += 5000;
                                break;
                        }
                        // Kind 12 never counts and kind 10 counts only after it has turned into
                        // 11, so a two-hit brick is subtracted once.
                        if (brickSprites[j].getKind() != 12 && brickSprites[j].getKind() != 10) {
                            bricksRemaining--;
                        }
                        // The capsule kind is the brick's variant drawn by randomBonus in
                        // buildLevel; a kind 10 brick drops its capsule on the second hit, as 11.
                        if (!(brickSprites[j].getKind() == 0 || brickSprites[j].getKind() == 10 || brickSprites[j].getKind() == 12)) {
                            spawnPowerUp(brickSprites[j].getVariant(), (int) brickSprites[j].getPosX(), (int) brickSprites[j].getPosY());
                        }
                        // Moving right: a ball center left of the brick's left edge hit its side,
                        // so x is restored and velX flipped; otherwise it hit the top or bottom,
                        // so y is restored and velY flipped, stepping the ball back out before
                        // reversing.
                        if (ballSprites[i2].getVelX() > 0.0d && brickSprites[j].isActive()) {
                            // A fireball passes through breakable bricks without bouncing but
                            // still bounces off kinds 10 and 12.
                            if (!fireballActive) {
                                if (ballSprites[i2].getPosX() < brickSprites[j].getPosX() - ((double) brickSprites[j].getWidth())) {
                                    ballSprites[i2].setPosX(prevBallX[i2]);
                                    ballSprites[i2].setVelX(ballSprites[i2].getVelX() * -1.0d);
                                } else {
                                    ballSprites[i2].setPosY(prevBallY[i2]);
                                    ballSprites[i2].setVelY(ballSprites[i2].getVelY() * -1.0d);
                                }
                            } else if (brickSprites[j].getKind() == 12 || brickSprites[j].getKind() == 10) {
                                if (ballSprites[i2].getPosX() < brickSprites[j].getPosX() - ((double) brickSprites[j].getWidth())) {
                                    ballSprites[i2].setPosX(prevBallX[i2]);
                                    ballSprites[i2].setVelX(ballSprites[i2].getVelX() * -1.0d);
                                } else {
                                    ballSprites[i2].setPosY(prevBallY[i2]);
                                    ballSprites[i2].setVelY(ballSprites[i2].getVelY() * -1.0d);
                                }
                            }
                            // Breakable kinds disappear; kind 10 turns into 11 and stays, and kind
                            // 12 stays and instead turns the ball's path by reflectBall whenever
                            // its tick counter reports ready.
                            if (brickSprites[j].getKind() != 12) {
                                if (brickSprites[j].getKind() != 10) {
                                    brickSprites[j].deactivate();
                                    if (fireballActive) {
                                        if (sfxOn) {
                                            GameActivity.playSound(5);
                                        }
                                        bonusGlowActive = true;
                                        // Fireball kills leave an animated explosion, and on every
                                        // fifth frame a particle burst as well.
                                        debrisSprites[j].activate();
                                        if (frameCounter % 5 == 0) {
                                            spawnExplosion(j);
                                        }
                                    }
                                } else {
                                    brickSprites[j].setKind(11);
                                }
                            } else {
                                ballSprites[i2].tick();
                                if (ballSprites[i2].isFrameReady()) {
                                    reflectBall(i2);
                                    ballSprites[i2].resetTicks();
                                }
                            }
                        } else if (ballSprites[i2].getVelX() < 0.0d && brickSprites[j].isActive()) {
                            if (!fireballActive) {
                                if (ballSprites[i2].getPosX() > brickSprites[j].getPosX() + ((double) brickSprites[j].getWidth()) && (!ballSprites[i2].intersects(brickSprites[j + 1]) || !brickSprites[j + 1].isActive())) {
                                    ballSprites[i2].setPosX(prevBallX[i2]);
                                    ballSprites[i2].setVelX(ballSprites[i2].getVelX() * -1.0d);
                                } else {
                                    ballSprites[i2].setPosY(prevBallY[i2]);
                                    ballSprites[i2].setVelY(ballSprites[i2].getVelY() * -1.0d);
                                }
                            } else if (brickSprites[j].getKind() == 12 || brickSprites[j].getKind() == 10) {
                                if (ballSprites[i2].getPosX() > brickSprites[j].getPosX() + ((double) brickSprites[j].getWidth()) && (!ballSprites[i2].intersects(brickSprites[j + 1]) || !brickSprites[j + 1].isActive())) {
                                    ballSprites[i2].setPosX(prevBallX[i2]);
                                    ballSprites[i2].setVelX(ballSprites[i2].getVelX() * -1.0d);
                                } else {
                                    ballSprites[i2].setPosY(prevBallY[i2]);
                                    ballSprites[i2].setVelY(ballSprites[i2].getVelY() * -1.0d);
                                }
                            }
                            // Same removal rules as for a ball moving right.
                            if (brickSprites[j].getKind() != 12) {
                                if (brickSprites[j].getKind() != 10) {
                                    brickSprites[j].deactivate();
                                    if (fireballActive) {
                                        if (sfxOn) {
                                            GameActivity.playSound(5);
                                        }
                                        bonusGlowActive = true;
                                        debrisSprites[j].activate();
                                        if (frameCounter % 5 == 0) {
                                            spawnExplosion(j);
                                        }
                                    }
                                } else {
                                    brickSprites[j].setKind(11);
                                }
                            } else {
                                ballSprites[i2].tick();
                                if (ballSprites[i2].isFrameReady()) {
                                    reflectBall(i2);
                                    ballSprites[i2].resetTicks();
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int i3 = 0; i3 < maxCapsules; i3++) {
            // A capsule takes effect when it overlaps the paddle while active, and it is
            // deactivated first so it cannot be applied twice.
            if (capsuleSprites[i3].intersects(paddle) && capsuleSprites[i3].isActive()) {
                capsuleSprites[i3].deactivate();
                switch (capsuleSprites[i3].getKind()) {
                    case 1:
                        // Kind 1 splits only while doubling stays within ballCount, that is with
                        // at most 4 balls alive.
                        if (ballsAlive * 2 <= ballCount) {
                            splitBalls();
                            break;
                        }
                        break;
                    case 2:
                        // Kind 2 toggles: a resized paddle returns to normal, while a normal one
                        // becomes small for values 51 to 99 (49 %) or large otherwise (51 %).
                        if (paddleSizeMode == 1 || paddleSizeMode == 3) {
                            paddleSizeMode = 2;
                        } else {
                            if (Math.abs(new Random().nextInt() % 100) > 50) {
                                paddleSizeMode = 1;
                            } else {
                                paddleSizeMode = 3;
                            }
                            paddleResizeActive = true;
                        }
                        break;
                    // Kinds 3, 5, 6 and 7 only raise flags that updateBalls, onDraw and the timers
                    // in updateGame act on.
                    case 3:
                        barrierActive = true;
                        break;
                    case 4: {
                        // Bonus capsule: values 0 and 1 give 10000 (2 %), 2 to 19 give 2000 (18
                        // %), and the remaining 80 % give 1000.
                        int bonusPercent = Math.abs(new Random().nextInt() % 100);
                        int bonusType = bonusPercent < 20 ? 2 : 1;
                        if (bonusPercent < 2) {
                            bonusType = 3;
                        }
                        switch (bonusType) {
                            case 1:
                                score += 1000;
                                break;
                            case 2:
                                score += 2000;
                                break;
                            case 3:
                                score += 10000;
                                break;
                        }
                        break;
                    }
                    case 5:
                        fireballActive = true;
                        break;
                    case 6:
                        laserActive = true;
                        break;
                    case 7:
                        stickyActive = true;
                        break;
                    case 8:
                        // Lives are capped at 9; a life caught at 9 is ignored.
                        if (lives < 9) {
                            lives++;
                            break;
                        }
                        break;
                    case 9:
                        // Same toggle as kind 2, applied to ballSpeedMode; speedChangeTicks is not
                        // restarted by a second catch.
                        speedChangeActive = true;
                        if (ballSpeedMode == 1 || ballSpeedMode == 3) {
                            ballSpeedMode = 2;
                        } else if (Math.abs(new Random().nextInt() % 100) > 50) {
                            ballSpeedMode = 1;
                        } else {
                            ballSpeedMode = 3;
                        }
                        break;
                }
                // After every catch, of any kind, each ball's speed is set from ballSpeedMode
                // while its direction is kept; a ball moving (3, -4) at speed 5 in mode 1 with
                // slowSpeed 2.1 becomes (1.26, -1.68).
                for (int k = 0; k < ballCount; k++) {
                    currentAngle = angleOf(ballSprites[k].getVelX(), ballSprites[k].getVelY());
                    currentSpeed = distance(ballSprites[k].getVelX(), ballSprites[k].getVelY());
                    switch (ballSpeedMode) {
                        case 1:
                            currentSpeed = slowSpeed;
                            break;
                        case 2:
                            currentSpeed = normalSpeed;
                            break;
                        case 3:
                            currentSpeed = fastSpeed;
                            break;
                    }
                    ballSprites[k].setVelX(projectX(currentSpeed, currentAngle));
                    ballSprites[k].setVelY(projectY(currentSpeed, currentAngle));
                }
                // Paddle width is likewise reapplied from paddleSizeMode after every catch and the
                // limits recomputed; in mode 3 at uiScale 1.5 the half-width is 90 and the limits
                // 97 and 382.
                switch (paddleSizeMode) {
                    case 1:
                        paddle.setWidth((int) (25.0f * uiScale));
                        break;
                    case 2:
                        paddle.setWidth((int) (40.0f * uiScale));
                        break;
                    case 3:
                        paddle.setWidth((int) (60.0f * uiScale));
                        break;
                }
                paddleMinX = uiLayoutX[5] + paddle.getWidth();
                paddleMaxX = uiLayoutX[6] - paddle.getWidth();
            }
        }
        // Laser hits are checked only while the effect is on; once a laser is deactivated the
        // isActive test stops it from hitting any further brick.
        if (laserActive) {
            for (int l = 0; l < maxLasers; l++) {
                for (int m = 0; m < brickCount; m++) {
                    if (laserSprites[l].intersects(brickSprites[m]) && laserSprites[l].isActive() && brickSprites[m].isActive()) {
                        switch (brickSprites[m].getKind()) {
                            case 1:
                                score += 5;
                                break;
                            case 2:
                                score += 10;
                                break;
                            case 3:
                                score += 15;
                                break;
                            case 4:
                                score += 20;
                                break;
                            case 5:
                                score += 25;
                                break;
                            case 6:
                                score += 30;
                                break;
                            case 7:
                                score += 35;
                                break;
                            case 8:
                                score += 40;
                                break;
                            case 9:
                                score += 45;
                                break;
                            case 11:
                                score += 200;
                                break;
                            case 13:
                                score += 5000;
                                break;
                        }
                        // Any brick except kind 12 dies in one laser hit, including kind 10, and
                        // drops its capsule; kind 12 absorbs the laser.
                        if (brickSprites[m].getKind() != 12) {
                            spawnPowerUp(brickSprites[m].getVariant(), (int) brickSprites[m].getPosX(), (int) brickSprites[m].getPosY());
                            if (sfxOn) {
                                GameActivity.playSound(5);
                            }
                            // The flash starts only on even frames, so roughly half of laser kills
                            // trigger it.
                            if (frameCounter % 2 == 0) {
                                bonusGlowActive = true;
                            }
                            laserSprites[l].deactivate();
                            brickSprites[m].deactivate();
                            debrisSprites[m].activate();
                            if (frameCounter % 5 == 0) {
                                spawnExplosion(m);
                            }
                            bricksRemaining--;
                        } else {
                            laserSprites[l].deactivate();
                        }
                    }
                }
            }
        }
    }
/**
 * Updates the state of all particle systems
 * Handles:
 * - Brick debris animation
 * - Explosion particle movement and fade
 */
    public void updateParticles() {
        // Debris frames advance once every 5 frames; after frame 6 the sprite resets to 0 and
        // hides, roughly 35 frames in all.
        for (int i = 0; i < brickCount; i++) {
            if (frameCounter % 5 == 0 && debrisSprites[i].isActive()) {
                debrisSprites[i].incrementHitCount();
                if (debrisSprites[i].getHitCount() > 6) {
                    debrisSprites[i].setHitCount(0);
                    debrisSprites[i].deactivate();
                }
            }
        }
        // Each live burst ages by one frame, moves every particle by its velocity and adds gravity
        // of 0.06 × uiScaleY to its downward speed.
        for (int i2 = 0; i2 < brickCount; i2++) {
            if (particleActive[i2] > 0) {
                particleActive[i2] = particleActive[i2] + 1;
                for (int j = 0; j < 19; j++) {
                    particleData[j][0][i2] = particleData[j][0][i2] + particleData[j][2][i2];
                    particleData[j][1][i2] = particleData[j][1][i2] + particleData[j][3][i2];
                    particleData[j][3][i2] = particleData[j][3][i2] + (0.06d * ((double) uiScaleY));
                }
                // After 200 frames, particles are moved to 10000, far off screen, and the burst is
                // marked idle.
                if (particleActive[i2] > 200) {
                    for (int j2 = 0; j2 < 15; j2++) {
                        particleData[j2][0][i2] = 10000.0d;
                        particleData[j2][1][i2] = 10000.0d;
                        particleData[j2][3][i2] = 10000.0d;
                    }
                    particleActive[i2] = 0;
                }
            }
        }
    }
    /**
 * Advances the star animation of the fireball trail
 * and hides each star after its last frame
 */

    public void updateTrail() {
        // Every star of every ball ages one frame per call; updateBalls stamps new stars at frame
        // 1, so each star plays its frames and is hidden once it passes trailLength.
        for (int i = 0; i < ballCount; i++) {
            for (int j = 0; j < trailLength; j++) {
                trailSprites[i][j].setHitCount(trailSprites[i][j].getHitCount() + 1);
                if (trailSprites[i][j].getHitCount() > trailLength) {
                    trailSprites[i][j].setHitCount(1);
                    trailSprites[i][j].deactivate();
                }
            }
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Layout waits for the screen size, then resumeGame builds the level; both happen inside
        // the first drawing call.
        if (needsInit) {
            initLayout();
            resumeGame();
        }
        // While paused nothing moves, but updateGame still runs below so the pause-menu buttons
        // can act.
        if (!LevelData.paused) {
            // Balls move only after launch, lasers, particles and the trail update only while
            // their effect is on, and collisions are checked after every object has moved.
            if (levelPlaying) {
                updateBalls();
            }
            if (laserActive) {
                moveLasers();
            }
            if (laserActive || fireballActive) {
                updateParticles();
            }
            if (fireballActive) {
                updateTrail();
            }
            moveCapsules();
            checkCollisions();
        }
        // updateGame applies rules and timers, then limitFrameRate waits out the 10 ms interval
        // before anything is drawn.
        updateGame();
        limitFrameRate();
        // Draw order sets layering: flash, bricks, trail, balls, capsules, paddle, lasers,
        // barrier, score text, top bar and walls, effects, then the overlays and the pause menu on
        // top.
        canvas.drawColor(Color.BLACK);
        if (bonusGlowActive) {
            switch (glowFrame) {
                case 1:
                    canvas.drawBitmap(pitExplodeBitmap1, null, flashOverlayRect, null);
                    break;
                case 3:
                    canvas.drawBitmap(pitExplodeBitmap2, null, flashOverlayRect, null);
                    break;
            }
        }
        for (int i = 0; i < brickCount; i++) {
            if (brickSprites[i].isActive()) {
                // Each sprite is drawn centered on its position, spanning twice its width and
                // twice its height.
                brickRects[i].set((int) (brickSprites[i].getPosX() - ((double) brickSprites[i].getWidth())),
                                  ((int) brickSprites[i].getPosY()) - brickSprites[i].getHeight(),
                                  (int) (brickSprites[i].getPosX() + ((double) brickSprites[i].getWidth())),
                                  ((int) brickSprites[i].getPosY()) + brickSprites[i].getHeight());
                // Kind selects the bitmap: 1 to 9 ordinary bricks, 10 and its hit form 11, then 12
                // and 13 each with their own; kind 0 draws nothing.
                switch (brickSprites[i].getKind()) {
                    case 1:
                        canvas.drawBitmap(brick1Bitmap, null, brickRects[i], null);
                        break;
                    case 2:
                        canvas.drawBitmap(brick2Bitmap, null, brickRects[i], null);
                        break;
                    case 3:
                        canvas.drawBitmap(brick3Bitmap, null, brickRects[i], null);
                        break;
                    case 4:
                        canvas.drawBitmap(brick4Bitmap, null, brickRects[i], null);
                        break;
                    case 5:
                        canvas.drawBitmap(brick5Bitmap, null, brickRects[i], null);
                        break;
                    case 6:
                        canvas.drawBitmap(brick6Bitmap, null, brickRects[i], null);
                        break;
                    case 7:
                        canvas.drawBitmap(brick7Bitmap, null, brickRects[i], null);
                        break;
                    case 8:
                        canvas.drawBitmap(brick8Bitmap, null, brickRects[i], null);
                        break;
                    case 9:
                        canvas.drawBitmap(brick9Bitmap, null, brickRects[i], null);
                        break;
                    case 10:
                        canvas.drawBitmap(brick0Bitmap, null, brickRects[i], null);
                        break;
                    case 11:
                        canvas.drawBitmap(brick0rBitmap, null, brickRects[i], null);
                        break;
                    case 12:
                        canvas.drawBitmap(brickIrBitmap, null, brickRects[i], null);
                        break;
                    case 13:
                        canvas.drawBitmap(diamondBitmap, null, brickRects[i], null);
                        break;
                    
                }
            }
        }
        if (fireballActive) {
            for (int i2 = 0; i2 < ballCount; i2++) {
                for (int j = 0; j < trailLength; j++) {
                    if (trailSprites[i2][j].isActive()) {
                        // Each trail star shows the bitmap for its current frame, 1 to 9.
                        trailRects[i2][j].set(
                                (int) (trailSprites[i2][j].getPosX() - ((double) trailSprites[i2][j].getWidth())),
                                                   ((int) trailSprites[i2][j].getPosY()) - trailSprites[i2][j].getHeight(),
                                                   (int) (trailSprites[i2][j].getPosX() + ((double) trailSprites[i2][j].getWidth())),
                                                   ((int) trailSprites[i2][j].getPosY()) + trailSprites[i2][j].getHeight());
                        switch (trailSprites[i2][j].getHitCount()) {
                            case 1:
                                canvas.drawBitmap(star1Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 2:
                                canvas.drawBitmap(star2Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 3:
                                canvas.drawBitmap(star3Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 4:
                                canvas.drawBitmap(star4Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 5:
                                canvas.drawBitmap(star5Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 6:
                                canvas.drawBitmap(star6Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 7:
                                canvas.drawBitmap(star7Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 8:
                                canvas.drawBitmap(star8Bitmap, null, trailRects[i2][j], null);
                                break;
                            case 9:
                                canvas.drawBitmap(star9Bitmap, null, trailRects[i2][j], null);
                                break;
                        }
                    }
                }
            }
        }
        // Balls are hidden while the level-complete overlay shows.
        if (!levelComplete) {
            for (int i3 = 0; i3 < ballCount; i3++) {
                if (ballSprites[i3].isActive()) {
                    ballRects[i3].set((int) (ballSprites[i3].getPosX() - ((double) ballSprites[i3].getWidth())),
                                      ((int) ballSprites[i3].getPosY()) - ballSprites[i3].getHeight(),
                                      (int) (ballSprites[i3].getPosX() + ((double) ballSprites[i3].getWidth())),
                                      ((int) ballSprites[i3].getPosY()) + ballSprites[i3].getHeight());
                    if (fireballActive) {
                        canvas.drawBitmap(fireBallBitmap, null, ballRects[i3], null);
                    } else {
                        canvas.drawBitmap(metalBallBitmap, null, ballRects[i3], null);
                    }
                }
            }
        }
        for (int i4 = 0; i4 < maxCapsules; i4++) {
            if (capsuleSprites[i4].isActive()) {
                capsuleRects[i4].set((int) (capsuleSprites[i4].getPosX() - ((double) capsuleSprites[i4].getWidth())),
                                     ((int) capsuleSprites[i4].getPosY()) - capsuleSprites[i4].getHeight(),
                                     (int) (capsuleSprites[i4].getPosX() + ((double) capsuleSprites[i4].getWidth())),
                                     ((int) capsuleSprites[i4].getPosY()) + capsuleSprites[i4].getHeight());
                // Capsule kinds use the same numbering as the effect switch in checkCollisions.
                switch (capsuleSprites[i4].getKind()) {
                    case 1:
                        canvas.drawBitmap(powerMultiBitmap, null, capsuleRects[i4], null);
                        break;
                    case 2:
                        canvas.drawBitmap(powerSizeBitmap, null, capsuleRects[i4], null);
                        break;
                    case 3:
                        canvas.drawBitmap(powerBarrierBitmap, null, capsuleRects[i4], null);
                        break;
                    case 4:
                        canvas.drawBitmap(powerBonusBitmap, null, capsuleRects[i4], null);
                        break;
                    case 5:
                        canvas.drawBitmap(powerFireBitmap, null, capsuleRects[i4], null);
                        break;
                    case 6:
                        canvas.drawBitmap(powerLaserBitmap, null, capsuleRects[i4], null);
                        break;
                    case 7:
                        canvas.drawBitmap(powerMagnetBitmap, null, capsuleRects[i4], null);
                        break;
                    case 8:
                        canvas.drawBitmap(powerLifeBitmap, null, capsuleRects[i4], null);
                        break;
                    case 9:
                        canvas.drawBitmap(powerSpeedBitmap, null, capsuleRects[i4], null);
                        break;

                }
            }
        }
        paddleRect.set((int) (paddle.getPosX() - ((double) paddle.getWidth())),
                       ((int) paddle.getPosY()) - paddle.getHeight(),
                       (int) (paddle.getPosX() + ((double) paddle.getWidth())),
                       ((int) paddle.getPosY()) + paddle.getHeight());
        // The paddle uses its second bitmap while the barrier is up.
        if (barrierActive) {
            canvas.drawBitmap(paddleBitmap2, null, paddleRect, null);
        } else {
            canvas.drawBitmap(paddleBitmap1, null, paddleRect, null);
        }
        if (laserActive) {
            for (int i5 = 0; i5 < maxLasers; i5++) {
                if (laserSprites[i5].isActive()) {
                    laserRects[i5].set((int) (laserSprites[i5].getPosX() - ((double) laserSprites[i5].getWidth())),
                                       ((int) laserSprites[i5].getPosY()) - laserSprites[i5].getHeight(),
                                       (int) (laserSprites[i5].getPosX() + ((double) laserSprites[i5].getWidth())),
                                       ((int) laserSprites[i5].getPosY()) + laserSprites[i5].getHeight());
                    canvas.drawBitmap(laserBitmap, null, laserRects[i5], null);
                }
            }
        }
        // Solid until 1100 ticks, then drawn only when barrierTicks is a multiple of 3 until the
        // barrier ends after 1200, so it flickers during its last frames.
        if (barrierActive) {
            if (barrierTicks < 1100) {
                canvas.drawBitmap(barrierBitmap, null, barrierRect, null);
            } else if (barrierTicks % 3 == 0) {
                canvas.drawBitmap(barrierBitmap, null, barrierRect, null);
            }
        }
        // The score is zero-padded to 8 digits by range: 4520 falls in 1000 to 9999 and is drawn
        // as 00004520, while a score outside 0 to 9,999,999 draws no text.
        if (score < 10000000 && score >= 1000000) {
            canvas.drawText("0" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 1000000 && score >= 100000) {
            canvas.drawText("00" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 100000 && score >= 10000) {
            canvas.drawText("000" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 10000 && score >= 1000) {
            canvas.drawText("0000" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 1000 && score >= 100) {
            canvas.drawText("00000" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 100 && score >= 10) {
            canvas.drawText("000000" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (score < 10 && score >= 0) {
            canvas.drawText("0000000" + score, (int) (106.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        // The level is shown with two digits, so 7 appears as 07.
        if (level >= 10) {
            canvas.drawText("" + level, (int) (50.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        if (level < 10) {
            canvas.drawText("0" + level, (int) (50.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        }
        canvas.drawText("" + lives, (int) (255.0f * uiScale), (int) (51.0f * uiScale), scorePaint);
        canvas.drawBitmap(markerBitmap, null, topBarRect, null);
        canvas.drawBitmap(wallBitmap, null, leftWallRect, null);
        canvas.drawBitmap(wallBitmap, null, rightWallRect, null);
        // Debris and particles are drawn only while the laser or fireball is on, the same
        // condition under which onDraw lets updateParticles advance them.
        if (laserActive || fireballActive) {
            for (int i6 = 0; i6 < brickCount; i6++) {
                if (debrisSprites[i6].isActive()) {
                    debrisRects[i6].set((int) (debrisSprites[i6].getPosX() - ((double) debrisSprites[i6].getWidth())),
                                        ((int) debrisSprites[i6].getPosY()) - debrisSprites[i6].getHeight(),
                                        (int) (debrisSprites[i6].getPosX() + ((double) debrisSprites[i6].getWidth())),
                                        ((int) debrisSprites[i6].getPosY()) + debrisSprites[i6].getHeight());
                    switch (debrisSprites[i6].getHitCount()) {
                        case 1:
                            canvas.drawBitmap(explosion1Bitmap, null, debrisRects[i6], null);
                            break;
                        case 2:
                            canvas.drawBitmap(explosion2Bitmap, null, debrisRects[i6], null);
                            break;
                        case 3:
                            canvas.drawBitmap(explosion3Bitmap, null, debrisRects[i6], null);
                            break;
                        case 4:
                            canvas.drawBitmap(explosion4Bitmap, null, debrisRects[i6], null);
                            break;
                        case 5:
                            canvas.drawBitmap(explosion5Bitmap, null, debrisRects[i6], null);
                            break;
                        case 6:
                            canvas.drawBitmap(explosion6Bitmap, null, debrisRects[i6], null);
                            break;
                        case 7:
                            canvas.drawBitmap(explosion7Bitmap, null, debrisRects[i6], null);
                            break;
                    }
                }
            }
            for (int i7 = 0; i7 < brickCount; i7++) {
                for (int i8 = 0; i8 < 19; i8++) {
                    // Burst colour depends on the brick index, first match winning: multiples of 5
                    // red, then of 4 orange, of 3 yellow, of 2 particlePaintLight, the rest
                    // particlePaintPale; brick 12 is orange and brick 9 yellow.
                    if (particleActive[i7] > 0) {
                        if (i7 % 5 == 0) {
                            float left = (float) particleData[i8][0][i7];
                            float top = (float) particleData[i8][1][i7];
                            // Each particle is a square of side uiScale at its position.
                            float right = uiScale + (float) particleData[i8][0][i7];
                            canvas.drawRect(left,
                                            top,
                                            right,
                                            uiScale + (float) particleData[i8][1][i7],
                                            particlePaintRed);
                        } else if (i7 % 4 == 0) {
                            float left = (float) particleData[i8][0][i7];
                            float top = (float) particleData[i8][1][i7];
                            float right = uiScale + (float) particleData[i8][0][i7];
                            canvas.drawRect(left,
                                            top,
                                            right,
                                            uiScale + (float) particleData[i8][1][i7],
                                            particlePaintOrange);
                        } else if (i7 % 3 == 0) {
                            float left = (float) particleData[i8][0][i7];
                            float top = (float) particleData[i8][1][i7];
                            float right = uiScale + (float) particleData[i8][0][i7];
                            canvas.drawRect(left,
                                            top,
                                            right,
                                            uiScale + (float) particleData[i8][1][i7],
                                            particlePaintYellow);
                        } else if (i7 % 2 == 0) {
                            float left = (float) particleData[i8][0][i7];
                            float top = (float) particleData[i8][1][i7];
                            float right = uiScale + (float) particleData[i8][0][i7];
                            canvas.drawRect(left,
                                            top,
                                            right,
                                            uiScale + (float) particleData[i8][1][i7],
                                            particlePaintLight);
                        } else {
                            float left = (float) particleData[i8][0][i7];
                            float top = (float) particleData[i8][1][i7];
                            float right = uiScale + (float) particleData[i8][0][i7];
                            canvas.drawRect(left,
                                            top,
                                            right,
                                            uiScale + (float) particleData[i8][1][i7],
                                            particlePaintPale);
                        }
                    }
                }
            }
        }
        if (levelComplete) {
            canvas.drawBitmap(levelCompleteBitmap, null, overlayRect, null);
        }
        if (allLevelsComplete) {
            canvas.drawBitmap(allCompletedBitmap, null, overlayRect, null);
        }
        if (gameOver) {
            canvas.drawBitmap(gameOverBitmap, null, overlayRect, null);
        }
        // Pause screen: the background overlay, a highlight under whichever button is pressed,
        // then pauseLetBitmap over everything.
        if (LevelData.paused) {
            canvas.drawBitmap(pauseBitmap, null, overlayRect, null);
            if (resumeTouched) {
                canvas.drawBitmap(buttonBitmap, null, resumeButtonRect, null);
            }
            if (exitTouched) {
                canvas.drawBitmap(buttonBitmap, null, exitButtonRect, null);
            }
            canvas.drawBitmap(pauseLetBitmap, null, overlayRect, null);
        }
    }
    
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        // Only stores the size; screenWidth is volatile so the wait loop in initLayout, which
        // keeps re-reading it, sees this write.
        screenWidth = w;
        screenHeight = h;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // touchX is updated for every action, so the stepping paddle and a waiting ball track the
        // finger from any event.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        touchX = (int) x;
        // A press outside the pause menu starts stepped paddle movement; while paused it only
        // marks the button under the finger, which updateGame acts on later.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!LevelData.paused) {
                touchHeld = true;
            } else {
                if (isInButtonOne(x, y)) {
                    resumeTouched = true;
                }
                if (isInButtonTwo(x, y)) {
                    exitTouched = true;
                }
            }
        }
        // Release launches a waiting ball and frees balls held by the sticky paddle.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (ballReady) {
                shootBall();
            }
            if (stickyActive) {
                resetStuckBalls();
            }
            spinPower = 0.0f;
        }
        // Once stepped movement has caught up, a move places the paddle center at the finger,
        // clamped to the limits; with limits 67 and 412, a finger at x = 30 gives 67.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !touchHeld) {
            paddle.setPosX(x);
            if (paddle.getPosX() > ((double) paddleMaxX)) {
                paddle.setPosX(paddleMaxX);
            }
            if (paddle.getPosX() < ((double) paddleMinX)) {
                paddle.setPosX(paddleMinX);
            }
        }
        // Requests a redraw and returns true to consume the event, so the view keeps receiving the
        // move and up events of the gesture.
        invalidate();
        return true;
    }
    /**
     * Clears explosion particles, the fireball trail, lasers and debris.
     */
    public void resetObjects() {
        // Resets each brick's burst to idle with particles at (-2, -2) and zero velocity, since
        // projectX and projectY of length 0 both give 0.
        for (int i = 0; i < brickCount; i++) {
            particleActive[i] = 0;
            for (int j = 0; j < 19; j++) {
                particleData[j][0][i] = -2.0d;
                particleData[j][1][i] = -2.0d;
                particleData[j][2][i] = projectX(0.0d, 0.0d);
                particleData[j][3][i] = projectY(0.0d, 0.0d);
            }
        }
        // Hides trail stars, lasers and debris and resets their frame counters, so ended effects
        // leave nothing on screen.
        for (int i2 = 0; i2 < ballCount; i2++) {
            for (int i3 = 0; i3 < trailLength; i3++) {
                trailSprites[i2][i3].setHitCount(1);
                trailSprites[i2][i3].deactivate();
            }
        }
        for (int i2 = 0; i2 < maxLasers; i2++) {
            laserSprites[i2].deactivate();
        }
        for (int i2 = 0; i2 < brickCount; i2++) {
            debrisSprites[i2].setHitCount(0);
            debrisSprites[i2].deactivate();
        }
    }
    /**
     * Update the game state.
     */
    public void updateGame() {
        // Counts every frame, paused or not.
        frameCounter++;
        if (!LevelData.paused) {
            // Records each active ball's position after this frame's movement; next frame,
            // checkCollisions restores it to step a ball back out of a brick.
            for (int i2 = 0; i2 < ballCount; i2++) {
                if (ballSprites[i2].isActive()) {
                    prevBallX[i2] = ballSprites[i2].getPosX();
                    prevBallY[i2] = ballSprites[i2].getPosY();
                }
            }
            // Every half second paddlePrevX is resampled, so spinPower is paddle travel since the
            // window began in design units: 30 px at uiScale 1.5 gives 20, which a paddle bounce
            // turns into +0.2 rad.
            if (System.nanoTime() - startTime >= timeWindow) {
                startTime = System.nanoTime();
                paddlePrevX = paddle.getPosX();
            }
            spinPower = (float) ((paddle.getPosX() - paddlePrevX) / uiScale);
            if (touchHeld) {
                movePaddle();
            }
            // With the ball waiting and no stepped movement, ball 0 follows the finger, but only
            // while the paddle is strictly between its limits.
            if (ballReady && touchX != 0 && !touchHeld && paddle.getPosX() > ((double) paddleMinX) && paddle.getPosX() < ((double) paddleMaxX)) {
                ballSprites[0].setPosX((double) touchX);
            }
            for (int i3 = 0; i3 < ballCount; i3++) {
                // A ball is lost only after falling past bottomY, below the visible screen.
                if (ballSprites[i3].isActive() && ballSprites[i3].getPosY() > ((double) bottomY)) {
                    ballSprites[i3].deactivate();
                    ballsAlive--;
                }
            }
            // Losing the last ball costs a life; with lives left, effects are cleared and a new
            // ball waits on the paddle, otherwise game over begins, and the gameOver test keeps
            // this from repeating.
            if (ballsAlive == 0&& !gameOver) {
                levelPlaying = false;
                lives--;
                if (lives > 0) {
                    resetObjects();
                    resetBall();
                }
                if (lives <= 0) {
                    gameOver = true;
                }
            }
            // Game over shows for 220 frames, then a higher score and the level are saved through
            // GameActivity and the process ends with System.exit(0).
            if (gameOver) {
                gameOverTicks++;
                if (gameOverTicks> 220) {
                    if (score > highScore) {
                        GameActivity.score = score;
                    }
                    GameActivity.level = level;
                    GameActivity.saveSettings();
                    if (musicOn) {
                        GameActivity.playSound(7);
                    }
                    if (GameActivity.explosionSound.isPlaying()) {
                        GameActivity.playSound(5);
                    }
                    System.exit(0);
                }
            }
            // With no counted brick left, the level-complete overlay starts, or the all-levels
            // overlay at level 99, and the balls stop moving.
            if (bricksRemaining <= 0&& !levelComplete) {
                if (level < 99) {
                    levelComplete = true;
                }
                if (level >= 99) {
                    allLevelsComplete = true;
                }
                levelPlaying = false;
            }
            // After 130 frames the next level is built and a new ball waits on the paddle.
            if (levelComplete) {
                levelCompleteTicks++;
                if (levelCompleteTicks > 130) {
                    levelCompleteTicks = 0;
                    levelComplete = false;
                    if (level < 99) {
                        level++;
                        resetLevel();
                        resetBall();
                    } else {
                        allLevelsComplete = true;
                    }
                }
            }
            // After 200 frames the game restarts at level 0, keeping score and lives.
            if (allLevelsComplete) {
                allLevelsTicks++;
                if (allLevelsTicks > 200) {
                    allLevelsTicks = 0;
                    allLevelsComplete = false;
                    levelComplete = false;
                    level = 0;
                    resetLevel();
                    resetBall();
                }
            }
            // Timed effects count frames while unpaused: resize 800, barrier 1200, fireball 3500,
            // speed change 800, lasers 250 and sticky 600; at the 10 ms minimum frame time, 800
            // frames last at least 8 s.
            if (paddleResizeActive) {
                paddleResizeTicks++;
                if (paddleResizeTicks > 800) {
                    paddleSizeMode = 2;
                    paddle.setWidth((int) (40.0f * uiScale));
                    paddleResizeTicks = 0;
                    paddleResizeActive = false;
                }
            }
            if (barrierActive) {
                barrierTicks++;
                if (barrierTicks > 1200) {
                    barrierTicks = 0;
                    barrierActive = false;
                }
            }
            // Ending the fireball also clears debris, particles, trail and lasers through
            // resetObjects.
            if (fireballActive) {
                fireballTicks++;
                if (fireballTicks > 3500) {
                    for (int i = 0; i < brickCount; i++) {
                        debrisSprites[i].deactivate();
                        debrisSprites[i].setHitCount(0);
                    }
                    resetObjects();
                    fireballTicks = 0;
                    fireballActive = false;
                }
            }
            // Ending a speed change gives every ball normalSpeed again without changing its
            // direction.
            if (speedChangeActive) {
                speedChangeTicks++;
                if (speedChangeTicks > 800) {
                    for (int i = 0; i < ballCount; i++) {
                        currentAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                        currentSpeed = normalSpeed;
                        ballSprites[i].setVelX(projectX(currentSpeed, currentAngle));
                        ballSprites[i].setVelY(projectY(currentSpeed, currentAngle));
                    }
                    speedChangeTicks = 0;
                    ballSpeedMode = 2;
                    speedChangeActive = false;
                }
            }
            // A pair fires on every 15th frame during the first 199 ticks, 13 or 14 pairs in all;
            // after 250 ticks the lasers are removed and the effect ends.
            if (laserActive) {
                laserTicks++;
                if (frameCounter % 15 == 0 && laserTicks < 200) {
                    fireLasers();
                }
                if (laserTicks > 250) {
                    for (int i = 0; i < maxLasers; i++) {
                        laserSprites[i].deactivate();
                        laserSprites[i].setHeight(0);
                        laserSprites[i].setPosX(paddle.getPosY());
                    }
                    resetObjects();
                    laserTicks = 0;
                    laserActive = false;
                }
            }
            // When the sticky effect ends, balls still held on the paddle are released with their
            // current velocity.
            if (stickyActive) {
                stickyTicks++;
                if (stickyTicks > 600) {
                    stickyTicks = 0;
                    stickyActive = false;
                    for (int i = 0; i < ballCount; i++) {
                        if (ballSprites[i].getKind() == 1) {
                            launchBall(i);
                        }
                    }
                }
            }
            // Every third frame the flash advances; after frame 4 it stops and returns early, like
            // the end of the unpaused branch.
            if (frameCounter % 3 == 0 && bonusGlowActive) {
                glowFrame++;
                if (glowFrame > 4) {
                    glowFrame = 1;
                    bonusGlowActive = false;
                    return;
                }
            }
            // The code below runs only while LevelData.paused is set.
            return;
        }
        // Pause-menu buttons act only after pauseButtonTicks exceeds 10, so the pressed highlight is
        // visible for about 10 frames before resuming or exiting.
        if (resumeTouched || exitTouched) {
            pauseButtonTicks++;
            if (pauseButtonTicks > 10) {
                if (resumeTouched) {
                    LevelData.paused = false;
                    if (musicOn) {
                        GameActivity.playSound(9);
                    }
                }
                // Exit saves the score and level as game over does, without the game-over delay,
                // and ends the process.
                if (exitTouched) {
                    if (score > highScore) {
                        GameActivity.score = score;
                    }
                    GameActivity.level = level;
                    GameActivity.saveSettings();
                    System.exit(0);
                }
                resumeTouched = false;
                exitTouched = false;
                pauseButtonTicks = 0;
            }
        }
    }
    /**
     * Moves the balls and bounces them off the walls, the ceiling, the barrier and the paddle.
     */
    public void updateBalls() {
        for (int i = 0; i < ballCount; i++) {
            if (ballSprites[i].isActive()) {
                // Free balls move by their velocity; held balls (kind 1) keep their y and follow
                // the paddle at the offset stored in speed.
                if (ballSprites[i].getKind() == 0) {
                    ballSprites[i].setPosX(ballSprites[i].getPosX() + ballSprites[i].getVelX());
                    ballSprites[i].setPosY(ballSprites[i].getPosY() + ballSprites[i].getVelY());
                } else {
                    ballSprites[i].setPosX(paddle.getPosX() + ballSprites[i].getSpeed());
                }
                // With the fireball on, each frame stamps a new star at the ball's position; level
                // cycles 1 to 9 as the write slot, so level 9 wraps to 1, slot 0 is reused and the
                // oldest of nine stars is replaced.
                if (fireballActive) {
                    if (ballSprites[i].getLevel() > trailLength - 1) {
                        ballSprites[i].setLevel(1);
                    } else {
                        ballSprites[i].setLevel(ballSprites[i].getLevel() + 1);
                    }
                    trailSprites[i][ballSprites[i].getLevel() - 1].setPosX(ballSprites[i].getPosX());
                    trailSprites[i][ballSprites[i].getLevel() - 1].setPosY(ballSprites[i].getPosY());
                    trailSprites[i][ballSprites[i].getLevel() - 1].setHitCount(1);
                    trailSprites[i][ballSprites[i].getLevel() - 1].activate();
                }
                // Left wall: clamp x and reverse velX; the angle round trip only maps the angle
                // into (0, 2π], where cos and sin are unchanged, so the velocity keeps its
                // direction.
                if (ballSprites[i].getPosX() <= ((double) leftWallX)) {
                    if (sfxOn) {
                        if (ballSprites[i].getPosY() < ((double) screenHeight)) {
                            GameActivity.playSound(4);
                        }
                    }
                    ballSprites[i].setPosX(leftWallX);
                    ballSprites[i].setVelX(ballSprites[i].getVelX() * -1.0d);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle <= 0.0d) {
                        bounceAngle += 6.28318530717d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                }
                // Right wall: a direction within 0.38 rad of horizontal is first replaced by -0.4
                // rad, upward, then velX is reversed, so the ball leaves climbing; (3, 0.5)
                // becomes about (2.80, -1.18) and then (-2.80, -1.18).
                if (ballSprites[i].getPosX() >= ((double) rightWallX)) {
                    if (sfxOn) {
                        if (ballSprites[i].getPosY() < ((double) screenHeight)) {
                            GameActivity.playSound(4);
                        }
                    }
                    ballSprites[i].setPosX(rightWallX);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle > -0.38d && bounceAngle < 0.38d) {
                        bounceAngle = -0.4d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelX(ballSprites[i].getVelX() * -1.0d);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle <= 0.0d) {
                        bounceAngle += 6.28318530717d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                }
                // Ceiling: clamp y to ceilingY and reverse velY.
                if (ballSprites[i].getPosY() <= ((double) ceilingY)) {
                    if (sfxOn) {
                        GameActivity.playSound(4);
                    }
                    ballSprites[i].setPosY(ceilingY);
                    ballSprites[i].setVelY(ballSprites[i].getVelY() * -1.0d);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle <= 0.0d) {
                        bounceAngle += 6.28318530717d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                }
                // Barrier: a ball inside the 7 × uiScaleY band starting at barrierY is moved 1 px
                // above it and its velY reversed.
                if (ballSprites[i].getPosY() >= ((double) barrierY) && ballSprites[i].getPosY() < (double) (barrierY + 7.0f * uiScaleY) && barrierActive) {
                    ballSprites[i].setPosY(barrierY - 1.0f);
                    ballSprites[i].setVelY(ballSprites[i].getVelY() * -1.0d);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle <= 0.0d) {
                        bounceAngle += 6.28318530717d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                }
                // Paddle hit: the ball center lies in a 7 × uiScaleY band starting at paddleTopY
                // and strictly between the paddle's ends.
                if (ballSprites[i].getPosY() >= ((double) paddleTopY) && ballSprites[i].getPosY() <= (double) (paddleTopY + 7.0f * uiScaleY) && ballSprites[i].getPosX() > paddle.getPosX() - ((double) paddle.getWidth()) && ballSprites[i].getPosX() < paddle.getPosX() + ((double) paddle.getWidth())) {
                    if (!stickyActive && sfxOn) {
                        GameActivity.playSound(3);
                    }
                    // The ball's tick counter, which checkCollisions uses on kind 12 bricks,
                    // restarts at each paddle hit.
                    ballSprites[i].resetTicks();
                    ballSprites[i].setPosY(paddleTopY);
                    ballSprites[i].setVelY(ballSprites[i].getVelY() * -1.0d);
                    bounceSpeed = distance(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    bounceAngle = angleOf(ballSprites[i].getVelX(), ballSprites[i].getVelY());
                    if (bounceAngle <= 0.0d) {
                        bounceAngle += 6.28318530717d;
                    }
                    // Spin steers the rebound: the angle, now in (π, 2π) for an upward ball, gets
                    // spinPower / 100 added and is clamped to 3.4 to 5.9 rad, at least 0.26 rad
                    // above horizontal leftward and 0.38 rad rightward; 4.2 with spinPower 20
                    // becomes 4.4.
                    bounceAngle += (double) (spinPower / 100.0f);
                    if (bounceAngle > 5.9d) {
                        bounceAngle = 5.9d;
                    }
                    if (bounceAngle < 3.4d) {
                        bounceAngle = 3.4d;
                    }
                    ballSprites[i].setVelX(projectX(bounceSpeed, bounceAngle));
                    ballSprites[i].setVelY(projectY(bounceSpeed, bounceAngle));
                    // With the sticky effect the ball is held: kind 1 stops its own motion and
                    // speed stores its offset from the paddle center, while its upward velocity is
                    // kept for the release in launchBall.
                    if (stickyActive) {
                        ballSprites[i].setKind(1);
                        ballSprites[i].setSpeed(ballSprites[i].getPosX() - paddle.getPosX());
                    }
                }
            }
        }
    }
    /**
     * Limit the frame rate.
     */
    public void limitFrameRate() {
        // Busy-waits until frameInterval nanoseconds have passed since the last frame, then starts
        // the next interval; a frame that already took longer passes straight through.
        while (System.nanoTime() - lastFrameTime <= frameInterval) {}
        lastFrameTime = System.nanoTime();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A new GameThread is built for every created surface, because a Java thread cannot be
        // started twice.
        gameThread = new GameThread(getHolder(), this);
        gameThread.setRunning(true);
        gameThread.start();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e("surfaceDestroyed ", "Hilo detenido ");
        boolean waiting = true;
        // Clears the running flag, then waits for the thread to finish, retrying the join until it
        // succeeds even when interrupted.
        this.gameThread.setRunning(false);
        while (waiting) {
            try {
                this.gameThread.join();
                waiting = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
