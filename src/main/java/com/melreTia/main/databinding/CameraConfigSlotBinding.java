/*
 * Declares the typed view handles for the camera_config_slot layout and the static methods that
 * inflate it or wrap an existing tree. The fields mirror the per-camera rows of the camera
 * configuration layout: each name has an Ice segment, with paired CamOne and CamTwo
 * LayoutConnectionField entries. There are also two header views and two guidelines, but no Group
 * views. Creation always goes through inflateInternal or the inherited bind with
 * R.layout.camera_config_slot, and the concrete subclass they return fills every field once
 * through the protected constructor.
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
import com.melreTia.main.views.CameraHeaderView;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class CameraConfigSlotBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField brightnessIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField brightnessIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cameraClockIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraClockIceCamTwoLayout;

  /**
   * Unlike the camera one/two header pair in the other configuration layout, the first header here
   * is named only cameraHeaderView, while the second keeps the name cameraTwoHeaderView.
   */
  @NonNull
  public final CameraHeaderView cameraHeaderView;

  @NonNull
  public final LayoutConnectionField cameraQualityIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraQualityIceCamTwoLayout;

  @NonNull
  public final CameraHeaderView cameraTwoHeaderView;

  @NonNull
  public final LayoutConnectionField cdlyIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField cdlyIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField contrastIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField contrastIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField driveIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField driveIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField effectsIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField effectsIceCamTwoLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField lightModeIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField lightModeIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField saturationIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField saturationIceCamTwoLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedIceCamOneLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedIceCamTwoLayout;

  /**
   * Parameters run in alphabetical field order, so cameraHeaderView sits between the cameraClock
   * and cameraQuality pairs, and a subclass must follow this order. Most parameters share the
   * LayoutConnectionField type, so a misplaced argument still compiles and binds the wrong row.
   */
  protected CameraConfigSlotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField brightnessIceCamOneLayout,
      LayoutConnectionField brightnessIceCamTwoLayout,
      LayoutConnectionField cameraClockIceCamOneLayout,
      LayoutConnectionField cameraClockIceCamTwoLayout, CameraHeaderView cameraHeaderView,
      LayoutConnectionField cameraQualityIceCamOneLayout,
      LayoutConnectionField cameraQualityIceCamTwoLayout, CameraHeaderView cameraTwoHeaderView,
      LayoutConnectionField cdlyIceCamOneLayout, LayoutConnectionField cdlyIceCamTwoLayout,
      LayoutConnectionField contrastIceCamOneLayout,
      LayoutConnectionField contrastIceCamTwoLayout, LayoutConnectionField driveIceCamOneLayout,
      LayoutConnectionField driveIceCamTwoLayout, LayoutConnectionField effectsIceCamOneLayout,
      LayoutConnectionField effectsIceCamTwoLayout, Guideline guidelineEnd,
      Guideline guidelineStart, LayoutConnectionField lightModeIceCamOneLayout,
      LayoutConnectionField lightModeIceCamTwoLayout,
      LayoutConnectionField saturationIceCamOneLayout,
      LayoutConnectionField saturationIceCamTwoLayout,
      LayoutConnectionField shutterSpeedIceCamOneLayout,
      LayoutConnectionField shutterSpeedIceCamTwoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned once here, so callers can keep a handle for the life of the
    // binding.
    this.brightnessIceCamOneLayout = brightnessIceCamOneLayout;
    this.brightnessIceCamTwoLayout = brightnessIceCamTwoLayout;
    this.cameraClockIceCamOneLayout = cameraClockIceCamOneLayout;
    this.cameraClockIceCamTwoLayout = cameraClockIceCamTwoLayout;
    this.cameraHeaderView = cameraHeaderView;
    this.cameraQualityIceCamOneLayout = cameraQualityIceCamOneLayout;
    this.cameraQualityIceCamTwoLayout = cameraQualityIceCamTwoLayout;
    this.cameraTwoHeaderView = cameraTwoHeaderView;
    this.cdlyIceCamOneLayout = cdlyIceCamOneLayout;
    this.cdlyIceCamTwoLayout = cdlyIceCamTwoLayout;
    this.contrastIceCamOneLayout = contrastIceCamOneLayout;
    this.contrastIceCamTwoLayout = contrastIceCamTwoLayout;
    this.driveIceCamOneLayout = driveIceCamOneLayout;
    this.driveIceCamTwoLayout = driveIceCamTwoLayout;
    this.effectsIceCamOneLayout = effectsIceCamOneLayout;
    this.effectsIceCamTwoLayout = effectsIceCamTwoLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.lightModeIceCamOneLayout = lightModeIceCamOneLayout;
    this.lightModeIceCamTwoLayout = lightModeIceCamTwoLayout;
    this.saturationIceCamOneLayout = saturationIceCamOneLayout;
    this.saturationIceCamTwoLayout = saturationIceCamTwoLayout;
    this.shutterSpeedIceCamOneLayout = shutterSpeedIceCamOneLayout;
    this.shutterSpeedIceCamTwoLayout = shutterSpeedIceCamTwoLayout;
  }

  @NonNull
  public static CameraConfigSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root. When it is false, root
    // still supplies layout parameters, and the caller adds the view.
    return ViewDataBinding.<CameraConfigSlotBinding>inflateInternal(inflater, R.layout.camera_config_slot, root, attachToRoot, component);
  }

  @NonNull
  public static CameraConfigSlotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and its root layout_ attributes wait
    // until it is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraConfigSlotBinding>inflateInternal(inflater, R.layout.camera_config_slot, null, false, component);
  }

  public static CameraConfigSlotBinding bind(@NonNull View view) {
    // Wraps a tree that is already inflated, without creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraConfigSlotBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a camera_config_slot tree, since the inherited
    // bind chooses the binding class from this layout id.
    return (CameraConfigSlotBinding)bind(component, view, R.layout.camera_config_slot);
  }
}
