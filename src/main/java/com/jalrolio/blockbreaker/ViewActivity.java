/*
 * Hosts the game screen. onCreate locks portrait orientation, starts loading an interstitial ad,
 * creates the sound and music players, and copies saved settings from the "datos" preferences into
 * static fields. It then sets a GameView as the content. onResume starts one thread running that
 * GameView and restarts the music track picked by the parity of musicTrack; onPause stops both
 * tracks and prepares them again for that restart. Pausing is tracked both in the instance paused
 * flag and in the static LevelData.paused, which onPause, onResume and onBackPressed set.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ViewActivity
  extends Activity
{
  /**
   * Static, so the preferences object and the settings below are shared with other classes and
   * survive a new instance of this activity; onCreate fills them.
   */
  static SharedPreferences preferences;
  public static int highScore;
  public static int currentLevel;
  public static int musicSetting;
  public static int soundSetting;
  public static int pitSetting;
  public static int speedSetting;
  public static int maxLevel;
  public static int exitState;
  public static int controlMode;
  public static int jokerCount;
  int bricksLeft;
  int halfBrick;
  int ballCount;
  int paddleSizeState;
  int smallBallSize;
  int normalBallSize;
  int cellWidth;
  int cellHeight;
  int levelScore;
  int musicTrack;
  int lives;
  int fallingPowerUps;
  /**
   * Volatile, so a write on one thread becomes visible to others, such as the thread started in
   * onResume, without locking.
   */
  volatile float viewWidth;
  float viewHeight;
  float paddleMaxX;
  float touchX;
  float paddleTopY;
  float paddleMinX;
  float barrierY;
  float wallRightX;
  float killY;
  float paddleWidth;
  float paddleSpeed;
  float lifeIconX;
  float driftStep;
  double lastPaddleX;
  double ballAngle;
  double splitSpeed;
  double speedMag;
  double normalSpeed;
  int pauseCounter;
  int frameCounter;
  boolean touchDragging;
  boolean ballMoving;
  boolean stickyActive;
  boolean barrierActive;
  boolean laserActive;
  boolean fireballActive;
  boolean radioActive;
  boolean invisibleActive;
  boolean ballSizeActive;
  boolean musicActive;
  boolean gravityActive;
  float gridStartX;
  float gridStartY;
  float wallLeftX;
  float ceilingY;
  float gridMinY;
  float gridMaxY;
  float speedStep;
  float gravitySign;
  boolean levelComplete;
  boolean levelEnded;
  boolean ballOnPaddle;
  double angleB;
  double angleC;
  double ballSpeed;
  int bestScore;
  Paint paintText;
  Paint paintBrick1;
  Paint paintBall;
  Paint paintPaddle;
  Paint paintBrick3;
  Paint paintBrick4;
  Paint paintBrick2;
  Paint paintLaser;
  Paint paintBrick5;
  Paint paintHud;
  Paint paintOverlay;
  Paint paintBrick6;
  int ballSpeedState;
  float slowBrickSpeed;
  int ballsInPlay;
  double speedAngle;
  double splitAngle;
  double hitOffset;
  double fastBrickSpeed;
  double slowSpeed;
  double fastSpeed;
  double angleOffset;
  double hitAngle;
  boolean soundEnabled;
  boolean ballWaiting;
  boolean gameOver;
  boolean showPit;
  boolean pitAnimating;
  boolean confirmBlink;
  boolean startFlag;
  boolean roundFlag;
  boolean resumeRequested;
  boolean jokerRequested;
  boolean deathTriggered;
  boolean extraFlag;
  boolean restartRequested;
  boolean paddleSizeActive;
  boolean speedChangeActive;
  double paddleStep;
  boolean pitFlag;
  int randomPercent;
  MediaPlayer firstSound;
  MediaPlayer brickSound;
  MediaPlayer wallSound;
  MediaPlayer paddleSound;
  MediaPlayer explosionSound;
  MediaPlayer musicMain;
  MediaPlayer musicAlt;
  MediaPlayer levelCompleteSound;
  MediaPlayer expireSound;
  MediaPlayer fireSound;
  MediaPlayer barrierSound;
  MediaPlayer barrierEndSound;
  MediaPlayer barrierLoop;
  MediaPlayer laserSound;
  GameView gameView;
  InterstitialAd interstitialAd;
  float paddleDelta;
  float speedY;
  float bulletGrowth;
  float bulletAccel;
  long lastTickTime;
  long frameStartTime;
  long sampleInterval;
  long frameTime;
  int bonusCount;
  boolean soundActive = true;
  /**
   * Cleared in onPause and set again in onResume.
   */
  boolean running = true;
  int[] scoreTable = new int[10];
  int[] pauseBounds = new int[8];
  int lastLevel = 499;
  int dropChance = 18;
  int levelCompleteTimer = 0;
  int allCompleteTimer = 0;
  int buttonTimer = 0;
  int gameOverTimer = 0;
  int barrierTimer = 0;
  int laserTimer = 0;
  int fireballTimer = 0;
  int speedTimer = 0;
  int paddleSizeTimer = 0;
  int ballSizeTimer = 0;
  int gravityTimer = 0;
  int invisibleTimer = 0;
  int radioTimer = 0;
  int stickyTimer = 0;
  int roundCount = 0;
  int flashFrame = 1;
  boolean allLevelsComplete = false;
  boolean tutorialShown = false;
  boolean recordSaved = false;
  /**
   * Java runs field initializers in declaration order, and the array sizes below read blockCount
   * and gridCols. If these moved after the arrays, the arrays would be sized with 0.
   */
  int blockCount = 150;
  int gridCols = 32;
  int gridRows = 10;
  int brickWidth = 12;
  int brickHeight = 9;
  int paintCount = 12;
  /**
   * Sized at twice gridCols, so with gridCols 32 each array holds 64 entries; the initializer
   * order matters because gridCols must be assigned first.
   */
  double[] ballX = new double[gridCols * 2];
  double[] ballY = new double[gridCols * 2];
  /**
   * Indexed [20][4][blockCount]; with blockCount 150 that is 12,000 doubles, and
   * blockCount must be initialized above this line.
   */
  double[][][] blockGrid = new double[20][4][blockCount];
  /**
   * blockHits and the last dimension of blockGrid both use blockCount, so a block index runs from
   * 0 to 149 in each.
   */
  int[] blockHits = new int[blockCount];
  int[] rowCounts = new int[5];
  int nextBullet = 0;
  /**
   * paintCount must be set before this line; every slot starts null until assigned.
   */
  Paint[] paints = new Paint[paintCount];
  /**
   * Frame counts: the barrier blinks from frame 1100, and blinking bricks toggle every 600 frames.
   */
  int barrierBlinkFrame = 1100;
  int blinkInterval = 600;
  boolean jokerConfirm = false;
  boolean paused = false;
  boolean exitRequested = false;
  boolean quitRequested = false;
  int pendingAction = 0;
  /**
   * Null until the first onResume; the null check there makes later resumes reuse this thread
   * instead of starting another.
   */
  Thread gameThread = null;
  
  public void showInterstitial() {
    // isLoaded stays false until the request made in onCreate has finished, so an early call shows
    // nothing.
    if (this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    }
  }
  
  @Override
  public void onBackPressed() {
    // Once the game is over, back no longer sets the pause flag or clears jokerConfirm.
    if (!this.gameOver) {
      LevelData.paused = true;
      this.jokerConfirm = false;
    }
    // This check runs after the pause step and overrides it. With pauseCounter at 300 or more, the
    // same press sets the counter to 0 and clears both pause flags, so play resumes.
    if (this.pauseCounter >= 300)
    {
      this.pauseCounter = 0;
      this.paused = false;
      LevelData.paused = false;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // This layout is replaced by the GameView at the end of onCreate.
    setContentView(R.layout.activity_main);
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    AdRequest adRequest = new AdRequest.Builder().build();
    this.interstitialAd.loadAd(adRequest);
    com.purplebrain.adbuddiz.sdk.AdBuddiz.cacheAds(this);
    // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
    this.firstSound = MediaPlayer.create(this, R.raw.metal010);
    this.brickSound = MediaPlayer.create(this, R.raw.metal012);
    this.wallSound = MediaPlayer.create(this, R.raw.paredes);
    this.paddleSound = MediaPlayer.create(this, R.raw.raqueta);
    this.explosionSound = MediaPlayer.create(this, R.raw.explosion2);
    this.levelCompleteSound = MediaPlayer.create(this, R.raw.interfase);
    this.expireSound = MediaPlayer.create(this, R.raw.alarm00003);
    this.fireSound = MediaPlayer.create(this, R.raw.burn00);
    this.barrierSound = MediaPlayer.create(this, R.raw.electric00001);
    this.barrierEndSound = MediaPlayer.create(this, R.raw.electricmed);
    this.barrierLoop = MediaPlayer.create(this, R.raw.electric00002);
    this.laserSound = MediaPlayer.create(this, R.raw.laser0002);
    this.musicMain = MediaPlayer.create(this, R.raw.musica);
    this.musicAlt = MediaPlayer.create(this, R.raw.musica2);
    // Keys with no stored value fall back to the defaults given, for example three jokers on a
    // first run.
    preferences = getSharedPreferences("datos", MODE_PRIVATE);
    highScore = preferences.getInt("marcador", 0);
    currentLevel = preferences.getInt("nivel", 0);
    musicSetting = preferences.getInt("musica", 1);
    soundSetting = preferences.getInt("efectos", 1);
    pitSetting = preferences.getInt("fondo", 1);
    speedSetting = preferences.getInt("velocidad", 0);
    maxLevel = preferences.getInt("maxnivel", 0);
    // aux01 is read into exitState with 0 as its default.
    exitState = preferences.getInt("aux01", 0);
    controlMode = preferences.getInt("control", 0);
    jokerCount = preferences.getInt("jokers", 3);
    // The settings are loaded before this point, so the static fields hold saved values when
    // GameView is constructed with this activity.
    this.gameView = new GameView(this, this);
    setContentView(this.gameView);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // running and paused change before the music stops, so these flags already read as paused
    // while the players are stopped.
    this.running = false;
    this.paused = true;
    // After stop() a MediaPlayer has to be prepared again before start() works. It is prepared
    // here and now, so onResume can start it at once.
    this.musicMain.stop();
    this.musicAlt.stop();
    // Both prepares share one try, so if the first throws, the second is skipped and the error is
    // ignored.
    try
    {
      this.musicMain.prepare();
      this.musicAlt.prepare();
    }
    catch (Exception e1) {}
    // Static, so the pause is seen through LevelData as well as through the instance flag.
    LevelData.paused = true;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    this.running = true;
    this.paused = false;
    LevelData.paused = false;
    // Either request ends the process as soon as the activity returns to the foreground, before
    // any thread or music starts.
    if (this.exitRequested) {
      System.exit(0);
    }
    if (this.quitRequested) {
      System.exit(0);
    }
    if (this.gameThread == null)
    {
      // The GameView runs as a Runnable on a plain Thread, not through the GameThread class.
      this.gameThread = new Thread(this.gameView);
      this.gameThread.start();
    }
    if (this.musicActive) {
      // even and odd levels alternate between the two music tracks
      if (this.musicTrack % 2 == 0) {
        // A track already playing is left alone; otherwise seekTo(0) restarts it from the
        // beginning and it loops.
        if (!this.musicMain.isPlaying())
        {
          this.musicMain.seekTo(0);
          this.musicMain.start();
          this.musicMain.setLooping(true);
        }
      } else if (!this.musicAlt.isPlaying()) {
        // For example, musicTrack 3 is odd, so this branch plays the second track.
        this.musicAlt.seekTo(0);
        this.musicAlt.start();
        this.musicAlt.setLooping(true);
      }
    }
  }
}
