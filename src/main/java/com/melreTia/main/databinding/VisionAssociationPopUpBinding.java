/*
 * Holds typed references to each view with an id in the vision_association_pop_up layout, so
 * callers can fill in and show the popup without looking views up by id. The layout has a title, a
 * done button, three Groups and three Guidelines, and for each of the suffixes One, Two and Three
 * a door label plus label/value pairs for cooler id, device id, status and reason. Callers get an
 * instance only through the static inflate or bind factories, which pass the layout id to
 * ViewDataBinding. A concrete subclass finds the views and passes them to the constructor, which
 * stores them in the final fields.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * The class is abstract, so code never constructs it directly; each factory below gets an instance
 * through ViewDataBinding for R.layout.vision_association_pop_up and returns it as this type.
 */
public abstract class VisionAssociationPopUpBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked non-null, and the constructor assigns each one once, so
   * callers can read any of them right after inflate or bind returns.
   */
  @NonNull
  public final AppCompatButton btnAssociationSummaryDone;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references in one call, so
   * callers can show or hide a whole set of rows without touching each text view; the layout
   * decides which ids a Group references.
   */
  @NonNull
  public final Group groupDoorOne;

  @NonNull
  public final Group groupDoorThree;

  @NonNull
  public final Group groupDoorTwo;

  /**
   * Guidelines are invisible anchors that other views are constrained against; they are exposed
   * here but carry no text or content.
   */
  @NonNull
  public final Guideline guidelineParentTop;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * Cooler id, device id, status and reason each come as a Label and a Value text view for every
   * suffix; setting text on a Value view leaves its paired Label unchanged.
   */
  @NonNull
  public final AppCompatTextView txtCoolerIdOneLabel;

  @NonNull
  public final AppCompatTextView txtCoolerIdOneValue;

  @NonNull
  public final AppCompatTextView txtCoolerIdThreeLabel;

  @NonNull
  public final AppCompatTextView txtCoolerIdThreeValue;

  @NonNull
  public final AppCompatTextView txtCoolerIdTwoLabel;

  @NonNull
  public final AppCompatTextView txtCoolerIdTwoValue;

  @NonNull
  public final AppCompatTextView txtDeviceIdOneLabel;

  @NonNull
  public final AppCompatTextView txtDeviceIdOneValue;

  @NonNull
  public final AppCompatTextView txtDeviceIdThreeLabel;

  @NonNull
  public final AppCompatTextView txtDeviceIdThreeValue;

  @NonNull
  public final AppCompatTextView txtDeviceIdTwoLabel;

  @NonNull
  public final AppCompatTextView txtDeviceIdTwoValue;

  @NonNull
  public final AppCompatTextView txtDialogTitle;

  @NonNull
  public final AppCompatTextView txtDoorOneLabel;

  @NonNull
  public final AppCompatTextView txtDoorThreeLabel;

  @NonNull
  public final AppCompatTextView txtDoorTwoLabel;

  @NonNull
  public final AppCompatTextView txtReasonOneLabel;

  @NonNull
  public final AppCompatTextView txtReasonOneValue;

  @NonNull
  public final AppCompatTextView txtReasonThreeLabel;

  @NonNull
  public final AppCompatTextView txtReasonThreeValue;

  @NonNull
  public final AppCompatTextView txtReasonTwoLabel;

  @NonNull
  public final AppCompatTextView txtReasonTwoValue;

  @NonNull
  public final AppCompatTextView txtStatusOneLabel;

  @NonNull
  public final AppCompatTextView txtStatusOneValue;

  @NonNull
  public final AppCompatTextView txtStatusThreeLabel;

  @NonNull
  public final AppCompatTextView txtStatusThreeValue;

  @NonNull
  public final AppCompatTextView txtStatusTwoLabel;

  @NonNull
  public final AppCompatTextView txtStatusTwoValue;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. The other
   * parameters follow the fields' alphabetical order, not their order in the layout. Most of them
   * share the type AppCompatTextView, so the compiler does not catch a view passed in the wrong
   * position; it just lands in the wrong field.
   */
  protected VisionAssociationPopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          AppCompatButton btnAssociationSummaryDone, Group groupDoorOne, Group groupDoorThree,
                                          Group groupDoorTwo, Guideline guidelineParentTop, Guideline guidelineTop,
                                          Guideline guidelineVertical, AppCompatTextView txtCoolerIdOneLabel,
                                          AppCompatTextView txtCoolerIdOneValue, AppCompatTextView txtCoolerIdThreeLabel,
                                          AppCompatTextView txtCoolerIdThreeValue, AppCompatTextView txtCoolerIdTwoLabel,
                                          AppCompatTextView txtCoolerIdTwoValue, AppCompatTextView txtDeviceIdOneLabel,
                                          AppCompatTextView txtDeviceIdOneValue, AppCompatTextView txtDeviceIdThreeLabel,
                                          AppCompatTextView txtDeviceIdThreeValue, AppCompatTextView txtDeviceIdTwoLabel,
                                          AppCompatTextView txtDeviceIdTwoValue, AppCompatTextView txtDialogTitle,
                                          AppCompatTextView txtDoorOneLabel, AppCompatTextView txtDoorThreeLabel,
                                          AppCompatTextView txtDoorTwoLabel, AppCompatTextView txtReasonOneLabel,
                                          AppCompatTextView txtReasonOneValue, AppCompatTextView txtReasonThreeLabel,
                                          AppCompatTextView txtReasonThreeValue, AppCompatTextView txtReasonTwoLabel,
                                          AppCompatTextView txtReasonTwoValue, AppCompatTextView txtStatusOneLabel,
                                          AppCompatTextView txtStatusOneValue, AppCompatTextView txtStatusThreeLabel,
                                          AppCompatTextView txtStatusThreeValue, AppCompatTextView txtStatusTwoLabel,
                                          AppCompatTextView txtStatusTwoValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAssociationSummaryDone = btnAssociationSummaryDone;
    this.groupDoorOne = groupDoorOne;
    this.groupDoorThree = groupDoorThree;
    this.groupDoorTwo = groupDoorTwo;
    this.guidelineParentTop = guidelineParentTop;
    this.guidelineTop = guidelineTop;
    this.guidelineVertical = guidelineVertical;
    this.txtCoolerIdOneLabel = txtCoolerIdOneLabel;
    this.txtCoolerIdOneValue = txtCoolerIdOneValue;
    this.txtCoolerIdThreeLabel = txtCoolerIdThreeLabel;
    this.txtCoolerIdThreeValue = txtCoolerIdThreeValue;
    this.txtCoolerIdTwoLabel = txtCoolerIdTwoLabel;
    this.txtCoolerIdTwoValue = txtCoolerIdTwoValue;
    this.txtDeviceIdOneLabel = txtDeviceIdOneLabel;
    this.txtDeviceIdOneValue = txtDeviceIdOneValue;
    this.txtDeviceIdThreeLabel = txtDeviceIdThreeLabel;
    this.txtDeviceIdThreeValue = txtDeviceIdThreeValue;
    this.txtDeviceIdTwoLabel = txtDeviceIdTwoLabel;
    this.txtDeviceIdTwoValue = txtDeviceIdTwoValue;
    this.txtDialogTitle = txtDialogTitle;
    this.txtDoorOneLabel = txtDoorOneLabel;
    this.txtDoorThreeLabel = txtDoorThreeLabel;
    this.txtDoorTwoLabel = txtDoorTwoLabel;
    this.txtReasonOneLabel = txtReasonOneLabel;
    this.txtReasonOneValue = txtReasonOneValue;
    this.txtReasonThreeLabel = txtReasonThreeLabel;
    this.txtReasonThreeValue = txtReasonThreeValue;
    this.txtReasonTwoLabel = txtReasonTwoLabel;
    this.txtReasonTwoValue = txtReasonTwoValue;
    this.txtStatusOneLabel = txtStatusOneLabel;
    this.txtStatusOneValue = txtStatusOneValue;
    this.txtStatusThreeLabel = txtStatusThreeLabel;
    this.txtStatusThreeValue = txtStatusThreeValue;
    this.txtStatusTwoLabel = txtStatusTwoLabel;
    this.txtStatusTwoValue = txtStatusTwoValue;
  }

  /**
   * Uses the app's default component from DataBindingUtil. With attachToRoot false, root only
   * supplies layout parameters, and the caller adds the returned root view to a parent itself.
   */
  @NonNull
  public static VisionAssociationPopUpBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the component explicitly. Both inflate paths end in
   * inflateInternal with this layout id, and the explicit type argument makes the result this
   * binding type without a cast.
   */
  @NonNull
  @Deprecated
  public static VisionAssociationPopUpBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VisionAssociationPopUpBinding>inflateInternal(inflater, R.layout.vision_association_pop_up, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no parent layout
   * parameters from the inflater; the container it is added to later supplies them.
   */
  @NonNull
  public static VisionAssociationPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisionAssociationPopUpBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
    return ViewDataBinding.<VisionAssociationPopUpBinding>inflateInternal(inflater, R.layout.vision_association_pop_up, null, false, component);
  }

  /**
   * Wraps a view hierarchy that already exists instead of inflating a new one, using the default
   * component.
   */
  public static VisionAssociationPopUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout id to the base class's bind and casts the result, so the given view is
   * expected to be the root of vision_association_pop_up.
   */
  @Deprecated
  public static VisionAssociationPopUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (VisionAssociationPopUpBinding)bind(component, view, R.layout.vision_association_pop_up);
  }
}
