/*
 * Gives typed access to the views of the R.layout.activity_connection layout and to two nullable
 * Boolean binding variables, isWindowDisabled and isLoading. Callers get an instance through the
 * static inflate or bind methods, which go through ViewDataBinding and return this abstract type.
 * A concrete subclass supplies the setters. Each getter returns the protected field that a
 * subclass setter writes, so a value read back is the last one set, or null before any set.
 * coolerInfoLayout and toolBarLayout are nested bindings for included layouts, not plain views,
 * and carry their own pending work.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.galdero.multifix.R;

/**
 * Abstract, so the logic that pushes values into views lives in a subclass; only field storage,
 * getters and the factory methods are defined here.
 */
public abstract class ActivityConnectionBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Nested binding of an included layout, through which its own views are reached; the subclass
     * registers it as a contained binding so invalidation and the lifecycle owner are forwarded to
     * it.
     */
    @NonNull
    public final CoolerInfoLayoutBinding coolerInfoLayout;

    @NonNull
    public final LinearLayout defaultSerialCorrectLayout;

    @NonNull
    public final LinearLayout firmwareUpdateLayout;

    @NonNull
    public final AppCompatImageView imgConfigureEddystoneUID;

    @NonNull
    public final AppCompatImageView imgConfigureEddystoneURL;

    @NonNull
    public final AppCompatImageView imgDFU;

    @NonNull
    public final AppCompatImageView imgDefaultSerialCorrection;

    @NonNull
    public final AppCompatImageView imgDisableIbeaconFrame;

    @NonNull
    public final AppCompatImageView imgIbeaconMajorMinor;

    @NonNull
    public final AppCompatImageView imgIbeaconUUID;

    @NonNull
    public final AppCompatImageView imgPowerSavingUpdateAdvtFrequency;

    @NonNull
    public final AppCompatImageView imgSetRTC;

    @NonNull
    public final AppCompatImageView imgUpdateAdvtFrequency;

    @NonNull
    public final AppCompatImageView imgUpdateGlobalTXPower;

    @NonNull
    public final LinearLayout powerSavingLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Also a nested binding rather than a view, and one of the two local fields the subclass
     * listens to through onFieldChange.
     */
    @NonNull
    public final ToolbarMultiFixBinding toolBarLayout;

    @NonNull
    public final AppCompatTextView txtDefaultSerialCorrectionLabel;

    @NonNull
    public final AppCompatTextView txtDisableIbeaconLabel;

    @NonNull
    public final AppCompatTextView txtEddystoneUIDLabel;

    @NonNull
    public final AppCompatTextView txtEddystoneURLLabel;

    @NonNull
    public final AppCompatTextView txtFirmwareUpdateLabel;

    @NonNull
    public final AppCompatTextView txtGlobalTxLabel;

    @NonNull
    public final AppCompatTextView txtIbeaconMajorMinorLabel;

    @NonNull
    public final AppCompatTextView txtIbeaconUUIDLabel;

    @NonNull
    public final AppCompatTextView txtMessage;

    @NonNull
    public final AppCompatTextView txtPowerSavingUpdateAdvtFrequency;

    @NonNull
    public final AppCompatTextView txtSetRtcLabel;

    @NonNull
    public final AppCompatTextView txtUpdateAdvtFrequency;

    /**
     * Backing value for the isWindowDisabled variable; the subclass setter writes it and also
     * flags the change for the next binding pass.
     */
    @Bindable
    protected Boolean mIsWindowDisabled;

    /**
     * Backing value for isLoading, written by the subclass setter in the same way as
     * mIsWindowDisabled.
     */
    @Bindable
    protected Boolean mIsLoading;

    /**
     * The subclass passes each argument from its mapped binding array, so swapping two parameters
     * of the same type would still compile yet bind the wrong view; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ActivityConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout, CoolerInfoLayoutBinding coolerInfoLayout
        , LinearLayout defaultSerialCorrectLayout, LinearLayout firmwareUpdateLayout, AppCompatImageView imgConfigureEddystoneUID
        , AppCompatImageView imgConfigureEddystoneURL, AppCompatImageView imgDFU, AppCompatImageView imgDefaultSerialCorrection
        , AppCompatImageView imgDisableIbeaconFrame, AppCompatImageView imgIbeaconMajorMinor
        , AppCompatImageView imgIbeaconUUID, AppCompatImageView imgPowerSavingUpdateAdvtFrequency
        , AppCompatImageView imgSetRTC, AppCompatImageView imgUpdateAdvtFrequency, AppCompatImageView imgUpdateGlobalTXPower
        , LinearLayout powerSavingLayout, ProgressBar progressBar, ToolbarMultiFixBinding toolBarLayout
        , AppCompatTextView txtDefaultSerialCorrectionLabel, AppCompatTextView txtDisableIbeaconLabel
        , AppCompatTextView txtEddystoneUIDLabel, AppCompatTextView txtEddystoneURLLabel
        , AppCompatTextView txtFirmwareUpdateLabel, AppCompatTextView txtGlobalTxLabel
        , AppCompatTextView txtIbeaconMajorMinorLabel, AppCompatTextView txtIbeaconUUIDLabel
        , AppCompatTextView txtMessage, AppCompatTextView txtPowerSavingUpdateAdvtFrequency
        , AppCompatTextView txtSetRtcLabel, AppCompatTextView txtUpdateAdvtFrequency) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.coolerInfoLayout = coolerInfoLayout;
        this.defaultSerialCorrectLayout = defaultSerialCorrectLayout;
        this.firmwareUpdateLayout = firmwareUpdateLayout;
        this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
        this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
        this.imgDFU = imgDFU;
        this.imgDefaultSerialCorrection = imgDefaultSerialCorrection;
        this.imgDisableIbeaconFrame = imgDisableIbeaconFrame;
        this.imgIbeaconMajorMinor = imgIbeaconMajorMinor;
        this.imgIbeaconUUID = imgIbeaconUUID;
        this.imgPowerSavingUpdateAdvtFrequency = imgPowerSavingUpdateAdvtFrequency;
        this.imgSetRTC = imgSetRTC;
        this.imgUpdateAdvtFrequency = imgUpdateAdvtFrequency;
        this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
        this.powerSavingLayout = powerSavingLayout;
        this.progressBar = progressBar;
        this.toolBarLayout = toolBarLayout;
        this.txtDefaultSerialCorrectionLabel = txtDefaultSerialCorrectionLabel;
        this.txtDisableIbeaconLabel = txtDisableIbeaconLabel;
        this.txtEddystoneUIDLabel = txtEddystoneUIDLabel;
        this.txtEddystoneURLLabel = txtEddystoneURLLabel;
        this.txtFirmwareUpdateLabel = txtFirmwareUpdateLabel;
        this.txtGlobalTxLabel = txtGlobalTxLabel;
        this.txtIbeaconMajorMinorLabel = txtIbeaconMajorMinorLabel;
        this.txtIbeaconUUIDLabel = txtIbeaconUUIDLabel;
        this.txtMessage = txtMessage;
        this.txtPowerSavingUpdateAdvtFrequency = txtPowerSavingUpdateAdvtFrequency;
        this.txtSetRtcLabel = txtSetRtcLabel;
        this.txtUpdateAdvtFrequency = txtUpdateAdvtFrequency;
    }

    /**
     * Implemented by the subclass, which stores the value, marks it dirty and requests a rebind;
     * null is accepted.
     */
    public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

    /**
     * Returns the stored field without any lookup, so it is null until a setter has run.
     */
    @Nullable
    public Boolean getIsWindowDisabled() {
        return mIsWindowDisabled;
    }

    public abstract void setIsLoading(@Nullable Boolean isLoading);

    @Nullable
    public Boolean getIsLoading() {
        return mIsLoading;
    }

    /**
     * Uses the default binding component; with attachToRoot true the inflated tree is added under
     * root, as with LayoutInflater.
     */
    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to ViewDataBinding.inflateInternal with this layout's id, letting a caller pass a
     * specific binding component.
     */
    @NonNull
    @Deprecated
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityConnectionBinding>inflateInternal(inflater, R.layout.activity_connection, root, attachToRoot, component);
    }

    /**
     * Inflates detached: the overload below passes a null parent and false for attachToRoot, so
     * the caller must add the root view itself.
     */
    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityConnectionBinding>inflateInternal(inflater, R.layout.activity_connection, null, false, component);
    }

    /**
     * Binds to a view tree that is already inflated from this layout, using the default component.
     */
    public static ActivityConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityConnectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind call resolves the binding by layout id; the cast assumes the view came
        // from R.layout.activity_connection.
        return (ActivityConnectionBinding)bind(component, view, R.layout.activity_connection);
    }
}
