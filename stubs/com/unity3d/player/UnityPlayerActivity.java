// Stand-in for Unity's player activity, which a Unity build supplies: a plain Activity.
package com.unity3d.player;

/**
 * Empty body, so unlike Unity's activity, no player view starts.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
