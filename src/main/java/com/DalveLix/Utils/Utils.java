/*
 * Static helpers called from Unity that read facts about the current Unity activity, the device
 * and storage, launch intents, and copy bundled assets to disk. Almost every method uses
 * UnityPlayer.currentActivity, so a live activity is needed; only a few check it for null. Results
 * come back either as return values or later through UnityPlayer.UnitySendMessage to a named game
 * object, which is how the advertising ID, the spinner cancel and logged exceptions arrive. One
 * static field holds the spinner, so each ShowSpinner call dismisses the previous dialog before
 * posting a new one to the UI thread. Intent calls pass through small wrapper methods that log the
 * call and skip null intents before reaching the framework.
 */
package com.DalveLix.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils
{
	/**
	 * Log tag used by SpinnerDialog.
	 */
	private static final String TAG = "BudgeDalveLix";
	/**
	 * Most recent spinner made by ShowSpinner. Hiding dismisses it but keeps the reference, so the
	 * next ShowSpinner call dismisses it again, and Dismiss's null check covers a dialog that was
	 * never created.
	 */
	private static SpinnerDialog m_SpinnerDialog = null;
	private static final String ASSETS_DIR = "/assets/";
	/**
	 * Eight, the offset from the start of "/assets/" to the first character after it, used to cut
	 * the subdirectory out of a jar URL.
	 */
	private static final int ASSETS_DIR_LEN = ASSETS_DIR.length();
	/**
	 * Marks a jar URL that points inside an APK. The OBB copy checks its own literal instead.
	 */
	private static final String APK_PATH_SUFFIX = ".apk!/assets";
    /**
     * Method name that logException invokes on m_Caller.
     */
    private static final String LOG_EXCEPTION_FUNCTION_NAME = "LogException";
	private static final String FORWARD_SLASH = "/";
	/**
	 * One. Added to lastIndexOf("/") to step past the slash to the file name.
	 */
	private static final int FORWARD_SLASH_LEN = FORWARD_SLASH.length();
	/**
	 * The asset copy and lookup methods do nothing unless the URL starts with this.
	 */
	private static final String JAR_PREFIX = "jar";
	
	/**
	 * GetDeviceCameraAvailability adds CAMERA_FRONT to these values to mark a front camera, so
	 * their order and spacing must stay as they are.
	 */
	private static final int CAMERA_NONE = 0;
	private static final int CAMERA_FRONT = 1;
	private static final int CAMERA_BACK = 2;
	private static final int CAMERA_BOTH = 3;
	/**
	 * GetDeviceCameraAvailability can only yield 0 to 3, so it never returns this value.
	 */
	private static final int CAMERA_UNSPECIFIED = 4;
	
	/**
	 * Resolves the application's label resource through the activity. Returns "" when no activity
	 * is attached.
	 */
	public static String GetApplicationName()
	{
		if (UnityPlayer.currentActivity != null)
		{
			final int stringId = UnityPlayer.currentActivity.getApplicationInfo().labelRes;
			return UnityPlayer.currentActivity.getString(stringId);
		}
	
		return "";
	}
	
	/**
	 * Reads versionName for the app's own package. Returns "" if the lookup throws.
	 */
	public static String GetApplicationVersion()
	{
		String returnValue = "";
	
		try {
			returnValue = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	/**
	 * Same lookup as GetApplicationVersion, but returns versionCode as text, or "0" if the lookup
	 * throws.
	 */
	public static String GetApplicationVersionCode()
	{
		int returnValue = 0;
	
		try {
			returnValue = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return String.valueOf(returnValue);
	}
	
	/**
	 * Reads the "device_name" system setting. Falls back to "UNKNOWN" when there is no activity or
	 * the setting is absent.
	 */
	public static String GetDeviceName()
	{
		String name = null;
		
		if (UnityPlayer.currentActivity != null)
		name = Settings.System.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), "device_name");
		
		if (name == null)
		{
			name = "UNKNOWN";
		}
		
		return name;
	}
	
	/**
	 * Always dismisses the current spinner first, so show=false just hides it and show=true
	 * replaces it. The new dialog is built later, inside SpinnerDialog.run on the UI thread.
	 */
	public static void ShowSpinner(boolean show, boolean useOverlay, String callbackObjectName)
	{    	
		// hide the current Spinner
		if (m_SpinnerDialog != null)
		{
			m_SpinnerDialog.Dismiss();
		}
		
		// If requested, create a new spinner
		if (show)
		{
			m_SpinnerDialog = new SpinnerDialog(useOverlay);
			// Set before posting, so run's key listener already has the name when back is pressed.
			m_SpinnerDialog.m_CallbackObjectName = callbackObjectName;
			UnityPlayer.currentActivity.runOnUiThread(m_SpinnerDialog);
		}
	}
	
	public static boolean DeviceHasMicrophone()
	{
		return (UnityPlayer.currentActivity != null) && UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}
	
	/**
	 * The result reaches Unity only through UnitySendMessage to callbackObject and callbackName. A
	 * null ID or any exception sends nothing, so a failure looks the same as a reply that has not
	 * come yet. The lookup blocks, so it runs on its own new thread rather than the caller's.
	 */
	public static void GetAndroidAdvertisingID(String callbackObject, String callbackName)
	{
		class LoadAdID implements Runnable {
			String CallbackObject;
			String CallbackName;
			LoadAdID(String callbackObject, String callbackName) {
				CallbackObject = callbackObject;
				CallbackName = callbackName;
			}
			public void run() {
				try {
					String advertisingID = safedk_AdvertisingIdClientInfo_getId(safedk_AdvertisingIdClient_getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext()));
					// A null ID is dropped rather than sent as a message.
					if(advertisingID != null) {
						Utils.ReturnAdvertisingID(CallbackObject, CallbackName, advertisingID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Logs the call. Returns DexBridge's empty String when the ads SDK is disabled;
			 * otherwise times info.getId() with StartTimeStats.
			 */
			public static String safedk_AdvertisingIdClientInfo_getId(AdvertisingIdClient.Info info) {
				Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
				if (!DexBridge.isSDKEnabled("com.google.ads")) {
					return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
				}
				StartTimeStats stats = StartTimeStats.getInstance();
				stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
				String id = info.getId();
				stats.stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
				return id;
			}
			
			/**
			 * Returns null when the ads SDK is disabled. The getId wrapper checks the same flag,
			 * so in that case it never dereferences the null.
			 */
			public static AdvertisingIdClient.Info safedk_AdvertisingIdClient_getAdvertisingIdInfo(Context context) {
				Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
				if (!DexBridge.isSDKEnabled("com.google.ads")) {
					return null;
				}
				StartTimeStats stats = StartTimeStats.getInstance();
				stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
				AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				stats.stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
				return advertisingIdInfo;
			}
		}
		// Each call starts a new thread; nothing is pooled or reused.
		Thread thread = new Thread(new LoadAdID(callbackObject, callbackName));
		thread.start();
	}
	
    /**
     * Both names must be non-null for the message to be sent.
     */
    private static void ReturnAdvertisingID(String callbackObject, String callbackName, String message) {
	    if (callbackObject != null && callbackName != null)
	    {
	        UnityPlayer.UnitySendMessage(callbackObject, callbackName, message);
	    }
	}

	
	/**
	 * Starts at CAMERA_NONE and builds the result from two feature checks. Example: a phone with
	 * both cameras gets CAMERA_BACK (2), then 2 + CAMERA_FRONT (1) = 3, which is CAMERA_BOTH.
	 */
	public static int GetDeviceCameraAvailability()
	{
		int returnValue = CAMERA_NONE;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
		returnValue = CAMERA_BACK;
		// a front camera turns NONE into FRONT and BACK into BOTH
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
		returnValue = returnValue + CAMERA_FRONT;

		return returnValue;
	}

	public static int GetDeviceAPILevel()
	{
		return Build.VERSION.SDK_INT;
	}
	
	public static String GetDeviceAPICodename()
	{
		return Build.VERSION.CODENAME;
	}
	
	public static int GetDeviceVolume()
	{
		AudioManager manager = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
		// The music stream volume as the audio manager's step index, not a percentage.
		return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static long GetDeviceUptime()
	{
		// Milliseconds since boot, deep sleep included, truncated to whole seconds: 90,500 ms
		// gives 90.
		return SystemClock.elapsedRealtime() / 1000L;
	}
	
	/**
	 * Any package the lookup finds counts as installed. Only NameNotFoundException turns the
	 * result false.
	 */
	public static boolean IsAppInstalled(String packageName)
	{
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		boolean returnValue = true;
		try
		{
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			returnValue = false;
		}
		
		return returnValue;
	}
	
	public static void OpenStore(String url, String webUrl)
	{
		// Both URLs arrive percent-encoded and are decoded before parsing.
		url = Uri.decode(url);
		String decodedWebUrl = Uri.decode(webUrl);
		
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		try
		{
			Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			// NEW_TASK is required because the intent is started from the application context, not
			// from an activity.
			safedk_Intent_addFlags(appIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			// If some activity handles the store URI, the code first requests the web URL and
			// ignores the response, then opens the store. Otherwise it opens the web URL instead.
			// Any exception is only printed.
			if (IsIntentSafe(appIntent))
			{
				// If the store is installed try to connect
				URL gotoURL = new URL(decodedWebUrl);
				HttpURLConnection connection = null;
				try
				{
					connection = (HttpURLConnection)gotoURL.openConnection();
					// getInputStream sends the request; the response body is not used.
					connection.getInputStream();
				}
				catch (Exception e)
				{
					// Nothing to do for the moment
				}
				finally
				{
					connection.disconnect();
				}
				
				// Go out of the app to the store
				safedk_Context_startActivity(context, appIntent);
			}
			else
			{
				// If the store is not installed, we just open the link in a web browser
				appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedWebUrl));
				safedk_Intent_addFlags(appIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				safedk_Context_startActivity(context, appIntent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one activity resolves the intent. OpenStore relies on this, because
	 * starting an intent with no handler throws.
	 */
	public static boolean IsIntentSafe(Intent intent)
	{
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();

		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
		if (resInfo.size() > 0)
		return true;
		else
		return false;
	}

	// Assets has to be a "jar" URL into the APK assets, ex: ".../base.apk!/assets/video/trailer.mp4"
	public static String MoveFileFromApkToDisk(String fullName, String assets, String folderPath)
	{
		// Returns the absolute path of the copy, or "" when the URL is not an APK jar URL, listing
		// fails, nothing matches or every matching copy fails. Only the directory part of assets
		// is used; the file is chosen by matching fullName.
		String fullPath = "";
		if (assets.startsWith(JAR_PREFIX))
		{
			if (assets.contains(APK_PATH_SUFFIX))
			{
				// ASSETS_DIR_LEN is the length of "/assets/". For
				// ".../base.apk!/assets/video/trailer.mp4" the start lands on "video" and the end
				// on the last slash, so subPath is "video". An asset in the root ends before it
				// starts, and its subPath is "".
				int startIndex = assets.indexOf(ASSETS_DIR) + ASSETS_DIR_LEN;
				int endIndex = assets.lastIndexOf(FORWARD_SLASH);

				String subPath = endIndex > startIndex ? assets.substring(startIndex, endIndex) : ""; // contains the subdirectories if the asset is not direct in Assets
				String items[];
				// Guards the loop, because items is null after a failed listing.
				boolean exceptionthrown = false;
				AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
				try {
					// Lists only the direct children of subPath, as names without the directory
					// prefix.
					items = assetManager.list(subPath);
				} catch (IOException e) {
					Log.e("AssetDownloader", "downloadProductFromDisk - ", e);
					exceptionthrown = true;
					items = null;
				}
				if (!exceptionthrown)
				{
					for (String filename : items)
					{
						// This is a substring match, so a fullName of "a" also matches "data.bin".
						// The first match in list order that copies without an IOException wins. A
						// failed copy closes its streams, is not returned and moves on to the next match.
						if (filename.contains(fullName))
						{
						    InputStream in = null;
						    OutputStream out = null;

							try
							{
								in = assetManager.open(subPath.isEmpty() ? filename : String.format("%s%s%s", subPath, File.separator, filename));
								
								// The copy keeps the asset's own name, goes into folderPath
								// (created if missing) and overwrites any file of that name.
								File outFile = new File(GetDestinationPath(folderPath), filename);
								fullPath = outFile.getAbsolutePath();
								out = new FileOutputStream(outFile);
								CopyFile(in, out);
								in.close();
								out.flush();
								out.close();
							    // Returning here means later matches are never copied.
							    return fullPath;
							}
							catch (IOException e)
							{
								Log.e("tag", "downloadProductFromDisk - ", e);
								// Cleared, so a failed match does not leave a stale path as the
								// result.
								fullPath = "";
								try { if (in != null) in.close(); } catch (IOException ignored) { }
								try { if (out != null) out.close(); } catch (IOException ignored) { }
							}     
						}
					}
				}
			}
		}
		return fullPath;
	}
	
	// Assets has to be a "jar" URL into the OBB assets, the file name is appended to it
	public static String MoveFileFromObbToDisk(String fullName, String assets, String folderPath)
	{
		// Returns the absolute path of the copy, or "" when the URL is not an OBB jar URL or
		// opening or copying fails.
		String fullPath = "";

		// Returns "" unless the URL is a jar URL into an OBB's assets.
		if (assets.startsWith(JAR_PREFIX))
		{
			if (assets.contains(".obb!/assets"))
			{
				// check the OBB file
				try
				{
					// fullName is appended directly, so assets must already end with a slash:
					// ".../main.obb!/assets/" plus "intro.mp4". The jar URL handler opens the
					// entry inside the OBB.
					URL url = new URL(assets + fullName);
					InputStream in = url.openStream();
					OutputStream out = null;

					try
					{
						File outFile = new File(GetDestinationPath(folderPath), fullName);
						fullPath = outFile.getAbsolutePath();

						out = new FileOutputStream(outFile);
						CopyFile(in, out);
						in.close();
						out.flush();
						out.close();
					}
					catch (IOException e)
					{
						Log.e("tag", "MoveFileFromObbToDisk - " + e.getMessage());
						fullPath = "";
						try { in.close(); } catch (IOException ignored) { }
						try { if (out != null) out.close(); } catch (IOException ignored) { }
					}
				} catch (IOException e) {
					Log.e("tag", "MoveFileFromObbToDisk - " + e.getMessage());
				}
			}
		}

		return fullPath;
	}
	
	/**
	 * Returns the folder's absolute path, creating it and any parents if needed. Returns "" when
	 * the folder is absent and mkdirs fails.
	 */
	private static String GetDestinationPath(String TruncatedPath)
	{
		String FullPath = "";
		
		File file = new File(TruncatedPath);
		if (file.exists())
		{
			FullPath = file.getAbsolutePath();
		}
		else
		{
			if (file.mkdirs())
			{
				FullPath = file.getAbsolutePath();
			}
		}
		
		return FullPath;
	}
	
	/**
	 * The lint warning is suppressed because the API 18 getters are only called behind the runtime
	 * version check below. The method returns free bytes on the data partition as a float.
	 */
	@SuppressLint("NewApi")
	private static float GetDeviceFreeSpace() {
		long result;
		
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		
        // The long getters exist from API 18; older devices use the int ones.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
        	result = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }
        else
        {
    		// The cast keeps the product in long. For example, 4096-byte blocks × 1,000,000 free
    		// blocks is 4,096,000,000, which is beyond the int maximum of 2,147,483,647.
    		result = (long)stat.getBlockSize() * stat.getAvailableBlocks();	        	
        }
		
		return result;
	}
	
	/**
	 * Copies in 1 KB chunks until read returns -1, writing only the count read each time, so a
	 * final read of 300 bytes writes 300. Neither stream is closed here; callers close both.
	 */
	private static void CopyFile(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * Posts to the UI thread because only that thread may change view flags. Below API 19 the
	 * runnable does nothing.
	 */
	@SuppressLint("NewApi")
	private static void HideSystemUI()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		                                                          @Override
		                                                          public void run() {
		                                                          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		                                                          {
		                                                          // Set the IMMERSIVE flag.
		                                                          // Set the content to appear under the system bars so that the content
		                                                          // doesn't resize when the system bars hide and show.
		                                                          UnityPlayer.currentActivity.getWindow().getDecorView()
                                                                  .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		                                                          }
                                                                  }
                                                                  });
	}
	
	//
	// Internal classes
	//
	
	private static class SpinnerDialog implements Runnable
	{
		/**
		 * Created in run on the UI thread. Stays null if creation throws, which Dismiss checks
		 * for.
		 */
		ProgressDialog m_ProgressDialog = null;
		/**
		 * Game object that gets "SpinnerCancel" when back is pressed. When null, nothing is sent.
		 */
		public String m_CallbackObjectName;
		/**
		 * When false, run clears the dim-behind flag.
		 */
		boolean m_UseOverlay = true;

		public SpinnerDialog(boolean useOverlay)
		{
			this.m_UseOverlay = useOverlay;
		}
		/**
		 * Must run on the UI thread, which is where ShowSpinner posts it. On API 11 and later the
		 * dialog uses the device default light dialog theme. If creation fails, it logs and
		 * returns without showing anything.
		 */
		public void run()
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					Log.w(TAG, "Version code >= android.os.Build.VERSION_CODES.HONEYCOMB");
					m_ProgressDialog = new ProgressDialog(new ContextThemeWrapper(UnityPlayer.currentActivity, android.R.style.Theme_DeviceDefault_Light_Dialog));
				}
				else
				{
					Log.w(TAG, "Version code < android.os.Build.VERSION_CODES.HONEYCOMB");
					m_ProgressDialog = new ProgressDialog(UnityPlayer.currentActivity);
				}
			}
			catch( Exception e )
			{
				Log.e(TAG, "SpinnerDialog Runnable could not create ProgressDialog, aborting run() method!!!");
				return;
			}
			
			// Not cancelable, so only Dismiss closes it. Back is turned into a message by the
			// listener below.
			m_ProgressDialog.setCancelable(false);
			
			m_ProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface di, int keyCode, KeyEvent event)
			   	{
			   		if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (m_CallbackObjectName != null)
					{
						UnityPlayer.UnitySendMessage(m_CallbackObjectName, "SpinnerCancel", "");
					}
					// Consuming back keeps it from also reaching the activity.
					return true;
				}
				
					return false;
				}
			});
			
			// without overlay the background behind the dialog is not dimmed
			if (!m_UseOverlay)
			{
				m_ProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			
			m_ProgressDialog.show();
		}
		public void Dismiss()
		{
			// Posted to the UI thread after run(), so a dialog that run() has yet to create is made
			// before it is dismissed.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (m_ProgressDialog != null)
					{
						m_ProgressDialog.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Writes data to <external storage>/<subDir>/<package name>/<filename>, replacing earlier
	 * content. Returns false on any exception. The result of mkdirs is ignored, so a missing
	 * folder only shows up as a failed write.
	 */
	public static boolean CreateLocalFile(String subDir, String filename, String data)
	{
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subDir + "/" + UnityPlayer.currentActivity.getPackageName());
		path.mkdirs();
		File file = new File(path, filename);
		
		try
		{
			FileWriter fw = new FileWriter(file);
			fw.write(data);
			fw.close();
			return true;
		}
		catch( Exception e)
		{
			return false;
		}	
	}
	
	public static String GetExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Reads the file at the same path CreateLocalFile writes. readLine drops line breaks, so
	 * "a\nb" comes back as "ab". Any failure, a missing file included, gives "".
	 */
	public static String RetrieveLocalFile(String subDir, String filename)
	{
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subDir + "/" + UnityPlayer.currentActivity.getPackageName());
		path.mkdirs();
		File file = new File(path, filename);
		
		String result;
		StringBuilder text = new StringBuilder();
		
		try
		{
			FileReader fReader = new FileReader(file);
			BufferedReader br = new BufferedReader(fReader);
			while ((result = br.readLine()) != null)
			{
				text.append(result);
			}
			fReader.close();
			return text.toString();
		}
		catch( Exception  e)
		{
			return "";
		}
	}
	
	// Country from the SIM, then from the network (if not CDMA), then from the locale
	public static String getUserCountry() 
	{
	    final Context context = UnityPlayer.currentActivity;
		String countryCode = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String simCountry = tm.getSimCountryIso();
	        // Only a two-letter ISO code is accepted.
	        if (simCountry != null && simCountry.length() == 2) { // SIM country code is available 
	        	return simCountry.toLowerCase(Locale.US);
	        }
	        else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA 
	        	String networkCountry = tm.getNetworkCountryIso();
	        	if (networkCountry != null && networkCountry.length() == 2) { // network country code is available 
	        		return networkCountry.toLowerCase(Locale.US);
	        	}
	        }
			// locale country
			countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        catch (Exception e) {
        }  
		// An exception at any step leaves countryCode at "".
		return (countryCode != null) ? countryCode : "";
    }
	
	/**
	 * Sends a full press, down then up, because the activity's back handling reacts on key up.
	 */
	public static void TriggerAndroidBackButton()
	{
		UnityPlayer.currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		UnityPlayer.currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	/**
	 * Same check as IsAppInstalled, with the package name fixed.
	 */
	public static boolean IsYouTubeAppOnDevice()
	{
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		boolean returnValue = true;
		try
		{
			packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * Opens this app's page in system settings. A "package:" URI carries the package name, and
	 * NEW_TASK is needed because it starts from the application context.
	 */
	public static void OpenSettings()
	{
		final Intent i = new Intent();
		safedk_Intent_setAction( i, Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
		safedk_Intent_setData( i, Uri.fromParts( "package", UnityPlayer.currentActivity.getPackageName(), null ) );
		safedk_Intent_addFlags( i, Intent.FLAG_ACTIVITY_NEW_TASK );
		safedk_Context_startActivity( UnityPlayer.currentActivity.getApplicationContext(), i );
	}

	/**
	 * The app's internal files directory, as an absolute path.
	 */
	public static String PersistentDataPath()
	{
		return UnityPlayer.currentActivity.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * Returns false only when the camera feature exists and listing camera ids throws
	 * CameraAccessException. Below API 21, or without the feature, it returns true.
	 */
	public static boolean CheckIfPrimaryCameraAvailable()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Context context = UnityPlayer.currentActivity.getApplicationContext();
			boolean hasCameraFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

			if (hasCameraFeature)
			{
				CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				try
				{
					String cameraId = manager.getCameraIdList()[0];
				}
				catch (CameraAccessException e)
				{
					Log.d("CameraActivity", "getCameraIdListFailed");
					return false;
				}
			}
		}
		return true;
	}

    /**
     * Delivered only when m_Caller names a game object; otherwise the data is dropped.
     */
    public static void logException(String data)
    {
        SendMessage(LOG_EXCEPTION_FUNCTION_NAME, data);
    }
    
    public static boolean fileExistsInStreamingAssets(String assetBundlePath)
    {
    	boolean ret = false;
		if (assetBundlePath.startsWith(JAR_PREFIX))
		{
			if (assetBundlePath.contains(APK_PATH_SUFFIX))
			{
				// Same slicing as in MoveFileFromApkToDisk. For
				// ".../base.apk!/assets/video/trailer.mp4" the directory searched is "video" and
				// the name is "trailer.mp4"; an asset in the root is searched for in "". Any
				// exception is logged and gives false.
				int startIndex = assetBundlePath.indexOf(ASSETS_DIR) + ASSETS_DIR_LEN;
				int endIndex = assetBundlePath.lastIndexOf(FORWARD_SLASH);

				String searchDirectory = endIndex > startIndex ? assetBundlePath.substring(startIndex, endIndex) : ""; // contains the subdirectories if the asset is not direct in Assets
				String fileName = assetBundlePath.substring(assetBundlePath.lastIndexOf(FORWARD_SLASH) + FORWARD_SLASH_LEN);
				
				String items[];
				AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
				try {
					items = assetManager.list(searchDirectory);
					for(String filename : items)
					{
						// An exact name match, unlike the substring match in
						// MoveFileFromApkToDisk.
						if (filename.equals(fileName))
						{
							ret = true;
							break;
						}
					}
				} catch (Exception e) {
					logException(e.toString());
                }
			}
		}
    	return ret;
    }

    /**
     * Recursively collects file paths relative to the assets root: "" can give "a.txt" and
     * "video/trailer.mp4". An entry that opens counts as a file; one that throws is treated as a
     * folder and expanded. "bin" and "webkit" are skipped at every level.
     */
    public static String[] getAssetList(String directory)
    {
        List<String> assetList = new ArrayList<String>();
        AssetManager assets = UnityPlayer.currentActivity.getAssets();
        
        try
        {
            String[] subAssets = assets.list(directory);

            for (String asset : subAssets)
            {
                if (asset.equals("bin") || asset.equals("webkit"))
                    continue;

                String fullPath = directory.isEmpty() ? asset : directory + "/" + asset;

                try
                {
                    // check if current asset is a file
                    assets.open(fullPath).close();
                    assetList.add(fullPath);
                }
                catch (IOException e)
                {
                    // expand sub assets
                    String[] list = getAssetList(fullPath);

                    for (String entry : list)
                    {
                        assetList.add(entry);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // If listing fails, whatever was collected so far is still returned.
            logException(e.toString());
        }
        return assetList.toArray(new String[assetList.size()]);
    }
    
    private static boolean hasCallbackHandler()
    {
        // A handler needs a non-null, non-empty game object name.
        return m_Caller != null && !m_Caller.isEmpty();
    }

    private static void SendMessage(String method, String data)
    {
        if (hasCallbackHandler())
        {
            UnityPlayer.UnitySendMessage(m_Caller, method, data);
        }
    }

    /**
     * Logs the call, then starts the activity. A null intent is ignored without an error.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns the intent for chaining. A null intent gets DexBridge's empty Intent instead of
     * throwing; setAction and setData below follow the same pattern.
     */
    public static Intent safedk_Intent_addFlags(Intent intent, int flags)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    public static Intent safedk_Intent_setAction(Intent intent, String action)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setAction(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setAction(action);
    }

    public static Intent safedk_Intent_setData(Intent intent, Uri data)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setData(data);
    }
	
	/**
	 * Unity game object that receives SendMessage calls. Empty means messages are dropped.
	 */
	private static String m_Caller = "";
}
