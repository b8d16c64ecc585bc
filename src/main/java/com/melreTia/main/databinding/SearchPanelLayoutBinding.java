/*
 * Holds the five views of the search_panel_layout layout as public fields: a button, a check box,
 * a SearchView and two Guideline views. It also offers static inflate and bind entry points for
 * that layout. Non-deprecated overloads add the library's default component and delegate. The
 * deprecated ones pass R.layout.search_panel_layout to the library and cast the result to this
 * type.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class SearchPanelLayoutBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton btnScanCoolerBarcode;

    @NonNull
    public final AppCompatCheckBox cbAutoZoom;

    @NonNull
    public final SearchView edtSearchView;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * The view parameters arrive in alphabetical field order, not layout order, and the concrete
     * binding passes them from the matching slots.
     */
    protected SearchPanelLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatButton btnScanCoolerBarcode, AppCompatCheckBox cbAutoZoom,
        SearchView edtSearchView, Guideline guidelineEnd, Guideline guidelineStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnScanCoolerBarcode = btnScanCoolerBarcode;
        this.cbAutoZoom = cbAutoZoom;
        this.edtSearchView = edtSearchView;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
    }

    /**
     * With attachToRoot false, root only provides layout parameters and the inflated tree is not
     * added to it.
     */
    @NonNull
    public static SearchPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     */
    @Deprecated
    @NonNull
    public static SearchPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding class the library builds, and this cast requires
        // that class to extend SearchPanelLayoutBinding.
        return ((SearchPanelLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_panel_layout, root, attachToRoot, component));
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static SearchPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}.
     */
    @Deprecated
    @NonNull
    public static SearchPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ((SearchPanelLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_panel_layout, null, false, component));
    }

    /**
     * The view passed in should be the root of a search_panel_layout tree.
     */
    public static SearchPanelLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}.
     */
    @Deprecated
    public static SearchPanelLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (SearchPanelLayoutBinding)bind(component, view, R.layout.search_panel_layout);
    }
}
