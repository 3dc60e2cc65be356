/*
 * Runs a headless start of the app under Robolectric. A custom runner picks the graphics mode, and
 * start follows the chain of started activities and reports the one left showing. collectTexts
 * walks that screen's view tree for visible text, and the picture is saved only when native
 * graphics are available.
 */
package com.garlalio.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Starts the app as the device would: launches the manifest's MAIN/LAUNCHER activity, starts each
 * activity the app asks for, then prints the screen on top with its texts and saves it as
 * target/app-start.png. Run it with the README's start command.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {
    /** Robolectric's native graphics, which draw the picture, are not built for Linux on Arm. */
    static final boolean NATIVE_GRAPHICS = !("Linux".equals(System.getProperty("os.name")) && "aarch64".equals(System.getProperty("os.arch")));

    public static class Runner extends RobolectricTestRunner {
        static {
            // Runs when Runner is first loaded, before any runner instance reads its settings, so
            // the chosen graphics mode applies to this run.
            System.setProperty("robolectric.graphicsMode", NATIVE_GRAPHICS ? "NATIVE" : "LEGACY");
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package, so only this app's activities can match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken; a manifest with no launcher activity makes get(0) throw.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        List<Activity> started = new ArrayList<>();
        LinkedList<Intent> pending = new LinkedList<>();
        pending.add(launcher);
        // Runs until the started activities stop asking for more. Each activity is set up through
        // create, start and resume before the next intent is taken.
        while (!pending.isEmpty()) {
            Intent next = pending.poll();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, next).setup().get());
            // Runs posted main-thread work, so activity starts requested from handlers are caught
            // too.
            ShadowLooper.idleMainLooper();
            // The most recent start comes out first, so each batch is put back in start order.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                pending.add(0, intent);
            }
        }
        Activity top = null;
        for (Activity activity : started) {
            // The last started activity that is not finishing counts as the one on screen. If all
            // are finishing, top stays null and the line after the loop throws.
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        View screen = top.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("On screen: " + top.getClass().getName() + " " + texts);
        if (!NATIVE_GRAPHICS) {
            System.out.println("No picture saved: Robolectric draws none on Linux on Arm.");
            return;
        }
        // Sized to the decor view as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory; if the target directory
        // is missing, opening the stream throws.
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, and
     * empty texts are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
