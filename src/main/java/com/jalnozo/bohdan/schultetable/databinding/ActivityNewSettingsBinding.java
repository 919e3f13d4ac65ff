/*
 * Binds the activity_new_settings layout. It holds typed references to its switches, title texts
 * and two frames, plus the NewSettingsVM the layout reads. The inflate overloads build a new view
 * hierarchy from that layout, and the bind overloads wrap a view that already exists. Overloads
 * without a component argument pass DataBindingUtil's default component. setVm is abstract, so the
 * concrete subclass decides how a new model is applied.
 */
package com.jalnozo.bohdan.schultetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.bohdan.schultetable.R;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM;

public abstract class ActivityNewSettingsBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once by the constructor, so it points at the same view of
   * the inflated layout for the binding's whole life.
   */
  @NonNull
  public final FrameLayout stubItemFading;

  @NonNull
  public final FrameLayout stubItemZooming;

  @NonNull
  public final SwitchCompat switchHideElementAfterFinding;

  @NonNull
  public final SwitchCompat switchItemBackgroundMulticolor;

  @NonNull
  public final SwitchCompat switchItemValueMulticolor;

  @NonNull
  public final SwitchCompat switchShuffleOnTheTouch;

  @NonNull
  public final SwitchCompat switchSound;

  @NonNull
  public final SwitchCompat switchUntouchableMode;

  @NonNull
  public final SwitchCompat switchVibration;

  @NonNull
  public final TextView titleGridSize;

  @NonNull
  public final TextView titleItemValueSize;

  @Bindable
  protected NewSettingsVM mVm;

  /**
   * Receives views already located in the layout, in this parameter order. _localFieldCount is
   * passed up to ViewDataBinding unchanged.
   */
  protected ActivityNewSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout stubItemFading, FrameLayout stubItemZooming,
      SwitchCompat switchHideElementAfterFinding, SwitchCompat switchItemBackgroundMulticolor,
      SwitchCompat switchItemValueMulticolor, SwitchCompat switchShuffleOnTheTouch,
      SwitchCompat switchSound, SwitchCompat switchUntouchableMode, SwitchCompat switchVibration,
      TextView titleGridSize, TextView titleItemValueSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stubItemFading = stubItemFading;
    this.stubItemZooming = stubItemZooming;
    this.switchHideElementAfterFinding = switchHideElementAfterFinding;
    this.switchItemBackgroundMulticolor = switchItemBackgroundMulticolor;
    this.switchItemValueMulticolor = switchItemValueMulticolor;
    this.switchShuffleOnTheTouch = switchShuffleOnTheTouch;
    this.switchSound = switchSound;
    this.switchUntouchableMode = switchUntouchableMode;
    this.switchVibration = switchVibration;
    this.titleGridSize = titleGridSize;
    this.titleItemValueSize = titleItemValueSize;
  }

  public abstract void setVm(@Nullable NewSettingsVM vm);

  /**
   * Returns null before any model is set, or after setVm(null).
   */
  @Nullable
  public NewSettingsVM getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true, the inflated root is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityNewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads take an explicit component. The non-deprecated ones delegate to them
   * with the default.
   */
  @Deprecated
  @NonNull
  public static ActivityNewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewSettingsBinding>inflateInternal(inflater, R.layout.activity_new_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is unattached and gets no parent layout parameters.
   */
  @NonNull
  public static ActivityNewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewSettingsBinding>inflateInternal(inflater, R.layout.activity_new_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_new_settings instead of creating new views.
   */
  public static ActivityNewSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, which is looked up by this layout id, to this type.
    return (ActivityNewSettingsBinding)bind(component, view, R.layout.activity_new_settings);
  }
}
