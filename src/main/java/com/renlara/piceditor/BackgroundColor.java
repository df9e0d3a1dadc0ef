/*
 * RecyclerView adapter that lists either background thumbnails (type "bg", one per drawable id in
 * bg_ID) or colour swatches from a fixed hex list. Every item uses one layout with both a
 * thumbnail section and a colour section; binding hides both and then shows the one for the
 * current mode. Clicks call back into the host activity, so context must be a TextActivity.
 */
package com.renlara.piceditor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BackgroundColor extends RecyclerView.Adapter<BackgroundColor.MyViewHolder> {

    int[] bg_ID;
    /**
     * 36 hex strings; each is parsed on every bind and click, and entry 0 is drawn as transparent.
     */
    String[] color = {
            "#FFFFFF", "#000000", "#EF9A9A", "#EF5350", "#D32F2F", "#B71C1C", "#FF5252",
            "#FF1744", "#D1C4E9", "#B39DDB", "#9575CD", "#7E57C2", "#673AB7",
            "#5E35B1", "#4527A0", "#311B92", "#CE93D8", "#B388FF", "#BA68C8",
            "#AB47BC", "#B2DFDB", "#4DB6AC", "#A5D6A7", "#66BB6A", "#C5E1A5",
            "#689F38", "#E6EE9C", "#C0CA33", "#FFF176", "#FFE082", "#FF8F00",
            "#FFA726", "#F57C00", "#795548", "#A1887F", "#78909C"};
    String type;
    Context context;

    public BackgroundColor(Context context, int[] bg_ID, String type) {

        this.bg_ID = bg_ID;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_color, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Both sections are hidden first because recycled holders keep the visibility from their
        // previous item.
        holder.thumb_layout.setVisibility(View.GONE);
        holder.background_layout.setVisibility(View.GONE);

        if (type.equals("bg")) {

            holder.thumb_layout.setVisibility(View.VISIBLE);
            // In "bg" mode, bg_ID entries are drawable resource ids.
            holder.thumb.setImageResource(bg_ID[position]);
        } else {
            if (position == 0)
                holder.backgroundView.setColor(Color.TRANSPARENT);
            else
                holder.backgroundView.setColor(Color.parseColor(color[position]));

            holder.background_layout.setVisibility(View.VISIBLE);
        }

        // Both listeners are attached in either mode, and each captures the item's position at
        // bind time.
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TextActivity) context).setCollageViewBackground(Color.parseColor(color[position]));
            }
        });

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TextActivity) context).setCustomBackground(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // In colour mode the count is the 36 colour entries, not bg_ID.length.
        if (type.equals("bg"))
            return bg_ID.length;
        else
            return color.length;
    }

    /**
     * Caches the views of one background_color item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public BackgroundView backgroundView;
        public LinearLayout thumb_layout, background_layout;
        public ImageView thumb;
        public TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            backgroundView = itemView.findViewById(R.id.backgroundColor);
            thumb_layout = itemView.findViewById(R.id.thumb_layout);
            background_layout = itemView.findViewById(R.id.background_layout);
            thumb = itemView.findViewById(R.id.thumb);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
