/*
 * Calls the bridge classes that carry SDK code's file, thread, AsyncTask and video calls, using a
 * freshly launched activity for context and cache directory. The tests depend on the system
 * property safedk.disabled, which DexBridge.isSDKEnabled reads on each check. When it is unset,
 * the file bridge must do the real file work. When it is set to "com.dorlebex", each call must
 * throw or give an empty answer while the file already on disk stays. The property is cleared
 * after each test so that one test's setting cannot reach the next.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.VideoView;

import com.lanbenex.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDKs' calls that SafeDK routes through its bridges. */
@RunWith(RobolectricTestRunner.class)
public class SafeDKBridgesTest {
    /**
     * A new activity is launched before each test.
     */
    private Activity activity;
    /**
     * The directory is not created here; the enabled test makes it through fileMkdirs, and the
     * disabled test expects fileMkdirs to report false.
     */
    private File dir;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
        dir = new File(activity.getCacheDir(), "sdk/cache");
    }

    @After
    public void enableSdk() {
        // System properties outlive a single test, so without this a disabled setting would carry
        // into later tests.
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void filesBridgeDoesTheRealFileWork() throws IOException {
        File file = new File(dir, "ad.json");
        assertTrue(KIDOZSDKFilesBridge.fileMkdirs(dir));
        assertTrue(KIDOZSDKFilesBridge.fileCreateNewFile(file));
        assertTrue(KIDOZSDKFilesBridge.fileExists(file));
        try (FileOutputStream out = KIDOZSDKFilesBridge.fileOutputStreamCtor(file)) {
            KIDOZSDKFilesBridge.fileOutputStreamWrite(out, "{}".getBytes());
            // Writes one byte from offset 1 of "[1]", the '1', so the file holds "{}1": 2 + 1 = 3
            // bytes, as fileLength checks below.
            KIDOZSDKFilesBridge.fileOutputStreamWrite(out, "[1]".getBytes(), 1, 1);
        }
        assertEquals(3, KIDOZSDKFilesBridge.fileLength(file));
        try (FileInputStream in = KIDOZSDKFilesBridge.fileInputStreamCtor(file)) {
            assertEquals('{', in.read());
        }
        assertEquals(file.getPath(), KIDOZSDKFilesBridge.fileGetPath(file));
        // ad.json is the only entry in dir at this point, so each listing has exactly one element.
        assertArrayEquals(new String[] {"ad.json"}, KIDOZSDKFilesBridge.fileList(dir));
        assertArrayEquals(new File[] {file}, KIDOZSDKFilesBridge.fileListFiles(dir));
        assertTrue(KIDOZSDKFilesBridge.fileDelete(file));

        // contextOpenFileOutput names a file in the app's private files area, not in dir; the same
        // name is read back and then deleted.
        try (FileOutputStream out = KIDOZSDKFilesBridge.contextOpenFileOutput(activity, "prefs", Context.MODE_PRIVATE)) {
            out.write(7);
        }
        try (FileInputStream in = KIDOZSDKFilesBridge.contextOpenFileInput(activity, "prefs")) {
            assertEquals(7, in.read());
        }
        assertTrue(KIDOZSDKFilesBridge.contextDeleteFile(activity, "prefs"));
    }

    @Test
    public void filesBridgeTurnedOffGivesItsEmptyAnswers() throws IOException {
        File file = new File(activity.getCacheDir(), "ad.json");
        // The stream is opened while the bridge is still enabled, which leaves a real open stream
        // for the disabled write calls.
        FileOutputStream open = KIDOZSDKFilesBridge.fileOutputStreamCtor(file);
        System.setProperty("safedk.disabled", "com.dorlebex");
        // Writes fail with IOException even though the stream is open and valid.
        assertThrows(IOException.class, () -> KIDOZSDKFilesBridge.fileOutputStreamWrite(open, new byte[1]));
        assertThrows(IOException.class, () -> KIDOZSDKFilesBridge.fileOutputStreamWrite(open, new byte[1], 0, 1));
        // The stream is closed directly, not through the bridge, so the close does not depend on
        // the disabled setting.
        open.close();
        assertThrows(IOException.class, () -> KIDOZSDKFilesBridge.fileCreateNewFile(new File(dir, "new")));
        // Opening a stream is refused with FileNotFoundException, the checked exception that the
        // real constructors and Context methods declare.
        assertThrows(FileNotFoundException.class, () -> KIDOZSDKFilesBridge.fileOutputStreamCtor(file));
        assertThrows(FileNotFoundException.class, () -> KIDOZSDKFilesBridge.fileInputStreamCtor(file));
        assertThrows(FileNotFoundException.class, () -> KIDOZSDKFilesBridge.contextOpenFileInput(activity, "prefs"));
        assertThrows(FileNotFoundException.class, () -> KIDOZSDKFilesBridge.contextOpenFileOutput(activity, "prefs", 0));
        // The file exists on disk because the stream above created it, yet fileExists reports
        // false and fileDelete leaves the file in place, as the last assertion confirms.
        assertFalse(KIDOZSDKFilesBridge.fileExists(file));
        assertFalse(KIDOZSDKFilesBridge.fileDelete(file));
        assertFalse(KIDOZSDKFilesBridge.fileMkdirs(dir));
        assertFalse(KIDOZSDKFilesBridge.contextDeleteFile(activity, "prefs"));
        // The empty answers are "" for a path, 0 for a length and zero-length arrays for listings.
        assertEquals("", KIDOZSDKFilesBridge.fileGetPath(file));
        assertEquals(0, KIDOZSDKFilesBridge.fileLength(file));
        assertEquals(0, KIDOZSDKFilesBridge.fileList(activity.getCacheDir()).length);
        assertEquals(0, KIDOZSDKFilesBridge.fileListFiles(activity.getCacheDir()).length);
        assertTrue(file.exists());
    }

    @Test
    @SuppressWarnings({"deprecation", "rawtypes"})
    public void threadsAndTasksStartedThroughTheBridgeRun() throws InterruptedException {
        // The count is 3: one for the thread and one for each AsyncTask path, so await returns
        // true only after all three have run.
        CountDownLatch ran = new CountDownLatch(3);
        KIDOZSDKThreadBridge.threadStart(new Thread(ran::countDown));
        // A raw AsyncTask subclass, hence the deprecation and rawtypes suppressions.
        class Work extends AsyncTask {
            @Override
            protected Object doInBackground(Object... params) {
                ran.countDown();
                return null;
            }
        }
        KIDOZSDKThreadBridge.asyncTaskExecute(new Work());
        // Runnable::run as the executor runs the task on the calling thread, so its doInBackground
        // finishes before this call returns.
        KIDOZSDKThreadBridge.asyncTaskExecuteOnExecutor(new Work(), Runnable::run);
        // Waits up to 5 seconds because the started thread runs apart from the test thread.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void videoBridgeStartsTheVideo() {
        VideoView video = new VideoView(activity);
        // isPlaying reads the playing state that Robolectric records for the view once playback is
        // started.
        SuperAwesomeVideoBridge.VideoViewPlay(video);
        assertTrue(video.isPlaying());
    }
}
