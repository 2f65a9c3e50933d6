/*
 * Hosts a page-side video player inside an Android WebView and drives it by running JavaScript
 * commands such as seek, pause and resume. Most public and overridden methods first ask DexBridge
 * whether the SDK is enabled. When it is not, they return early or fall back to base behavior;
 * when it is, they run a matching safedk_ method between StartTimeStats start and stop measures.
 * Each load or script call that passes this check first makes sure a one-time JavaScript bridge is
 * registered, then reaches the real WebView load only if NetworkBridge allows network access. The
 * page calls that bridge when its video ends, which posts to the main thread and hides the chrome
 * client's custom view.
 */
package com.dorlebex.sdk.api.dialogs.WebDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexWebChromeClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

/**
 * Setup in init runs only during construction, so if the SDK is disabled at that point the view
 * keeps default settings and no chrome client for its whole lifetime.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Interface definition for a callback to be invoked when the app's configuration is
     * changed.
     */
    public interface ConfigurationChangeListener {
        /**
         * Called when configuration is changed
         */
        public void onConfigChange();
    }

    /**
     * Set by the configuration setter and read on each configuration change; null means no
     * callback runs.
     */
    private ConfigurationChangeListener mConfigurationChangeListener;
    /**
     * Created in the init path and installed as the WebChromeClient; it stays null when
     * construction skipped init, which the video-end callback checks for.
     */
    private DorlebexWebChromeClient videoEnabledWebChromeClient;
    private String TAG = VideoEnabledWebView.class.getSimpleName();
    /**
     * Guards the one-time bridge registration; it becomes true only after the add succeeds, so a
     * registration skipped while the SDK is disabled is tried again on the next load or script
     * call.
     */
    private boolean addedJavascriptInterface;

    /**
     * Plain field read with no enabled check or timing; accessWebChromeClient wraps it with both.
     */
    static DorlebexWebChromeClient safedk_VideoEnabledWebView_accessWebChromeClient(VideoEnabledWebView view) {
        return view.videoEnabledWebChromeClient;
    }

    // Logs the constructor execution and starts its measurement before the WebView itself is created
    private static boolean startConstructorMeasure(String signature) {
        Logger.d("KIDOZSDK|SafeDK: Execution> " + signature);
        Logger.d("KIDOZSDK|SafeDK: Execution> " + signature);
        // The boolean result becomes the measureStarted argument of the private constructors, so a
        // false result also skips init.
        return DexBridge.startMeasureIfSDKEnabled("com.dorlebex|" + signature);
    }

    /**
     * Each private constructor receives the flag computed before super runs, and sets up settings
     * and the chrome client only when it is true.
     */
    private VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle, boolean measureStarted) {
        super(context, attrs, defStyle);
        if (measureStarted) {
            init();
            addedJavascriptInterface = false;
        }
    }

    private VideoEnabledWebView(Context context, AttributeSet attrs, boolean measureStarted) {
        super(context, attrs);
        if (measureStarted) {
            init();
            addedJavascriptInterface = false;
        }
    }

    private VideoEnabledWebView(Context context, boolean measureStarted) {
        super(context);
        if (measureStarted) {
            init();
            addedJavascriptInterface = false;
        }
    }

    public VideoEnabledWebView(Context context) {
        // startConstructorMeasure is static, so it can run as an argument to this(...) before the
        // WebView superclass exists; the stop measure below runs after the whole constructor chain
        // whatever the start returned.
        this(context, startConstructorMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V");
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        this(context, attrs, startConstructorMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, startConstructorMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * From Lollipop, mixed content is refused, so an HTTPS page cannot pull HTTP resources; from
     * Jelly Bean MR1, media may start without a user tap, so script commands can start playback.
     */
    private void safedk_VideoEnabledWebView_init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Configure the webview
        videoEnabledWebChromeClient = new DorlebexWebChromeClient();
        // The same instance is kept in the field so notifyVideoEnd can later call onHideCustomView
        // on it.
        setWebChromeClient(videoEnabledWebChromeClient);
    }

    /**
     * Registers the JavaScript bridge before handing the content to the network-gated load, so the
     * bridge already exists when the page's script runs.
     */
    public void safedk_VideoEnabledWebView_loadData(String data, String mimeType, String encoding) {
        addJavascriptInterface();
        safedk_webview_VideoEnabledWebView_webviewLoadData(data, mimeType, encoding);
    }

    /**
     * Same order as loadData: bridge first, then the gated load with the base and history URLs
     * passed through unchanged.
     */
    public void safedk_VideoEnabledWebView_loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJavascriptInterface();
        safedk_webview_VideoEnabledWebView_webviewLoadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void safedk_VideoEnabledWebView_loadUrl(String url) {
        addJavascriptInterface();
        safedk_webview_VideoEnabledWebView_webviewLoadUrl(url);
    }

    /**
     * From KitKat the command runs through evaluateJavascript with no result callback; on older
     * releases, or if evaluateJavascript throws, the same string is loaded as a URL, so that path
     * goes through the network check and is silently dropped when networking is disabled.
     */
    public void safedk_VideoEnabledWebView_invokeJS(String jsCommand) {
        addJavascriptInterface();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                super.evaluateJavascript(jsCommand, null);
            } else {
                safedk_webview_VideoEnabledWebView_webviewLoadUrl(jsCommand);
            }
        } catch (Exception e) {
            // An exception thrown by this fallback load is not caught here and reaches the caller
            // of invokeJS.
            safedk_webview_VideoEnabledWebView_webviewLoadUrl(jsCommand);
        }
    }

    public void safedk_VideoEnabledWebView_loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addJavascriptInterface();
        safedk_webview_VideoEnabledWebView_webviewLoadUrl(url, additionalHttpHeaders);
    }

    @SuppressLint("JavascriptInterface")
    private void safedk_VideoEnabledWebView_addJavascriptInterface() {
        if (!addedJavascriptInterface) {
            // Add javascript interface to be called when the video ends (must be done before page load)
            addJavascriptInterface(new VideoJavaScriptInterface(), "_VideoEnabledWebView");
            addedJavascriptInterface = true;
        }
    }

    /**
     * Integer division truncates toward zero: 2500 ms becomes 2 s, 999 ms becomes 0 and -1500 ms
     * becomes -1. The seconds are sent as a quoted string, giving javascript:seek("2").
     */
    public void safedk_VideoEnabledWebView_seekTo(int timeInMillis) {
        final int timeInSeconds = timeInMillis / 1000;
        SDKLogger.printDebugLog(TAG, ">>>>VIDEO TIME: Seek to (in seconds) = " + String.valueOf(timeInSeconds));
        invokeJS("javascript:" + "seek(\"" + timeInSeconds + "\")");
    }

    /**
     * Both values are escaped before they go inside double quotes, so a quote or line break in a
     * URL cannot end the string literal early. A null value comes back from escapeJsString as null
     * and is concatenated as the text null, producing initVideoPlayer("null",...).
     */
    public void safedk_VideoEnabledWebView_loadVideo(String videoDomain, String videoURL) {
        SDKLogger.printDebugLog(TAG, ">>>>loadVideo: Domain = " + videoDomain + "\nURL = " + videoURL);
        invokeJS("javascript:" + "initVideoPlayer(\"" + escapeJsString(videoDomain) + "\"," + "\"" + escapeJsString(videoURL) + "\")");
    }

    // Escapes a value placed inside a double-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Sends only the request; no value comes back here because invokeJS passes a null callback to
     * evaluateJavascript.
     */
    public void safedk_VideoEnabledWebView_requestCurrentVideoTime() {
        invokeJS("javascript:" + "requestCurrentVideoTime()");
    }

    /**
     * The pause, stop, resume and refresh commands take no arguments and differ only in the page
     * function they name.
     */
    public void safedk_VideoEnabledWebView_pauseVideo() {
        invokeJS("javascript:" + "pause()");
    }

    public void safedk_VideoEnabledWebView_stopVideo() {
        invokeJS("javascript:" + "stop()");
    }

    public void safedk_VideoEnabledWebView_resumeVideo() {
        invokeJS("javascript:" + "resume()");
    }

    public void safedk_VideoEnabledWebView_refreshVideo() {
        invokeJS("javascript:" + "refresh()");
    }

    /**
     * The base handling runs first, then the listener. The field is copied to a local once so the
     * null check and the call use the same reference.
     */
    protected void safedk_VideoEnabledWebView_onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigurationChangeListener mConfigurationChangeListener = this.mConfigurationChangeListener;
        if (mConfigurationChangeListener != null) {
            mConfigurationChangeListener.onConfigChange();
        }
    }

    public void safedk_VideoEnabledWebView_setOnConfigurationChangeListener(ConfigurationChangeListener l) {
        mConfigurationChangeListener = l;
    }

    /**
     * When the SDK is disabled this returns what DexBridge.generateEmptyObject gives instead of
     * the field; otherwise it reads the field between a start and a stop measure.
     */
    static DorlebexWebChromeClient accessWebChromeClient(VideoEnabledWebView view) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->access$000(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;)Lcom/dorlebex/sdk/api/ui_views/web_view_clients/DorlebexWebChromeClient;");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return (DorlebexWebChromeClient) DexBridge.generateEmptyObject("Lcom/dorlebex/sdk/api/ui_views/web_view_clients/DorlebexWebChromeClient;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->access$000(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;)Lcom/dorlebex/sdk/api/ui_views/web_view_clients/DorlebexWebChromeClient;");
        DorlebexWebChromeClient client = safedk_VideoEnabledWebView_accessWebChromeClient(view);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->access$000(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;)Lcom/dorlebex/sdk/api/ui_views/web_view_clients/DorlebexWebChromeClient;");
        return client;
    }

    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterface() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
        safedk_VideoEnabledWebView_addJavascriptInterface();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
    }

    /**
     * Called only from the private constructors, so settings and the chrome client are applied
     * once per view or not at all.
     */
    private void init() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
        safedk_VideoEnabledWebView_init();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
    }

    private void safedk_webview_VideoEnabledWebView_webviewLoadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("KIDOZSDKNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // When network access is disabled for "com.dorlebex", the load is dropped without any error
        // to the caller.
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            CreativeInfoManager.a(baseUrl, data, toString(), "com.dorlebex");
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Like the base-URL variant, this skips the load with no error to the caller when networking
     * is disabled, leaving the view on whatever it last showed.
     */
    private void safedk_webview_VideoEnabledWebView_webviewLoadData(String data, String mimeType, String encoding) {
        Logger.d("KIDOZSDKNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            super.loadData(data, mimeType, encoding);
        }
    }

    /**
     * Each allowed request is logged through NetworkBridge with this view and the URL before the
     * real load with the extra headers.
     */
    private void safedk_webview_VideoEnabledWebView_webviewLoadUrl(String url, Map additionalHttpHeaders) {
        Logger.d("KIDOZSDKNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadUrl(Ljava/lang/String;Ljava/util/Map;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            NetworkBridge.logWebviewLoadURLRequest(this, url);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Also the target of invokeJS's fallback, so javascript: commands on pre-KitKat releases pass
     * through this network check and request log.
     */
    private void safedk_webview_VideoEnabledWebView_webviewLoadUrl(String url) {
        Logger.d("KIDOZSDKNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadUrl(Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
            NetworkBridge.logWebviewLoadURLRequest(this, url);
            super.loadUrl(url);
        }
    }

    /**
     * Every event is handed to DetectTouchUtils and then dispatched normally, so touch handling
     * works whether or not the SDK is enabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DexBridge.isSDKEnabled("com.dorlebex");
        DetectTouchUtils.webViewOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Public entry for raw script commands; the video controls all route through it, so their
     * commands are dropped when the SDK is disabled.
     */
    public void invokeJS(String jsCommand) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
        safedk_VideoEnabledWebView_invokeJS(jsCommand);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
    }

    /**
     * The overridden load methods replace WebView's own; when the SDK is disabled they return
     * without loading, so callers see no page change and no error.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        safedk_VideoEnabledWebView_loadData(data, mimeType, encoding);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        safedk_VideoEnabledWebView_loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    @Override
    public void loadUrl(String url) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
        safedk_VideoEnabledWebView_loadUrl(url);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
        safedk_VideoEnabledWebView_loadUrl(url, additionalHttpHeaders);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
    }

    /**
     * Only the gate and timing are here; the escaping and command building happen in
     * safedk_VideoEnabledWebView_loadVideo.
     */
    public void loadVideo(String videoDomain, String videoURL) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
        safedk_VideoEnabledWebView_loadVideo(videoDomain, videoURL);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * When the SDK is disabled the base handling still runs, but the listener is not called.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        safedk_VideoEnabledWebView_onConfigurationChanged(newConfig);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    /**
     * View requires onMeasure to set a measured size, so the disabled path sets 0 by 0 instead of
     * calling super, and the view takes no space in its layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The remaining public video controls follow the same gate-and-measure pattern and differ only
     * in the safedk_ method they call.
     */
    public void pauseVideo() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
        safedk_VideoEnabledWebView_pauseVideo();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
    }

    public void refreshVideo() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
        safedk_VideoEnabledWebView_refreshVideo();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
    }

    public void requestCurrentVideoTime() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
        safedk_VideoEnabledWebView_requestCurrentVideoTime();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
    }

    public void resumeVideo() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
        safedk_VideoEnabledWebView_resumeVideo();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
    }

    /**
     * Callers pass milliseconds; the conversion to whole seconds happens in
     * safedk_VideoEnabledWebView_seekTo.
     */
    public void seekTo(int timeInMillis) {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
        safedk_VideoEnabledWebView_seekTo(timeInMillis);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
    }

    /**
     * Set a callback that will be invoked when the configuration
     * of the app changes.
     *
     * @param l The callback that will run
     */
    public void setOnConfigurationChangeListener(ConfigurationChangeListener l) {
        // Passing null clears the callback; when the SDK is disabled any previous callback is kept
        // unchanged.
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
        safedk_VideoEnabledWebView_setOnConfigurationChangeListener(l);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
    }

    public void stopVideo() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
        safedk_VideoEnabledWebView_stopVideo();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
    }

    /**
     * Javascript interface through which the page reports that the video has ended.
     */
    class VideoJavaScriptInterface {
        /**
         * From Jelly Bean MR1, only methods with this annotation are reachable from page script
         * through the name registered in safedk_VideoEnabledWebView_addJavascriptInterface.
         */
        @JavascriptInterface
        public void notifyVideoEnd() {
            // This code is not executed in the UI thread, so we must force that to happen
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Each accessWebChromeClient call repeats the enabled check and timing. The
                    // null check covers a view whose constructor skipped init and so never created
                    // the client.
                    if (VideoEnabledWebView.accessWebChromeClient(VideoEnabledWebView.this) != null) {
                        VideoEnabledWebView.accessWebChromeClient(VideoEnabledWebView.this).onHideCustomView();
                    }
                }
            });
        }
    }
}
