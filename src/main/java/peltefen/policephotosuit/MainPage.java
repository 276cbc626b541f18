package peltefen.policephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: its start control opens the editor. The photo that the user picked in the editor is
 * kept here, as a Uri and decoded, until the share screen clears it on its way home.
 */
public class MainPage extends AppCompatActivity {
    public static Uri get_img;
    public static Bitmap image_foreground;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainPage.this, gallery.class));
            }
        });
    }
}
