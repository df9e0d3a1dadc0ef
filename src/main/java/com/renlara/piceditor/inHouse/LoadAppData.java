/*
 * Reads the whole response as one string on the background thread, parses it as a JSON array and
 * copies three string fields of each object into an AppsData. doInBackground returns the list or
 * null, and onPostExecute uses null to decide whether to call back.
 */
package com.renlara.piceditor.inHouse;

import android.content.Context;
import android.os.AsyncTask;

import com.renlara.piceditor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Fetches the in-house list, a JSON array of {name, package, icon}, from R.string.apps_url. The
 * callback runs on the main thread, and only when the list was read.
 */
public class LoadAppData extends AsyncTask<Void, Void, ArrayList<AppsData>> {

    String url;
    LoadAppDataCallback callback;

    public LoadAppData(Context context, LoadAppDataCallback callback) {
        this.url = context.getString(R.string.apps_url);
        this.callback = callback;
    }

    @Override
    protected ArrayList<AppsData> doInBackground(Void... voids) {
        ArrayList<AppsData> list = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only the start of input, so the single token Scanner
            // returns is the entire body.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AppsData app = new AppsData();
                app.appName = object.getString("name");
                app.packageName = object.getString("package");
                app.sourcePath = object.getString("icon");
                list.add(app);
            }
        } catch (IOException | JSONException e) {
            // A read error or one entry missing a key discards every entry read so far, not just
            // the bad one.
            return null;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AppsData> list) {
        if (list != null)
            callback.onAppDataLoaded(list);
    }
}
