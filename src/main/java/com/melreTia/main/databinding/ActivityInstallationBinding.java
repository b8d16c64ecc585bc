/*
 * Declares the typed views of activity_installation (three text inputs, a label and a
 * RecyclerView) and the static inflate and bind entry points, which resolve through
 * ViewDataBinding with this layout's id. The Impl subclass maps the views and passes them into the
 * protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_installation, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityInstallationBinding extends ViewDataBinding {
  @NonNull
  public final EditText assetSerialTxt;

  @NonNull
  public final EditText locationCodeTxt;

  @NonNull
  public final EditText locationNameTxt;

  @NonNull
  public final RecyclerView storeListView;

  @NonNull
  public final TextView txtAssestSerialLabel;

  /**
   * Receives the views positionally, with a local field count of 0 from the subclass. The three
   * EditTexts share a type, so swapping them compiles but wires the wrong fields.
   */
  protected ActivityInstallationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText assetSerialTxt,
      EditText locationCodeTxt,
      EditText locationNameTxt,
      RecyclerView storeListView,
      TextView txtAssestSerialLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetSerialTxt = assetSerialTxt;
    this.locationCodeTxt = locationCodeTxt;
    this.locationNameTxt = locationNameTxt;
    this.storeListView = storeListView;
    this.txtAssestSerialLabel = txtAssestSerialLabel;
  }

  @NonNull
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default data-binding component; the deprecated overload performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInstallationBinding>inflateInternal(inflater, R.layout.activity_installation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and returns the view unattached.
    return ViewDataBinding.<ActivityInstallationBinding>inflateInternal(inflater, R.layout.activity_installation, null, false, component);
  }

  public static ActivityInstallationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInstallationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_installation.
    return (ActivityInstallationBinding)bind(component, view, R.layout.activity_installation);
  }
}
