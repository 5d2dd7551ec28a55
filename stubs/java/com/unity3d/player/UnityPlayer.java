/*
 * Stand-in for the Unity engine's player view, which can't be had here: a plain View that keeps
 * what the engine is asked to do, and prints and keeps every message sent to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends View {

    /** Each message as {object, method, argument}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    /** What this player was asked to do: pause, resume, quit, key and motion events. */
    public final List<String> calls = new ArrayList<String>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    /**
     * Real Unity delivers this to the named GameObject's method; this stub only prints and records
     * it.
     */
    public static void UnitySendMessage(String obj, String method, String arg) {
        System.out.println("Unity <- " + obj + "." + method + "(" + arg + ")");
        messages.add(new String[]{obj, method, arg});
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        calls.add("key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        calls.add("motion " + event.getActionMasked());
        return true;
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void quit() {
        calls.add("quit");
    }
}
