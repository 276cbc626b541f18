/*
 * Runs the editing screen: a pager inside the frame layout frm pages through three suit drawables,
 * and an ImageView added on top of it shows the user's photo. A photo from the camera or a content
 * picker comes back through onActivityResult, goes into MainPage's static fields, and showPhoto
 * decodes and shows it. Saving renders frm into bmOverlay, writes it as a JPEG whose path goes
 * into save_uri, then opens ShareActivity1 and finishes. The intents between screens carry no
 * extras, so these static fields are how the photo and the saved file reach the other screens, and
 * they outlive this activity.
 */
package peltefen.policephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import butterknife.ButterKnife;

/**
 * The editor: the pager pages through the suits, the user's photo shows in front of them, and save
 * draws the frame into a JPEG file that the share screen sends on.
 */
public class gallery extends AppCompatActivity {
    /**
     * Request codes that let onActivityResult tell a camera result from a picker result.
     */
    static final int CAMERA = 1, GALLERY = 2;

    /**
     * All but foreground are filled by ButterKnife.bind in onCreate; foreground is built in code.
     */
    ImageView back, cameraImage, galleryImage, image_share, next, save, foreground;
    FrameLayout frm;
    ViewPager mViewPager;
    Uri camera_uri;
    /**
     * Page count and order of the pager: position 0 shows suit1 and position 2 shows suit3.
     */
    int[] suits = {R.drawable.suit1, R.drawable.suit2, R.drawable.suit3};
    /**
     * Absolute path of the last JPEG written by save; it is set only after the write succeeds.
     */
    public static String save_uri;
    public static Bitmap bmOverlay;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Must run before mViewPager or frm is touched, since both stay null until bound.
        ButterKnife.bind(this);
        // Each page is a fresh ImageView that also serves as the page's key object, so
        // isViewFromObject is a plain identity check.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return suits.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView suit = new ImageView(gallery.this);
                suit.setImageResource(suits[position]);
                container.addView(suit);
                return suit;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Added after the pager is already in frm, so it is the last child and draws over the
        // suit; frm.draw at save then renders both together.
        foreground = new ImageView(this);
        frm.addView(foreground);
        // The statics survive after the editor finishes, so reopening it decodes the earlier photo
        // again instead of starting blank.
        if (MainPage.get_img != null) {
            showPhoto();
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the index to the last page, so on suit 3 (index 2) asking for 3
                // leaves it at 2.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field because the capture result is read in onActivityResult, which
                // uses this Uri and not the returned intent. The fixed name means each capture
                // overwrites the previous one.
                camera_uri = Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_uri);
                startActivityForResult(intent, CAMERA);
            }
        });
        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen image comes back as the data Uri of the result intent.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY);
            }
        });
        View.OnClickListener saveAndShare = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap takes frm's current size, so frm must already be laid out. At 4 bytes
                // per pixel, a 1080 by 1920 frame takes 8,294,400 bytes.
                bmOverlay = Bitmap.createBitmap(frm.getWidth(), frm.getHeight(), Bitmap.Config.ARGB_8888);
                frm.draw(new Canvas(bmOverlay));
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    // Returns before save_uri changes and before the share screen opens, so the
                    // editor stays as it was.
                    Toast.makeText(gallery.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                save_uri = file.getAbsolutePath();
                // The share screen recycles image_foreground on its way home, so the editor must
                // not stay behind to draw it again.
                startActivity(new Intent(gallery.this, ShareActivity1.class));
                finish();
            }
        };
        // Both controls run the same save-then-share listener.
        save.setOnClickListener(saveAndShare);
        image_share.setOnClickListener(saveAndShare);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the screen; the picked photo stays in MainPage's statics.
                finish();
            }
        });
    }

    /**
     * A cancelled result leaves get_img and image_foreground untouched. With CAMERA the photo is
     * in the file named by camera_uri and the returned intent can be null; with GALLERY the Uri
     * comes from the returned intent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            MainPage.get_img = requestCode == CAMERA ? camera_uri : data.getData();
            showPhoto();
        }
    }

    /** Decodes MainPage.get_img into MainPage.image_foreground and shows it in front of the suit. */
    void showPhoto() {
        try {
            InputStream in = getContentResolver().openInputStream(MainPage.get_img);
            MainPage.image_foreground = BitmapFactory.decodeStream(in);
            in.close();
            foreground.setImageBitmap(MainPage.image_foreground);
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
