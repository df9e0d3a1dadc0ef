/*
 * Binds a list of in-house apps to tiles showing an icon and a name. Glide loads each icon from
 * its URL, and a tap on a tile passes the app's package name to AdScreen.selectAppPackage.
 */
package com.renlara.piceditor.inHouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlara.piceditor.AdScreen;
import com.renlara.piceditor.R;

import java.util.ArrayList;

/**
 * The start screen's grid of in-house apps; a tap opens the app's store page.
 */
public class InHouseAppAdapter extends RecyclerView.Adapter<InHouseAppAdapter.ViewHolder> {

    Context context;
    ArrayList<AppsData> appsList;
    // Only its selectAppPackage is used: the market page, or the web page without a store app.
    AdScreen adScreen;

    public InHouseAppAdapter(Context context, ArrayList<AppsData> appsList) {
        this.context = context;
        this.appsList = appsList;
        // One AdScreen per adapter, shared by the click listeners of every tile.
        adScreen = new AdScreen(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.inhouse_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click listener captures this position's app; a recycled holder gets a new
        // listener on each bind, so a click never reaches an app the tile no longer shows.
        final AppsData app = appsList.get(position);
        // Glide loads the icon asynchronously and cancels any load still pending for this recycled
        // ImageView.
        Glide.with(context).load(app.getSourcePath()).into(holder.icon);
        holder.name.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adScreen.selectAppPackage(app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor keeps a reference to the caller's list, so the count follows later
        // changes to that same list.
        return appsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per inflated tile and reused on every bind.
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
