/*
 * Launches StartActivity with a launcher intent in Robolectric using native graphics. It advances
 * the main looper so the splash's delayed work runs, then builds whatever activity the splash
 * asked to start. It asserts that this is MainActivity, that DiaryFragment fills contentFrame and
 * that the splash is finishing. It then renders the decor view into a bitmap.
 */
package ch.radix.safergambling;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ch.radix.safergambling.ui.diary.DiaryFragment;
import ch.radix.safergambling.ui.main.MainActivity;
import ch.radix.safergambling.ui.start.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (README: the start command), waits out the splash screen,
 * says which screen shows and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("ch.radix.safergambling", StartActivity.class.getName());
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, launch).setup();
        System.out.println("Showing: " + splash.get().getClass().getSimpleName());
        // idleFor runs main-looper tasks that fall due within two seconds of simulated time. If
        // the splash waits longer than that, getNextStartedActivity stays null and the assert
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen started nothing", next);
        // Robolectric only records started intents, so the test builds the named activity itself
        // and passes the intent along so its extras arrive.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Idling first lets work posted during setup run before the content frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + main.getClass().getSimpleName() + (splash.get().isFinishing() ? " (splash finished)" : ""));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(splash.get().isFinishing());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof DiaryFragment);
        View root = main.getWindow().getDecorView();
        // The decor view got its size from the layout pass in setup; createBitmap throws if the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the JVM's working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
