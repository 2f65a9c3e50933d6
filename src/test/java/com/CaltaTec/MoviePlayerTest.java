/*
 * Drives MoviePlayer under Robolectric. Each test builds a player and runs it on the UI thread,
 * then does the device's part: it creates the surface and marks the media players prepared. It
 * then checks the layout added to the content view, the shadow players' states and the messages
 * AppStart.sentToGame recorded. The create listener keeps every MediaPlayer in the order made, and
 * the helpers take the last two as the current movie's audio and then its video.
 */
package com.CaltaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbenex.AppStart;
import com.lanbenex.ThomasAndFriendsGoGoThomas.CustomUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The movie player, run by a script on the UI thread; the device makes the surface. */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    /**
     * The object and method MoviePlayerController messages, with its empty argument, in the form
     * AppStart.sentToGame records them.
     */
    private static final String COMPLETED = "MoviePlayerController.OnMovieCompleted()";
    private static final String SKIPPED = "MoviePlayerController.OnMovieSkipped()";
    private ActivityController<CustomUnityPlayerActivity> app;
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in launch.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void launch() {
        app = AppStart.launch();
        // The device's part: media that prepares only when told, and the players made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, -1));
        // Each new player emulates a real player's response to a call in the wrong state instead
        // of ignoring it, so the state assertions catch calls made out of order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /**
     * Default movie: a video asset with a separate audio asset; tests chain more options on this
     * builder before Build.
     */
    private static MoviePlayer.Builder movie() {
        return new MoviePlayer.Builder("movie/intro.mp4").AudioPath("movie/intro.mp3");
    }

    /**
     * The movie's layout is the content view's second child, on top of the activity's own view;
     * null means no movie is attached, which is how a released movie shows.
     */
    private FrameLayout movieLayout() {
        ViewGroup content = app.get().findViewById(android.R.id.content);
        return content.getChildCount() > 1 ? (FrameLayout) content.getChildAt(1) : null;
    }

    /** Runs the player on the UI thread, then creates its surface as the device would. */
    private void play(MoviePlayer player) {
        app.get().runOnUiThread(player);
        createSurface();
    }

    private void createSurface() {
        // The layout's first child is the surface view; the callbacks are copied first so the loop
        // still works if a callback changes the holder's list.
        SurfaceView surface = (SurfaceView) movieLayout().getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** A key pressed down, as the device hands it to the activity. */
    private void press(int keyCode) {
        // Runs pending main-looper tasks first so the key reaches the player once it has settled.
        shadowOf(Looper.getMainLooper()).idle();
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private MediaPlayer audio() {
        // The audio player is taken to be the one made just before the video, the last one.
        return players.get(players.size() - 2);
    }

    private MediaPlayer video() {
        return players.get(players.size() - 1);
    }

    /**
     * Both steps are needed: the media info provider never finishes preparing, so the state is set
     * by hand and the prepared listener is fired directly.
     */
    private static void prepared(MediaPlayer player) {
        shadowOf(player).setState(State.PREPARED);
        shadowOf(player).invokePreparedListener();
    }

    private static State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /**
     * Released means the layout is gone and both players are in END, the state release() leaves
     * them in.
     */
    private void assertReleased() {
        assertNull(movieLayout());
        assertEquals(State.END, state(audio()));
        assertEquals(State.END, state(video()));
    }

    @Test
    public void movieWithItsAudioPlaysToTheEnd() {
        // A 10000 ms movie that fills the content view; both players are left preparing until the
        // test says otherwise.
        play(movie().Build());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, movieLayout().getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, movieLayout().getLayoutParams().height);
        assertNotNull(shadowOf(video()).getDataSource());
        assertEquals(State.PREPARING, state(video()));
        assertEquals(State.PREPARING, state(audio()));

        // With only the audio ready nothing starts; once the video is prepared as well, both start
        // together.
        prepared(audio());
        assertEquals(State.PREPARED, state(audio()));
        prepared(video());
        assertEquals(State.STARTED, state(video()));
        assertEquals(State.STARTED, state(audio()));

        // Completion of the video alone ends the movie: everything is released and exactly one
        // completed message goes out.
        shadowOf(video()).invokeCompletionListener();
        assertReleased();
        assertEquals(List.of(COMPLETED), AppStart.sentToGame());
    }

    @Test
    public void runningTwiceOrAnewReplacesNothingButTheOldPlayer() {
        MoviePlayer first = movie().Build();
        play(first);
        FrameLayout firstLayout = movieLayout();
        // Running the same player again keeps its existing layout instead of adding a second one.
        app.get().runOnUiThread(first);
        assertEquals(firstLayout, movieLayout());
        MediaPlayer firstVideo = video();

        // A new player replaces the old one: its layout differs, and the old video has been
        // released to END.
        play(movie().Build());
        assertNotSame(firstLayout, movieLayout());
        assertEquals(State.END, state(firstVideo));

        // Without a separate audio file, the player made before the video has no data source, and
        // the video starts on its own prepare.
        play(movie().UseSeparateAudioFile(false).Build());
        assertNull(shadowOf(audio()).getDataSource());
        prepared(video());
        assertEquals(State.STARTED, state(video()));
    }

    @Test
    public void tapSkipsAfterTheDelayAndBackAtOnce() {
        // The first tap comes before 3000 ms of looper time and is ignored; after the delay, the
        // same tap skips, sends one skipped message and releases everything.
        play(movie().SkipDelay(3000).Build());
        prepared(audio());
        prepared(video());
        movieLayout().performClick();
        assertTrue(AppStart.sentToGame().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        movieLayout().performClick();
        assertEquals(List.of(SKIPPED), AppStart.sentToGame());
        assertReleased();

        // Back skips at once, with no delay and before anything is prepared.
        play(movie().SkipDelay(3000).Build());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(List.of(SKIPPED, SKIPPED), AppStart.sentToGame());
        assertReleased();
    }

    @Test
    public void withSkipDisabledOnlyTheVolumeKeysAct() {
        // Volume starts at 5 so each key's single step shows: up gives 6, then down gives 5 again.
        AudioManager audioManager = (AudioManager) app.get().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        play(movie().SkipEnabled(false).Build());
        prepared(audio());
        prepared(video());
        FrameLayout layout = movieLayout();
        // With skip off, neither a tap nor back ends the movie or sends a message.
        layout.performClick();
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(layout, movieLayout());
        assertTrue(AppStart.sentToGame().isEmpty());

        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void errorOrMissingVideoReleasesEverything() {
        // An error from the video releases the movie and reports it as skipped, not completed.
        play(movie().Build());
        shadowOf(video()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertReleased();
        assertEquals(List.of(SKIPPED), AppStart.sentToGame());

        // An asset that cannot be opened fails at once, with the same release and skipped message;
        // the list keeps growing across the test.
        play(new MoviePlayer.Builder("movie/absent.mp4").AudioPath("movie/intro.mp3").Build());
        assertReleased();
        assertEquals(List.of(SKIPPED, SKIPPED), AppStart.sentToGame());
    }

    @Test
    public void videoSizeScalesTheSurface() {
        // Display 1920x1080 and video 640x480 (4:3): type 0 keeps 640x480, types 1, 3 and 4 fill
        // the width (1920, 1920*3/4=1440), and type 2 fills the height (1080*4/3=1440, 1080).
        ShadowDisplay display = shadowOf(app.get().getWindowManager().getDefaultDisplay());
        display.setRealWidth(1920);
        display.setRealHeight(1080);
        int[][] expected = {{640, 480}, {1920, 1440}, {1440, 1080}, {1920, 1440}, {1920, 1440}};
        for (int scaleType = 0; scaleType < expected.length; scaleType++) {
            play(movie().ScaleType(scaleType).Build());
            // The size listener is read by reflection from the field MediaPlayer keeps it in, then
            // called directly with 640x480.
            MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(video(), "mOnVideoSizeChangedListener");
            listener.onVideoSizeChanged(video(), 640, 480);
            FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) movieLayout().getChildAt(0).getLayoutParams();
            assertEquals("scale type " + scaleType, expected[scaleType][0], size.width);
            assertEquals("scale type " + scaleType, expected[scaleType][1], size.height);
            // Whatever size it gets, the surface is centred in the layout.
            assertEquals(Gravity.CENTER, size.gravity);
        }
    }

    @Test
    public void pausingReleasesThePlayingMovieAndResumingPlaysItAgain() {
        play(movie().Build());
        prepared(audio());
        prepared(video());
        // Focus goes before the pause, as on a device; pausing a playing movie releases it and
        // leaves the static state at STATE_WINDOW_CLOSED.
        app.windowFocusChanged(false);
        app.pause();
        assertReleased();
        assertEquals(MoviePlayer.STATE_WINDOW_CLOSED, MoviePlayer.mState);

        // Resume alone is not hooked; regained focus calls MoviePlayer.onResume through
        // CustomUnityPlayerActivity, after which a new surface and prepares start playback again.
        app.resume();
        app.windowFocusChanged(true);
        createSurface();
        prepared(audio());
        prepared(video());
        assertEquals(State.STARTED, state(video()));
        shadowOf(video()).invokeCompletionListener();
        // Only the completion is in the list, so the pause sent no skipped message.
        assertEquals(List.of(COMPLETED), AppStart.sentToGame());
    }
}
