/*
 * Robolectric tests for OptionsActivity, opened through MainActivity's Options button and driven
 * by touch events at design coordinates. open stores "datos" values, starts MainActivity, and
 * builds OptionsActivity from the intent that button started. It then polls until the static
 * optionsOpened reaches 1, because that flag is set while the activity's thread th runs. draw
 * keeps only the strings passed to drawText. The tests cover the four toggles, the start-level
 * keypad, the reset on the second page, and exit, which uses MainActivityTest.stopAfterCommit to
 * halt short of process exit.
 */
package com.jalrolio.blockbreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest
{
  private ActivityController<OptionsActivity> controller;
  private OptionsActivity activity;
  /**
   * The strings drawn during the last draw call, in order.
   */
  private final List<String> texts = new ArrayList<>();

  @Before
  public void setUp()
  {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @After
  public void tearDown()
  {
    // Puts back the prefs wrapper from exitCopiesSettingsToMainActivityAndSaves even when that
    // test fails.
    MainActivityTest.restorePrefs();
  }

  /** Stores the given "datos" values, then opens Options from the menu's Options button. */
  private void open(Object... keysAndValues)
  {
    // Takes the arguments as key, Integer pairs, so only int settings can be stored this way.
    for (int i = 0; i < keysAndValues.length; i += 2)
      MainActivityTest.datos().edit().putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]).commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.button3).performClick();
    // The flag is static, so it is cleared first; otherwise a 1 left by an earlier test would end
    // waitFor at once.
    OptionsActivity.optionsOpened = 0;
    controller = Robolectric.buildActivity(OptionsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    activity = controller.get();
    draw();
    waitFor(() -> OptionsActivity.optionsOpened == 1);
  }

  private void draw()
  {
    texts.clear();
    // A Canvas subclass whose drawText only records the string, so text can be compared without
    // rendering.
    activity.optionsView.draw(new Canvas(Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawText(String text, float x, float y, Paint paint)
      {
        texts.add(text);
      }
    });
  }

  static void waitFor(BooleanSupplier condition)
  {
    // Polls up to 300 times at 10 ms, about three seconds, then asserts; a timeout fails with the
    // condition still false.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
    {
      try { Thread.sleep(10); } catch (InterruptedException e) {}
    }
    assertTrue(condition.getAsBoolean());
  }

  /** A tap at design coordinates on the 320x480 layout. */
  private void tap(float x, float y)
  {
    // Multiplying by the activity's scale factors makes the same design numbers hit the same
    // control at any screen size.
    activity.optionsView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * activity.scaleX, y * activity.scaleY, 0));
  }

  @Test
  public void openShowsStoredSettingsAndBackDoesNothing()
  {
    open("musica", 0, "efectos", 1, "fondo", 1, "control", 1, "nivel", 42, "maxnivel", 120);
    assertFalse(activity.musicToggleOn);
    assertTrue(activity.soundOn);
    assertTrue(activity.backgroundToggleOn);
    assertTrue(activity.demoBallOn);
    draw();
    // The only text drawn is the start level, padded to three digits: 42 becomes "042".
    assertEquals(List.of("042"), texts);
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
  }

  @Test
  public void togglesFlipWithTheClickPauseSavesThemAndLeavingEndsTheLoop() throws InterruptedException
  {
    open();
    // In order: music toggle, background toggle, demo-ball toggle and effects toggle; effects goes
    // last so earlier taps still play the click.
    tap(89, 155);
    assertFalse(activity.musicToggleOn);
    assertEquals(State.STARTED, shadowOf(OptionsActivity.clickSound).getState());
    tap(89, 98);
    assertFalse(activity.backgroundToggleOn);
    tap(135, 445);
    assertTrue(activity.demoBallOn);
    tap(89, 212);
    assertFalse(activity.soundOn);
    // Pausing writes the toggles; the three 0s below show that music, effects and background were
    // each flipped from 1.
    controller.pause();
    assertEquals(0, MainActivityTest.datos().getInt("musica", -1));
    assertEquals(0, MainActivityTest.datos().getInt("efectos", -1));
    assertEquals(0, MainActivityTest.datos().getInt("fondo", -1));
    controller.stop().destroy();
    // Stopping and destroying must end th; the join waits at most one second.
    activity.th.join(1000);
    assertFalse(activity.th.isAlive());
  }

  @Test
  public void keypadBuildsStartLevelClearsAndSetsMax()
  {
    open("nivel", 42, "maxnivel", 600);
    // Keys 1, 2 and 3 sit on the y 228 row; after 1, 2, 3 a further key leaves 123.
    tap(157, 228);
    assertEquals(1, activity.startLevel);
    tap(197, 228);
    tap(239, 228);
    tap(157, 191);
    assertEquals(123, activity.startLevel);
    // The middle key of the y 263 row clears the level to 0, and the right key sets it to the
    // highest allowed.
    tap(197, 263);
    assertEquals(0, activity.startLevel);
    tap(239, 263);
    // With maxnivel 600 the max key gives 499.
    assertEquals(499, activity.startLevel);
    // Changing the static directly shows that the max key reads maxLevel at tap time: 300 now.
    OptionsActivity.maxLevel = 300;
    tap(239, 263);
    assertEquals(300, activity.startLevel);
  }

  @Test
  public void typedLevelAboveHighestReachedSnapsBack()
  {
    open("maxnivel", 20);
    // Typing 3 then 5 makes 35, above maxnivel 20, so the level snaps to 20, digit entry restarts
    // at 0 and the error sound plays.
    tap(239, 228);
    tap(197, 191);
    assertEquals(20, activity.startLevel);
    assertEquals(0, activity.digitIndex);
    assertEquals(State.STARTED, shadowOf(OptionsActivity.errorSound).getState());
  }

  @Test
  public void secondPageResetRestoresDefaultsAndSaves()
  {
    open("marcador", 5000, "nivel", 10, "maxnivel", 30, "jokers", 1);
    tap(162, 342);
    assertEquals(1, activity.page);
    assertEquals(State.STARTED, shadowOf(OptionsActivity.pageMusic).getState());
    tap(164, 360);
    // The reset saves asynchronously, so the test waits for jokers to return to 3 before reading
    // the other keys.
    waitFor(() -> MainActivityTest.datos().getInt("jokers", -1) == 3);
    assertEquals(0, MainActivityTest.datos().getInt("marcador", -1));
    assertEquals(0, MainActivityTest.datos().getInt("nivel", -1));
    assertEquals(0, MainActivityTest.datos().getInt("maxnivel", -1));
    assertEquals(0, OptionsActivity.score + OptionsActivity.level + OptionsActivity.maxLevel + activity.startLevel);
    assertEquals(3, OptionsActivity.jokers);
    assertEquals(0, MainActivity.score + MainActivity.level + MainActivity.maxLevel);
    // The top button of page 1 returns to page 0 and pauses the page music.
    tap(162, 301);
    assertEquals(0, activity.page);
    assertEquals(State.PAUSED, shadowOf(OptionsActivity.pageMusic).getState());
  }

  @Test
  public void exitCopiesSettingsToMainActivityAndSaves() throws InterruptedException
  {
    open("maxnivel", 50, "nivel", 3);
    tap(197, 228);
    // Keys 2 then 5 give 25, which maxnivel 50 allows.
    tap(197, 191);
    tap(135, 445);
    tap(89, 155);
    MainActivityTest.stopAfterCommit();
    tap(245, 444);
    // Exit ends th: the ThreadDeath from the wrapped commit stops it silently, and the join waits
    // up to three seconds.
    activity.th.join(3000);
    assertFalse(activity.th.isAlive());
    assertEquals(25, MainActivity.level);
    assertEquals(1, MainActivity.controlType);
    assertEquals(0, MainActivity.musicOn);
    assertEquals(25, MainActivityTest.datos().getInt("nivel", -1));
    assertEquals(1, MainActivityTest.datos().getInt("control", -1));
    assertEquals(0, MainActivityTest.datos().getInt("musica", -1));
  }
}
