/*
 * Lets the user pick a photo from the gallery or take one with the camera, crops it with UCrop,
 * and hands the decoded bitmap to TextActivity or, through the editor opened by the more button,
 * to FinalScreen. The chosen image URI lives in the static imageuir field, and the type field
 * records which button started a gallery pick so that onActivityResult can route each result.
 * Bitmaps reach TextActivity and FinalScreen through their static fields before those screens
 * start. onCreate also starts banner, interstitial and Unity ads, loads a grid of in-house apps in
 * the background, builds the exit dialog and requests storage and camera permissions. Both pick
 * buttons stay gated on that permission flag.
 */
package com.renlara.piceditor;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixmenia.sdk.activity.IxmeNiaActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.renlara.piceditor.inHouse.AppsData;
import com.renlara.piceditor.inHouse.InHouseAppAdapter;
import com.renlara.piceditor.inHouse.LoadAppData;
import com.renlara.piceditor.inHouse.LoadAppDataCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickerActivity extends AppCompatActivity implements LoadAppDataCallback {

RecyclerView appRecycelerView;
ImageButton gal_btn,cam_btn;
/**
 * CAMERA_PICK and GALLERY_PICK are request codes passed to startActivityForResult and matched in
 * onActivityResult, so they must stay distinct from DS_PHOTO_EDITOR and from UCrop's request code,
 * since all share one switch.
 */
final int CAMERA_PICK = 5;
final int GALLERY_PICK = 7;
/**
 * Records which button started the last gallery pick: GALLERY_PICK sends the picked image to
 * cropping, DS_PHOTO_EDITOR sends it to IxmeNiaActivity.
 */
int type;
/**
 * Static so the URI is still readable in onActivityResult after the camera or picker round trip;
 * pickfromCamera sets it to the file the camera writes, and the result cases overwrite it.
 */
static Uri imageuir;
AdView adview;
AdView dialogAdview;
/**
 * Full display size in pixels, used as the target size whenever a sampled bitmap is decoded.
 */
static int width,height;
LinearLayout appAdLayout;

private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
RelativeLayout waitLayout;
boolean isAdLoaded = false;
/**
 * Half the display height and width, computed in onCreate.
 */
int screenWidth,screenheight;
/**
 * Set to true only by the exit dialog's yes button; while false, a back press opens the dialog
 * instead of leaving.
 */
boolean exit = false;
int reqPermission = 3;
/**
 * True once both storage and camera permissions are granted; while false, the pick buttons call
 * checkPermission again instead of picking.
 */
boolean havePermission = false;
final int DS_PHOTO_EDITOR = 2;
private Dialog exitDialog;

private String unityGameID = "***REMOVED***";
private Boolean testMode = false;
private String surfacingId = "video";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picker);
        gal_btn = findViewById(R.id.gal_btn);
        cam_btn = findViewById(R.id.cam_btn);
        gal_btn.setOnClickListener(clicklistener);
        cam_btn.setOnClickListener(clicklistener);
        findViewById(R.id.play_games).setOnClickListener(clicklistener);
        findViewById(R.id.more).setOnClickListener(clicklistener);
        waitLayout = findViewById(R.id.wait_layout);
        screenheight = (getResources().getDisplayMetrics().heightPixels)/2;
        screenWidth = (getResources().getDisplayMetrics().widthPixels)/2;
        adview = findViewById(R.id.pic_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        // The interstitial is shown as soon as it loads, and the wait overlay made visible after
        // loadAd covers the screen until then; a failed load just removes the overlay.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                waitLayout.setVisibility(View.GONE);
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                waitLayout.setVisibility(View.GONE);
            }
        });
        mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        waitLayout.setVisibility(View.VISIBLE);
        appRecycelerView = findViewById(R.id.app_recycler);
        // Three vertical columns of in-house app tiles.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        appRecycelerView.setLayoutManager(layoutManager);
        // Loads the app list on the shared thread pool so the main thread is not blocked; the
        // result arrives in onAppDataLoaded through the callback passed here.
        LoadAppData appData = new LoadAppData(this,this);
        appData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        appAdLayout = findViewById(R.id.appAdLayout);
        // The exit dialog and its ad are built once here, so onBackPressed only has to show it.
        initDialog();
        // If permissions are already granted this sets havePermission at once; otherwise the
        // answer comes later in onRequestPermissionsResult.
        checkPermission();
        // Registers the listener before initializing; the play games button checks readiness of
        // the surfacingId placement on every tap.
        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(this,unityGameID,testMode);
    }

    View.OnClickListener clicklistener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        int viewClick = view.getId();
        switch (viewClick)
        {
            case R.id.gal_btn:
            {
                if(havePermission) {
                    // The result comes back under GALLERY_PICK; setting type after the call still
                    // works because the result is delivered only after this handler returns.
                    Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gintent, GALLERY_PICK);
                    type = GALLERY_PICK;
                }else
                {
                    checkPermission();
                }
                break;
            }
            case R.id.cam_btn:
            {
                if(havePermission) {
                    pickfromCamera();
                }else
                {
                    checkPermission();
                }
                break;

            }
            case R.id.play_games:
            {
                // If no video is ready for this placement, the tap does nothing.
                if(UnityAds.isReady(surfacingId))
                {
                    UnityAds.show(PickerActivity.this,surfacingId);
                }
                break;
            }
            case R.id.more:
            {
                // On API 23 and up the more button picks a photo for IxmeNiaActivity: it reuses
                // the GALLERY_PICK request code, and type DS_PHOTO_EDITOR makes onActivityResult
                // skip cropping. Older versions open the store search instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_PICK);
                    type = DS_PHOTO_EDITOR;
                } else {
                    openPubStore();
                }
                break;
            }

        }

    }
};

    @Override
    public void onAppDataLoaded(ArrayList<AppsData> resultList) {
        // Reveals the app section and fills the grid with the loaded entries.
        appAdLayout.setVisibility(View.VISIBLE);
        InHouseAppAdapter adapter = new InHouseAppAdapter(this,resultList);
        appRecycelerView.setAdapter(adapter);
    }

    private void checkPermission(){

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; e.g. granted storage and denied camera give 0 + -1 = -1, and the request path
        // runs.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA))
                != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, a snackbar that stays until
            // dismissed explains the need, and its ENABLE action sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {

                Snackbar.make(findViewById(android.R.id.content),
                        "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    requestPermissions(new String[]{Manifest.permission
                                            .READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, reqPermission);

                                }
                            }
                        }).show();
            } else {
                // The activity's requestPermissions exists only from API 23, so older versions
                // request nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA}, reqPermission);
                }
            }
        }
        else
        {
            havePermission = true;
        }
    }

