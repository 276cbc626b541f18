/*
 * Opens ShareActivity1 as if a save had just written a 12 by 9 JPEG and checks what it does. The
 * preview falls back to bmOverlay when save_uri is null; AdMob is asked for an ad on create and
 * Facebook after 300 ms; the rate dialog's two buttons work. WhatsApp and Instagram share the file
 * only when their package is installed, another control offers a PNG chooser, and home and back
 * clear the photo and go to MainPage. Each test resets the statics that the screens share.
 */
package peltefen.policephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivity1Test {
    ShareActivity1 share;

    @Before
    public void openAfterASave() throws Exception {
        // Reuses galleryTest's writer, so the preview width of 12 can only come from decoding this
        // file.
        File saved = galleryTest.writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg"), 12, 9);
        gallery.save_uri = saved.getAbsolutePath();
        share = Robolectric.buildActivity(ShareActivity1.class).setup().get();
    }

    @After
    public void clearStatics() {
        // Static fields outlive a single test, so each one is reset to keep the next test from
        // seeing this test's photo or file.
        gallery.save_uri = null;
        gallery.bmOverlay = null;
        MainPage.get_img = null;
        MainPage.image_foreground = null;
    }

    @Test
    public void previewShowsTheSavedPictureOrElseTheDrawnOne() {
        // Lets the main looper run the work the screen queued before the preview is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView preview = share.findViewById(R.id.ivshareimage);
        assertEquals(12, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        gallery.save_uri = null;
        gallery.bmOverlay = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        ShareActivity1 unsaved = Robolectric.buildActivity(ShareActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        preview = unsaved.findViewById(R.id.ivshareimage);
        // assertSame shows that without a saved file the preview uses the bmOverlay object itself,
        // not a decoded copy.
        assertSame(gallery.bmOverlay, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void admobAsksOnCreateAndFacebook300msLater() {
        assertNotNull(share.interstitialAds);
        // Null right after create: the Facebook ad object appears only once 300 ms of looper time
        // have passed.
        assertNull(share.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(share.interstitialAd);
    }

    @Test
    public void rateDialogNoClosesItYesOpensTheStorePage() {
        // The rate dialog is expected to be showing as soon as the screen opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rcanclebutton).performClick();
        assertFalse(dialog.isShowing());

        // Shown again because the No button already dismissed it.
        dialog.show();
        dialog.findViewById(R.id.rokbutton).performClick();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(share.getString(R.string.rateus_url), store.getDataString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Registers the package with Robolectric's package manager so the screen's installed check
     * finds it.
     */
    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(share.getPackageManager()).installPackage(app);
    }

    private Uri savedFile() {
        return Uri.fromFile(new File(gallery.save_uri));
    }

    @Test
    public void whatsappGetsTheFileWhenInstalledAndAToastWhenNot() {
        share.findViewById(R.id.sharewhatsapp).performClick();
        // With no WhatsApp package registered, only a toast appears and nothing starts.
        assertEquals("Kindly install whatsapp first", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        share.findViewById(R.id.sharewhatsapp).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(savedFile(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The listener class is expected to send the same file as the WhatsApp control.
        share.new WhatsAppDialogClickListener().onClick(null, 0);
        assertEquals(savedFile(), shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The ACTION_SEND of the file inside the chooser that the share screen started. */
    private Intent chosen() {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent sits inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(savedFile(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void instagramGetsAJpegChooserWhenInstalledAndAToastWhenNot() {
        share.findViewById(R.id.share_instagram).performClick();
        // Instagram's missing-app toast has different wording from WhatsApp's.
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        install("com.instagram.android");
        share.findViewById(R.id.share_instagram).performClick();
        Intent send = chosen();
        assertEquals("image/jpeg", send.getType());
        assertEquals("com.instagram.android", send.getPackage());
    }

    @Test
    public void anyAppGetsAPngChooser() {
        // Nothing is registered first, so this control opens a chooser with no installed-package
        // check.
        share.findViewById(R.id.share_pinterest).performClick();
        assertEquals("image/png", chosen().getType());
    }

    /**
     * Seeds a photo, runs the given press, then checks that get_img is cleared, that the bitmap is
     * recycled but still referenced, and that the screen finishes and starts MainPage.
     */
    private static void goesHome(ShareActivity1 screen, Runnable press) {
        MainPage.get_img = Uri.parse("file:///photo.jpg");
        MainPage.image_foreground = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        press.run();
        assertNull(MainPage.get_img);
        assertTrue(MainPage.image_foreground.isRecycled());
        assertTrue(screen.isFinishing());
        assertEquals(MainPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAndBackClearThePhotoAndOpenMainPage() {
        goesHome(share, () -> share.findViewById(R.id.tvhome).performClick());
        // A second screen is needed because the first one is already finishing after the home
        // press.
        ShareActivity1 other = Robolectric.buildActivity(ShareActivity1.class).setup().get();
        goesHome(other, other::onBackPressed);
    }
}
