/*
 * Exposes each view of the camera_config_slot_three layout as a final field for two cameras: per
 * camera a label, a view, a Group and ten LayoutConnectionField rows named with SlotThree, plus
 * two Guidelines and a ConstraintLayout named slotThreeLayout. A concrete subclass supplies the
 * views through the protected constructor after finding them in the inflated tree. The static
 * inflate methods create the layout and bind wraps a tree that is already inflated. The forms
 * without a component use DataBindingUtil's default component, and the forms with one pass to
 * ViewDataBinding along with this layout's resource id.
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

public abstract class CameraConfigSlotThreeBinding extends ViewDataBinding {
  /**
   * These names start with a capital S exactly as the view ids do; code written against the slot
   * one names such as camOneGroup will not find them here.
   */
  @NonNull
  public final Group SlotThreeCamOneGroup;

  @NonNull
  public final Group SlotThreeCamTwoGroup;

  @NonNull
  public final LayoutConnectionField brightnessSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField brightnessSlotThreeCamTwoLayout;

  /**
   * Unlike the rows and groups, camOneView, camTwoView and the two label fields keep the same
   * names as in the slot one binding.
   */
  @NonNull
  public final View camOneView;

  @NonNull
  public final View camTwoView;

  @NonNull
  public final LayoutConnectionField cameraClockSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraClockSlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cameraQualitySlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField cameraQualitySlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField cdlySlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField cdlySlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField contrastSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField contrastSlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField driveSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField driveSlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField effectsSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField effectsSlotThreeCamTwoLayout;

  /**
   * The guideline fields share their names with the slot one binding but belong to a different
   * layout's views.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutConnectionField lightModeSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField lightModeSlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField saturationSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField saturationSlotThreeCamTwoLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedSlotThreeCamOneLayout;

  @NonNull
  public final LayoutConnectionField shutterSpeedSlotThreeCamTwoLayout;

  /**
   * A ConstraintLayout with its own id, so it is exposed as a public field, whereas slot one's
   * root ConstraintLayout is kept privately in its implementation.
   */
  @NonNull
  public final ConstraintLayout slotThreeLayout;

  @NonNull
  public final AppCompatTextView txtCamOneLabel;

  @NonNull
  public final AppCompatTextView txtCamTwoLabel;

  /**
   * Parameters follow the fields in alphabetical order with capitals sorting first, so the two
   * capitalized Group fields come before the brightness rows; swapping two LayoutConnectionField
   * arguments still compiles and wires the wrong view to a field.
   */
  protected CameraConfigSlotThreeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group SlotThreeCamOneGroup, Group SlotThreeCamTwoGroup,
      LayoutConnectionField brightnessSlotThreeCamOneLayout,
      LayoutConnectionField brightnessSlotThreeCamTwoLayout, View camOneView, View camTwoView,
      LayoutConnectionField cameraClockSlotThreeCamOneLayout,
      LayoutConnectionField cameraClockSlotThreeCamTwoLayout,
      LayoutConnectionField cameraQualitySlotThreeCamOneLayout,
      LayoutConnectionField cameraQualitySlotThreeCamTwoLayout,
      LayoutConnectionField cdlySlotThreeCamOneLayout,
      LayoutConnectionField cdlySlotThreeCamTwoLayout,
      LayoutConnectionField contrastSlotThreeCamOneLayout,
      LayoutConnectionField contrastSlotThreeCamTwoLayout,
      LayoutConnectionField driveSlotThreeCamOneLayout,
      LayoutConnectionField driveSlotThreeCamTwoLayout,
      LayoutConnectionField effectsSlotThreeCamOneLayout,
      LayoutConnectionField effectsSlotThreeCamTwoLayout, Guideline guidelineEnd,
      Guideline guidelineStart, LayoutConnectionField lightModeSlotThreeCamOneLayout,
      LayoutConnectionField lightModeSlotThreeCamTwoLayout,
      LayoutConnectionField saturationSlotThreeCamOneLayout,
      LayoutConnectionField saturationSlotThreeCamTwoLayout,
      LayoutConnectionField shutterSpeedSlotThreeCamOneLayout,
      LayoutConnectionField shutterSpeedSlotThreeCamTwoLayout,
      ConstraintLayout slotThreeLayout, AppCompatTextView txtCamOneLabel,
      AppCompatTextView txtCamTwoLabel) {
    // The base class is built first; each field is final and can be set only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.SlotThreeCamOneGroup = SlotThreeCamOneGroup;
    this.SlotThreeCamTwoGroup = SlotThreeCamTwoGroup;
    this.brightnessSlotThreeCamOneLayout = brightnessSlotThreeCamOneLayout;
    this.brightnessSlotThreeCamTwoLayout = brightnessSlotThreeCamTwoLayout;
    this.camOneView = camOneView;
    this.camTwoView = camTwoView;
    this.cameraClockSlotThreeCamOneLayout = cameraClockSlotThreeCamOneLayout;
    this.cameraClockSlotThreeCamTwoLayout = cameraClockSlotThreeCamTwoLayout;
    this.cameraQualitySlotThreeCamOneLayout = cameraQualitySlotThreeCamOneLayout;
    this.cameraQualitySlotThreeCamTwoLayout = cameraQualitySlotThreeCamTwoLayout;
    this.cdlySlotThreeCamOneLayout = cdlySlotThreeCamOneLayout;
    this.cdlySlotThreeCamTwoLayout = cdlySlotThreeCamTwoLayout;
    this.contrastSlotThreeCamOneLayout = contrastSlotThreeCamOneLayout;
    this.contrastSlotThreeCamTwoLayout = contrastSlotThreeCamTwoLayout;
    this.driveSlotThreeCamOneLayout = driveSlotThreeCamOneLayout;
    this.driveSlotThreeCamTwoLayout = driveSlotThreeCamTwoLayout;
    this.effectsSlotThreeCamOneLayout = effectsSlotThreeCamOneLayout;
    this.effectsSlotThreeCamTwoLayout = effectsSlotThreeCamTwoLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.lightModeSlotThreeCamOneLayout = lightModeSlotThreeCamOneLayout;
    this.lightModeSlotThreeCamTwoLayout = lightModeSlotThreeCamTwoLayout;
    this.saturationSlotThreeCamOneLayout = saturationSlotThreeCamOneLayout;
    this.saturationSlotThreeCamTwoLayout = saturationSlotThreeCamTwoLayout;
    this.shutterSpeedSlotThreeCamOneLayout = shutterSpeedSlotThreeCamOneLayout;
    this.shutterSpeedSlotThreeCamTwoLayout = shutterSpeedSlotThreeCamTwoLayout;
    this.slotThreeLayout = slotThreeLayout;
    this.txtCamOneLabel = txtCamOneLabel;
    this.txtCamTwoLabel = txtCamTwoLabel;
  }

  /**
   * attachToRoot decides whether the new tree is added to root or root only supplies layout
   * parameters.
   */
  @NonNull
  public static CameraConfigSlotThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates camera_config_slot_three and returns the binding registered for
    // that layout, typed as this class.
    return ViewDataBinding.<CameraConfigSlotThreeBinding>inflateInternal(inflater, R.layout.camera_config_slot_three, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent and no layout parameters from one.
   */
  @NonNull
  public static CameraConfigSlotThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #inflate(LayoutInflater)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Works like the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<CameraConfigSlotThreeBinding>inflateInternal(inflater, R.layout.camera_config_slot_three, null, false, component);
  }

  /**
   * The view must be the root of an inflated camera_config_slot_three layout.
   */
  @NonNull
  public static CameraConfigSlotThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object. Prefer
   * {@link #bind(View)} without the component parameter.
   */
  @Deprecated
  @NonNull
  public static CameraConfigSlotThreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for this layout id is cast to this type.
    return (CameraConfigSlotThreeBinding)bind(component, view, R.layout.camera_config_slot_three);
  }
}
