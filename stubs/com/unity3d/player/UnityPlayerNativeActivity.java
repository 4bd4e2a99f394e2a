// Stand-in for Unity's activity, which hosts the game and this plugin; Unity brings the real one.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends android.app.Activity {
}
