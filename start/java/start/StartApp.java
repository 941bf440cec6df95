/*
 * Runs under JUnit only to get Robolectric's Android environment; the app's preferences are
 * pointed at the stub server's URL before anything starts. It resolves the launcher activity from
 * the manifest, then builds each activity the previous one started, up to ten. The looper is idled
 * for a while so each screen settles before its decor view is drawn to a bitmap. printTexts walks
 * the view tree depth first and leaves out branches that are not on screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The program's start (not a test): the replacement server, then the app as Android starts it: its
 * Application, its content providers, the launcher activity and each activity that one starts. Each
 * screen is saved as a PNG into target/screens/ and the texts it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The "port" system property picks the port, with 0 when it is unset.
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        // commit() writes synchronously, so the URL is in place before any activity reads it.
        CoreApplication.instance.getPreferences().edit().putString("api_base_url", server.baseUrl).commit();
        System.out.println("Replacement server: " + server.baseUrl);
        Application application = RuntimeEnvironment.getApplication();
        // Registering the provider gives Picasso its context, which Robolectric does not do on its
        // own.
        Robolectric.setupContentProvider(PicassoProvider.class, application.getPackageName() + ".com.squareup.picasso");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // This is null when no activity handles the launcher intent, and the next line would then
        // throw.
        ResolveInfo launcher = application.getPackageManager().resolveActivity(launch, 0);
        Intent next = launch.setClassName(application, launcher.activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        // Stops after ten screens, or earlier once a screen starts no activity.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            // Twenty rounds of idling with 50 ms sleeps, about a second, let background work post
            // its results to the main thread before the screenshot.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, which an unlaid decor view would
            // have, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The third screen, showing an activity named Home, would be saved as "03-Home.png".
            File png = new File(screens, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " -> " + png.getPath());
            printTexts(decor);
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // An activity started through the application context is recorded on the
                // application's shadow, not on the activity's.
                next = shadowOf(application).getNextStartedActivity();
            }
        }
        server.stop();
    }

    /** Prints the texts of the views that are on the screen. */
    private static void printTexts(View view) {
        // A view that is not shown or has no visible area is skipped together with all of its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
