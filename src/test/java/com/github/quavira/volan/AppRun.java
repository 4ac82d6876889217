/*
 * A single Robolectric test used as a runner: it builds MainActivity through setup, drains the
 * main looper, prints every visible non-empty text in the decor view tree, then draws the decor
 * view into a bitmap and writes it as a PNG. It asserts nothing, so it fails only when something
 * throws, for example when the target folder does not exist and FileOutputStream cannot create the
 * file.
 */
package com.github.quavira.volan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.quavira.volan.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens MainActivity, prints the texts it shows and writes the screen to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the posted main-thread work first means the texts and the drawing include what
        // the activity posted during setup.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size under the configured screen qualifiers;
        // a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-activity.png");
    }

    private static void print(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside
        // invisible or gone groups are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth-first in child index order, so the printed texts follow the
        // view tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
