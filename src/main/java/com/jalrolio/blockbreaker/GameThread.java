/*
 * Draws the game repeatedly on a background thread. While running is true, it locks the surface's
 * canvas, lets the view draw into it under the holder's lock, and posts the result. running starts
 * false, so setRunning(true) must be called before start() or run() returns at once.
 */
package com.jalrolio.blockbreaker;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread
  extends Thread
{
  private SurfaceHolder surfaceHolder;
  private BrickBreakerView view;
  private volatile boolean running;
  
  public GameThread(SurfaceHolder surfaceHolder, BrickBreakerView view)
  {
    this.surfaceHolder = surfaceHolder;
    this.view = view;
    this.running = false;
  }
  
  public void setRunning(boolean running)
  {
    this.running = running;
  }
  
  @Override
  public void run()
  {
    // The running flag is volatile, so setRunning(false) from another thread ends this loop.
    while (this.running)
    {
      Canvas canvas = null;
      try
      {
        canvas = this.surfaceHolder.lockCanvas(null);
        synchronized (this.surfaceHolder)
        {
          this.view.onDraw(canvas);
        }
      }
      finally
      {
        // Unlocking in finally releases the canvas even if onDraw throws; a null canvas from
        // lockCanvas is never posted.
        if (canvas != null) {
          this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
      }
    }
  }
}
