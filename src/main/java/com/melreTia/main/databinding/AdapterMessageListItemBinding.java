/*
 * Declares the view handles and the bindable message variable for one message list row. The
 * implementing subclass fills the four view fields and defines setMessage, which stores the value
 * in mMessage and refreshes the row. The static inflate and bind methods create an instance from
 * R.layout.adapter_message_list_item.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.carelconnection.model.Message;

public abstract class AdapterMessageListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageDate;

  @NonNull
  public final TextView messageSource;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvMessage;

  @Bindable
  protected Message mMessage;

  protected AdapterMessageListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView messageDate, TextView messageSource, LinearLayout rootLayout,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageDate = messageDate;
    this.messageSource = messageSource;
    this.rootLayout = rootLayout;
    this.tvMessage = tvMessage;
  }

  /**
   * The subclass implements this and also marks the row dirty, so the three texts are refreshed.
   */
  public abstract void setMessage(@Nullable Message message);

  @Nullable
  public Message getMessage() {
    return mMessage;
  }

  @NonNull
  public static AdapterMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterMessageListItemBinding>inflateInternal(inflater, R.layout.adapter_message_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller has to add the row view to its container.
    return ViewDataBinding.<AdapterMessageListItemBinding>inflateInternal(inflater, R.layout.adapter_message_list_item, null, false, component);
  }

  public static AdapterMessageListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMessageListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view that was already inflated from the row layout; the result is cast to this type.
    return (AdapterMessageListItemBinding)bind(component, view, R.layout.adapter_message_list_item);
  }
}
