/*
 * Drives the editor in Robolectric through every control. The pager sits in frm and next advances
 * it; a picked or captured photo ends up in MainPage's statics and as the top child of frm, and is
 * decoded again when the editor reopens. Save and share write frm's size as a real JPEG and hand
 * over to ShareActivity1, and back closes the screen. writeImage is shared with
 * ShareActivity1Test, and the statics are reset after each test.
 */
package peltefen.policephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@RunWith(RobolectricTestRunner.class)
public class galleryTest {
    @After
    public void clearStatics() {
        MainPage.get_img = null;
        MainPage.image_foreground = null;
        gallery.save_uri = null;
        gallery.bmOverlay = null;
    }

    private static gallery open() {
        // setup runs create, start and resume and makes the activity visible, so frm has a size
        // when save reads it.
        return Robolectric.buildActivity(gallery.class).setup().get();
    }

    /** Writes a small image file, as a camera or the phone's pictures would hold it. */
    static File writeImage(File file, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static void assertPhotoShown(gallery editor, int width) {
        assertEquals(width, MainPage.image_foreground.getWidth());
        // Relies on foreground being added to frm last, after the pager.
        ImageView front = (ImageView) editor.frm.getChildAt(editor.frm.getChildCount() - 1);
        assertSame(MainPage.image_foreground, ((BitmapDrawable) front.getDrawable()).getBitmap());
    }

    @Test
    public void bindingBindsEveryViewAndASecondUnbindThrows() {
        gallery editor = open();
        // The pager must be a child of frm so that drawing frm at save includes the current suit.
        assertSame(editor.frm, editor.mViewPager.getParent());
        Unbinder unbinder = ButterKnife.bind(editor);
        for (Object view : new Object[]{editor.back, editor.cameraImage, editor.galleryImage, editor.image_share, editor.next, editor.save}) {
            assertNotNull(view);
        }
        // Unbinding sets the bound fields back to null, and a second unbind on the same Unbinder
        // throws IllegalStateException.
        unbinder.unbind();
        assertNull(editor.frm);
        assertNull(editor.mViewPager);
        try {
            unbinder.unbind();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void nextShowsTheNextSuit() {
        gallery editor = open();
        editor.next.performClick();
        // The pager starts at index 0, so one press moves it to 1.
        assertEquals(1, editor.mViewPager.getCurrentItem());
    }

    @Test
    public void pickedPhotoShowsInFrontOfTheSuitAndAgainWhenTheEditorReopens() throws Exception {
        gallery editor = open();
        editor.galleryImage.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.fromFile(writeImage(new File(editor.getCacheDir(), "picked.jpg"), 8, 6));
        // The result is routed back under the request code of the pick intent, which is GALLERY.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertSame(photo, MainPage.get_img);
        assertPhotoShown(editor, 8);

        // Clearing the bitmap shows that the reopened editor decodes it again from get_img.
        MainPage.image_foreground = null;
        assertPhotoShown(open(), 8);
    }

    @Test
    public void cameraPhotoShowsACancelledOneChangesNothingAMissingOneToasts() throws Exception {
        // Robolectric has no MediaStore to turn the file:// output into a content:// one, as Android
        // does for apps that target below R.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        gallery editor = open();
        editor.cameraImage.performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture with null data must leave both statics null.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(MainPage.get_img);
        assertNull(MainPage.image_foreground);

        // The capture file does not exist yet, so opening it fails and the editor toasts.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());

        // Writing the file at the Uri the editor asked the camera to fill lets the next OK result
        // decode a 10 pixel wide photo.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(output.getPath()), 10, 4);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, MainPage.get_img);
        assertPhotoShown(editor, 10);
    }

    @Test
    public void saveAndShareWriteTheFrameAsJpegAndOpenTheShareScreen() throws Exception {
        // Runs once per control, on a fresh editor, since each click finishes its editor.
        for (int control : new int[]{R.id.save, R.id.img_share}) {
            gallery editor = open();
            editor.findViewById(control).performClick();
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the width and height without decoding the pixels.
            BitmapFactory.decodeFile(gallery.save_uri, size);
            // 0xFFD8 is the start-of-image marker that opens every JPEG file.
            assertEquals(0xFFD8, new DataInputStream(new FileInputStream(gallery.save_uri)).readUnsignedShort());
            assertEquals(editor.frm.getWidth(), size.outWidth);
            assertEquals(editor.frm.getHeight(), size.outHeight);
            assertEquals(editor.frm.getWidth(), gallery.bmOverlay.getWidth());
            // The started intent names the share screen, and the editor finishes right after.
            assertEquals(ShareActivity1.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void backClosesTheEditor() {
        gallery editor = open();
        editor.back.performClick();
        assertTrue(editor.isFinishing());
    }
}
