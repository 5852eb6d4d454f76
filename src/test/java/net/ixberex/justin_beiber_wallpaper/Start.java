package net.ixberex.justin_beiber_wallpaper;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (mvn -q test -Dtest=Start): launches the app as Android would, through the
 * launcher intent of its manifest, lets the thumbnails decode, saves the screen to
 * target/gallery.png and prints what it shows. The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static Gallery210780 launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, intent).setup().get();

        // The thumbnails decode in the background, then reach their views through the main looper
        RecyclerView recyclerView = activity.findViewById(R.id.recycler);
        for (int i = 0; i < 500 && !thumbnailsShown(recyclerView); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Gallery210780) activity;
    }

    private static boolean thumbnailsShown(RecyclerView recyclerView)
    {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ImageView thumbnail = recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() == null)
                return false;
        }
        return true;
    }

    @Test
    public void start() throws Exception
    {
        Gallery210780 activity = launch();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/gallery.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView recyclerView = activity.findViewById(R.id.recycler);
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        System.out.println("tiles: " + recyclerView.getChildCount());
        System.out.println("screen: " + png);
    }
}
