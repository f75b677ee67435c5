/*
 * Launches the app from its launcher intent against the local ExamApiServer and prints each
 * screen's visible texts, then the subject list's rows once they have loaded. It asserts nothing,
 * so apart from exceptions its only failure is a waitFor timeout.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as a phone's launcher would, with the exam API stand-in as its
 * server, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppHarness.useExamApi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        // The splash does not start the next screen at once, so this idles the main looper until
        // an intent is queued; getNextStartedActivity then takes that intent.
        AppHarness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = open(shadowOf(splash).getNextStartedActivity());
        ListView list = next.findViewById(R.id.listview);
        // Rows arrive from the server asynchronously; waiting for a non-zero count keeps the list
        // from printing empty.
        AppHarness.waitFor(() -> list.getAdapter().getCount() > 0);
        for (String row : AppHarness.rows(list)) {
            System.out.println("  " + row);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded by reflection, so open works for
        // whichever activity the splash chose.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ": "
                + AppHarness.texts(activity.getWindow().getDecorView()));
    }
}
