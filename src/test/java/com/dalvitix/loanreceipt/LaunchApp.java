/*
 * Builds the launcher screen, follows the intent it started to the next screen, and hands that
 * screen's window to printTexts for a recursive text dump before drawing the same window into a
 * PNG.
 */
package com.dalvitix.loanreceipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher, MainSplash, under Robolectric, follows it to the screen it
 * opens, prints that screen's title and visible texts and writes target/launch.png. Run it with
 * the command in README.md; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // getNextStartedActivity returns null when nothing was started, so the launcher must have
        // started its next screen by the end of setup for the next line to work.
        Activity splash = Robolectric.buildActivity(MainSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by the name in the intent's component and built with that same
        // intent, so the screen gets whatever extras the launcher put in it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTitle: " + screen.getTitle());
        // The decor view is the window's top view, so the text walk and the picture cover the
        // whole window, including any title bar.
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the layout done during setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch.png");
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are printed; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
