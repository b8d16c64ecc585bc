/*
 * Holds the views of the raw_logs layout as public fields and offers static ways to get a binding
 * for it: inflating the layout, or attaching to a view already inflated from it. Each
 * non-deprecated overload supplies the library's default component and delegates to its deprecated
 * counterpart, which calls the library with R.layout.raw_logs and casts the result.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class RawLogsBinding extends ViewDataBinding {

    @NonNull
    public final TableLayout rawLogGrid;

    @NonNull
    public final Button rawLogSubmitBtn;

    @NonNull
    public final TableLayout rawLogTable;

    @NonNull
    public final com.melreTia.common.customviews.CustomEditText txtSmartHubSerial;

    /**
     * Stores the four view references once; the fields are final, so they stay fixed for the
     * binding's life.
     */
    protected RawLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TableLayout rawLogGrid, Button rawLogSubmitBtn, TableLayout rawLogTable,
        com.melreTia.common.customviews.CustomEditText txtSmartHubSerial) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rawLogGrid = rawLogGrid;
        this.rawLogSubmitBtn = rawLogSubmitBtn;
        this.rawLogTable = rawLogTable;
        this.txtSmartHubSerial = txtSmartHubSerial;
    }

    /**
     * Inflates raw_logs under root; when attachToRoot is false, root only supplies layout
     * parameters, as with LayoutInflater.
     */
    @NonNull
    public static RawLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     */
    @Deprecated
    @NonNull
    public static RawLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The binding class the library creates for R.layout.raw_logs must extend RawLogsBinding
        // for this cast to hold.
        return ((RawLogsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.raw_logs, root, attachToRoot, component));
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the returned root to a
     * view tree.
     */
    @NonNull
    public static RawLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}.
     */
    @Deprecated
    @NonNull
    public static RawLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ((RawLogsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.raw_logs, null, false, component));
    }

    /**
     * The view passed in should be the root of a tree inflated from raw_logs.
     */
    public static RawLogsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}.
     */
    @Deprecated
    public static RawLogsBinding bind(@NonNull View view, @Nullable Object component) {
        return (RawLogsBinding)bind(component, view, R.layout.raw_logs);
    }
}
