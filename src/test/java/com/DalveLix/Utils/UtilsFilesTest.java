/*
 * Checks Utils' file helpers in a launched app. It copies one APK asset or one OBB zip entry into
 * a destination folder, finds and lists streaming assets, and writes and reads small local files.
 * Sources are given as jar:file: URLs with the path inside the container after "!/". Each failing
 * case tested returns an empty string instead of throwing.
 */
package com.DalveLix.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.lanbenex.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** APK assets, OBB, streaming assets, local files. */
@RunWith(RobolectricTestRunner.class)
public class UtilsFilesTest {
    /**
     * A streaming-assets URL of an APK; what follows !/assets/ is the asset's path.
     */
    private static final String APK_ASSETS = "jar:file:///data/app/base.apk!/assets/";
    private Activity activity;
    private String destination;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
        // A nested folder under the cache that does not exist yet, so a successful copy has to
        // create it.
        destination = new File(activity.getCacheDir(), "copies/new").getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void apkAssetIsCopiedToDisk() throws Exception {
        // The name must match the URL's file name without its extension; the copy keeps the name
        // level.txt and returns its absolute path.
        String copy = Utils.MoveFileFromApkToDisk("level", APK_ASSETS + "data/level.txt", destination);
        assertEquals(new File(destination, "level.txt").getAbsolutePath(), copy);
        assertEquals("level one\n", read(copy));
        copy = Utils.MoveFileFromApkToDisk("credits", APK_ASSETS + "credits.txt", destination);
        assertEquals("the crew\n", read(copy));
        // A name that differs from the URL's file name gets no copy.
        assertEquals("", Utils.MoveFileFromApkToDisk("missing", APK_ASSETS + "data/level.txt", destination));
        // Without the jar: prefix, or with an .obb in place of the APK, no copy is made.
        assertEquals("", Utils.MoveFileFromApkToDisk("level", "file:///data/app/base.apk!/assets/data/level.txt", destination));
        assertEquals("", Utils.MoveFileFromApkToDisk("level", "jar:file:///data/app/main.obb!/assets/data/level.txt", destination));
    }

    @Test
    public void obbEntryIsCopiedToDisk() throws Exception {
        // An OBB is a zip; one entry under assets/ is written so the copy has something to
        // extract.
        File obb = new File(activity.getCacheDir(), "main.1.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/movie.bin"));
            zip.write("frames".getBytes(StandardCharsets.UTF_8));
        }
        String assets = "jar:file:" + obb.getAbsolutePath() + "!/assets/";
        // Here the first argument is the entry's full name under assets/, including its extension.
        String copy = Utils.MoveFileFromObbToDisk("movie.bin", assets, destination);
        assertEquals(new File(destination, "movie.bin").getAbsolutePath(), copy);
        assertEquals("frames", read(copy));
        // An absent entry, a folder other than assets/, and a URL without jar: all return an empty
        // string.
        assertEquals("", Utils.MoveFileFromObbToDisk("other.bin", assets, destination));
        assertEquals("", Utils.MoveFileFromObbToDisk("movie.bin", "jar:file:" + obb.getAbsolutePath() + "!/data/", destination));
        assertEquals("", Utils.MoveFileFromObbToDisk("movie.bin", "file:" + obb.getAbsolutePath() + "!/assets/", destination));
    }

    @Test
    public void streamingAssetsAreFoundAndListed() {
        // Lookup needs the exact asset path: a path without its extension, or one naming no asset,
        // is false.
        assertTrue(Utils.fileExistsInStreamingAssets(APK_ASSETS + "data/level.txt"));
        assertTrue(Utils.fileExistsInStreamingAssets(APK_ASSETS + "credits.txt"));
        assertFalse(Utils.fileExistsInStreamingAssets(APK_ASSETS + "data/level"));
        assertFalse(Utils.fileExistsInStreamingAssets(APK_ASSETS + "data/absent.txt"));
        // Robolectric lists nested files as "sub/notes.txt"; the asset named bin is skipped.
        assertArrayEquals(new String[] {"data/level.txt", "data/sub/notes.txt"}, Utils.getAssetList("data"));
    }

    @Test
    public void localFilesAreWrittenAndReadBack() {
        // The written lines come back joined with no separator, as "firstsecond" shows.
        assertTrue(Utils.CreateLocalFile("Saves", "slot.txt", "first\nsecond"));
        assertEquals("firstsecond", Utils.RetrieveLocalFile("Saves", "slot.txt"));
        // A file that does not exist reads as an empty string.
        assertEquals("", Utils.RetrieveLocalFile("Saves", "absent.txt"));
        // Storage paths come straight from Environment and the context's files folder.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Utils.GetExternalStorageDirectory());
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utils.PersistentDataPath());
    }
}
