package peltefen.policephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivity1Test {
    ShareActivity1 share;

    @Before
    public void openAfterASave() throws Exception {
        File saved = galleryTest.writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg"), 12, 9);
        gallery.save_uri = saved.getAbsolutePath();
        share = Robolectric.buildActivity(ShareActivity1.class).setup().get();
    }

    @After
    public void clearStatics() {
        gallery.save_uri = null;
        MainPage.get_img = null;
        MainPage.image_foreground = null;
    }

    @Test
    public void previewShowsTheSavedPicture() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView preview = share.findViewById(R.id.ivshareimage);
        assertEquals(12, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }
}
