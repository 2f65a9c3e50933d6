/*
 * Gates java.io and Context file calls for the "com.dorlebex" key, with no state of its own. The
 * enabled flag is read again on every call, so a stream opened while enabled can later have its
 * writes refused if the flag turns off. On the enabled path, arguments go through unchanged and
 * the real result comes back. Only the FileOutputStream constructor path hands the new stream to
 * CreativeInfoManager.a before returning it.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Each method logs, then makes the real call only when FilesBridge.isFilesEnabled("com.dorlebex") is
 * true. When it is false, the method returns an empty or "absent" value, or throws the exception
 * the wrapped call already declares, so a caller's existing handling also covers the disabled
 * case.
 */
public class KIDOZSDKFilesBridge {

        /**
         * Throwing instead of returning false keeps the disabled case apart from "file already
         * existed", which createNewFile itself reports as false.
         */
        public static boolean fileCreateNewFile(File file) throws IOException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.createNewFile();
            }
            throw new IOException();
        }

        /**
         * A disabled call looks like a failed delete to the caller: the file is reported as not
         * removed.
         */
        public static boolean fileDelete(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileDelete(Ljava/io/File;)Z");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.delete();
             }
             return false;
        }

        /**
         * When disabled, every file looks absent to the caller, whether or not it exists on disk.
         */
        public static boolean fileExists(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileExists(Ljava/io/File;)Z");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.exists();
            }
             return false;
        }

        /**
         * The disabled value is a new empty String, not null, so callers that dereference the path
         * do not fail on this branch.
         */
        public static String fileGetPath(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.getPath();
            }
            return new String();
        }

        /**
         * File.length also gives 0 for a missing file, so a disabled call reads the same as an
         * empty or absent file.
         */
        public static long fileLength(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileLength(Ljava/io/File;)J");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.length();
            }
            return 0L;
        }

        /**
         * File.list returns null when the path is not a directory or an I/O error occurs. The
         * disabled branch returns an empty array instead, so a null can only come from the enabled
         * path.
         */
        public static String[] fileList(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.list();
            }
            return new String[0];
        }

        /**
         * Same rule as fileList: null only from listFiles itself, and an empty array when
         * disabled.
         */
        public static File[] fileListFiles(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.listFiles();
            }
            return new File[0];
        }

        /**
         * false matches what mkdirs gives when it created nothing, including when the directory
         * already exists.
         */
        public static boolean fileMkdirs(File file) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return file.mkdirs();
            }
            return false;
        }

        /**
         * Reuses the exception openFileInput already declares for a missing file, so one catch
         * block covers both cases.
         */
        public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return context.openFileInput(name);
            }
            throw new FileNotFoundException();
        }

        /**
         * The mode flag, such as Context.MODE_PRIVATE or MODE_APPEND, is passed on untouched. When
         * disabled, the caller gets the same exception as for an unopenable file.
         */
        public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return context.openFileOutput(name, mode);
            }
            throw new FileNotFoundException();
        }

        /**
         * false here reads like a missing file to the caller.
         */
        public static boolean contextDeleteFile(Context context, String name) {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return context.deleteFile(name);
            }
            return false;
        }

        public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                // The stream is opened first, so a bad path throws FileNotFoundException before
                // CreativeInfoManager.a sees anything.
                FileOutputStream fos = new FileOutputStream(file);
                // The caller gets whatever CreativeInfoManager.a returns in place of fos, so later
                // writes go to that returned stream.
                return CreativeInfoManager.a("com.dorlebex", file.getPath(), fos);
            } else
                throw new FileNotFoundException();
        }

        /**
         * The range is forwarded as is: with a 10-byte buffer, offset 2 and count 5 write bytes 2
         * through 6. FileOutputStream.write does the bounds check and throws
         * IndexOutOfBoundsException for a bad range.
         */
        public static void fileOutputStreamWrite(FileOutputStream os, byte buffer[], int offset, int count) throws IOException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                os.write(buffer, offset, count);
            } else
                throw new IOException();
        }

        /**
         * Whole-buffer form. When disabled, the IOException comes before any byte is written, and
         * the stream stays open for the caller to close.
         */
        public static void fileOutputStreamWrite(FileOutputStream os, byte buffer[]) throws IOException {
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                os.write(buffer);
            } else
                throw new IOException();
        }

        // FILE READ CALLS

        public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
            // Unlike the output constructor, this stream goes back to the caller directly, without
            // passing through CreativeInfoManager.
            Logger.d("KIDOZSDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/KIDOZSDKFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
            if (FilesBridge.isFilesEnabled("com.dorlebex")) {
                return new FileInputStream(file);
            } else
                throw new FileNotFoundException();
        }

}
