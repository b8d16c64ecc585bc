/*
 * Exposes each view of the camera_config_slot_one layout as a final field, for two cameras side by
 * side: per camera a label, a view, a Group and ten LayoutConnectionField rows, plus a start and
 * an end Guideline. The fields are set only by the protected constructor, which a concrete
 * subclass calls with the views it has found in the inflated tree. Callers use the static inflate
 * methods to create the layout and bind to wrap a view tree that is already inflated. The forms
 * without a component pass DataBindingUtil's default component, and the forms with one hand the
 * work to ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class CameraConfigSlotOneBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField brightnessCamOneLayout;

  @NonNull
  public final LayoutConnectionField brightnessCamTwoLayout;

  /**
   * A ConstraintLayout Group lets the views it references be shown or hidden together; which views
   * belong to camera one's group is set in the layout, not here.
   */
  @NonNull
  public final Group camOneGroup;

  @NonNull
  public final View camOneView;

  @NonNull
  public final Group camTwoGroup;

  @NonNull
  public final View camTwoView;

  @NonNull
  public final LayoutConnectionField cameraClockCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraClockCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cameraQualityCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraQualityCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cdlyCamOneLayout;

  @NonNull
  public final LayoutConnectionField cdlyCamTwoLayout;

  @NonNull
  public final LayoutConnectionField contrastCamOneLayout;

  @NonNull
  public final LayoutConnectionField contrastCamTwoLayout;

  @NonNull
  public final LayoutConnectionField driveCamOneLayout;

  @NonNull
  public final LayoutConnectionField driveCamTwoLayout;

  @NonNull
  public final LayoutConnectionField effectsCamOneLayout;

  @NonNull
  public final LayoutConnectionField effectsCamTwoLayout;

  /**
   * Guidelines are invisible anchors that the layout's constraints refer to; they carry no data.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField lightModeCamOneLayout;

  @NonNull
  public final LayoutConnectionField lightModeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField saturationCamOneLayout;

  @NonNull
  public final LayoutConnectionField saturationCamTwoLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedCamOneLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedCamTwoLayout;

  /**
   * Header text for camera one's column; each camOne field here has a camTwo counterpart of the
   * same type.
   */
  @NonNull
  public final AppCompatTextView txtCamOneLabel;

  @NonNull
  public final AppCompatTextView txtCamTwoLabel;

  /**
   * Parameters follow the fields in alphabetical order, not their place on screen; since most
   * share the type LayoutConnectionField, passing two of them in the wrong order still compiles
   * and silently wires the wrong view to a field. _localFieldCount is the number of observable
   * fields the binding tracks.
   */
  protected CameraConfigSlotOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField brightnessCamOneLayout, LayoutConnectionField brightnessCamTwoLayout,
      Group camOneGroup, View camOneView, Group camTwoGroup, View camTwoView,
      LayoutConnectionField cameraClockCamOneLayout, LayoutConnectionField cameraClockCamTwoLayout,
      LayoutConnectionField cameraQualityCamOneLayout,
      LayoutConnectionField cameraQualityCamTwoLayout, LayoutConnectionField cdlyCamOneLayout,
      LayoutConnectionField cdlyCamTwoLayout, LayoutConnectionField contrastCamOneLayout,
      LayoutConnectionField contrastCamTwoLayout, LayoutConnectionField driveCamOneLayout,
      LayoutConnectionField driveCamTwoLayout, LayoutConnectionField effectsCamOneLayout,
      LayoutConnectionField effectsCamTwoLayout, Guideline guidelineEnd, Guideline guidelineStart,
      LayoutConnectionField lightModeCamOneLayout, LayoutConnectionField lightModeCamTwoLayout,
      LayoutConnectionField saturationCamOneLayout, LayoutConnectionField saturationCamTwoLayout,
      LayoutConnectionField shutterSpeedCamOneLayout,
      LayoutConnectionField shutterSpeedCamTwoLayout, AppCompatTextView txtCamOneLabel,
      AppCompatTextView txtCamTwoLabel) {
    // The base class must be built first, and every field is final, so this constructor is the
    // only place each one can be set.
    super(_bindingComponent, _root, _localFieldCount);
    this.brightnessCamOneLayout = brightnessCamOneLayout;
    this.brightnessCamTwoLayout = brightnessCamTwoLayout;
    this.camOneGroup = camOneGroup;
    this.camOneView = camOneView;
    this.camTwoGroup = camTwoGroup;
    this.camTwoView = camTwoView;
    this.cameraClockCamOneLayout = cameraClockCamOneLayout;
    this.cameraClockCamTwoLayout = cameraClockCamTwoLayout;
    this.cameraQualityCamOneLayout = cameraQualityCamOneLayout;
    this.cameraQualityCamTwoLayout = cameraQualityCamTwoLayout;
    this.cdlyCamOneLayout = cdlyCamOneLayout;
    this.cdlyCamTwoLayout = cdlyCamTwoLayout;
    this.contrastCamOneLayout = contrastCamOneLayout;
    this.contrastCamTwoLayout = contrastCamTwoLayout;
    this.driveCamOneLayout = driveCamOneLayout;
    this.driveCamTwoLayout = driveCamTwoLayout;
    this.effectsCamOneLayout = effectsCamOneLayout;
    this.effectsCamTwoLayout = effectsCamTwoLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.lightModeCamOneLayout = lightModeCamOneLayout;
    this.lightModeCamTwoLayout = lightModeCamTwoLayout;
    this.saturationCamOneLayout = saturationCamOneLayout;
    this.saturationCamTwoLayout = saturationCamTwoLayout;
    this.shutterSpeedCamOneLayout = shutterSpeedCamOneLayout;
    this.shutterSpeedCamTwoLayout = shutterSpeedCamTwoLayout;
    this.txtCamOneLabel = txtCamOneLabel;
    this.txtCamTwoLabel = txtCamTwoLabel;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters for the new tree.
   */
  @NonNull
  public static CameraConfigSlotOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the camera_config_slot_one resource and returns the binding
    // registered for that layout, typed as this class.
    return ViewDataBinding.<CameraConfigSlotOneBinding>inflateInternal(inflater, R.layout.camera_config_slot_one, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the tree is inflated detached and without layout parameters from a
   * parent.
   */
  @NonNull
  public static CameraConfigSlotOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #inflate(LayoutInflater)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraConfigSlotOneBinding>inflateInternal(inflater, R.layout.camera_config_slot_one, null, false, component);
  }

  /**
   * The view must be the root of an inflated camera_config_slot_one layout for a binding of this
   * type to come back.
   */
  @NonNull
  public static CameraConfigSlotOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #bind(View)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found by the lookup on this layout id is cast to this type.
    return (CameraConfigSlotOneBinding)bind(component, view, R.layout.camera_config_slot_one);
  }
}
