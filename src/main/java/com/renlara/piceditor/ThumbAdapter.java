/*
 * Shows a list of color swatches that recolor one TextView, changing either its background or its
 * text depending on the type string, "background" or "font". The swatch at position 0 opens a
 * color wheel dialog. Position 1 in background mode clears the background, and every other
 * position applies the colorName entry at the same index. The item count follows the colorName
 * array, so adding or removing a hex string there changes the list with no other edits.
 */
package com.renlara.piceditor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.MyViewHolder> {

    Context context;
    /**
     * Hex strings accepted by Color.parseColor, as #RRGGBB or #AARRGGBB. Entry 0 is never parsed
     * because position 0 is the picker. Entry 1 is white, shown as a swatch and used as the text
     * color in font mode, while background mode shows the none image there and uses transparent
     * instead.
     */
    String colorName[] = {
            "#00000000",
            "#FFFFFF",
            "#000000",

            "#EF9A9A", "#EF5350", "#D32F2F", "#B71C1C", "#FF5252",
            "#FF1744",


            "#D1C4E9", "#B39DDB", "#9575CD", "#7E57C2", "#673AB7", "#5E35B1",
            "#4527A0", "#311B92", "#CE93D8", "#B388FF",
            "#BA68C8", "#AB47BC", "#B2DFDB", "#4DB6AC",
            "#A5D6A7", "#66BB6A", "#C5E1A5", "#689F38",
            "#E6EE9C", "#C0CA33", "#FFF176",
            "#FFE082",
            "#FF8F00", "#FFA726", "#F57C00", "#795548", "#A1887F",
            "#78909C"
    };
    /**
     * Only "background" and "font" change the TextView; with any other value, applying a color
     * does nothing.
     */
    String type;
    TextView textView;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;

        public MyViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.img_color);


        }
    }

    public ThumbAdapter(Context context, TextView textView, String type) {
        this.context = context;
        this.textView = textView;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.back_color, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //set Images
        holder.thumb.setBackground(null);
        // Holders are recycled, so both the background and the image are reset before binding;
        // otherwise a reused view could show an old swatch behind the picker or none icon.
        holder.thumb.setImageDrawable(null);
        if (position == 0) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.picker));

        } else if (position == 1 && type.equals("background")) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.none_bg));
        } else {
            Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.color);
            // mutate gives this drawable its own state, so the tint does not carry over to other
            // swatches loaded from the same resource. SRC_ATOP paints the color only over the
            // drawable's opaque pixels; e.g. position 3 is tinted #EF9A9A.
            Drawable wrappedDrawable = unwrappedDrawable.mutate();
            wrappedDrawable.setColorFilter(Color.parseColor(colorName[position]), PorterDuff.Mode.SRC_ATOP);

            holder.thumb.setBackground(wrappedDrawable);
        }
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every position from 1 up goes to setTextViewColorProperty, which handles the
                // special background case of position 1 itself.
                if (position == 0) {
                    showColorDialog();
                } else if (position == 1) {
                    setTextViewColorProperty(type, position);

                } else
                    setTextViewColorProperty(type, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return colorName.length;
    }


    /**
     * Opens a flower wheel with density 12 and green as the starting color. Only the ok button
     * applies the picked color, to the background or the text according to type; live selections
     * and cancel change nothing.
     */
    public void showColorDialog() {
        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .initialColor(Color.GREEN)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        switch (type) {
                            case "background":
                                textView.setBackgroundColor(selectedColor);
                                break;

                                case "font":
                                textView.setTextColor(selectedColor);
                                break;
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Example: in background mode position 4 sets the background to #EF5350 from colorName, and in
     * font mode position 1 sets white text.
     */
    public void setTextViewColorProperty(String type, int position) {
        switch (type) {
            case "background":
                if (position == 1) {
                    // Fully transparent, which clears the background.
                    textView.setBackgroundColor(Color.TRANSPARENT);
                } else
                textView.setBackgroundColor(Color.parseColor(this.colorName[position]));
                break;
            case "font":
                textView.setTextColor(Color.parseColor(this.colorName[position]));
                break;

        }


    }
}
