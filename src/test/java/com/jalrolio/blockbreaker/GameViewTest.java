/*
 * Drives GameView inside ViewActivity as the menu's Play button starts it, on a 360 by 640 dp
 * screen at xhdpi. setUp saves level 7, presses Play, builds the activity with the intent it sent,
 * and calls startGame and startLevel itself. Each frame call then runs one pass of the game loop
 * by hand, and touch and tap send motion events. The tests check level loading and brick counting,
 * scoring, advancing and saving, lives and restart, pause and resume with the music, multiball,
 * the joker, and power-ups together with their labels.
 */
package com.jalrolio.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game as the menu's Play button starts it. The loop thread is kept from starting, and each
 * test runs GameView's own steps in run()'s order instead, so nothing depends on thread timing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameViewTest {
    ActivityController<ViewActivity> controller;
    ViewActivity game;
    GameView view;

    @Before
    public void setUp() {
        // The shadow media player needs media info for every data source; here each track lasts
        // 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("datos", Context.MODE_PRIVATE);
        // Both the saved level and the highest level reached start at 7, so the level-advance test
        // can check that both move on to 8.
        prefs.edit().putInt("nivel", 7).putInt("maxnivel", 7).commit();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.button1).performClick();
        // Clicking button1 only records the intent; Robolectric does not start ViewActivity, so
        // the test builds it from that intent.
        Intent play = shadowOf(menu).getNextStartedActivity();
        controller = Robolectric.buildActivity(ViewActivity.class, play).create();
        game = controller.get();
        // The thread is swapped after create and before start, so the thread that gets started is
        // this empty one and GameView's loop never runs.
        game.gameThread = new Thread();
        controller.start().resume().visible();
        view = game.gameView;
        assertTrue(game.running);
        // Checks that the view was laid out, so the sizes derived from its width are usable.
        assertTrue(game.viewWidth >= 200);
        // These are the same set-up calls that run() makes before its loop, in the same order.
        view.startGame();
        view.startLevel();
    }

    /** One pass of run()'s loop. */
    void frame() {
        // Movement first, then collisions, and updateGame last, so lives, score and level changes
        // see the results of this frame.
        view.updateBalls();
        view.updateBullets();
        view.updateExplosions();
        view.moveBricks();
        view.updatePowerUps();
        view.updateBonusTexts();
        view.checkBallBrickCollisions();
        view.updateGame();
    }

    void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap at reference coordinates (320 by 480 units). */
    void tap(float x, float y) {
        // Here game.paddleWidth and game.paddleSpeed serve as the horizontal and vertical scale
        // from reference units to pixels, so a tap hits the same place on any screen size.
        touch(MotionEvent.ACTION_DOWN, x * game.paddleWidth, y * game.paddleSpeed);
        touch(MotionEvent.ACTION_UP, x * game.paddleWidth, y * game.paddleSpeed);
    }

    void loseBall() {
        // Twice killY is far enough past the kill line that the next frame counts the ball as
        // lost.
        view.balls[0].setPosY(game.killY * 2);
        frame();
    }

    @Test
    public void levelLoadsFromSavedLevelAndCountsItsBricks() {
        // The music track follows the saved level.
        assertEquals(7, game.musicTrack);
        int counted = 0;
        for (int i = 0; i < 150; i++) {
            int kind = LevelData.grid[7][i / 10][i % 10];
            assertEquals(kind != 0, view.bricks[i].isActive());
            assertEquals(kind, view.bricks[i].getKind());
            // Kinds 20 and up are the moving and follower kinds, and 12 is unbreakable; none of
            // these counts toward bricksLeft.
            if (kind != 0 && kind != 12 && kind < 20) {
                counted++;
            }
        }
        assertTrue(counted > 0);
        assertEquals(counted, game.bricksLeft);
        assertTrue(game.musicAlt.isPlaying());
    }

    @Test
    public void draggedPaddleLaunchesBallThatBreaksBrickAndScores() {
        // Holding the finger at the right edge drags the paddle until it stops at paddleMaxX.
        touch(MotionEvent.ACTION_DOWN, game.viewWidth, 400 * game.paddleSpeed);
        for (int i = 0; i < 100; i++) {
            frame();
        }
        assertEquals(game.paddleMaxX, view.paddle.getPosX(), 0.001);
        // Before launch the ball rides on the paddle at the same x.
        assertEquals(view.paddle.getPosX(), view.balls[0].getPosX(), 0.001);
        touch(MotionEvent.ACTION_UP, game.viewWidth, 400 * game.paddleSpeed);
        assertTrue(game.ballMoving);
        int bricks = game.bricksLeft;
        int frames = 0;
        // At most 1000 frames are run until exactly one brick is gone.
        while (game.bricksLeft == bricks && frames++ < 1000) {
            frame();
        }
        int broken = -1;
        for (int i = 0; i < 150; i++) {
            // Finds a brick that the level had but that is no longer active, which should be the
            // one just broken.
            if (!view.bricks[i].isActive() && LevelData.grid[7][i / 10][i % 10] != 0) {
                broken = i;
            }
        }
        assertEquals(bricks - 1, game.bricksLeft);
        // A plain brick scores 5 per kind, and since this is the first score, the best score takes
        // the same value.
        assertEquals(5 * view.bricks[broken].getKind(), game.levelScore);
        assertEquals(game.levelScore, game.bestScore);
    }

    @Test
    public void clearedLevelAdvancesAndSaves() {
        game.bricksLeft = 0;
        // A level with no bricks left is complete on the next frame.
        frame();
        assertTrue(game.levelComplete);
        // Another 131 frames bring in level 8 with its new bricks and a ball on the paddle.
        for (int i = 0; i < 131; i++) {
            frame();
        }
        assertFalse(game.levelComplete);
        assertEquals(8, game.musicTrack);
        assertTrue(game.bricksLeft > 0);
        assertTrue(view.balls[0].isActive() && game.ballOnPaddle);
        SharedPreferences prefs = game.getSharedPreferences("datos", Context.MODE_PRIVATE);
        // Advancing saves the new level and the new highest level.
        assertEquals(8, prefs.getInt("nivel", 0));
        assertEquals(8, prefs.getInt("maxnivel", 0));
    }

    @Test
    public void losingEveryBallEndsTheGameAndRestartBeginsAgain() {
        // The game starts with three lives and each of three lost balls costs one; the second is
        // lost while it still sits on the paddle.
        tap(160, 300);
        loseBall();
        assertEquals(2, game.lives);
        assertTrue(game.ballOnPaddle);
        loseBall();
        tap(160, 300);
        loseBall();
        assertTrue(game.gameOver);
        // Back on the game-over screen does not set the shared pause flag.
        game.onBackPressed();
        assertFalse(LevelData.paused);
        tap(160, 300);
        // A tap on the game-over screen sets the activity's own paused field, and the next frame
        // restarts with three lives at the saved level's track.
        assertTrue(game.paused);
        frame();
        assertFalse(game.gameOver);
        assertEquals(3, game.lives);
        assertEquals(7, game.musicTrack);
    }

    @Test
    public void backPausesAndResumeContinues() {
        tap(160, 300);
        frame();
        game.onBackPressed();
        assertTrue(LevelData.paused);
        double y = view.balls[0].getPosY();
        // This tap hits the resume button; only updateGame is run until the pause clears, so the
        // ball cannot move in the meantime.
        tap(160, 254);
        for (int i = 0; i < 1000 && LevelData.paused; i++) {
            view.updateGame();
        }
        assertFalse(LevelData.paused);
        // Resuming leaves the ball where it was, and the next full frame moves it up.
        assertEquals(y, view.balls[0].getPosY(), 0);
        frame();
        assertTrue(view.balls[0].getPosY() < y);
        // Leaving the app stops the music; coming back plays it again. Calls in a wrong state
        // fail as on a device.
        shadowOf(game.musicAlt).setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause();
        assertFalse(game.musicAlt.isPlaying());
        controller.resume();
        assertTrue(game.musicAlt.isPlaying());
    }

    @Test
    public void multiballAfterALostBallSplitsOnlyTheBallsInPlay() {
        tap(160, 300);
        for (int i = 0; i < 3; i++) {
            // Each round splits while one ball is in play, then drops every extra ball, and checks
            // that the count falls back to 1 instead of adding up over rounds.
            view.splitBalls();
            assertEquals(2, game.ballsInPlay);
            // Ball 0 is never dropped, and indexes 1 up to gridCols - 1 are the other balls
            // checked.
            for (int j = 1; j < game.gridCols; j++) {
                if (view.balls[j].isActive()) {
                    view.balls[j].setPosY(game.killY * 2);
                }
            }
            frame();
            assertEquals(1, game.ballsInPlay);
        }
    }

    @Test
    public void jokerWinsTheLevelAndSpendsAJoker() {
        game.onBackPressed();
        // The first tap on the joker button opens a confirmation; the second, at the same spot,
        // spends one joker and leaves the pause.
        tap(160, 343);
        view.updateGame();
        assertTrue(game.jokerConfirm);
        tap(160, 343);
        view.updateGame();
        assertFalse(LevelData.paused);
        assertEquals(2, ViewActivity.jokerCount);
        // A used joker completes the level on the next frame.
        frame();
        assertTrue(game.levelComplete);
    }

    @Test
    public void caughtPowerUpsTakeEffectAndTheirLabelsFade() {
        // The capsule starts 30 pixels above the paddle so it is caught within the 40 frames
        // allowed.
        view.spawnPowerUp(8, (int) view.paddle.getPosX(), (int) view.paddle.getPosY() - 30);
        for (int i = 0; i < 40 && game.fallingPowerUps > 0; i++) {
            frame();
        }
        assertEquals(4, game.lives);
        // Catching it shows a label in slot 0 with kind 4.
        assertTrue(view.bonusTexts[0].isActive());
        assertEquals(4, view.bonusTexts[0].getKind());
        // Drawing sets the label's paint, so the colour is checked after a draw on a small bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.argb(255, 48, 238, 218), game.paints[0].getColor());
        // Within 200 frames the label has faded and its slot is free again.
        for (int i = 0; i < 200; i++) {
            frame();
        }
        assertFalse(view.bonusTexts[0].isActive());

        // Catching capsule 13 is expected to end the game.
        view.spawnPowerUp(13, (int) view.paddle.getPosX(), (int) view.paddle.getPosY() - 30);
        for (int i = 0; i < 200 && !game.gameOver; i++) {
            frame();
        }
        assertTrue(game.gameOver);
    }
}
