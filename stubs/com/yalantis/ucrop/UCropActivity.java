// Stand-in for the uCrop library's screen (not served here): shows the picture; Done writes it
// unchanged to the destination as JPEG and returns that Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    Bitmap picture;
    Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        // A failed read is swallowed here and leaves picture null. Unlike uCrop, which reports
        // failures to the caller as UCrop.RESULT_ERROR, this stub never reports an error.
        try {
            InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra(UCrop.EXTRA_INPUT));
            picture = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        layout.addView(done);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    void done() {
        // An unreadable source or unwritable destination leaves the result RESULT_CANCELED.
        try {
            if (picture != null) {
                OutputStream out = getContentResolver().openOutputStream(destination);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, destination));
            }
        } catch (IOException e) {
        }
        finish();
    }
}
