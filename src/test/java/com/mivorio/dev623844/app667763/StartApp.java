/*
 * main runs this class's own test through JUnitCore, so launching happens inside Robolectric's
 * sandbox; launch and awaitThumbnails are also what GalleryTest's setup calls.
 */
package com.mivorio.dev623844.app667763;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric (mvn -q test-compile exec:java). Opens the
 * launcher screen, prints its title and photo count and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names, as a launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity is declared for MAIN/LAUNCHER, which fails on the next
        // line.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and making it visible, so its
        // views are laid out.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Lets the main looper run until every thumbnail in the grid has its image. */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        // Up to 500 rounds of 20 ms looper time plus 10 ms real sleep: about 10 s of looper time
        // and 5 s of wall time before giving up.
        for (int tries = 0; tries < 500; tries++) {
            // Advancing the paused main looper runs posted work such as
            // ThumbnailTask.onPostExecute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Starts false with no children, so an empty grid keeps waiting rather than passing.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                loaded &= thumbnail.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            // Gives real time to the thread-pool decodes, which the looper clock doesn't advance.
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails did not load");
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        awaitThumbnails(recycler);
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Photos in the grid: " + recycler.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so target must already exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
