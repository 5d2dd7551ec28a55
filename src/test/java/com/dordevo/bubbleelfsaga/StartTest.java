/*
 * Checks the start of UnityPlayerActivity under Robolectric: the steps of onCreate and onStart,
 * the Unity view in the content frame, and the splash overlay that HideSplash hides. It also
 * checks that lifecycle events reach both a registered SDK activity callback and the Unity player.
 */
package com.dordevo.bubbleelfsaga;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void startShowsUnityAndSplashUntilHideSplash() {
        UnityPlayerActivity activity = Harness.launch().get();

        assertEquals("", UnityPlayerActivity.ErrorlogStr1);
        // ErrorlogStr gains a marker for each step reached, seven in onCreate and five in onStart,
        // so the exact string fixes how many steps ran and in what order.
        assertEquals("onCreate A1onCreate A2onCreate A3onCreate A4onCreate A5onCreate A6onCreate A7"
                + "onStart A1onStart A2onStart A3onStart A4onStart A5", UnityPlayerActivity.ErrorlogStr);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The splash is the last child of the decor view, above the content frame, and has an
        // image as its first child.
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView())
                .getChildAt(((ViewGroup) activity.getWindow().getDecorView()).getChildCount() - 1);
        assertNotNull(((ImageView) splash.getChildAt(0)).getDrawable());
        assertEquals(View.VISIBLE, splash.getVisibility());

        activity.HideSplash();
        // Running the main looper once lets HideSplash take effect before the check.
        Harness.waitFor(() -> false, 0);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertTrue(UnityPlayerActivity.bInGame);
    }

    @Test
    public void lifecycleReachesRegisteredCallbacksAndUnity() {
        final List<String> calls = new ArrayList<String>();
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        ActivityController<UnityPlayerActivity> controller = Harness.launch();
        controller.pause().stop().restart().start().resume();

        // The adapter also sees the first resume from setup, which gives two resumes, and the
        // Unity player's first three calls are resume, pause and resume.
        assertEquals("[resume, pause, stop, resume]", calls.toString());
        assertEquals("[resume, pause, resume]", controller.get().mUnityPlayer.calls.subList(0, 3).toString());
    }
}
