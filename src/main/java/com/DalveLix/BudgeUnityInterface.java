/*
 * Forwards an Android Intent's data URI to a Unity game object as an "OnOpenUrl" message;
 * RegisterCallback must store the target name before OpenURL sends anything.
 */
package com.DalveLix;

import android.app.Activity;
import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

public class BudgeUnityInterface extends Activity {
    /**
     * RegisterCallback writes this and OpenURL reads it.
     */
    static String m_CallbackGameObjectName = "";

    public static void RegisterCallback(String gameObjectName) {
        m_CallbackGameObjectName = gameObjectName;
    }

    public static void OpenURL(Intent intent) {
        String url = safedk_Intent_getDataString(intent);
        // Stops when there is no URI or no registered target.
        if (url == null || url.isEmpty() || m_CallbackGameObjectName == null || m_CallbackGameObjectName.isEmpty())
            return;
        UnityPlayer.UnitySendMessage(m_CallbackGameObjectName, "OnOpenUrl", url);
    }

    /**
     * Logs each call; a null intent returns DexBridge's object instead of calling getDataString.
     */
    public static String safedk_Intent_getDataString(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getDataString()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getDataString();
    }
}
