/*
 * Runs a photo editor over the picture named by the launching intent's Uri. onCreate loads it
 * scaled to the display and builds one button per tool. toolListener either applies a one-shot
 * filter at once or arms the seek bar, and amountListener reruns the armed adjustment from the
 * saved original on every change. Every result goes through show, so bitmap always holds what is
 * on screen, and Done writes bitmap as a PNG and returns its file Uri.
 */
package com.ixmenia.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

import com.ixmenia.a.ScriptC_contrast;
import com.ixmenia.a.ScriptC_exposure;
import com.ixmenia.a.ScriptC_saturation;
import com.ixmenia.a.ScriptC_sharpen;
import com.ixmenia.a.ScriptC_vignette;
import com.ixmenia.a.ScriptC_warmth;
import com.ixmenia.sdk.c.RenderScriptFilters;
import com.renlara.piceditor.LoadBitmap;
import com.renlara.piceditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo editor: the picture from the intent's Uri and one button per tool (R.array.editor_tools,
 * whose indexes the "ds_photo_editor_tools_to_hide" extra names). Done returns the picture's file Uri.
 */
public class IxmeNiaActivity extends AppCompatActivity {

    ImageView imageView;
    SeekBar seekBar;
    /** The picture as it is now, and as it was when the current adjustment tool was chosen. */
    Bitmap bitmap, original;
    /**
     * Index of the last tool button pressed; it stays -1 until a button is pressed, and
     * amountListener ignores seek bar changes while it is -1.
     */
    int tool = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        imageView = findViewById(R.id.photo);
        seekBar = findViewById(R.id.amount);
        // imageView must be found before this call, since show sets its bitmap; the picture is
        // decoded no larger than needed to cover the display.
        show(LoadBitmap.decodeSampledBitmapFromUri(this, getIntent().getData(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
        LinearLayout tools = findViewById(R.id.tools);
        // Buttons are added in array order, so indexOfChild in toolListener gives the array index
        // as long as these buttons are the layout's only children.
        for (String name : getResources().getStringArray(R.array.editor_tools)) {
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(toolListener);
            tools.addView(button);
        }
        // Each value of the extra is a child index, so it hides the button with that tool number.
        for (int hidden : getIntent().getIntArrayExtra("ds_photo_editor_tools_to_hide")) {
            tools.getChildAt(hidden).setVisibility(View.GONE);
        }
        seekBar.setOnSeekBarChangeListener(amountListener);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed name in the cache directory, so each Done overwrites the file from the
                // one before.
                File file = new File(getCacheDir(), "photo_editor.png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                } catch (IOException e) {
                    // Left as RESULT_CANCELED.
                    Log.e("IxmeNiaActivity", "saving failed", e);
                }
                // finish runs whether or not saving worked.
                finish();
            }
        });
    }

    /**
     * The one place that changes the picture, keeping bitmap and the ImageView in step.
     */
    void show(Bitmap result) {
        bitmap = result;
        imageView.setImageBitmap(result);
    }

    View.OnClickListener toolListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tool = ((LinearLayout) view.getParent()).indexOfChild(view);
            // The snapshot that every seek bar change starts from, so moving the bar back and
            // forth never stacks adjustments.
            original = bitmap;
            // Tools 3 to 8 take an amount, -100..100 with 0 (no change) in the middle.
            seekBar.setVisibility(tool >= 3 && tool <= 8 ? View.VISIBLE : View.GONE);
            // tool and original are set before this call because moving the bar back to its middle
            // can call onProgressChanged, which must see the new tool and picture.
            seekBar.setProgress(100);
            switch (tool) {
                case 0:
                    show(RenderScriptFilters.applyLutFilter(IxmeNiaActivity.this, bitmap, R.drawable.lut_warm));
                    break;
                case 1:
                    show(RenderScriptFilters.applyTextureFilter(IxmeNiaActivity.this, bitmap,
                            BitmapFactory.decodeResource(getResources(), R.drawable.texture_paper)));
                    break;
                case 2: {
                    Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int w = out.getWidth(), h = out.getHeight();
                    int[] pixels = new int[w * h];
                    out.getPixels(pixels, 0, w, 0, 0, w, h);
                    // The corner radius is a tenth of the shorter side, 60 for an 800 x 600
                    // picture.
                    show(RenderScriptFilters.roundCorners(out, pixels, w, h, Math.min(w, h) / 10));
                    break;
                }
                case 9:
                    // Tools 9 and 10 pass kinds 3 and 1 to rotateOrFlip and, like tools 0 to 2,
                    // act once on the current picture.
                    show(RenderScriptFilters.rotateOrFlip(IxmeNiaActivity.this, bitmap, 3));
                    break;
                case 10:
                    show(RenderScriptFilters.rotateOrFlip(IxmeNiaActivity.this, bitmap, 1));
                    break;
            }
        }
    };

    /** Applies the chosen adjustment to the picture as it was when the tool was chosen. */
    SeekBar.OnSeekBarChangeListener amountListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Tools outside 3..8 take no amount, and this range also rejects -1, the value before
            // any tool is chosen.
            if (tool < 3 || tool > 8) {
                return;
            }
            // A new RenderScript context, allocations and script for each change, all destroyed
            // before show, so nothing carries over between moves of the bar.
            RenderScript rs = RenderScript.create(IxmeNiaActivity.this);
            Allocation input = Allocation.createFromBitmap(rs, original);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // A mutable copy of the original for applyFilter to fill; the original bitmap itself
            // is not passed to applyFilter.
            Bitmap dst = original.copy(Bitmap.Config.ARGB_8888, true);
            // Bar position 100 becomes 0, which changes nothing; 0 and 200 become -100 and 100.
            progress -= 100;
            switch (tool) {
                case 3: {
                    ScriptC_contrast script = new ScriptC_contrast(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
                case 4: {
                    ScriptC_exposure script = new ScriptC_exposure(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
                case 5: {
                    ScriptC_sharpen script = new ScriptC_sharpen(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
                case 6: {
                    ScriptC_saturation script = new ScriptC_saturation(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
                case 7: {
                    ScriptC_vignette script = new ScriptC_vignette(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
                case 8: {
                    ScriptC_warmth script = new ScriptC_warmth(rs);
                    RenderScriptFilters.applyFilter(script, input, output, dst, progress);
                    script.destroy();
                    break;
                }
            }
            input.destroy();
            output.destroy();
            rs.destroy();
            show(dst);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
