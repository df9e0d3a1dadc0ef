package com.renlara.piceditor.inHouse;

/**
 * The start screen's grid and the final screen's ads read the same list, so its entries are AdInfos.
 */
public class AppsData extends AdInfo {
}
