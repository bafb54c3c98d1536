/*
 * Runs the app under Robolectric as a device would. launch builds an activity and sets it up. run
 * then repeatedly idles the main looper and turns each service or activity start the app recorded
 * into a live controller, so the started components actually run. Activities pile up in launch
 * order, and top picks the newest one that is not finishing. Services are kept one per class, so
 * repeated starts reach the same instance with rising start ids. run returns only after a long
 * enough stretch of quiet rounds, each sleeping 10 ms, so background threads can post their
 * results.
 */
package com.ixlefen.music_player01;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part under Robolectric, which only records what the app starts: runs the
 * activities and services the app started, and lets the main looper and background loaders run.
 */
public class Host {

    /**
     * Kept in launch order and never pruned; top skips finished entries instead of removing them.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by service class: one controller per class, created on its first start and reused by
     * every later start.
     */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared across all services and pre-incremented, so the first start gets id 1 and each later
     * start a higher one.
     */
    private int startId;

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        // Lets whatever the new activity started or posted during setup run before the caller gets
        // it.
        run();
        return controller.get();
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        // Scans from the newest; with [Main, Menu] and Menu finishing, this returns Main.
        for (int i = activities.size() - 1; i >= 0; i--)
            if (!activities.get(i).get().isFinishing())
                return activities.get(i).get();
        // Reached when the list is empty or every activity is finishing.
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        // Null until run has picked up a start of that class.
        return controller == null ? null : (T) controller.get();
    }

    /** Lets the app settle: idles the main looper, waits for background work, and runs what was started. */
    @SuppressWarnings("unchecked")
    public void run() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A quiet round sleeps 10 ms; any start resets the count, so run ends only after a full
        // stretch of quiet rounds and keeps going while starts keep coming.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Pending service starts are drained before any activity start is looked at.
            Intent intent = app.getNextStartedService();
            if (intent != null) {
                Class<? extends Service> type = (Class<? extends Service>) load(intent.getComponent());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
                // After continue the count becomes 1, so 39 more quiet rounds are needed.
                round = 0;
                continue;
            }
            intent = app.getNextStartedActivity();
            // An activity intent without a component, such as a chooser, is taken off the queue
            // here and not run.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) load(intent.getComponent());
                activities.add(Robolectric.buildActivity(type, intent).setup());
                round = 0;
                continue;
            }
            try {
                // Gives background loader threads time to post to the main looper before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> load(ComponentName component) {
        try {
            // A class name that is not on the test classpath fails the run with a
            // RuntimeException.
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
