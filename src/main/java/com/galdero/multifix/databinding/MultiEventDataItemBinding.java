/*
 * Holds typed references to the views of the multi_event_data_item layout: thirteen EventView rows
 * and two guidelines. The layout declares no data variables. The static inflate and bind overloads
 * fill in DataBindingUtil's default component where none is given and pass the
 * multi_event_data_item layout id to the base class, which builds the concrete subclass. The
 * binding pass writes nothing, so whatever the EventView rows show has to be set through these
 * public fields.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;
import com.galdero.multifix.utils.view.EventView;

/**
 * Abstract base; inflate and bind return the concrete subclass typed as this class.
 */
public abstract class MultiEventDataItemBinding extends ViewDataBinding {
  /**
   * Each EventView field stays non-null for the life of the binding, because mapBindings found
   * each one by its view id.
   */
  @NonNull
  public final EventView activePowerLayout;

  @NonNull
  public final EventView ambientLightLayout;

  @NonNull
  public final EventView apparentEnergyLayout;

  @NonNull
  public final EventView apparentPowerLayout;

  @NonNull
  public final EventView batteryLevelLayout;

  @NonNull
  public final EventView doorLayout;

  @NonNull
  public final EventView eventIdLayout;

  @NonNull
  public final EventView eventTimeLayout;

  @NonNull
  public final EventView eventTypeLayout;

  /**
   * Layout anchors only; no binding expression touches them.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final EventView humidityLayout;

  @NonNull
  public final EventView reactiveEnergyLayout;

  @NonNull
  public final EventView reactivePowerLayout;

  @NonNull
  public final EventView temperatureLayout;

  /**
   * The argument order must match the order in which the subclass casts its bindings array slots;
   * swapping two EventView parameters would put views into the wrong fields without any error.
   */
  protected MultiEventDataItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EventView activePowerLayout, EventView ambientLightLayout, EventView apparentEnergyLayout,
      EventView apparentPowerLayout, EventView batteryLevelLayout, EventView doorLayout,
      EventView eventIdLayout, EventView eventTimeLayout, EventView eventTypeLayout,
      Guideline guidelineEnd, Guideline guidelineStart, EventView humidityLayout,
      EventView reactiveEnergyLayout, EventView reactivePowerLayout, EventView temperatureLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activePowerLayout = activePowerLayout;
    this.ambientLightLayout = ambientLightLayout;
    this.apparentEnergyLayout = apparentEnergyLayout;
    this.apparentPowerLayout = apparentPowerLayout;
    this.batteryLevelLayout = batteryLevelLayout;
    this.doorLayout = doorLayout;
    this.eventIdLayout = eventIdLayout;
    this.eventTimeLayout = eventTimeLayout;
    this.eventTypeLayout = eventTypeLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.humidityLayout = humidityLayout;
    this.reactiveEnergyLayout = reactiveEnergyLayout;
    this.reactivePowerLayout = reactivePowerLayout;
    this.temperatureLayout = temperatureLayout;
  }

  @NonNull
  public static MultiEventDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiEventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiEventDataItemBinding>inflateInternal(inflater, R.layout.multi_event_data_item, null, false, component);
  }

  @NonNull
  public static MultiEventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiEventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MultiEventDataItemBinding>inflateInternal(inflater, R.layout.multi_event_data_item, parent, attachToParent, component);
  }

  /**
   * Wraps a view already inflated from multi_event_data_item, using the default component.
   */
  public static MultiEventDataItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiEventDataItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiEventDataItemBinding)bind(component, view, R.layout.multi_event_data_item);
  }
}
