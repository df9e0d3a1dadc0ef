package com.renlara.piceditor.inHouse;

/**
 * One app of the in-house list: its name, package and icon URL.
 */
public class AdInfo {

    String appName, packageName, sourcePath;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourcePath() {
        return sourcePath;
    }
}
