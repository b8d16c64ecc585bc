/*
 * Declares the binding type for the camera_config_slot_two layout: one public final field per
 * view, including the root ConstraintLayout. It also declares static entry points that either
 * inflate the layout or attach to an existing root view. Each inflate and bind path uses
 * R.layout.camera_config_slot_two, and the library hands back the concrete subclass. That subclass
 * collects the views and passes them up through the protected constructor. The overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.LayoutConnectionField;

/**
 * Abstract, so instances come only from inflate or bind. A subclass supplies every view through
 * the constructor.
 */
public abstract class CameraConfigSlotTwoBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField brightnessSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField brightnessSlotTwoCamTwoLayout;

  /**
   * Typed as plain View, so callers get only View methods here without a cast.
   */
  @NonNull
  public final View camOneView;

  @NonNull
  public final View camTwoView;

  @NonNull
  public final LayoutConnectionField cameraClockSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraClockSlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cameraQualitySlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraQualitySlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cdlySlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField cdlySlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField contrastSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField contrastSlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField driveSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField driveSlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField effectsSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField effectsSlotTwoCamTwoLayout;

  /**
   * Guidelines are held as fields so code can reach them directly by these names.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField lightModeSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField lightModeSlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField saturationSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField saturationSlotTwoCamTwoLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedSlotTwoCamOneLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedSlotTwoCamTwoLayout;

  /**
   * A ConstraintLayout Group acts on its referenced views as a whole, for example for visibility.
   */
  @NonNull
  public final Group slotTwoCamOneGroup;

  @NonNull
  public final Group slotTwoCamTwoGroup;

  /**
   * The root of the layout. It is the view that bind expects and that inflate returns under
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout slotTwoLayout;

  @NonNull
  public final AppCompatTextView txtCamOneLabel;

  @NonNull
  public final AppCompatTextView txtCamTwoLabel;

  /**
   * Parameters follow the field names in alphabetical order, not the index order used by the
   * subclass. For example, the first view parameter receives bindings[5], the brightness field for
   * cam one, not bindings[1]. Any change to this list must be mirrored in the subclass call, or
   * views land in the wrong fields.
   */
  protected CameraConfigSlotTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField brightnessSlotTwoCamOneLayout,
      LayoutConnectionField brightnessSlotTwoCamTwoLayout, View camOneView, View camTwoView,
      LayoutConnectionField cameraClockSlotTwoCamOneLayout,
      LayoutConnectionField cameraClockSlotTwoCamTwoLayout,
      LayoutConnectionField cameraQualitySlotTwoCamOneLayout,
      LayoutConnectionField cameraQualitySlotTwoCamTwoLayout,
      LayoutConnectionField cdlySlotTwoCamOneLayout, LayoutConnectionField cdlySlotTwoCamTwoLayout,
      LayoutConnectionField contrastSlotTwoCamOneLayout,
      LayoutConnectionField contrastSlotTwoCamTwoLayout,
      LayoutConnectionField driveSlotTwoCamOneLayout,
      LayoutConnectionField driveSlotTwoCamTwoLayout,
      LayoutConnectionField effectsSlotTwoCamOneLayout,
      LayoutConnectionField effectsSlotTwoCamTwoLayout, Guideline guidelineEnd,
      Guideline guidelineStart, LayoutConnectionField lightModeSlotTwoCamOneLayout,
      LayoutConnectionField lightModeSlotTwoCamTwoLayout,
      LayoutConnectionField saturationSlotTwoCamOneLayout,
      LayoutConnectionField saturationSlotTwoCamTwoLayout,
      LayoutConnectionField shutterSpeedSlotTwoCamOneLayout,
      LayoutConnectionField shutterSpeedSlotTwoCamTwoLayout, Group slotTwoCamOneGroup,
      Group slotTwoCamTwoGroup, ConstraintLayout slotTwoLayout,
      AppCompatTextView txtCamOneLabel, AppCompatTextView txtCamTwoLabel) {
    // Must run first so the base class keeps the component, root and local field count before the
    // fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.brightnessSlotTwoCamOneLayout = brightnessSlotTwoCamOneLayout;
    this.brightnessSlotTwoCamTwoLayout = brightnessSlotTwoCamTwoLayout;
    this.camOneView = camOneView;
    this.camTwoView = camTwoView;
    this.cameraClockSlotTwoCamOneLayout = cameraClockSlotTwoCamOneLayout;
    this.cameraClockSlotTwoCamTwoLayout = cameraClockSlotTwoCamTwoLayout;
    this.cameraQualitySlotTwoCamOneLayout = cameraQualitySlotTwoCamOneLayout;
    this.cameraQualitySlotTwoCamTwoLayout = cameraQualitySlotTwoCamTwoLayout;
    this.cdlySlotTwoCamOneLayout = cdlySlotTwoCamOneLayout;
    this.cdlySlotTwoCamTwoLayout = cdlySlotTwoCamTwoLayout;
    this.contrastSlotTwoCamOneLayout = contrastSlotTwoCamOneLayout;
    this.contrastSlotTwoCamTwoLayout = contrastSlotTwoCamTwoLayout;
    this.driveSlotTwoCamOneLayout = driveSlotTwoCamOneLayout;
    this.driveSlotTwoCamTwoLayout = driveSlotTwoCamTwoLayout;
    this.effectsSlotTwoCamOneLayout = effectsSlotTwoCamOneLayout;
    this.effectsSlotTwoCamTwoLayout = effectsSlotTwoCamTwoLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.lightModeSlotTwoCamOneLayout = lightModeSlotTwoCamOneLayout;
    this.lightModeSlotTwoCamTwoLayout = lightModeSlotTwoCamTwoLayout;
    this.saturationSlotTwoCamOneLayout = saturationSlotTwoCamOneLayout;
    this.saturationSlotTwoCamTwoLayout = saturationSlotTwoCamTwoLayout;
    this.shutterSpeedSlotTwoCamOneLayout = shutterSpeedSlotTwoCamOneLayout;
    this.shutterSpeedSlotTwoCamTwoLayout = shutterSpeedSlotTwoCamTwoLayout;
    this.slotTwoCamOneGroup = slotTwoCamOneGroup;
    this.slotTwoCamTwoGroup = slotTwoCamTwoGroup;
    this.slotTwoLayout = slotTwoLayout;
    this.txtCamOneLabel = txtCamOneLabel;
    this.txtCamTwoLabel = txtCamTwoLabel;
  }

  @NonNull
  public static CameraConfigSlotTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component parameter is typed Object and is passed straight to the library.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates camera_config_slot_two under the given parent. When attachToRoot is true, the new
    // tree is added to root. When it is false, root only supplies layout parameters.
    return ViewDataBinding.<CameraConfigSlotTwoBinding>inflateInternal(inflater, R.layout.camera_config_slot_two, root, attachToRoot, component);
  }

  @NonNull
  public static CameraConfigSlotTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so root layout parameters are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigSlotTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach here match the single-argument inflate.
    return ViewDataBinding.<CameraConfigSlotTwoBinding>inflateInternal(inflater, R.layout.camera_config_slot_two, null, false, component);
  }

  @NonNull
  public static CameraConfigSlotTwoBinding bind(@NonNull View view) {
    // The view passed in should be the root of an inflated camera_config_slot_two tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigSlotTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds by layout id through the base class, then casts to this type.
    return (CameraConfigSlotTwoBinding)bind(component, view, R.layout.camera_config_slot_two);
  }
}
