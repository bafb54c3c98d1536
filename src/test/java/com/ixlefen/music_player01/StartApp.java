package com.ixlefen.music_player01;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlefen.music_player01.activity.SplashScreen;
import com.junase.fildo.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: brings the app up from its launcher activity under Robolectric, with the music of
 * the folder named by -Dmusic copied into the device's storage, taps Yes on the splash and prints
 * what the main screen then shows, top to bottom. Run by the README's start command, not by the
 * test command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Device.class)
public class StartApp {

    /** The device, with the user's music copied into its storage before the app starts. */
    public static class Device extends DeviceApp {
        @Override
        public void onCreate() {
            String music = System.getProperty("music");
            try {
                if (music != null && !music.isEmpty())
                    FileUtils.copyDirectory(new File(music), new File(Environment.getExternalStorageDirectory(), "Music"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() {
        Host host = new Host();
        SplashScreen splash = host.launch(SplashScreen.class);
        print("Splash", splash);
        splash.findViewById(R.id.yesButton).performClick();
        host.run();
        print("Main screen", host.top());
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ") ==");
        List<View> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (View view : texts) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            System.out.println(String.format("%4d,%4d  %s", at[0], at[1], ((TextView) view).getText()));
        }
    }

    private static void collect(View view, List<View> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
