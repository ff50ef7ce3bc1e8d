package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a launcher does, lets it run three seconds while the window is
 * drawn as a screen would draw it, and saves the last frame to target/(activity).png.
 * Run: mvn -q test -Dtest=Start [-Dactivity=GameActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Every sound resolves to a short clip, so MediaPlayer.create returns a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        String name = System.getProperty("activity", "MainActivity");
        Class<? extends Activity> type = Class.forName("com.jalrolio.blockbreaker." + name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.jalrolio.blockbreaker", type.getName()));
        // Only MainActivity gets the launcher category, as a launcher sends it.
        if (type == MainActivity.class) intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup has already laid out.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs 3 s of wall time; each pass advances the looper 20 ms, and the sleep lets drawing
        // threads run.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Clears the previous frame so nothing shows through.
            frame.eraseColor(0);
            Canvas canvas = new Canvas(frame);
            screen.draw(canvas);
            // Surfaces go on top of the decor, as a screen shows them.
            drawSurfaces(screen, canvas);
        }
        File file = new File("target/" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }

    /**
     * Robolectric gives a SurfaceView no surface, so its drawing thread has nothing to draw on;
     * each frame draws the SurfaceView here instead, where the surface would show it.
     */
    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Restore keeps the translation from carrying over to sibling views.
            canvas.save();
            canvas.translate(at[0], at[1]);
            view.draw(canvas);
            canvas.restore();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }
}
