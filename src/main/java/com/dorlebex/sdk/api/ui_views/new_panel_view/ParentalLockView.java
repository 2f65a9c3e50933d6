/*
 * Builds a LinearLayout whose construction and sizing both depend on the enabled check for the
 * "com.dorlebex" key. Each public constructor passes the shared StartTimeStats instance to pick a
 * private twin. The twin calls the matching LinearLayout constructor, logs, and runs init only
 * when startMeasureIfSDKEnabled returns true. Control then returns to the public constructor,
 * which logs again and stops the measure for the same signature. init wraps layout in a measure of
 * its own, and onMeasure rechecks the key on every measure pass, so a change in the flag shows at
 * the next layout.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A LinearLayout whose setup and sizing depend on whether the "com.dorlebex" SDK is enabled. When it
 * is disabled, the view gets no background and measures as 0x0.
 */
public class ParentalLockView extends LinearLayout {

    /**
     * By the time stopMeasure runs, the private twin has finished, including any init. The stop
     * label must equal the text after the "com.dorlebex|" prefix that the twin gave to
     * startMeasureIfSDKEnabled, so change both strings together.
     */
    public ParentalLockView(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Same pattern as the context-only constructor: the twin does the setup, and this body only
     * logs and closes the measure.
     */
    public ParentalLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * The style attribute goes to the twin unchanged; measuring follows the same start-in-twin,
     * stop-here order.
     */
    public ParentalLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Four-argument form, reached when a caller supplies a default style resource; the pairing of
     * start and stop labels is the same.
     */
    public ParentalLockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, StartTimeStats.getInstance());
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    // The StartTimeStats parameter only distinguishes the measured constructors
    private ParentalLockView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V");
        // Java requires super to run first, so the check can only come after it. When the key is
        // disabled, init is skipped and the view keeps LinearLayout's default, with no background
        // set.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V")) {
            init();
        }
    }

    /**
     * Attributes go straight to LinearLayout, then the gate and init follow as in the context-only
     * twin.
     */
    private ParentalLockView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(context, attrs);
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            init();
        }
    }

    /**
     * Same as the attribute twin, with defStyleAttr also passed to the superclass.
     */
    private ParentalLockView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
        super(context, attrs, defStyleAttr);
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            init();
        }
    }

    /**
     * Same gate again, with both style arguments passed to LinearLayout.
     */
    private ParentalLockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            init();
        }
    }

    /**
     * Every twin already gates the call to init, but init checks the key again. That keeps init a
     * no-op if it runs while the key is disabled, and its measure label stays separate from the
     * constructor's.
     */
    private void init() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
        layout();
        stats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
    }

    /**
     * Sets only the blue background. It is guarded and measured like init, and when reached
     * through init its measure runs nested inside init's.
     */
    private void layout() {
        Logger.d("KIDOZSDK|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
        setBackgroundColor(Color.BLUE);
        stats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipping super when disabled also skips measuring the children. setMeasuredDimension(0,
        // 0) still records a size, as View requires of onMeasure, so the view takes no space
        // whatever specs the parent passes.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);
            return;
        }
        // When enabled, normal LinearLayout measurement uses the parent's specs unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
