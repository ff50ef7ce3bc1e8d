/*
 * Starts GameActivity under Robolectric and runs BrickBreakerView by calling onDraw on a
 * bitmap-backed canvas, one game frame per call. Each test goes through start, which saves a level
 * and a best score to the preferences that MainActivityTest.datos returns, builds the activity and
 * draws the first frame. touch sends single motion events, and frames advances the game by a set
 * number of draws. The tests check level loading, paddle and ball control, scoring, pause and
 * resume, capsules, level changes including the wrap from 99 to 0, and what is saved at game over.
 */
package com.jalrolio.blockbreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays GameActivity as the host starts it, drawing frames on a bitmap as GameThread does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrickBreakerViewTest
{
  /**
   * Kept so that tests can pause, stop and destroy the activity, or start a second game.
   */
  ActivityController<GameActivity> controller;
  BrickBreakerView view;
  Bitmap bitmap;
  Canvas canvas;

  @Before
  public void setUp()
  {
    // Robolectric's shadow media player needs media info for every data source; this gives each
    // sound a 100 ms length and no preparing delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    // The pause flag is static and shared by every game, so a test that paused would otherwise
    // leave the next one paused.
    LevelData.paused = false;
  }

  /** Starts GameActivity with the saved level and best score given and draws its first frame. */
  GameActivity start(int level, int best)
  {
    // The first frame reads nivel as the level and marcador as the best score; see the level and
    // highScore checks below.
    MainActivityTest.datos().edit().putInt("nivel", level).putInt("marcador", best).commit();
    controller = Robolectric.buildActivity(GameActivity.class).setup();
    GameActivity activity = controller.get();
    // The game view is the only child of the content frame, so it is found at index 0.
    view = (BrickBreakerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // setup has already laid the view out, so the bitmap takes its real size.
    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    frames(1);
    return activity;
  }

  void frames(int n)
  {
    // onDraw is called directly, without the drawing thread, so each call is exactly one step of
    // the game.
    for (int i = 0; i < n; i++) view.onDraw(canvas);
  }

  void touch(int action, float x, float y)
  {
    // Down time, event time and meta state are all 0, since the view only needs the action and the
    // position.
    view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /** Points of the bricks that were active in before and are gone now. */
  int pointsOfBroken(boolean[] before)
  {
    int points = 0;
    for (int i = 0; i < 150; i++) {
      int kind = view.brickSprites[i].getKind();
      // Score rule the game is expected to follow: kind 13 gives 5000, kind 11 gives 200, and any
      // other kind 5 per kind, so a kind-7 brick is worth 35.
      if (before[i] && !view.brickSprites[i].isActive()) points += kind == 13 ? 5000 : kind == 11 ? 200 : 5 * kind;
    }
    return points;
  }

  boolean[] activeBricks()
  {
    boolean[] active = new boolean[150];
    for (int i = 0; i < 150; i++) active[i] = view.brickSprites[i].isActive();
    return active;
  }

  @Test
  public void firstFrameReadsSettingsAndBuildsTheSavedLevelFromTheTable()
  {
    // musica 0 and efectos 1 should turn music off and sound effects on, as the musicOn, sfxOn and
    // isPlaying checks show.
    MainActivityTest.datos().edit().putInt("musica", 0).putInt("efectos", 1).commit();
    start(12, 300);
    int counted = 0;
    for (int i = 0; i < 150; i++) {
      int kind = LevelData.grid[12][i / 10][i % 10];
      assertEquals(kind, view.brickSprites[i].getKind());
      assertEquals(kind != 0, view.brickSprites[i].isActive());
      // Kind 12 is unbreakable, so it is drawn and active but not counted as a brick left to
      // break.
      if (kind != 0 && kind != 12) counted++;
    }
    assertEquals(counted, view.bricksRemaining);
    assertEquals(12, view.level);
    assertEquals(300, view.highScore);
    assertFalse(view.musicOn);
    assertTrue(view.sfxOn);
    assertFalse(GameActivity.music.isPlaying());
    assertEquals(view.getWidth() / 2f, view.paddle.getPosX(), 0.5);
  }

  @Test
  public void touchMovesThePaddleAndReleaseLaunchesABallThatBreaksBricksForPoints()
  {
    start(0, 0);
    assertTrue(GameActivity.music.isPlaying());
    double x = view.paddle.getPosX();
    touch(MotionEvent.ACTION_DOWN, 100, 400);
    frames(1);
    // The paddle does not jump to the touch: in the first frame it moves left by exactly
    // paddleSpeed.
    assertEquals(x - view.paddleSpeed, view.paddle.getPosX(), 0.01);
    frames(20);
    // After 20 more frames it has reached the touch within a tolerance that scales with uiScale,
    // and the ball on it follows its x.
    assertEquals(100, view.paddle.getPosX(), 5 * view.uiScale);
    assertEquals(100, view.ballSprites[0].getPosX(), 0.01);
    touch(MotionEvent.ACTION_MOVE, 200, 400);
    // A move event places the paddle at the finger at once, with no frames in between.
    assertEquals(200, view.paddle.getPosX(), 0.01);
    touch(MotionEvent.ACTION_UP, 200, 400);
    int bricks = view.bricksRemaining;
    boolean[] before = activeBricks();
    // The ball is launched by the up event; up to 500 frames are run until the first points come
    // in.
    for (int i = 0; i < 500 && view.score == 0; i++) frames(1);
    assertTrue(view.score > 0);
    assertEquals(pointsOfBroken(before), view.score);
    assertTrue(view.bricksRemaining < bricks);
  }

  @Test
  public void backPausesPlayAndSoundsResumeContinuesAndLeavingReleasesThem()
  {
    GameActivity activity = start(0, 0);
    // The ball is launched first, so the pause test has a moving ball to hold still.
    touch(MotionEvent.ACTION_UP, 160, 400);
    frames(3);
    activity.onBackPressed();
    assertTrue(LevelData.paused);
    assertFalse(GameActivity.music.isPlaying());
    double y = view.ballSprites[0].getPosY();
    frames(5);
    // While paused, frames leave the ball exactly where it was.
    assertEquals(y, view.ballSprites[0].getPosY(), 0);
    touch(MotionEvent.ACTION_DOWN, view.resumeButtonRect.exactCenterX(), view.resumeButtonRect.exactCenterY());
    // Eleven frames after the resume tap are enough for the pause to clear and the music to
    // restart.
    frames(11);
    assertFalse(LevelData.paused);
    assertTrue(GameActivity.music.isPlaying());
    frames(1);
    assertTrue(view.ballSprites[0].getPosY() < y);
    controller.pause().stop().destroy();
    // Destroying the activity must release the music player, which leaves it in the END state.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(GameActivity.music).getState());
  }

  @Test
  public void caughtCapsulesAct()
  {
    start(0, 0);
    touch(MotionEvent.ACTION_UP, 160, 400);
    // The capsules start 40 and 50 pixels above the paddle, close enough to be caught within 60
    // frames.
    int x = (int) view.paddle.getPosX(), y = (int) view.paddle.getPosY() - 40;
    view.spawnPowerUp(8, x, y);
    view.spawnPowerUp(1, x, y - 10);
    frames(60);
    // Capsule 8 is expected to add a life and capsule 1 to add a second ball.
    assertEquals(4, view.lives);
    assertEquals(2, view.ballsAlive);
    assertTrue(view.ballSprites[1].isActive());
  }

  @Test
  public void clearedLevelMovesToTheNextAndLevel99BackTo0()
  {
    start(5, 0);
    view.bricksRemaining = 0;
    // After the level is cleared, 132 frames are enough for level 6 to be built; slot 20 is row 2,
    // column 0.
    frames(132);
    assertEquals(6, view.level);
    assertEquals(LevelData.grid[6][2][0], view.brickSprites[20].getKind());
    start(99, 0);
    view.bricksRemaining = 0;
    frames(1);
    assertTrue(view.allLevelsComplete);
    // Clearing level 99 shows the all-levels screen first, and 201 frames later the game starts
    // again at level 0.
    frames(201);
    assertEquals(0, view.level);
    assertFalse(view.allLevelsComplete);
    assertEquals(LevelData.grid[0][2][0], view.brickSprites[20].getKind());
  }

  /** Loses the last ball of the last life with the given score and returns prefs as saved. */
  SharedPreferences gameOver(int score, int best)
  {
    start(7, best);
    // The preferences are emptied after the start, so whatever they hold afterwards was written by
    // the game-over code.
    MainActivityTest.datos().edit().clear().commit();
    view.score = score;
    view.lives = 1;
    // With one life left, a ball below bottomY loses the last life.
    view.ballSprites[0].setPosY(view.bottomY + 1);
    frames(220);
    assertTrue(view.gameOver);
    // When the gameOver flag is first set, the best score has not been saved yet.
    assertFalse(MainActivityTest.datos().contains("marcador"));
    // The line before System.exit(0) reads explosionSound; null stops the frame there.
    GameActivity.explosionSound = null;
    // This frame saves the level and then throws on the null sound, so the test keeps running
    // instead of the process exiting.
    assertThrows(NullPointerException.class, () -> frames(1));
    assertEquals(7, MainActivityTest.datos().getInt("nivel", -1));
    return MainActivityTest.datos();
  }

  @Test
  public void gameOverSavesTheLevelAndABeatenBestScore()
  {
    // A score of 1234 beats a best of 1000 and is saved, while a best of 5000 is kept over it, so
    // marcador ends up as the higher of the two.
    assertEquals(1234, gameOver(1234, 1000).getInt("marcador", -1));
    assertEquals(5000, gameOver(1234, 5000).getInt("marcador", -1));
  }
}
