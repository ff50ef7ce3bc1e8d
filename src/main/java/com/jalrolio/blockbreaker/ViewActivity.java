package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ViewActivity
  extends Activity
{
  /**
   * Shared by every instance; assigned in onCreate before any of the static settings below are
   * read from it.
   */
  static SharedPreferences preferences;
  /**
   * Statics are loaded from preferences in onCreate, so they hold the last persisted values until
   * the game changes them.
   */
  public static int score;
  public static int level;
  public static int musicSetting;
  public static int effectsSetting;
  public static int backgroundSetting;
  public static int speedSetting;
  public static int maxLevel;
  public static int aux01;
  public static int controlSetting;
  public static int jokers;
  int lives;
  int bricksLeft;
  int ballCount;
  int paddleWidth;
  int paddleHeight;
  int ballRadius;
  int brickWidth;
  int brickHeight;
  int levelScore;
  int trackIndex;
  int comboCount;
  int powerUpType;
  float paddleX;
  float paddleY;
  float paddleTargetX;
  float touchX;
  float touchY;
  float lastTouchX;
  float lastTouchY;
  float screenWidth;
  float screenHeight;
  float scaleX;
  float scaleY;
  float textSize;
  float lineHeight;
  double ballX;
  double ballY;
  double ballSpeedX;
  double ballSpeedY;
  double ballSpeed;
  int backCounter;
  int frameCounter;
  boolean touching;
  boolean ballLaunched;
  boolean magnetActive;
  boolean floorActive;
  boolean laserActive;
  boolean burningActive;
  boolean gravityActive;
  boolean invisibleActive;
  boolean reducedBall;
  boolean musicEnabled;
  boolean radioControl;
  float brickOffsetX;
  float brickOffsetY;
  float marginLeft;
  float marginTop;
  float headerHeight;
  float footerHeight;
  float fontScale;
  float density;
  boolean levelCleared;
  boolean levelStarted;
  boolean helpVisible;
  double gravityX;
  double gravityY;
  double friction;
  int laserShots;
  Paint textPaint;
  Paint scorePaint;
  Paint ballPaint;
  Paint paddlePaint;
  Paint brickPaint;
  Paint borderPaint;
  Paint backgroundPaint;
  Paint laserPaint;
  Paint shadowPaint;
  Paint titlePaint;
  Paint menuPaint;
  Paint powerUpPaint;
  int selectedOption;
  float menuOffset;
  int menuItemCount;
  double angle;
  double startAngle;
  double hitOffset;
  double speedFactor;
  double minSpeed;
  double maxSpeed;
  double elapsed;
  double deltaTime;
  boolean soundsLoaded;
  boolean menuVisible;
  boolean pauseBlocked;
  boolean scoresVisible;
  boolean optionsVisible;
  boolean tutorialVisible;
  boolean gameOverVisible;
  boolean levelIntro;
  boolean newRecord;
  boolean jokerUsed;
  boolean deathActive;
  boolean extraBallPending;
  boolean doubleBallsPending;
  boolean paddleResized;
  boolean speedChanged;
  double paddleSpeed;
  boolean vibrating;
  int effectCounter;
  MediaPlayer metalSound1;
  MediaPlayer metalSound2;
  MediaPlayer wallSound;
  MediaPlayer paddleSound;
  MediaPlayer explosionSound;
  MediaPlayer musicPlayer;
  MediaPlayer musicPlayer2;
  MediaPlayer interfaceSound;
  MediaPlayer alarmSound;
  MediaPlayer burnSound;
  MediaPlayer electricSound1;
  MediaPlayer electricMedSound;
  MediaPlayer electricSound2;
  MediaPlayer laserSound;
  GameView gameView;
  InterstitialAd interstitialAd;
  float dragStartX;
  float dragStartY;
  float dragEndX;
  float dragEndY;
  long startTime;
  long lastFrameTime;
  long pauseTime;
  long levelTime;
  int bonusPoints;
  boolean firstFrame = true;
  boolean running = true;
  /**
   * Ten slots; callers must keep indices within 0..9.
   */
  int[] highScores = new int[10];
  int[] powerUpCounts = new int[8];
  int timerLimit = 499;
  int fontSize = 18;
  int hits = 0;
  int bricksBroken = 0;
  int bounces = 0;
  int lostBalls = 0;
  int powerUpsCaught = 0;
  int laserHits = 0;
  int diamondHits = 0;
  int hardHits = 0;
  int wallHits = 0;
  int paddleHits = 0;
  int jokersUsed = 0;
  int levelBonus = 0;
  int timeBonus = 0;
  int streak = 0;
  int animationFrame = 0;
  int multiplier = 1;
  boolean demoMode = false;
  boolean tutorialShown = false;
  boolean recordSaved = false;
  int brickCapacity = 150;
  int pointCount = 32;
  int columns = 10;
  int rows = 12;
  int maxPowerUps = 9;
  int paintCount = 12;
  /**
   * Sized at twice pointCount, so with pointCount 32 each array holds 64 entries; the initializer
   * order matters because pointCount must be assigned first.
   */
  double[] pointsX = new double[pointCount * 2];
  double[] pointsY = new double[pointCount * 2];
  /**
   * Indexed [20][4][brickCapacity]; with brickCapacity 150 that is 12,000 doubles, and
   * brickCapacity must be initialized above this line.
   */
  double[][][] brickData = new double[20][4][brickCapacity];
  int[] brickStates = new int[brickCapacity];
  int[] levelStats = new int[5];
  int brickIndex = 0;
  /**
   * Slots start null; each must be assigned before use.
   */
  Paint[] paints = new Paint[paintCount];
  /**
   * Reference resolution of 600 by 1100 against which the screen is scaled.
   */
  int referenceHeight = 1100;
  int referenceWidth = 600;
  boolean overlayShown = false;
  boolean suspended = false;
  int exitRequested = 0;
  int quitRequested = 0;
  int menuState = 0;
  /**
   * Stays null until onResume first starts the game loop, so only one loop thread is ever created.
   */
  Thread gameThread = null;
  
  /**
   * Shows the interstitial only once it has finished loading; otherwise the call does nothing.
   */
  public void showInterstitial() {
    if (this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    }
  }
  
  @Override
  public void onBackPressed() {
    if (!this.pauseBlocked) {
      LevelData.paused = true;
      this.overlayShown = false;
    }
    // Once the counter reaches 300 the pause is cleared and the counter restarts from zero.
    if (this.backCounter >= 300)
    {
      this.backCounter = 0;
      this.suspended = false;
      LevelData.paused = false;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Value 1 is portrait orientation, locking the game to portrait.
    setRequestedOrientation(1);
    setContentView(R.layout.activity_main);
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    AdRequest adRequest = new AdRequest.Builder().build();
    this.interstitialAd.loadAd(adRequest);
    // Must run after the interstitial load request above and before the game view is created.
    com.purplebrain.adbuddiz.sdk.a_2.a(this);
    // MediaPlayer.create returns null when a resource cannot be prepared; the players are later
    // used without a null check.
    this.metalSound1 = MediaPlayer.create(this, R.raw.metal010);
    this.metalSound2 = MediaPlayer.create(this, R.raw.metal012);
    this.wallSound = MediaPlayer.create(this, R.raw.paredes);
    this.paddleSound = MediaPlayer.create(this, R.raw.raqueta);
    this.explosionSound = MediaPlayer.create(this, R.raw.explosion2);
    this.interfaceSound = MediaPlayer.create(this, R.raw.interfase);
    this.alarmSound = MediaPlayer.create(this, R.raw.alarm00003);
    this.burnSound = MediaPlayer.create(this, R.raw.burn00);
    this.electricSound1 = MediaPlayer.create(this, R.raw.electric00001);
    this.electricMedSound = MediaPlayer.create(this, R.raw.electricmed);
    this.electricSound2 = MediaPlayer.create(this, R.raw.electric00002);
    this.laserSound = MediaPlayer.create(this, R.raw.laser0002);
    this.musicPlayer = MediaPlayer.create(this, R.raw.musica);
    this.musicPlayer2 = MediaPlayer.create(this, R.raw.musica2);
    // Mode 0 is private mode. Keys with no stored value fall back to the defaults given, for
    // example three jokers on a first run.
    preferences = getSharedPreferences("datos", 0);
    score = preferences.getInt("marcador", 0);
    level = preferences.getInt("nivel", 0);
    musicSetting = preferences.getInt("musica", 1);
    effectsSetting = preferences.getInt("efectos", 1);
    backgroundSetting = preferences.getInt("fondo", 1);
    speedSetting = preferences.getInt("velocidad", 0);
    maxLevel = preferences.getInt("maxnivel", 0);
    aux01 = preferences.getInt("aux01", 0);
    controlSetting = preferences.getInt("control", 0);
    jokers = preferences.getInt("jokers", 3);
    this.gameView = new GameView(this, this);
    // Replaces the layout set earlier, so the game view fills the whole screen.
    setContentView(this.gameView);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Clears the running flag and marks the activity as suspended before stopping music, so the
    // game loop can see it is no longer running.
    this.running = false;
    this.suspended = true;
    // After stop() a MediaPlayer has to be prepared again before start() works.
    this.musicPlayer.stop();
    this.musicPlayer2.stop();
    LevelData.paused = true;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    this.running = true;
    this.suspended = false;
    LevelData.paused = false;
    // Either exit flag ends the whole process as soon as the activity comes back into view.
    if (this.exitRequested == 1) {
      System.exit(0);
    }
    if (this.quitRequested == 1) {
      System.exit(0);
    }
    if (this.gameThread == null)
    {
      this.gameThread = new Thread(this.gameView);
      this.gameThread.start();
    }
    if (this.musicEnabled) {
      // even and odd values alternate between the two music tracks
      if (this.trackIndex % 2 == 0) {
        if (!this.musicPlayer.isPlaying())
        {
          this.musicPlayer.seekTo(0);
          this.musicPlayer.start();
          // Looping is set after start, so the track repeats until onPause stops it.
          this.musicPlayer.setLooping(true);
        }
      } else if (!this.musicPlayer2.isPlaying()) {
        this.musicPlayer2.seekTo(0);
        this.musicPlayer2.start();
        this.musicPlayer2.setLooping(true);
      }
    }
  }
}
