/*
 * Runs PickerActivity and FinalScreen under Robolectric against a local HTTP server that answers
 * the app-list request. The list loads on a background thread, so each check that needs it polls
 * with pause until the view changes. FinalScreen takes its picture and mode from static fields,
 * and finalScreen sets them before building the activity. The rate-dialog flow is checked through
 * the dialog's buttons and the saved preference flag.
 */
package com.renlara.piceditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlara.piceditor.inHouse.LoadAppData;
import com.sun.net.httpserver.HttpServer;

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

import inhouse.InHouseServer;

/** Jobs 1 (apps grid), 7 and 15 against stubs/inhouse's list. */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {

    /**
     * Started before and stopped after each test, so every test gets a fresh server.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Uses the port inside R.string.apps_url, so LoadAppData's request reaches this server.
        server = InHouseServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apps_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void pause() throws InterruptedException {
        // The sleep gives the background load time to finish, and idle then runs the main-thread
        // work it posted, such as onPostExecute. Loops of up to 200 calls wait about five seconds
        // at most.
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FinalScreen finalScreen(boolean isGallery) {
        // FinalScreen reads these statics when it is created, so they must be set before
        // buildActivity.
        FinalScreen.finalBitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        FinalScreen.isGallery = isGallery;
        return Robolectric.buildActivity(FinalScreen.class).setup().get();
    }

    @Test
    public void startScreenGridShowsServedAppsAndTileOpensWebStorePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PickerActivity a = Robolectric.buildActivity(PickerActivity.class).setup().get();
        View grid = a.findViewById(R.id.appAdLayout);
        // Stops as soon as the grid shows, or after about 200 pauses.
        for (int i = 0; i < 200 && grid.getVisibility() != View.VISIBLE; i++) pause();
        RecyclerView recycler = a.findViewById(R.id.app_recycler);
        String[] names = {"Pic Editor", "Sketch Pad", "Photo Frames", "Collage Maker"};
        // All four served entries are listed, in the order the server returned them.
        assertEquals(names.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.app_name)).getText().toString());

        // No store app answers market:, only a browser answers the web page.
        String web = "http://play.google.com/store/apps/details?id=com.example.sketchpad";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With activity checking on, starting an intent that nothing resolves throws. The market:
        // intent fails and the tile falls back to the web URL registered just above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Position 1 is "Sketch Pad", whose package appears in the expected URL.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreachableListLeavesGridHidden() throws Exception {
        // Stopping the server before the activity exists makes the load fail, so doInBackground
        // returns null and no callback runs.
        server.stop(0);
        PickerActivity a = Robolectric.buildActivity(PickerActivity.class).setup().get();
        // The activity serves as both Context and callback. get() blocks until doInBackground
        // ends, and idle then runs onPostExecute.
        new LoadAppData(a, a).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.appAdLayout).getVisibility());
    }

    @Test
    public void finalScreenShowsSavesAndAdSlotsOpenStorePages() throws Exception {
        FinalScreen f = finalScreen(false);
        CustomImageView image = f.findViewById(R.id.final_image);
        assertSame(FinalScreen.finalBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // Worked: 320 * 80 / 120 = 25600 / 120, which integer division cuts to 213.
        assertEquals(320 * 80 / 120, image.getHeight());  // the picture's aspect ratio

        f.findViewById(R.id.save_btn).performClick();
        File[] files = f.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        // A name made of a fixed prefix, 14 digits and .jpg.
        assertTrue(files[0].getName().matches("ZOFTINO_\\d{14}\\.jpg"));
        assertEquals("Saved to " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The file keeps the bitmap's own 120x80 size, not the height it is shown at.
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());

        // The ads skip the app's own entry.
        TextView text1 = f.findViewById(R.id.ad_text_1);
        // The ad text stays empty until the list arrives.
        for (int i = 0; i < 200 && text1.length() == 0; i++) pause();
        assertEquals("Sketch Pad", text1.getText().toString());
        assertEquals("Photo Frames", ((TextView) f.findViewById(R.id.ad_text_2)).getText().toString());
        f.findViewById(R.id.ad_img_1).performClick();
        // Activity checking is off here, so the market: intent is recorded as it is, with no web
        // fallback.
        assertEquals("market://details?id=com.example.sketchpad", shadowOf(f).getNextStartedActivity().getDataString());
        f.findViewById(R.id.ad_img_2).performClick();
        assertEquals("market://details?id=com.example.frames", shadowOf(f).getNextStartedActivity().getDataString());

        // In gallery mode the save button is hidden.
        assertEquals(View.GONE, finalScreen(true).findViewById(R.id.save_btn).getVisibility());
    }

    @Test
    public void rateDialogNotNowClosesRateSetsFlagAndOpensOwnStorePage() {
        FinalScreen f = finalScreen(false);
        View save = f.findViewById(R.id.save_btn);
        save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "Not now" closes the dialog without setting the flag, so the next save asks again.
        dialog.findViewById(R.id.not_now).performClick();
        assertFalse(dialog.isShowing());

        save.performClick();
        // The same Dialog instance is shown again.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_it).performClick();
        assertFalse(dialog.isShowing());
        // The flag lives in preferences named after the package.
        assertTrue(f.getSharedPreferences(f.getPackageName(), Context.MODE_PRIVATE).getBoolean("isRated", false));
        assertEquals("market://details?id=com.renlara.piceditor", shadowOf(f).getNextStartedActivity().getDataString());

        // Once rated, saving no longer asks.
        save.performClick();
        assertFalse(dialog.isShowing());
    }
}
