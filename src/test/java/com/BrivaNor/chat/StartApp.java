/*
 * Under Robolectric, finds the app's launcher activity by resolving a MAIN/LAUNCHER intent limited
 * to the app's own package, then builds it and runs it through setup. It then prints the visible
 * view tree, depth-first from the window's decor view. If setup throws, it prints the exception
 * and, for each cause in its chain, the first stack frame from the app's own packages.
 */
package com.BrivaNor.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric creates MyApp from the manifest, then this starts the
 * launcher activity the manifest names and prints what the screen shows, or where it stopped and why.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; with no launcher activity the list is empty and this
        // throws before the try, so the test fails instead of printing.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        String name = info.activityInfo.name;
        System.out.println("Launcher activity: " + name);
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                    .setup().get();
            // An activity that calls finish during create, start or resume is reported as such,
            // but its views are still printed.
            System.out.println(activity.isFinishing() ? "The activity finished itself." : "The screen shows:");
            print(activity.getWindow().getDecorView(), "  ");
        } catch (Throwable e) {
            System.out.println("Stopped: " + e);
            // Each level of the cause chain prints only its first app frame, so a wrapped
            // exception shows where app code was at every level.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.BrivaNor") || frame.getClassName().startsWith("app.")) {
                        System.out.println("  at " + frame + " (" + cause + ")");
                        break;
                    }
                }
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids above 0x7f000000, the app package's resource range, are named; framework ids
        // fall below it and are left unnamed.
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Views with neither an app id nor text, such as plain layouts, are not printed, but their
        // children still are.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
