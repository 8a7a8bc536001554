/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): keeps and logs each
 * message the game would receive, as "object.method(message)".
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Unity, no method on any object runs.
 */
public class UnityPlayer {

    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + "(" + message + ")");
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
