/*
 * Shows the finished image and hands it to other apps. The screen takes its image from static
 * state on the `gallery` class: `save_uri` holds a file path and `bmOverlay` a bitmap. On creation
 * it starts a Google Mobile Ads interstitial at once and a Facebook Audience Network interstitial
 * 300 ms later, opens a rate-us dialog, and sets the preview after 500 ms. Each share button
 * builds an ACTION_SEND intent for the saved file, mostly limited to one package. Both the home
 * button and Back clear MainPage's static image, recycle its foreground bitmap and restart
 * MainPage.
 */
package peltefen.policephotosuit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity1 extends AppCompatActivity {
    /**
     * View references looked up by ID in onCreate; each share image is wired there to the matching
     * share method.
     */
    ImageView ivmainimage, share_whatsapp, share_facebook, share_instagram, share_skype, share_twitter, share_pinterest;
    TextView tvhome;
    String TAG;
    public static String path;
    SharedPreferences preferences;

    /**
     * Facebook interstitial, created anew on every loadInterstitialAd call, so each call drops the
     * previous instance.
     */
    InterstitialAd interstitialAd;
    /**
     * Google Mobile Ads interstitial, created anew on every loadads call.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAds;

    /**
     * Posted once from onCreate with a 300 ms delay, so the Facebook ad request starts after the
     * layout and the AdMob request.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            loadInterstitialAd();
        }
    };
    /**
     * Set before the delayed post so that the Facebook load is scheduled at most once per activity
     * instance; a new instance starts with false.
     */
    boolean showing;

    /**
     * Builds a Facebook interstitial from the fb_intersial_id string resource and requests it. The
     * listener shows it as soon as it loads, with no user action; errors and the other callbacks
     * are ignored.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intersial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows immediately on load, so this ad can appear while the rate dialog is open.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Requests an AdMob interstitial from the intersial_id string resource, using the application
     * context, and shows it from onAdLoaded. A load failure only reaches the default super
     * handling.
     */
    public void loadads() {
        interstitialAds = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows only when the ad reports itself loaded; otherwise nothing happens.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        // The AdMob request starts at once, while the Facebook one waits 300 ms on a Handler bound
        // to the main looper.
        loadads();
        if (!showing) {
            showing = true;
            new Handler().postDelayed(showAdRunnable, 300);
        }
        // Logs the saved path at error level so it shows up in unfiltered logcat.
        Log.e("Now *********//// : ", "get_URI is : " + gallery.save_uri);
        tvhome = (TextView) findViewById(R.id.tvhome);
        ivmainimage = (ImageView) findViewById(R.id.ivshareimage);
        share_whatsapp = (ImageView) findViewById(R.id.sharewhatsapp);
        share_facebook = (ImageView) findViewById(R.id.share_facebook);
        share_instagram = (ImageView) findViewById(R.id.share_instagram);
        share_skype = (ImageView) findViewById(R.id.share_skype);
        share_twitter = (ImageView) findViewById(R.id.share_twitter);
        share_pinterest = (ImageView) findViewById(R.id.share_pinterest);
        // Rate dialog shown on every creation of this screen. Cancel only dismisses it. OK opens
        // the rateus_url resource with ACTION_VIEW and then dismisses it.
        final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.custom_rate_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparant);
        TextView no = (TextView) dialog.findViewById(R.id.rcanclebutton);
        TextView yes = (TextView) dialog.findViewById(R.id.rokbutton);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rateus_url))));
                dialog.dismiss();
            }
        });
        dialog.show();
        // The preview image is set 500 ms after creation rather than immediately. The saved bitmap
        // is used when no file path was saved, and otherwise the parsed path is used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = gallery.save_uri == null ? null : Uri.parse(gallery.save_uri);
                Log.e("Now uri is ", " : " + uri);
                if (uri == null) {
                    ivmainimage.setImageBitmap(gallery.bmOverlay);
                } else {
                    ivmainimage.setImageURI(uri);
                }
            }
        }, 500);
        // The Pinterest icon opens the general image chooser rather than a Pinterest-only intent.
        share_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareIntentgoogle();
            }
        });
        share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareIntenttwitter();
            }
        });
        share_skype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareIntentskype();
            }
        });
        share_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareIntentinstagram();
            }
        });
        share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareIntentFacebook();
            }
        });
        share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the saved file straight to WhatsApp without a chooser. The catch covers
                // the case where the package exists but no activity in it accepts this intent;
                // both branches show the same toast.
                if (appInstalledOrNot("com.whatsapp")) {
                    // Builds a file URI from the stored path, so `gallery.save_uri` must be a
                    // plain file path here, not a content URI string.
                    Uri uri = Uri.fromFile(new File(gallery.save_uri));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.whatsapp");
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                }

            }

        });
        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears MainPage's static image and recycles its foreground bitmap before
                // returning. After this, MainPage must not draw that same Bitmap object again
                // without replacing it.
                MainPage.get_img = null;
                if (MainPage.image_foreground != null) {
                    MainPage.image_foreground.recycle();
                }
                Intent i = new Intent(ShareActivity1.this, MainPage.class);
                finish();
                startActivity(i);
            }
        });
    }

    /**
     * Returns true only when getPackageInfo succeeds for the package, and false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Dialog-button adapter that runs the Facebook share. It does the same work as the Facebook
     * icon's click handler.
     */
    class FacebookDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            initShareIntentFacebook();
        }
    }

    /**
     * Shares the saved file to the Facebook app through a chooser, or shows a toast when
     * getPackageInfo cannot find the package. The second setType replaces "text", so the intent
     * goes out as image/jpeg with both the text and the stream extras.
     */
    private void initShareIntentFacebook() {

        if (appInstalledOrNot("com.facebook.katana")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Text_On_Photo");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
            shareIntent.setType("image/jpeg");
            // Grants the receiver read access to the attached URI for this intent.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.facebook.katana");
            // setPackage limits the chooser to activities in that one package, so the chooser may
            // list a single entry.
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No " +
                    "Application Installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dialog-button version of the WhatsApp icon handler, with the same checks and toast.
     */
    class WhatsAppDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (appInstalledOrNot("com.whatsapp")) {
                Uri uri = Uri.fromFile(new File(gallery.save_uri));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                intent.setPackage("com.whatsapp");
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Dialog-button adapter that runs the Instagram share.
     */
    class InstagramDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            initShareIntentinstagram();
        }
    }

    /**
     * Same steps as the Facebook share, aimed at the Instagram package.
     */
    private void initShareIntentinstagram() {
        if (appInstalledOrNot("com.instagram.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Text_On_Photo");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No " +
                    "Application Installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Dialog-button adapter that runs the Skype share.
     */
    class SkypeDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            initShareIntentskype();
        }
    }

    /**
     * Same steps as the Facebook share, aimed at the Skype package.
     */
    private void initShareIntentskype() {

        if (appInstalledOrNot("com.skype.raider")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Text_On_Photo");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.skype.raider");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No " +
                    "Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as the Facebook share, aimed at the LinkedIn package.
     */
    private void initShareIntentlinkedin() {

        if (appInstalledOrNot("com.linkedin.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Text_On_Photo");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.linkedin.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No " +
                    "Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dialog-button adapter that runs the Twitter share.
     */
    class TwitterDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            initShareIntenttwitter();
        }
    }

    /**
     * Same steps as the Facebook share, aimed at the Twitter package.
     */
    private void initShareIntenttwitter() {

        if (appInstalledOrNot("com.twitter.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Text_On_Photo");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No " +
                    "Application Installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * View click adapter that runs the general image share.
     */
    class GoogleShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            initShareIntentgoogle();
        }
    }

    /**
     * Offers the saved file to any app that accepts image/png through a chooser, with no
     * installed-app check. The parsed `uri` is only logged; the stream extra is rebuilt from the
     * path as a file URI.
     */
    private void initShareIntentgoogle() {
        Uri uri = Uri.parse(gallery.save_uri);
        Log.e("uri", uri.toString() + ":****:" + gallery.save_uri);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gallery.save_uri)));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Text On Photo!");
        startActivity(Intent.createChooser(sharingIntent, "Share your creation using:"));
    }


    /**
     * Shares plain text through a chooser with one intent per app that can take text/plain. The
     * Gmail and email packages get a separate subject plus URI-encoded text. Every other app gets
     * "subject text". When no app resolves, nothing is started.
     */
    private void shareItem(String subject, String text) {
        String msg = subject + " " + text;
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // See which services we can resolve intents to.
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                // Twitter gets the combined message; for example, subject "A" and text "B" give "A
                // B".
                if ("com.twitter.android".equals(packageName)) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                } else if ("com.google.android.gm".equals(packageName)) {
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // Gmail gets the subject and text joined by CR LF and then percent-encoded, so
                    // "A" and "B" become "A%0D%0AB".
                    targetedShare.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\r\n" + text));
                } else if ("com.android.email".equals(packageName)) {
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The stock email app gets a bare LF between subject and text, which encodes
                    // to "A%0AB".
                    targetedShare.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\n" + text));
                } else {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                }
                targetedShare.setPackage(packageName); // limits this intent to the resolved app
                targetedShareIntents.add(targetedShare);
            }
            // The first targeted intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS. The list is non-empty here because resInfo was checked, so
            // remove(0) has an element to take.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            startActivityForResult(chooserIntent, 0);
        }
    }


    /**
     * Dialog-button adapter that just finishes this activity.
     */
    class FinishDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    }

    /**
     * Back does the same as the home button: it clears MainPage's static image, recycles its
     * foreground bitmap, finishes this screen and starts MainPage.
     */
    @Override
    public void onBackPressed() {
        MainPage.get_img = null;
        if (MainPage.image_foreground != null) {
            MainPage.image_foreground.recycle();
        }
        Intent i = new Intent(ShareActivity1.this, MainPage.class);
        finish();
        startActivity(i);
    }

}
