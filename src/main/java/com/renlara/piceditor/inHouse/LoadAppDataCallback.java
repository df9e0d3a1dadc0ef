/*
 * Receives the parsed app list after a successful load.
 */
package com.renlara.piceditor.inHouse;

import java.util.ArrayList;

public interface LoadAppDataCallback {

    void onAppDataLoaded(ArrayList<AppsData> resultList);
}
