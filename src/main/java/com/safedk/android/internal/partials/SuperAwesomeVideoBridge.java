/*
 * Logs each VideoView play request, passes the view to CreativeInfoManager.a under its package
 * key, then starts playback.
 */
package com.safedk.android.internal.partials;

import android.widget.VideoView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public class SuperAwesomeVideoBridge {

    public static void VideoViewPlay(VideoView videoView) {
        Logger.d("SuperAwesomeVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/SuperAwesomeVideoBridge;->VideoViewPlay(Landroid/widget/VideoView;)V");
        // Any exception from the log or the report is caught and logged, so it cannot stop the
        // call to videoView.start below.
        try {
            Logger.d("VideoBridge", "VideoViewPlay: player " + videoView);
            CreativeInfoManager.a("tv.superawesome", videoView);
        } catch (Exception e) {
            Logger.d("VideoBridge", "exception in VideoViewPlay: " + e.getMessage());
        }
        videoView.start();
    }

}
