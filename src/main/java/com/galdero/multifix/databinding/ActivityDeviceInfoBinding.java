/*
 * Gives typed access to the views of R.layout.activity_device_info: an app bar, two guidelines, a
 * RecyclerView and the nested toolbar binding, plus nullable isWindowDisabled and isLoading
 * variables. The static inflate and bind methods produce instances through ViewDataBinding, and a
 * subclass implements the two setters whose values the getters read back.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galdero.multifix.R;

public abstract class ActivityDeviceInfoBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final RecyclerView rvDeviceList;

    /**
     * Nested binding of the included toolbar layout rather than a plain view.
     */
    @NonNull
    public final ToolbarMultiFixBinding toolBarLayout;

    @Bindable
    protected Boolean mIsWindowDisabled;

    @Bindable
    protected Boolean mIsLoading;

    /**
     * The subclass supplies each view from its mapped array in this parameter order;
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout, Guideline guidelineEnd, Guideline guidelineStart
        , RecyclerView rvDeviceList, ToolbarMultiFixBinding toolBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.rvDeviceList = rvDeviceList;
        this.toolBarLayout = toolBarLayout;
    }

    public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

    /**
     * Returns the last value the subclass setter stored, or null before any call; getIsLoading
     * below works the same way.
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

    @NonNull
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets a caller choose the binding component; the overloads without one pass the default from
     * DataBindingUtil.
     */
    @NonNull
    @Deprecated
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityDeviceInfoBinding>inflateInternal(inflater, R.layout.activity_device_info, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false for attachToRoot, so the returned root is not attached
        // anywhere and the caller must add it.
        return ViewDataBinding.<ActivityDeviceInfoBinding>inflateInternal(inflater, R.layout.activity_device_info, null, false, component);
    }

    public static ActivityDeviceInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDeviceInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from R.layout.activity_device_info.
        return (ActivityDeviceInfoBinding)bind(component, view, R.layout.activity_device_info);
    }
}
