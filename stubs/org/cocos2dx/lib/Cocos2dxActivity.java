package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's game activity: a plain Activity. The engine's GL surface
 * and script runtime are not part of this program.
 */
public class Cocos2dxActivity extends Activity {
}
