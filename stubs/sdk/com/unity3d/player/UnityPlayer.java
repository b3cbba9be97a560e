/* Stand-in for Unity's UnityPlayer (the engine is not rebuilt): a plain view that hosts no engine.
 * It takes the lifecycle calls and input events the host activity forwards, and records every
 * message the app sends to the engine with UnitySendMessage, so that a caller can read them. The
 * engine's messages to the app are the public methods of AppUnityBridge.getInstance(), which a
 * caller calls directly. */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Process;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The messages sent to the engine, in order: each is {game object, method, argument}. */
    private static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, argument});
        }
    }

    public static List<String[]> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    public static void clearSentMessages() {
        synchronized (sentMessages) {
            sentMessages.clear();
        }
    }

    /** The engine ends its process when it quits, through kill(). */
    public void quit() {
        kill();
    }

    protected void kill() {
        Process.killProcess(Process.myPid());
    }

    /** The stand-in has no engine to pause, resume, relieve or reconfigure. */
    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** The engine takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
