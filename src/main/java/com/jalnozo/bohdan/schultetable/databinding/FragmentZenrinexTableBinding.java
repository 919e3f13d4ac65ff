/*
 * Gives typed access to the views of the fragment_zenrinex_table layout. Callers get an instance
 * from inflate, which builds the views from that layout, or from bind for views that already
 * exist. Overloads without a component fill in DataBindingUtil's default component.
 */
package com.jalnozo.bohdan.schultetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.bohdan.schultetable.R;
import com.jalnozo.bohdan.schultetable.mvvmshultetable.grid.redesign.NewZenrinexTableView;

/**
 * Exposes the center point frame and NewZenrinexTableView from fragment_zenrinex_table. It declares
 * no bound variable.
 */
public abstract class FragmentZenrinexTableBinding extends ViewDataBinding {
  /**
   * Both view fields are final and assigned once from the views the constructor receives.
   */
  @NonNull
  public final FrameLayout centerPoint;

  @NonNull
  public final NewZenrinexTableView zenrinexTableView;

  /**
   * _localFieldCount is forwarded to ViewDataBinding. The two views must arrive in this order: the
   * frame first, then the table view.
   */
  protected FragmentZenrinexTableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout centerPoint, NewZenrinexTableView zenrinexTableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerPoint = centerPoint;
    this.zenrinexTableView = zenrinexTableView;
  }

  /**
   * With attachToRoot true, the inflated root joins root. With false, root only provides layout
   * parameters.
   */
  @NonNull
  public static FragmentZenrinexTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentZenrinexTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZenrinexTableBinding>inflateInternal(inflater, R.layout.fragment_zenrinex_table, root, attachToRoot, component);
  }

  /**
   * Creates the views with no parent, so the root is not attached anywhere.
   */
  @NonNull
  public static FragmentZenrinexTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the root is never attached.
   */
  @Deprecated
  @NonNull
  public static FragmentZenrinexTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZenrinexTableBinding>inflateInternal(inflater, R.layout.fragment_zenrinex_table, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_zenrinex_table.
   */
  public static FragmentZenrinexTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZenrinexTableBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout's id and casts the result to this type.
    return (FragmentZenrinexTableBinding)bind(component, view, R.layout.fragment_zenrinex_table);
  }
}
