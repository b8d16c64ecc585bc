/*
 * Gives typed access to the entry dialog's save and close buttons and its text field, with no
 * bindable variables. The subclass hands the views to the constructor, which keeps them in final
 * fields. inflate and bind are the ways to obtain an instance. The short overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads, which pass the
 * dialog_technical_number_multi_fix layout id to ViewDataBinding.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.dialog_technical_number_multi_fix, the manual Cooler SN / Technical ID entry.
 */
public abstract class DialogTechnicalNumberMultiFixBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSave;

  /**
   * Text input of the dialog; since the binding has no variables, its text is only available by
   * reading this view directly.
   */
  @NonNull
  public final EditText edtSerialNumber;

  /**
   * The buttons come before the edit text because the parameters follow field-name order, not
   * layout order.
   */
  protected DialogTechnicalNumberMultiFixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose,
      Button btnSave,
      EditText edtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.edtSerialNumber = edtSerialNumber;
  }

  @NonNull
  public static DialogTechnicalNumberMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTechnicalNumberMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTechnicalNumberMultiFixBinding>inflateInternal(inflater, R.layout.dialog_technical_number_multi_fix, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTechnicalNumberMultiFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTechnicalNumberMultiFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogTechnicalNumberMultiFixBinding>inflateInternal(inflater, R.layout.dialog_technical_number_multi_fix, null, false, component);
  }

  @NonNull
  public static DialogTechnicalNumberMultiFixBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout, using the default component; the cast in
    // the overload below assumes that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTechnicalNumberMultiFixBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogTechnicalNumberMultiFixBinding)bind(component, view, R.layout.dialog_technical_number_multi_fix);
  }
}
