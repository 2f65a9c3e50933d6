package com.CaltaTec;

import android.content.res.AssetFileDescriptor;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

/**
 * Opens the movie's assets and tells the game's movie object how a movie ended.
 */
public class MoviePlayerController {
    static final String GAME_OBJECT = "MoviePlayerController";

    public static AssetFileDescriptor getAssetFileDescriptor(String path) throws IOException {
        return UnityPlayer.currentActivity.getAssets().openFd(path);
    }

    public static void UnitySendMovieCompleted() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnMovieCompleted", "");
    }

    public static void UnitySendMovieSkipped() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnMovieSkipped", "");
    }
}
