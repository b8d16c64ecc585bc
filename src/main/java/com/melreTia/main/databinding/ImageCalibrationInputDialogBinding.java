/*
 * Exposes the parts of the image_calibration_input_dialog layout as final public fields: ten
 * AppCompatSpinners, ten title TextViews and the TableLayout dateLayer. Static factories inflate
 * the layout or attach to an existing view. Overloads without a component look up
 * DataBindingUtil's default component and delegate to the deprecated variants, which pass the
 * layout resource to inflateInternal or bind. A concrete subclass resolves the views and supplies
 * them to the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Every field is final and non-null, assigned once from the array the subclass resolves.
 */
public abstract class ImageCalibrationInputDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSpinner brightnessSpinner;

  @NonNull
  public final AppCompatSpinner cameraClockSpinner;

  @NonNull
  public final AppCompatSpinner cameraQualitySpinner;

  @NonNull
  public final AppCompatSpinner cdlySpinner;

  @NonNull
  public final AppCompatSpinner contrastSpinner;

  /**
   * The subclass fills this from slot 0, the root of the layout.
   */
  @NonNull
  public final TableLayout dateLayer;

  @NonNull
  public final AppCompatSpinner driveSpinner;

  @NonNull
  public final AppCompatSpinner effectSpinner;

  /**
   * Fields are ordered by name text, so input10Title sorts before input1Title ('0' comes before
   * 'T').
   */
  @NonNull
  public final TextView input10Title;

  @NonNull
  public final TextView input1Title;

  @NonNull
  public final TextView input2Title;

  @NonNull
  public final TextView input3Title;

  @NonNull
  public final TextView input4Title;

  @NonNull
  public final TextView input5Title;

  @NonNull
  public final TextView input6Title;

  @NonNull
  public final TextView input7Title;

  @NonNull
  public final TextView input8Title;

  @NonNull
  public final TextView input9Title;

  @NonNull
  public final AppCompatSpinner lightModeSpinner;

  @NonNull
  public final AppCompatSpinner saturationSpinner;

  @NonNull
  public final AppCompatSpinner shutterSpeedSpinner;

  /**
   * Parameters follow the same name order as the fields; the subclass passes its values by
   * position, so both lists must change together.
   */
  protected ImageCalibrationInputDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSpinner brightnessSpinner, AppCompatSpinner cameraClockSpinner,
      AppCompatSpinner cameraQualitySpinner, AppCompatSpinner cdlySpinner,
      AppCompatSpinner contrastSpinner, TableLayout dateLayer, AppCompatSpinner driveSpinner,
      AppCompatSpinner effectSpinner, TextView input10Title, TextView input1Title,
      TextView input2Title, TextView input3Title, TextView input4Title, TextView input5Title,
      TextView input6Title, TextView input7Title, TextView input8Title, TextView input9Title,
      AppCompatSpinner lightModeSpinner, AppCompatSpinner saturationSpinner,
      AppCompatSpinner shutterSpeedSpinner) {
    // The subclass passes 0 because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.brightnessSpinner = brightnessSpinner;
    this.cameraClockSpinner = cameraClockSpinner;
    this.cameraQualitySpinner = cameraQualitySpinner;
    this.cdlySpinner = cdlySpinner;
    this.contrastSpinner = contrastSpinner;
    this.dateLayer = dateLayer;
    this.driveSpinner = driveSpinner;
    this.effectSpinner = effectSpinner;
    this.input10Title = input10Title;
    this.input1Title = input1Title;
    this.input2Title = input2Title;
    this.input3Title = input3Title;
    this.input4Title = input4Title;
    this.input5Title = input5Title;
    this.input6Title = input6Title;
    this.input7Title = input7Title;
    this.input8Title = input8Title;
    this.input9Title = input9Title;
    this.lightModeSpinner = lightModeSpinner;
    this.saturationSpinner = saturationSpinner;
    this.shutterSpeedSpinner = shutterSpeedSpinner;
  }

  @NonNull
  public static ImageCalibrationInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCalibrationInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters even when attachToRoot is false.
    return ViewDataBinding.<ImageCalibrationInputDialogBinding>inflateInternal(inflater, R.layout.image_calibration_input_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ImageCalibrationInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, for callers that have no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCalibrationInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return ViewDataBinding.<ImageCalibrationInputDialogBinding>inflateInternal(inflater, R.layout.image_calibration_input_dialog, null, false, component);
  }

  public static ImageCalibrationInputDialogBinding bind(@NonNull View view) {
    // Wraps an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageCalibrationInputDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from image_calibration_input_dialog.
    return (ImageCalibrationInputDialogBinding)bind(component, view, R.layout.image_calibration_input_dialog);
  }
}
