/*
 * Shows the bitmap left in finalBitmap, offers to save it as a JPEG in the app's own pictures
 * folder, and fills two ad slots. onCreate connects the save button and both ad images to one
 * click listener. It then starts LoadInHouseAdAysnc with this screen as its callback, and
 * onAppDataLoaded hands the two ad text views to AdScreen.
 */
package com.renlara.piceditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlara.piceditor.inHouse.AppsData;
import com.renlara.piceditor.inHouse.LoadAppDataCallback;
import com.renlara.piceditor.inHouse.LoadInHouseAdAysnc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the finished picture, saves it unless it came from the gallery, and offers two in-house
 * ads. The callers set finalBitmap and isGallery before starting it.
 */
public class FinalScreen extends AppCompatActivity implements LoadAppDataCallback {

    /**
     * Static so the starting screen can hand over the picture before startActivity; onCreate reads
     * it once.
     */
    static Bitmap finalBitmap;
    static boolean isGallery;
    AdScreen adScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(finalBitmap);
        View save = findViewById(R.id.save_btn);
        save.setVisibility(isGallery ? View.GONE : View.VISIBLE);
        save.setOnClickListener(clickListener);

        adScreen = new AdScreen(this);
        adScreen.adView_1 = findViewById(R.id.ad_img_1);
        adScreen.adView_2 = findViewById(R.id.ad_img_2);
        // The tags under the R.string.ad key give the two slots the values 2 and 3 for AdScreen to
        // tell them apart.
        adScreen.adView_1.setTag(R.string.ad, 2);
        adScreen.adView_2.setTag(R.string.ad, 3);
        adScreen.adView_1.setOnClickListener(clickListener);
        adScreen.adView_2.setOnClickListener(clickListener);
        new LoadInHouseAdAysnc(this, this).execute();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the save button is one of the two ad images, the only other
            // views given this listener.
            if (v.getId() == R.id.save_btn)
                savePicture();
            else
                adScreen.openPlayStore((ImageView) v);
        }
    };

    @Override
    public void onAppDataLoaded(ArrayList<AppsData> resultList) {
        adScreen.setTextView(findViewById(R.id.ad_text_1), findViewById(R.id.ad_text_2));
    }

    void savePicture() {
        // File names carry the time to the second, so two saves within the same second write the
        // same file.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ZOFTINO_" + time + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // On a write failure the message is shown and the rating prompt below is skipped.
            return;
        }
        Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        // Reached only after a successful write; rateDialogHandler is called only while isAppRated
        // returns false.
        if (!adScreen.isAppRated()) adScreen.rateDialogHandler();
    }
}
