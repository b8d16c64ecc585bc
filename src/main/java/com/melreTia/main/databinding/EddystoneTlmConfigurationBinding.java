/*
 * Offers typed handles for the eddystone_tlm_configuration layout: two guidelines, a HeaderView
 * and five LayoutConnectionField rows, all kept as final fields. Static factories either inflate
 * the layout or wrap an inflated root. Each convenience overload fills in DataBindingUtil's
 * default component and forwards to a deprecated overload, which passes
 * R.layout.eddystone_tlm_configuration to a ViewDataBinding helper. The concrete subclass made by
 * that helper supplies the views to the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;

/**
 * Code using this type reads the fields only; the instance behind it is the subclass the data
 * binding library creates for this layout.
 */
public abstract class EddystoneTlmConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField switchTLM;

  @NonNull
  public final LayoutConnectionField tlmAdvtInterval;

  @NonNull
  public final LayoutConnectionField tlmBroadcastTx;

  @NonNull
  public final LayoutConnectionField tlmEnergySavingInterval;

  @NonNull
  public final LayoutConnectionField tlmEnergySavingTx;

  /**
   * A HeaderView rather than a plain text view, assigned once from slot 3 of the subclass's
   * binding array.
   */
  @NonNull
  public final HeaderView tlmHeader;

  /**
   * The parameters are ordered alphabetically, not by layout position, which is why guidelineEnd
   * precedes guidelineStart. The subclass passes 0 for _localFieldCount, meaning no observable
   * fields are watched.
   */
  protected EddystoneTlmConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guidelineEnd, Guideline guidelineStart,
      LayoutConnectionField switchTLM, LayoutConnectionField tlmAdvtInterval,
      LayoutConnectionField tlmBroadcastTx, LayoutConnectionField tlmEnergySavingInterval,
      LayoutConnectionField tlmEnergySavingTx, HeaderView tlmHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.switchTLM = switchTLM;
    this.tlmAdvtInterval = tlmAdvtInterval;
    this.tlmBroadcastTx = tlmBroadcastTx;
    this.tlmEnergySavingInterval = tlmEnergySavingInterval;
    this.tlmEnergySavingTx = tlmEnergySavingTx;
    this.tlmHeader = tlmHeader;
  }

  /**
   * With no parent, the returned root stays detached and receives no LayoutParams until the caller
   * adds it somewhere.
   */
  @NonNull
  public static EddystoneTlmConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static EddystoneTlmConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag leave placing the root to the caller; component may be
    // null and is passed through as an Object.
    return ViewDataBinding.<EddystoneTlmConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_tlm_configuration, null, false, component);
  }

  @NonNull
  public static EddystoneTlmConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent lets the inflater derive the root's LayoutParams from its type, and attachToParent
    // true also adds the root to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static EddystoneTlmConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<EddystoneTlmConfigurationBinding>inflateInternal(inflater, R.layout.eddystone_tlm_configuration, parent, attachToParent, component);
  }

  /**
   * Wraps an already inflated root of eddystone_tlm_configuration instead of inflating anew; the
   * lookup uses that layout id.
   */
  public static EddystoneTlmConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #bind(View)} 
   */
  @Deprecated
  public static EddystoneTlmConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The helper's general ViewDataBinding result is cast here, and any other binding type would
    // make the cast throw ClassCastException.
    return (EddystoneTlmConfigurationBinding)bind(component, view, R.layout.eddystone_tlm_configuration);
  }
}
