/*
 * Typed handles on the id-bearing views of activity_re_dash_board: buttons, image buttons, an
 * EditText, two containers, six TextViews and the included toolbar's binding. Static factories
 * either inflate the layout or bind an already inflated view. The overloads without a component
 * fetch DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.activity_re_dash_board to ViewDataBinding. The protected constructor assigns every
 * field once, so a subclass must supply all seventeen objects up front.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_re_dash_board, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityReDashBoardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReadMoreValueViaBluetooth;

  @NonNull
  public final Button btnResetBattery;

  @NonNull
  public final Button btnSaveAPN;

  @NonNull
  public final Button btnSyncLogs;

  @NonNull
  public final ImageButton connectionImagebutton;

  @NonNull
  public final EditText edtAPN;

  /**
   * A LinearLayout container rather than a leaf view, so changing its visibility shows or hides
   * all its children together.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton logsImagebutton;

  @NonNull
  public final ImageButton saveImagebutton;

  /**
   * A nested ToolbarBinding, not a view; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDeviceMac;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDSPMCU;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtReadLogDetails;

  @NonNull
  public final TextView txtStatusValue;

  /**
   * Parameter order follows field names, not layout order. Four Buttons, three ImageButtons and
   * six TextViews share types, so a swap within one type compiles and binds the wrong view.
   */
  protected ActivityReDashBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReadMoreValueViaBluetooth,
      Button btnResetBattery,
      Button btnSaveAPN,
      Button btnSyncLogs,
      ImageButton connectionImagebutton,
      EditText edtAPN,
      LinearLayout footerLayout,
      FrameLayout frameLayout,
      ImageButton logsImagebutton,
      ImageButton saveImagebutton,
      ToolbarBinding toolBarLayout,
      TextView txtDeviceMac,
      TextView txtDeviceName,
      TextView txtDSPMCU,
      TextView txtProgress,
      TextView txtReadLogDetails,
      TextView txtStatusValue) {
    // The local field count comes from the subclass and sizes the base class's table of observed
    // objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadMoreValueViaBluetooth = btnReadMoreValueViaBluetooth;
    this.btnResetBattery = btnResetBattery;
    this.btnSaveAPN = btnSaveAPN;
    this.btnSyncLogs = btnSyncLogs;
    this.connectionImagebutton = connectionImagebutton;
    this.edtAPN = edtAPN;
    this.footerLayout = footerLayout;
    this.frameLayout = frameLayout;
    this.logsImagebutton = logsImagebutton;
    this.saveImagebutton = saveImagebutton;
    this.toolBarLayout = toolBarLayout;
    this.txtDeviceMac = txtDeviceMac;
    this.txtDeviceName = txtDeviceName;
    this.txtDSPMCU = txtDSPMCU;
    this.txtProgress = txtProgress;
    this.txtReadLogDetails = txtReadLogDetails;
    this.txtStatusValue = txtStatusValue;
  }

  @NonNull
  public static ActivityReDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches under root only when attachToRoot is true; otherwise the caller adds the view.
    return ViewDataBinding.<ActivityReDashBoardBinding>inflateInternal(inflater, R.layout.activity_re_dash_board, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller places the returned root view.
    return ViewDataBinding.<ActivityReDashBoardBinding>inflateInternal(inflater, R.layout.activity_re_dash_board, null, false, component);
  }

  public static ActivityReDashBoardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReDashBoardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding built for the view, and the cast narrows the
    // ViewDataBinding result.
    return (ActivityReDashBoardBinding)bind(component, view, R.layout.activity_re_dash_board);
  }
}
