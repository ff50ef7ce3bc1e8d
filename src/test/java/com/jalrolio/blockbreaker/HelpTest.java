/*
 * Opens HelpActivity from the main menu's button2 and checks its pages. The help view has a loop
 * thread: a touch only sets leftPressed or rightPressed, and the thread turns the page and clears
 * the flag, so press waits for that before a test checks the page. draw records, in order, every
 * non-empty string that the view draws, so a page's text can be compared line by line, in English
 * by default or in Spanish under the es qualifier. One test also checks that Back does not close
 * the screen and that destroying the activity stops the thread.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
  private ActivityController<HelpActivity> controller;
  private HelpActivity activity;
  private final List<String> texts = new ArrayList<>();

  @Before
  public void setUp()
  {
    // The shadow media player needs media info before the click sound can be prepared.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.button2).performClick();
    controller = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    activity = controller.get();
    draw();
    // The typeface is set some time after the first draw, so setUp waits until it is there.
    OptionsTest.waitFor(() -> activity.helpView.textPaint.getTypeface() != null);
  }

  private void draw()
  {
    texts.clear();
    // A Canvas subclass catches drawText calls, so the test reads the text as strings instead of
    // pixels.
    activity.helpView.draw(new Canvas(Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawText(String text, float x, float y, Paint paint)
      {
        if (!text.isEmpty()) texts.add(text);
      }
    });
  }

  /** Presses a button at design coordinates and waits for the loop thread to act on it. */
  private void press(float x, float y)
  {
    // Design coordinates are scaled by the activity's scaleX and scaleY to screen pixels; a down
    // event alone must set one of the two flags.
    activity.helpView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * activity.scaleX, y * activity.scaleY, 0));
    assertTrue(activity.leftPressed || activity.rightPressed);
    OptionsTest.waitFor(() -> !activity.leftPressed && !activity.rightPressed);
  }

  @Test
  public void pagesTurnWithinZeroToElevenBackDoesNothingAndLeavingEndsTheLoop() throws InterruptedException
  {
    // The left button at (56, 416) cannot go below page 0, and the right button at (262, 416)
    // cannot go past page 11.
    press(56, 416);
    assertEquals(0, activity.page);
    press(262, 416);
    assertEquals(1, activity.page);
    // Turning a page plays the click sound.
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(HelpActivity.clickSound).getState());
    press(56, 416);
    assertEquals(0, activity.page);
    activity.page = 11;
    press(262, 416);
    assertEquals(11, activity.page);
    press(56, 416);
    assertEquals(10, activity.page);
    activity.onBackPressed();
    // Back is ignored, so the activity does not finish.
    assertFalse(activity.isFinishing());
    controller.pause().stop().destroy();
    // Destroying the activity must end the loop thread; the test allows it one second.
    activity.th.join(1000);
    assertFalse(activity.th.isAlive());
  }

  @Test
  public void firstPageShowsEnglishWelcome()
  {
    draw();
    // Page 0 in the default English strings.
    assertEquals(List.of("WELCOME TO", "Bricks Breaker Pro", "===========================================",
        "SLIDE YOUR FINGER UNDER", "THE PADDLE TO MOVE IT.", "RELEASE YOUR FINGER TO", "LAUNCH THE BALL."), texts);
  }

  @Test
  @Config(qualifiers = "es")
  public void specialBlocksPageInSpanish()
  {
    // Page 5 lists the special blocks, here with the Spanish strings.
    activity.page = 5;
    draw();
    assertEquals(List.of("BLOQUES ESPECIALES", "=============================", "BLOQUE DIAMANTE", "5000 PUNTOS",
        "BLOQUE DURO", "NECESITA DOS GOLPES PARA", "ROMPERSE; 200 PUNTOS"), texts);
  }
}
