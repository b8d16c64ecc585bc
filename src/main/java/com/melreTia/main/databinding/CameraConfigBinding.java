/*
 * Declares the typed view handles for the camera configuration layout and the static entry points
 * that create them. Each field holds one view found by id: mostly LayoutConnectionField rows
 * paired for camera one and camera two, plus two headers, two ConstraintLayout groups and two
 * guidelines. The inflate methods build the view tree from R.layout.camera_config, and the bind
 * methods wrap a tree that already exists. Both return a concrete subclass, which fills every
 * field through the protected constructor. No layout variables are declared, so these fields are
 * the whole public surface.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.CameraHeaderView;
import com.melreTia.main.views.LayoutConnectionField;

public abstract class CameraConfigBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField brightnessCamOneLayout;

  @NonNull
  public final LayoutConnectionField brightnessCamTwoLayout;

  /**
   * A ConstraintLayout Group passes visibility and elevation changes on to each view it references
   * in the layout, so setting it changes those views as one.
   */
  @NonNull
  public final Group camOneGroup;

  @NonNull
  public final Group camTwoGroup;

  @NonNull
  public final LayoutConnectionField cameraClockCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraClockCamTwoLayout;

  @NonNull
  public final CameraHeaderView cameraOneHeaderView;

  @NonNull
  public final LayoutConnectionField cameraQualityCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraQualityCamTwoLayout;

  @NonNull
  public final CameraHeaderView cameraTwoHeaderView;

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
   * Guidelines are invisible layout anchors: other views constrain against them, and they draw
   * nothing.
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
   * Parameters follow the alphabetical order of the field names, not the order of the ids in the
   * layout, so a subclass must pass each view in exactly this sequence. _localFieldCount sizes the
   * observable-field tracking in ViewDataBinding.
   */
  protected CameraConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField brightnessCamOneLayout, LayoutConnectionField brightnessCamTwoLayout,
      Group camOneGroup, Group camTwoGroup, LayoutConnectionField cameraClockCamOneLayout,
      LayoutConnectionField cameraClockCamTwoLayout, CameraHeaderView cameraOneHeaderView,
      LayoutConnectionField cameraQualityCamOneLayout,
      LayoutConnectionField cameraQualityCamTwoLayout, CameraHeaderView cameraTwoHeaderView,
      LayoutConnectionField cdlyCamOneLayout, LayoutConnectionField cdlyCamTwoLayout,
      LayoutConnectionField contrastCamOneLayout, LayoutConnectionField contrastCamTwoLayout,
      LayoutConnectionField driveCamOneLayout, LayoutConnectionField driveCamTwoLayout,
      LayoutConnectionField effectsCamOneLayout, LayoutConnectionField effectsCamTwoLayout,
      Guideline guidelineEnd, Guideline guidelineStart, LayoutConnectionField lightModeCamOneLayout,
      LayoutConnectionField lightModeCamTwoLayout, LayoutConnectionField saturationCamOneLayout,
      LayoutConnectionField saturationCamTwoLayout, LayoutConnectionField shutterSpeedCamOneLayout,
      LayoutConnectionField shutterSpeedCamTwoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and set only here, so a handle refers to the same view for the life of
    // the binding.
    this.brightnessCamOneLayout = brightnessCamOneLayout;
    this.brightnessCamTwoLayout = brightnessCamTwoLayout;
    this.camOneGroup = camOneGroup;
    this.camTwoGroup = camTwoGroup;
    this.cameraClockCamOneLayout = cameraClockCamOneLayout;
    this.cameraClockCamTwoLayout = cameraClockCamTwoLayout;
    this.cameraOneHeaderView = cameraOneHeaderView;
    this.cameraQualityCamOneLayout = cameraQualityCamOneLayout;
    this.cameraQualityCamTwoLayout = cameraQualityCamTwoLayout;
    this.cameraTwoHeaderView = cameraTwoHeaderView;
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
  }

  @NonNull
  public static CameraConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless one was
    // installed through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates camera_config under root and returns its binding. When attachToRoot
    // is false, root only supplies layout parameters, and the caller must add the view itself.
    return ViewDataBinding.<CameraConfigBinding>inflateInternal(inflater, R.layout.camera_config, root, attachToRoot, component);
  }

  @NonNull
  public static CameraConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false. The root's layout_ attributes therefore do not
    // become layout parameters until the caller adds the view to a parent.
    return ViewDataBinding.<CameraConfigBinding>inflateInternal(inflater, R.layout.camera_config, null, false, component);
  }

  public static CameraConfigBinding bind(@NonNull View view) {
    // Wraps a view tree that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of an inflated camera_config tree, because the
    // inherited bind picks the binding class by layout id.
    return (CameraConfigBinding)bind(component, view, R.layout.camera_config);
  }
}
