/*
 * Edits a picture with text, stickers and backgrounds on a CustomTextView. onCreate fills three
 * horizontal lists and a row of sticker tiles, then sends tab, font, add-text and save clicks to
 * one onClick; the tabs show one control group at a time. Text is added as a bitmap of the
 * EditText's drawing cache, and save hands CustomTextView's final bitmap to FinalScreen through
 * its static fields.
 */
package com.renlara.piceditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor: a CustomTextView showing photo, with text, sticker and background controls over
 * its lower part, one group at a time.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    /** Set by the caller before this screen starts; null starts without a picture. */
    static Bitmap photo;
    /**
     * Request code that onActivityResult checks to pick out the gallery result.
     */
    final int GALLERY_PICK = 7;
    CustomTextView customTextView;
    EditText editText;
    View[] groups;
    /**
     * Drawables for the picture backgrounds; setCustomBackground indexes this array with the tile
     * position, so a position past its end would throw.
     */
    int[] bg_ID = {R.drawable.bg_orange, R.drawable.bg_teal};
    int[] stickers = {R.drawable.sticker_red, R.drawable.sticker_blue, R.drawable.sticker_green};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CustomTextView centres the picture on the display, so the screen is all its own.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        customTextView = findViewById(R.id.customTextView);
        editText = findViewById(R.id.editText);
        // CustomTextView copies the EditText's drawing cache into the text items.
        editText.setDrawingCacheEnabled(true);
        // This order is the one show and the tab cases in onClick use: 0 text, 1 stickers, 2
        // backgrounds.
        groups = new View[]{findViewById(R.id.text_group), findViewById(R.id.sticker_group), findViewById(R.id.bg_group)};
        setList(R.id.font_list, new ThumbAdapter(this, editText, "font"));
        setList(R.id.back_list, new ThumbAdapter(this, editText, "background"));
        setList(R.id.color_list, new BackgroundColor(this, null, "color"));
        setList(R.id.bg_list, new BackgroundColor(this, bg_ID, "bg"));
        for (int id : stickers) {
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(id);
            // The drawable id is kept as the tile's tag so the default branch of onClick can pass
            // it to addSticker.
            sticker.setTag(id);
            sticker.setOnClickListener(this);
            ((LinearLayout) groups[1]).addView(sticker);
        }
        ((SeekBar) findViewById(R.id.size_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move of the bar passes the raw progress value along with the EditText.
                customTextView.updateFontSize(progress, editText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        for (int id : new int[]{R.id.tab_text, R.id.tab_sticker, R.id.tab_bg, R.id.save,
                R.id.add_text, R.id.font_sans, R.id.font_serif, R.id.font_mono}) {
            // Sticker tiles use this listener too, which is why the default branch of onClick
            // treats any other view as a sticker tile.
            findViewById(id).setOnClickListener(this);
        }
    }

    void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Shows the group at the given index and hides the rest; an index outside 0..2 hides all
     * three.
     */
    void show(int group) {
        for (int i = 0; i < groups.length; i++) {
            groups[i].setVisibility(i == group ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_text:
                show(0);
                break;
            case R.id.tab_sticker:
                show(1);
                break;
            case R.id.tab_bg:
                show(2);
                break;
            case R.id.add_text:
                // Reads the EditText's current drawing cache, which needs the
                // setDrawingCacheEnabled call made in onCreate.
                customTextView.addText(editText, Bitmap.createBitmap(editText.getDrawingCache()));
                break;
            case R.id.font_sans:
                customTextView.updateFontType(Typeface.DEFAULT, editText);
                break;
            case R.id.font_serif:
                customTextView.updateFontType(Typeface.SERIF, editText);
                break;
            case R.id.font_mono:
                customTextView.updateFontType(Typeface.MONOSPACE, editText);
                break;
            case R.id.save:
                // Both static fields are set before startActivity because FinalScreen reads them
                // in its onCreate; setting isGallery to false keeps its save button visible.
                FinalScreen.finalBitmap = customTextView.getFinalBitmap();
                FinalScreen.isGallery = false;
                startActivity(new Intent(this, FinalScreen.class));
                break;
            default:
                // a sticker tile, tagged with its drawable
                customTextView.addSticker((Integer) v.getTag());
        }
    }

    /** BackgroundColor's colour tiles call this. */
    public void setCollageViewBackground(int color) {
        customTextView.setbackgroundColor(color);
        // setTransBitmap follows every background change, for colours and for pictures alike.
        customTextView.setTransBitmap();
    }

    /** BackgroundColor's picture tiles call this with the position in bg_ID. */
    public void setCustomBackground(int position) {
        customTextView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), bg_ID[position]));
        customTextView.setTransBitmap();
    }

    /** CustomTextView calls this on a tap while it has no picture. */
    public void selectImage() {
        // The result comes back to onActivityResult under GALLERY_PICK.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The picture is shrunk only by powers of two while both sides stay at least the
            // display's: a 4000 x 3000 picture on a 1080 x 1920 display stays whole, since halving
            // would leave 1500 rows, fewer than 1920. An unreadable Uri gives null, which is
            // passed on as it is.
            customTextView.setMainImage(LoadBitmap.decodeSampledBitmapFromUri(
                    this, data.getData(), metrics.widthPixels, metrics.heightPixels));
        }
    }
}