@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Other request codes are ignored; grantResults follows the order of the requested array,
    // storage first and camera second.
    if (requestCode == reqPermission) {

        // Both the storage and the camera permission must be granted. An empty array leaves the
        // flag unchanged.
        if (grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            havePermission = true;
        }
    }

}

    public void openPubStore() {
        // Tries the store app's market scheme first.
        Uri pubUri = Uri.parse("market://search?q=pub:Sample+Publisher");
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, pubUri);

        // These flags open the store in its own task as a separate document and keep it out of the
        // history stack.
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(storeIntent);
        } catch (ActivityNotFoundException exception) {
            // Reached when no installed app handles the market scheme; the same publisher search
            // then opens as a web page.
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:Sample+Publisher")));
        }
        // Sent after either store intent has started.
        sendCounter();

    }

    public void sendCounter()
    {
        // Each call creates a new request queue. The PUT carries no body, a successful response is
        // only logged, and errors are ignored.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.PUT, "http://bit.ly/2VBRQjY", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(request);
    }


    /**
     * Opens a web page in a Custom Tab whose toolbar uses the app's primary color, tied by
     * setPackage to one browser package, then sends a PUT counter request the same way sendCounter
     * does.
     */
    private void openPortal() {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");

        customTabsIntent.launchUrl(this, Uri.parse("https://games.gamezop.com/?id=YOUR_GAMEZOP_ID"));

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.PUT, "http://bit.ly/2lWnhYl", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(request);

    }

    @Override
    public void onBackPressed() {
        // The first back press shows the exit dialog; its yes button sets exit and calls
        // onBackPressed again, which then takes the default back behavior.
        if(!exit) {
            exitDialog.show();
        }else
        {
            super.onBackPressed();
        }
    }

    /**
     * Creates a file in the app's external pictures directory and wraps it in a FileProvider
     * content URI so the camera app may write to it. It then launches the camera with that URI as
     * EXTRA_OUTPUT, and the photo is later read back through imageuir rather than from the result
     * intent.
     */
    public void  pickfromCamera(){
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = null;
        try {
            photo = createTemporaryFile("picture", ".jpg");

        } catch (Exception e) {
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
        }
        if (photo != null){
            // The authority must match the FileProvider declared for this app, or getUriForFile
            // throws.
            imageuir =  FileProvider.getUriForFile(this,"com.renlara.piceditor.fileprovider",photo);
        }
        cam.putExtra(MediaStore.EXTRA_OUTPUT, imageuir);
         startActivityForResult(cam, CAMERA_PICK);

    }

    /**
     * File.createTempFile appends unique digits after the timestamp prefix, so two shots within
     * the same second still get distinct names.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // If external storage is unavailable this directory can be null, and createTempFile then
        // falls back to the default temporary directory.
        File tempDir= getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile("ZOFTINO_" + time, ".jpg", tempDir);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the camera, picker, cropper
        // or editor leaves this screen unchanged.
        if(resultCode == RESULT_OK){
            Bitmap result;
            switch (requestCode){
                case CAMERA_PICK: {
                    // Camera shots and plain gallery picks are both cropped into the same cache
                    // file named temp, overwriting the previous crop; UCrop reports back under
                    // REQUEST_CROP.
                    UCrop.of(imageuir, Uri.fromFile(new File(getCacheDir(), "temp")))
                            .start(this);
                    break;

                }
                case GALLERY_PICK:
                    // The gallery picker returns the chosen image's URI in the result intent.
                    imageuir = data.getData();
                    if(type == DS_PHOTO_EDITOR)
                    {
                        selectActivity(type);

                    }else {
                        UCrop.of(imageuir, Uri.fromFile(new File(getCacheDir(), "temp")))
                                .start(this);

                    }
                    break;

                case UCrop.REQUEST_CROP:
                    // Reads the URI of the cropped file from UCrop's result; the bitmap is decoded
                    // with the screen size as target and stored in TextActivity's static field
                    // before that screen starts.
                    imageuir = UCrop.getOutput(data);
                    type = GALLERY_PICK;
                    if(imageuir != null) {
                        TextActivity.photo = LoadBitmap.decodeSampledBitmapFromUri(this, imageuir, width, height);
                        selectActivity(type);

                    }
                    // no break: crop results continue into the editor result handling below
                case DS_PHOTO_EDITOR:
                    // This is reached from IxmeNiaActivity's result and from the crop case.
                    // The decoded bitmap is passed to FinalScreen through its static field before
                    // that screen starts.
                    imageuir = data.getData();
                    if(imageuir != null) {
                        result = LoadBitmap.decodeSampledBitmapFromUri(this, imageuir, width, height);
                        FinalScreen.finalBitmap = result;
                        FinalScreen.isGallery = false;

                        Intent intent = new Intent(PickerActivity.this, FinalScreen.class);
                        startActivity(intent);
                    }
                    break;

                default:break;


            }
        }

    }


    /**
     * Any request other than DS_PHOTO_EDITOR opens TextActivity, which reads the bitmap already
     * stored in its static field. DS_PHOTO_EDITOR opens IxmeNiaActivity on imageuir and waits for
     * its result, which the DS_PHOTO_EDITOR case of onActivityResult handles.
     */
    public  void selectActivity(int request) {

        if (request != DS_PHOTO_EDITOR) {
            Intent tintent = new Intent(PickerActivity.this, TextActivity.class);
            startActivity(tintent);
        }
        else{
            Intent intent = new Intent(PickerActivity.this, IxmeNiaActivity.class);
            intent.setData(imageuir);
            intent.putExtra("ds_photo_editor_tools_to_hide", new int[]{});
            startActivityForResult(intent, DS_PHOTO_EDITOR);
        }

    }

    /**
     * Every callback is empty, so the activity reacts to no Unity ad event.
     */
    private class UnityAdsListener implements IUnityAdsListener
    {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Builds the exit confirmation dialog with a transparent window background, a banner ad
     * inserted into its adLayout container, and yes and no buttons.
     */
    public void initDialog()
    {
        exitDialog = new Dialog(this);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(this, R.layout.dialoglayout,null);
        exitDialog.setContentView(view);
        AdSize adSize = new AdSize(300,250);
        dialogAdview = new AdView(this);
        dialogAdview.setAdUnitId(getResources().getString(R.string.banner_id));
        dialogAdview.setAdSize(adSize);
        RelativeLayout adLayout = view.findViewById(R.id.adLayout);
        adLayout.addView(dialogAdview);
        AdRequest adRequest = new AdRequest.Builder().build();
        dialogAdview.loadAd(adRequest);
        dialogAdview.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.d("Tag","adLoaded");
                super.onAdLoaded();
            }
        });


        // Yes sets exit before calling onBackPressed, so that call leaves the activity instead of
        // reopening the dialog.
        view.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit = true;
                exitDialog.dismiss();
                onBackPressed();
            }
        });
        view.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit = false;
                exitDialog.dismiss();
            }
        });

    }
}
