/*
 * Shows a rate-the-app dialog and fills two ad slots with other apps taken from the shared
 * in-house ad list. The constructor builds the dialog and sends both buttons to one listener;
 * "rate it" stores an isRated flag in preferences and opens this app's store page. setTextView
 * stores the two text views and then calls setAdInfoArrayList, which records the list positions of
 * the first two entries from other apps and loads their images and names. openPlayStore relies on
 * those recorded positions.
 */
package com.renlara.piceditor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlara.piceditor.inHouse.AdInfo;
import com.renlara.piceditor.inHouse.LoadInHouseAdAysnc;

public class AdScreen {

    ImageView adView_1, adView_2;
    TextView adtext_1, adtext_2;
    Dialog dialog;
    Context context;
    /**
     * -1 means no ad has been chosen for the slot yet.
     */
    int position_1 = -1, position_2 = -1;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public AdScreen(Context context) {

        this.context = context;
        this.dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rate_dialog);

        View view;

        view = dialog.findViewById(R.id.rate_it);
        view.setOnClickListener(clickListener);

        view = dialog.findViewById(R.id.not_now);
        view.setOnClickListener(clickListener);

        // Preferences are stored in a file named after the package; isAppRated reads the same flag
        // back.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.rate_it:
                    editor.putBoolean("isRated", true).apply();
                    dialog.dismiss();
                    selectAppPackage(context.getPackageName());
                    break;

                case R.id.not_now:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports true whenever the system has an active network, without checking that it is
        // connected.
        return cm.getActiveNetworkInfo() != null;
    }

    public void openPlayStore(ImageView adView) {

        // A tag equal to Integer 2 opens the first slot's app, and any other tag opens the second;
        // the tag must be set, or the equals call throws.
        if (adView.getTag(R.string.ad).equals(2))
            selectAppPackage(LoadInHouseAdAysnc.adInfosList.get(position_1).getPackageName());
        else
            selectAppPackage(LoadInHouseAdAysnc.adInfosList.get(position_2).getPackageName());
    }


    public void selectAppPackage(String packageName) {

        // Tries the market scheme first and falls back to the web page when no activity handles
        // it.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void rateDialogHandler() {
        dialog.show();
    }

    public boolean isAppRated() {

        boolean isRated = sharedPreferences.getBoolean("isRated", false);

        // With no network this returns true whatever the flag says, so being offline counts as
        // rated.
        if (!isNetworkConnected()) return true;

        return isRated;
    }

    public void setAdInfoArrayList() {

        // temp tracks the list index, and it is incremented for skipped entries too, so positions
        // match the list.
        int temp = 0;
        //this loop will set position of only two ads except apps own ads
        for (AdInfo adInfo : LoadInHouseAdAysnc.adInfosList) {

            // Entries for this app itself are skipped; the loop stops once the second slot is
            // filled.
            if (!context.getPackageName().equals(adInfo.getPackageName())) {

                if (position_1 == -1)
                    position_1 = temp;

                else {
                    position_2 = temp;
                    break;
                }
            }
            temp++;
            Log.d("Adscreen", "Json Position" + position_1 + " " + position_2);
        }

        // Nothing is loaded unless two other apps were found.
        if (position_1 >= 0 && position_2 >= 0) {
            Glide.with(context).load(LoadInHouseAdAysnc.adInfosList.get(position_1).getSourcePath()).into(adView_1);
            Glide.with(context).load(LoadInHouseAdAysnc.adInfosList.get(position_2).getSourcePath()).into(adView_2);

            adtext_1.setText(LoadInHouseAdAysnc.adInfosList.get(position_1).getAppName());
            adtext_2.setText(LoadInHouseAdAysnc.adInfosList.get(position_2).getAppName());
        }
    }

    /**
     * The text views must be stored before setAdInfoArrayList writes app names into them.
     */
    public void setTextView(TextView adtext_1, TextView adtext_2) {

        this.adtext_1 = adtext_1;
        this.adtext_2 = adtext_2;
        this.setAdInfoArrayList();
    }
}
