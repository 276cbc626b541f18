/*
 * Starts the app from its launcher intent, checks that the activity it opens is MainPage, and
 * checks that the start control asks to open the editor.
 */
package peltefen.policephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /** Starts the app as Android does: the activity that the launcher intent names. */
    @Test
    public void launcherStartsMainPageWhoseStartOpensTheEditor() throws Exception {
        // Going through the package manager also checks that the manifest names MainPage as the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("peltefen.policephotosuit");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the start listener is in place.
        Activity page = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainPage.class, page.getClass());

        page.findViewById(R.id.start).performClick();
        // The started intent is only recorded, so the test reads the class it names.
        assertEquals(gallery.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
