/*
 * Exposes the two text views of the multifix upload progress dialog layout and offers static ways
 * to get a binding for it. A binding comes either from inflating
 * R.layout.dialog_multifix_upload_progress or from wrapping a view already inflated from it. The
 * short inflate and bind overloads fill in DataBindingUtil's default component and forward to the
 * deprecated overloads, which alone pass the layout id to the base class. The concrete subclass
 * supplies the views through the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DialogMultifixUploadProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtMultiFixUploadMessage;

  @NonNull
  public final TextView txtMultiFixUploadStatus;

  /**
   * Both views are stored once here and never reassigned; the subclass takes them from its mapped
   * view array.
   */
  protected DialogMultifixUploadProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtMultiFixUploadMessage, TextView txtMultiFixUploadStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtMultiFixUploadMessage = txtMultiFixUploadMessage;
    this.txtMultiFixUploadStatus = txtMultiFixUploadStatus;
  }

  @NonNull
  public static DialogMultifixUploadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMultifixUploadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMultifixUploadProgressBinding>inflateInternal(inflater, R.layout.dialog_multifix_upload_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMultifixUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMultifixUploadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the layout is inflated detached, so the caller must add the returned root
    // view to a container or dialog itself.
    return ViewDataBinding.<DialogMultifixUploadProgressBinding>inflateInternal(inflater, R.layout.dialog_multifix_upload_progress, null, false, component);
  }

  public static DialogMultifixUploadProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMultifixUploadProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMultifixUploadProgressBinding)bind(component, view, R.layout.dialog_multifix_upload_progress);
  }
}
