package rallatec.apps.gqbook3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: every MAIN/LAUNCHER entry of the manifest, each
 * drawn to target/NAME.png. Not run by `mvn test`; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startEachLauncherEntry() throws Exception {
        // The host's part: the media shadow knows no sounds until it is told to accept them.
        Screens.acceptMedia();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name)
                    .asSubclass(Activity.class);
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            View window = Robolectric.buildActivity(screen, intent).setup().get()
                    .getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            String file = "target/" + screen.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("started " + entry.activityInfo.name + ", picture in " + file);
        }
    }
}
