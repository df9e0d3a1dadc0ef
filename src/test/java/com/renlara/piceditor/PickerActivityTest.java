/*
 * Drives PickerActivity under Robolectric through four flows. The first covers a launcher start,
 * full-screen mode and the permission gate on the gallery and camera buttons. The second checks a
 * video ad through a listener registered with UnityAds, and the third checks the back-press exit
 * dialog. The last covers the publisher-page fallback when no store app exists, together with the
 * PUT counter request caught by a local proxy. Permission answers are fed straight into
 * onRequestPermissionsResult with request code 3.
 */
package com.renlara.piceditor;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

    @Test
    public void startScreenIsFullScreenDropsCoverAndAsksPermission() throws Exception {
        // started as the launcher would: from the manifest's launch intent
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renlara.piceditor");
        PickerActivity activity = (PickerActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // A nonzero AND means the full-screen flag is set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.GONE, activity.findViewById(R.id.wait_layout).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code 3 is passed back in the permission results below.
        assertEquals(3, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // without permission the gallery tap only asks again; once granted it opens the gallery
        activity.findViewById(R.id.gal_btn).performClick();
        // Something must have been started, or getAction would throw, but it must not be the
        // gallery pick.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // storage alone is not enough for the camera
        activity.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        activity.findViewById(R.id.cam_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Passes if nothing was started or if what started is not a capture.
        assertFalse(next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
        activity.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        activity.findViewById(R.id.gal_btn).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void gamesShowsVideoAd() {
        PickerActivity activity = Robolectric.setupActivity(PickerActivity.class);
        final List<String> seen = new ArrayList<>();
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String s) {}
            // Records each start and finish together with the placement id.
            public void onUnityAdsStart(String s) { seen.add("start " + s); }
            public void onUnityAdsFinish(String s, UnityAds.FinishState state) { seen.add(state + " " + s); }
            public void onUnityAdsError(UnityAds.UnityAdsError error, String s) {}
        });
        activity.findViewById(R.id.play_games).performClick();
        // The events are checked right after the click, with no wait, so start and then COMPLETED
        // for placement "video" must both arrive during it.
        assertEquals(Arrays.asList("start video", "COMPLETED video"), seen);
    }

    @Test
    public void backOpensExitDialogNoStaysYesLeaves() {
        PickerActivity activity = Robolectric.setupActivity(PickerActivity.class);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog holds a banner AdView as the first child of adLayout.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The same dialog instance is shown again.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pubStoreFallsBackToWebPageAndSendsCounter() throws Exception {
        final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port on loopback.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // Length -1 sends a 200 reply with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        proxy.start();
        // Requests sent through an HTTP proxy carry the absolute URI, so the recorded line
        // includes the scheme and host.
        final Proxy toProxy = new Proxy(Proxy.Type.HTTP, proxy.getAddress());
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only the counter's host goes to the proxy, and every other connection goes
                // direct.
                return Collections.singletonList("bit.ly".equals(uri.getHost()) ? toProxy : Proxy.NO_PROXY);
            }
            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        try {
            PickerActivity activity = Robolectric.setupActivity(PickerActivity.class);
            // a browser but no store app: the market Intent can't be resolved and throws
            shadowOf(activity.getApplication()).checkActivities(true);
            ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // The filter takes only http VIEW intents, so the market: intent has no handler.
            filter.addDataScheme("http");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
            activity.openPubStore();
            assertEquals("http://play.google.com/store/search?q=pub:Sample+Publisher",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            // Waits up to 20 seconds for the request. On timeout poll returns null and the
            // comparison fails.
            assertEquals("PUT http://bit.ly/2VBRQjY", requests.poll(20, TimeUnit.SECONDS));
        } finally {
            // Restores the default selector so that later code is not routed to the stopped proxy.
            ProxySelector.setDefault(old);
            proxy.stop(0);
        }
    }
}
