/*
 * Holds typed references to the twelve views of ibeacon_configuration and offers static inflate
 * and bind factories. The views are nine LayoutConnectionField instances, one HeaderView and two
 * Guidelines. Overloads without a component fetch DataBindingUtil's default component and forward
 * to deprecated overloads that take it. Those overloads pass R.layout.ibeacon_configuration to
 * ViewDataBinding's inflate or bind helpers. The protected constructor only stores the views,
 * which a subclass must supply in the declared parameter order.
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

public abstract class IbeaconConfigurationBinding extends ViewDataBinding {
  /**
   * The LayoutConnectionField and HeaderView fields hold instances of the app's own view classes,
   * bound from the layout like any framework widget.
   */
  @NonNull
  public final LayoutConnectionField enableIBeaconLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField iBeaconAdvtInterval;

  @NonNull
  public final LayoutConnectionField iBeaconBroadcastTx;

  @NonNull
  public final LayoutConnectionField iBeaconEnergySavingInterval;

  @NonNull
  public final LayoutConnectionField iBeaconEnergySavingTx;

  @NonNull
  public final HeaderView iBeaconHeaderLayout;

  @NonNull
  public final LayoutConnectionField iBeaconRSSILayout;

  @NonNull
  public final LayoutConnectionField major;

  @NonNull
  public final LayoutConnectionField minor;

  @NonNull
  public final LayoutConnectionField uuid;

  /**
   * Nine of the parameters share the LayoutConnectionField type, and two share the Guideline type.
   * Misplacing any of these, such as major and minor, compiles cleanly but mis-wires the fields.
   */
  protected IbeaconConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField enableIBeaconLayout, Guideline guidelineEnd, Guideline guidelineStart,
      LayoutConnectionField iBeaconAdvtInterval, LayoutConnectionField iBeaconBroadcastTx,
      LayoutConnectionField iBeaconEnergySavingInterval,
      LayoutConnectionField iBeaconEnergySavingTx, HeaderView iBeaconHeaderLayout,
      LayoutConnectionField iBeaconRSSILayout, LayoutConnectionField major,
      LayoutConnectionField minor, LayoutConnectionField uuid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enableIBeaconLayout = enableIBeaconLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.iBeaconAdvtInterval = iBeaconAdvtInterval;
    this.iBeaconBroadcastTx = iBeaconBroadcastTx;
    this.iBeaconEnergySavingInterval = iBeaconEnergySavingInterval;
    this.iBeaconEnergySavingTx = iBeaconEnergySavingTx;
    this.iBeaconHeaderLayout = iBeaconHeaderLayout;
    this.iBeaconRSSILayout = iBeaconRSSILayout;
    this.major = major;
    this.minor = minor;
    this.uuid = uuid;
  }

  @NonNull
  public static IbeaconConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static IbeaconConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.ibeacon_configuration is what makes the returned binding match this class.
    return ViewDataBinding.<IbeaconConfigurationBinding>inflateInternal(inflater, R.layout.ibeacon_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static IbeaconConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static IbeaconConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving the caller to add the detached root to a
    // hierarchy.
    return ViewDataBinding.<IbeaconConfigurationBinding>inflateInternal(inflater, R.layout.ibeacon_configuration, null, false, component);
  }

  public static IbeaconConfigurationBinding bind(@NonNull View view) {
    // For a view that is already inflated; only the default component is added before forwarding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static IbeaconConfigurationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from ibeacon_configuration, the layout ID given
    // to the lookup.
    return (IbeaconConfigurationBinding)bind(component, view, R.layout.ibeacon_configuration);
  }
}
