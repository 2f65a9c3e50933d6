/*
 * Passes intents through the activity's onNewIntent and checks what BudgeUnityInterface forwards
 * to the game. The link sent while the registered name is empty and the plain MAIN intent with no
 * URL both produce nothing, so the only message is OnOpenUrl with the link, sent to the registered
 * object.
 */
package com.DalveLix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lanbenex.AppStart;
import com.lanbenex.ThomasAndFriendsGoGoThomas.CustomUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A deep link reaches the registered script through the activity's new intent. */
@RunWith(RobolectricTestRunner.class)
public class BudgeUnityInterfaceTest {
    @Test
    public void deepLinkReachesOnlyARegisteredCallback() {
        ActivityController<CustomUnityPlayerActivity> app = AppStart.launch();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("traingame://level/7"));
        BudgeUnityInterface.RegisterCallback("");
        app.newIntent(link);
        BudgeUnityInterface.RegisterCallback("DeepLinks");
        app.newIntent(new Intent(Intent.ACTION_MAIN));
        app.newIntent(link);
        assertEquals(List.of("DeepLinks.OnOpenUrl(traingame://level/7)"), AppStart.sentToGame());
        // The activity also keeps the latest intent through setIntent.
        assertEquals(link, app.get().getIntent());
    }
}
