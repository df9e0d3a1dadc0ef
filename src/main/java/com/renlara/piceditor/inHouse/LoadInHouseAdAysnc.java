package com.renlara.piceditor.inHouse;

import android.content.Context;

import java.util.ArrayList;

/**
 * Loads the in-house list into adInfosList, which AdScreen reads, before calling back.
 */
public class LoadInHouseAdAysnc extends LoadAppData {

    public static ArrayList<AppsData> adInfosList;

    public LoadInHouseAdAysnc(Context context, LoadAppDataCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onPostExecute(ArrayList<AppsData> list) {
        adInfosList = list;
        super.onPostExecute(list);
    }
}
