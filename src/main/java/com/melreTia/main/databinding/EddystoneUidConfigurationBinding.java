/*
 * Gives typed access to the views of the eddystone_uid_configuration layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. A
 * subclass looks the views up from the layout and passes them to the protected constructor, which
 * stores them in the public final fields. Every field therefore points into the same view tree as
 * the root. The non-deprecated inflate and bind overloads fetch the default binding component from
 * DataBindingUtil and forward to their deprecated twins, which hand the layout id to
 * ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class EddystoneUidConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final View eddystoneUidView;

  /**
   * Seven fields share the LayoutConnectionField type: enableUid, uidNamespace, uidInstance,
   * uidBroadcastTx, uidAdvtInterval, uidEnergySavingTx and uidEnergySavingInterval; callers tell
   * them apart only by field name.
   */
  @NonNull
  public final LayoutConnectionField enableUid;

  /**
   * ConstraintLayout Guideline, which only positions other views and draws nothing itself.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatTextView txtEddystoneUidLabel;

  @NonNull
  public final LayoutConnectionField uidAdvtInterval;

  @NonNull
  public final LayoutConnectionField uidBroadcastTx;

  @NonNull
  public final LayoutConnectionField uidEnergySavingInterval;

  @NonNull
  public final LayoutConnectionField uidEnergySavingTx;

  @NonNull
  public final LayoutConnectionField uidInstance;

  @NonNull
  public final LayoutConnectionField uidNamespace;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The views are stored
   * in parameter order, so a subclass that reorders its arguments would put views into the wrong
   * fields without any compile error when the types match.
   */
  protected EddystoneUidConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View eddystoneUidView, LayoutConnectionField enableUid, Guideline guidelineEnd,
      Guideline guidelineStart, AppCompatTextView txtEddystoneUidLabel,
      LayoutConnectionField uidAdvtInterval, LayoutConnectionField uidBroadcastTx,
      LayoutConnectionField uidEnergySavingInterval, LayoutConnectionField uidEnergySavingTx,
      LayoutConnectionField uidInstance, LayoutConnectionField uidNamespace) {
    // The superclass must be initialised first, as Java requires; it records the component and
    // root before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.eddystoneUidView = eddystoneUidView;
    this.enableUid = enableUid;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.txtEddystoneUidLabel = txtEddystoneUidLabel;
    this.uidAdvtInterval = uidAdvtInterval;
    this.uidBroadcastTx = uidBroadcastTx;
    this.uidEnergySavingInterval = uidEnergySavingInterval;
    this.uidEnergySavingTx = uidEnergySavingTx;
    this.uidInstance = uidInstance;
    this.uidNamespace = uidNamespace;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. A null root means nothing is
   * attached and no parent layout params are applied, following LayoutInflater rules.
   */
  @NonNull
  public static EddystoneUidConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EddystoneUidConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.eddystone_uid_configuration through DataBindingUtil and
    // returns the binding for the new root; a null component is accepted.
    return ViewDataBinding.<EddystoneUidConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_uid_configuration, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and has no parent layout params.
   */
  @NonNull
  public static EddystoneUidConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EddystoneUidConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null root and attachToRoot false.
    return ViewDataBinding.<EddystoneUidConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_uid_configuration, null, false, component);
  }

  /**
   * For a view that already exists; it must have been inflated from eddystone_uid_configuration
   * for the binding to match.
   */
  public static EddystoneUidConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, DataBindingComponent) 
   */
  @Deprecated
  public static EddystoneUidConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited ViewDataBinding.bind builds the binding for this layout id on the given view;
    // the cast narrows the general return type.
    return (EddystoneUidConfigurationBinding)bind(component, view, R.layout.eddystone_uid_configuration);
  }
}
