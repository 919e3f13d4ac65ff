/*
 * Binds the new-settings screen's switches and titles to a NewSettingsVM and its
 * SettingsRepositoryImpl through the Android data binding library. Each observed LiveData gets a
 * local field id and a dirty bit. onFieldChange and its onChange helpers set that bit, and
 * executeBindings then snapshots the bits, re-reads only the affected values and pushes them into
 * the views. In the other direction, twelve checked-change callbacks go through
 * _internalCallbackOnCheckedChanged by source id into repository or view-model update calls, and
 * one inverse listener writes a switch state straight into a LiveData. mDirtyFlags is the shared
 * state and is guarded by synchronizing on this. setVm and invalidateAll mark it and request a
 * rebind, so views change only when executeBindings next runs.
 */
package com.jalnozo.bohdan.schultetable.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.jalnozo.bohdan.schultetable.BR;
import com.jalnozo.bohdan.schultetable.generated.callback.OnCheckedChangeListener;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.SettingsFormatter;
import com.zenrinex.data.repository.SettingsRepositoryImpl;

/**
 * Implements OnCheckedChangeListener.Listener so the callback objects built in the constructor can
 * call back into this instance with their fixed source id.
 */
public class ActivityNewSettingsBindingImpl
  extends ActivityNewSettingsBinding
  implements OnCheckedChangeListener.Listener
{
  /**
   * Passed to mapBindings as null: this layout uses no included layouts and no extra id-to-index
   * table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Views that have no field on the superclass, kept here to receive visibility, enabled state,
   * checked state and listeners. Their numbers are their indexes in the bindings array: 10 and 13
   * are images, and 7, 8, 9, 11 and 14 are switches.
   */
  private final LinearLayout mboundView0;
  private final ImageView mboundView10;
  private final SwitchCompat mboundView11;
  private final ImageView mboundView13;
  private final SwitchCompat mboundView14;
  private final SwitchCompat mboundView7;
  private final SwitchCompat mboundView8;
  private final SwitchCompat mboundView9;
  /**
   * Each callback wraps this instance with a source id, and only that id decides which branch of
   * _internalCallbackOnCheckedChanged runs. The field name and declaration order have no effect.
   */
  private final CompoundButton.OnCheckedChangeListener mCallback2;
  private final CompoundButton.OnCheckedChangeListener mCallback9;
  private final CompoundButton.OnCheckedChangeListener mCallback1;
  private final CompoundButton.OnCheckedChangeListener mCallback8;
  private final CompoundButton.OnCheckedChangeListener mCallback7;
  private final CompoundButton.OnCheckedChangeListener mCallback11;
  private final CompoundButton.OnCheckedChangeListener mCallback6;
  private final CompoundButton.OnCheckedChangeListener mCallback12;
  private final CompoundButton.OnCheckedChangeListener mCallback5;
  private final CompoundButton.OnCheckedChangeListener mCallback4;
  private final CompoundButton.OnCheckedChangeListener mCallback10;
  private final CompoundButton.OnCheckedChangeListener mCallback3;
  /**
   * Two-way path for switchItemValueMulticolor: on change it writes the switch's checked state
   * into the repository's item-value-color LiveData, and does nothing if the vm, repository or
   * LiveData is null. That write reaches onChangeVmSettingsRepositoryItemValueColorEnabled through
   * the registration with id 3, which sets bit 0x8 so the checked state is re-applied on the next
   * pass.
   */
  private InverseBindingListener switchItemValueMulticolorandroidCheckedAttrChanged = new InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      boolean checked = switchItemValueMulticolor.isChecked();
      NewSettingsVM vm = mVm;
      if (vm != null)
      {
        SettingsRepositoryImpl settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null)
        {
          MutableLiveData<Boolean> itemValueColorEnabled = settingsRepository.getItemValueColorEnabled();
          if (itemValueColorEnabled != null) {
            itemValueColorEnabled.setValue(checked);
          }
        }
      }
    }
  };
  /**
   * One bit per reason to rebind. Bits 0x1 to 0x8000 follow the LiveData with local field ids 0 to
   * 15 (bit = 1 << id), 0x10000 marks a new vm and 0x20000 a full rebind. Starting at -1 sets
   * every bit until the constructor's invalidateAll replaces it with 0x20000.
   */
  private long mDirtyFlags = -1L;
  
  public ActivityNewSettingsBindingImpl(DataBindingComponent bindingComponent, View root)
  {
    // 19 is the number of views mapBindings collects from the layout; the private constructor
    // indexes the resulting array by position.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  
  private ActivityNewSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // 16 is the count of observable slots, matching the local field ids 0 to 15 that
    // executeBindings registers and onFieldChange dispatches. The views at indexes 15, 12, 4, 6,
    // 5, 3, 17, 16, 18, 1 and 2 are handed to the superclass.
    super(bindingComponent, root, 16, (FrameLayout)bindings[15], (FrameLayout)bindings[12], (SwitchCompat)bindings[4], (SwitchCompat)bindings[6], (SwitchCompat)bindings[5], (SwitchCompat)bindings[3], (SwitchCompat)bindings[17], (SwitchCompat)bindings[16], (SwitchCompat)bindings[18], (TextView)bindings[1], (TextView)bindings[2]);
    mboundView0 = ((LinearLayout)bindings[0]);
    // Each view's tag is cleared once it has been taken from the bindings array; the superclass's
    // views are cleared the same way below.
    mboundView0.setTag(null);
    mboundView10 = ((ImageView)bindings[10]);
    mboundView10.setTag(null);
    mboundView11 = ((SwitchCompat)bindings[11]);
    mboundView11.setTag(null);
    mboundView13 = ((ImageView)bindings[13]);
    mboundView13.setTag(null);
    mboundView14 = ((SwitchCompat)bindings[14]);
    mboundView14.setTag(null);
    mboundView7 = ((SwitchCompat)bindings[7]);
    mboundView7.setTag(null);
    mboundView8 = ((SwitchCompat)bindings[8]);
    mboundView8.setTag(null);
    mboundView9 = ((SwitchCompat)bindings[9]);
    mboundView9.setTag(null);
    stubItemFading.setTag(null);
    stubItemZooming.setTag(null);
    switchHideElementAfterFinding.setTag(null);
    switchItemBackgroundMulticolor.setTag(null);
    switchItemValueMulticolor.setTag(null);
    switchShuffleOnTheTouch.setTag(null);
    switchSound.setTag(null);
    switchUntouchableMode.setTag(null);
    switchVibration.setTag(null);
    titleGridSize.setTag(null);
    titleItemValueSize.setTag(null);
    // Links the root view to this binding, so the binding can later be found from that view.
    setRootTag(root);
    // Listeners are built once here. executeBindings attaches them only when bit 0x20000 is set,
    // which the invalidateAll call below guarantees for the first pass.
    mCallback2 = new OnCheckedChangeListener(this, 2);
    mCallback9 = new OnCheckedChangeListener(this, 9);
    mCallback1 = new OnCheckedChangeListener(this, 1);
    mCallback8 = new OnCheckedChangeListener(this, 8);
    mCallback7 = new OnCheckedChangeListener(this, 7);
    mCallback11 = new OnCheckedChangeListener(this, 11);
    mCallback6 = new OnCheckedChangeListener(this, 6);
    mCallback12 = new OnCheckedChangeListener(this, 12);
    mCallback5 = new OnCheckedChangeListener(this, 5);
    mCallback4 = new OnCheckedChangeListener(this, 4);
    mCallback10 = new OnCheckedChangeListener(this, 10);
    mCallback3 = new OnCheckedChangeListener(this, 3);
    // Sets 0x20000 and requests the first executeBindings, which installs listeners and reads
    // every value.
    invalidateAll();
  }
  
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked)
  {
    NewSettingsVM vm;
    SettingsRepositoryImpl settingsRepository;
    switch (sourceId)
    {
    default: 
      break;
    case 12: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateClickVibration(checked);
        }
      }
      break;
    case 11: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateClickSound(checked);
        }
      }
      break;
    case 10: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateUntouchableMode(checked);
        }
      }
      break;
    case 9: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.setItemFadingAnimation(checked);
        }
      }
      break;
    case 8: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.setItemZoomAnimation(checked);
        }
      }
      break;
    case 7: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.setItemRotationAnimation(checked);
        }
      }
      break;
    case 6: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateDisplayTimerMilliseconds(checked);
        }
      }
      break;
    case 5: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateDisplayTime(checked);
        }
      }
      break;
    // Ids 4 and 3 go through the vm rather than straight to the repository, unlike every other id.
    case 4: 
      vm = mVm;
      if (vm != null) {
        vm.updateItemBackgroundColorEnabled(checked);
      }
      break;
    case 3: 
      vm = mVm;
      if (vm != null) {
        vm.updateItemValueColorEnabled(checked);
      }
      break;
    case 2: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateHideAfterFinding(checked);
        }
      }
      break;
    case 1: 
      vm = mVm;
      if (vm != null)
      {
        settingsRepository = vm.getSettingsRepository();
        if (settingsRepository != null) {
          settingsRepository.updateShuffleOnTouch(checked);
        }
      }
      break;
    }
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    // Snapshot and clear under the lock, so a LiveData change that arrives while views are being
    // updated sets a fresh bit for the next pass instead of being cleared with this one.
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    // mVm is read once, so the whole pass works against the same vm even if setVm replaces it
    // meanwhile.
    NewSettingsVM vm = mVm;
    int premiumItemsVisibility;
    boolean displayTimeMillisecondsChecked;
    boolean itemFadeAnimationChecked;
    boolean itemBackgroundColorChecked;
    boolean itemRotateAnimationChecked;
    boolean itemZoomAnimationChecked;
    boolean premiumUserEnabled;
    String itemSizeText;
    String gridSizeText;
    boolean clickVibrationChecked;
    boolean clickSoundChecked;
    boolean itemValueColorChecked;
    boolean shuffleOnTouchChecked;
    boolean displayTimeChecked;
    boolean hideElementChecked;
    boolean untouchableModeChecked;
    // 0x3FFFF covers every bit from 0x1 to 0x20000. With none of them set, all values take
    // defaults in the else branch and no setter below passes its mask.
    if ((0x3FFFFL & dirtyFlags) != 0L)
    {
      // 0x30020 is the premium bit for id 5 plus the vm and full-rebind bits.
      long premiumFlags = dirtyFlags & 0x30020L;
      if (premiumFlags != 0L)
      {
        MutableLiveData<Boolean> premiumUser;
        if (vm != null) {
          premiumUser = vm.isPremiumUser();
        } else {
          premiumUser = null;
        }
        // Observes the vm's premium LiveData under id 5, replacing whatever an earlier vm
        // registered there; passing null drops the observation.
        updateLiveDataRegistration(5, premiumUser);
        // safeUnbox turns a null LiveData or null value into false, so with no vm the premium
        // hints stay visible.
        boolean isPremium = ViewDataBinding.safeUnbox(premiumUser != null ? premiumUser.getValue() : null);
        if (premiumFlags != 0L) {
          dirtyFlags |= isPremium ? 0x80000L : 0x40000L;
        }
        // premium-only hints are hidden for premium users
        if (isPremium) {
          premiumItemsVisibility = View.GONE;
        } else {
          premiumItemsVisibility = View.VISIBLE;
        }
      }
      else
      {
        // Never applied, because the visibility setters use the same 0x30020 mask, which is zero
        // in this branch.
        premiumItemsVisibility = 0;
      }
      // 0x37FDF selects every repository bit from 0x1 to 0x4000 except the premium bit 0x20, plus
      // the vm and full-rebind bits. The repository is fetched only when one of them is set.
      if ((dirtyFlags & 0x37FDFL) != 0L)
      {
        SettingsRepositoryImpl settingsRepository;
        if (vm != null) {
          settingsRepository = vm.getSettingsRepository();
        } else {
          settingsRepository = null;
        }
        // Every block below has the same shape: its own bit plus 0x30000, a null-tolerant lookup,
        // re-registration under its id, and safeUnbox so that a missing value becomes false or 0.
        if ((dirtyFlags & 0x30001L) != 0L)
        {
          MutableLiveData<Boolean> displayTimeMilliseconds;
          if (settingsRepository != null) {
            displayTimeMilliseconds = settingsRepository.getDisplayTimeMilliseconds();
          } else {
            displayTimeMilliseconds = null;
          }
          updateLiveDataRegistration(0, displayTimeMilliseconds);
          displayTimeMillisecondsChecked = ViewDataBinding.safeUnbox(displayTimeMilliseconds != null ? displayTimeMilliseconds.getValue() : null);
        }
        else
        {
          displayTimeMillisecondsChecked = false;
        }
        if ((dirtyFlags & 0x30002L) != 0L)
        {
          MutableLiveData<Boolean> itemFadeAnimation;
          if (settingsRepository != null) {
            itemFadeAnimation = settingsRepository.getItemFadeAnimation();
          } else {
            itemFadeAnimation = null;
          }
          updateLiveDataRegistration(1, itemFadeAnimation);
          itemFadeAnimationChecked = ViewDataBinding.safeUnbox(itemFadeAnimation != null ? itemFadeAnimation.getValue() : null);
        }
        else
        {
          itemFadeAnimationChecked = false;
        }
        if ((dirtyFlags & 0x30004L) != 0L)
        {
          MutableLiveData<Float> itemSize;
          if (settingsRepository != null) {
            itemSize = settingsRepository.getItemSize();
          } else {
            itemSize = null;
          }
          updateLiveDataRegistration(2, itemSize);
          float itemSizeValue = ViewDataBinding.safeUnbox(itemSize != null ? itemSize.getValue() : null);
          // The float size is formatted with the root view's context; a null LiveData reaches the
          // formatter as 0.
          itemSizeText = SettingsFormatter.formatItemSize(getRoot().getContext(), itemSizeValue);
        }
        else
        {
          itemSizeText = null;
        }
        if ((dirtyFlags & 0x30008L) != 0L)
        {
          MutableLiveData<Boolean> itemValueColorEnabled;
          if (settingsRepository != null) {
            itemValueColorEnabled = settingsRepository.getItemValueColorEnabled();
          } else {
            itemValueColorEnabled = null;
          }
          updateLiveDataRegistration(3, itemValueColorEnabled);
          itemValueColorChecked = ViewDataBinding.safeUnbox(itemValueColorEnabled != null ? itemValueColorEnabled.getValue() : null);
        }
        else
        {
          itemValueColorChecked = false;
        }
        if ((dirtyFlags & 0x30010L) != 0L)
        {
          MutableLiveData<Boolean> clickVibration;
          if (settingsRepository != null) {
            clickVibration = settingsRepository.getClickVibration();
          } else {
            clickVibration = null;
          }
          updateLiveDataRegistration(4, clickVibration);
          clickVibrationChecked = ViewDataBinding.safeUnbox(clickVibration != null ? clickVibration.getValue() : null);
        }
        else
        {
          clickVibrationChecked = false;
        }
        if ((dirtyFlags & 0x30040L) != 0L)
        {
          MutableLiveData<Boolean> itemBackgroundColorEnabled;
          if (settingsRepository != null) {
            itemBackgroundColorEnabled = settingsRepository.getItemBackgroundColorEnabled();
          } else {
            itemBackgroundColorEnabled = null;
          }
          updateLiveDataRegistration(6, itemBackgroundColorEnabled);
          itemBackgroundColorChecked = ViewDataBinding.safeUnbox(itemBackgroundColorEnabled != null ? itemBackgroundColorEnabled.getValue() : null);
        }
        else
        {
          itemBackgroundColorChecked = false;
        }
        if ((dirtyFlags & 0x30080L) != 0L)
        {
          MutableLiveData<Boolean> itemRotateAnimation;
          if (settingsRepository != null) {
            itemRotateAnimation = settingsRepository.getItemRotateAnimation();
          } else {
            itemRotateAnimation = null;
          }
          updateLiveDataRegistration(7, itemRotateAnimation);
          itemRotateAnimationChecked = ViewDataBinding.safeUnbox(itemRotateAnimation != null ? itemRotateAnimation.getValue() : null);
        }
        else
        {
          itemRotateAnimationChecked = false;
        }
        if ((dirtyFlags & 0x30100L) != 0L)
        {
          MutableLiveData<Boolean> displayTime;
          if (settingsRepository != null) {
            displayTime = settingsRepository.getDisplayTime();
          } else {
            displayTime = null;
          }
          updateLiveDataRegistration(8, displayTime);
          displayTimeChecked = ViewDataBinding.safeUnbox(displayTime != null ? displayTime.getValue() : null);
        }
        else
        {
          displayTimeChecked = false;
        }
        if ((dirtyFlags & 0x30200L) != 0L)
        {
          MutableLiveData<Integer> gridSize;
          if (settingsRepository != null) {
            gridSize = settingsRepository.getGridSize();
          } else {
            gridSize = null;
          }
          updateLiveDataRegistration(9, gridSize);
          int gridSizeValue = ViewDataBinding.safeUnbox(gridSize != null ? gridSize.getValue() : null);
          // The grid size is formatted the same way; a null LiveData reaches the formatter as 0.
          gridSizeText = SettingsFormatter.formatGridSize(getRoot().getContext(), gridSizeValue);
        }
        else
        {
          gridSizeText = null;
        }
        if ((dirtyFlags & 0x30400L) != 0L)
        {
          MutableLiveData<Boolean> hideElementAfterFinding;
          if (settingsRepository != null) {
            hideElementAfterFinding = settingsRepository.getHideElementAfterFinding();
          } else {
            hideElementAfterFinding = null;
          }
          updateLiveDataRegistration(10, hideElementAfterFinding);
          hideElementChecked = ViewDataBinding.safeUnbox(hideElementAfterFinding != null ? hideElementAfterFinding.getValue() : null);
        }
        else
        {
          hideElementChecked = false;
        }
        if ((dirtyFlags & 0x30800L) != 0L)
        {
          MutableLiveData<Boolean> clickSound;
          if (settingsRepository != null) {
            clickSound = settingsRepository.getClickSound();
          } else {
            clickSound = null;
          }
          updateLiveDataRegistration(11, clickSound);
          clickSoundChecked = ViewDataBinding.safeUnbox(clickSound != null ? clickSound.getValue() : null);
        }
        else
        {
          clickSoundChecked = false;
        }
        if ((dirtyFlags & 0x31000L) != 0L)
        {
          MutableLiveData<Boolean> untouchableMode;
          if (settingsRepository != null) {
            untouchableMode = settingsRepository.getUntouchableMode();
          } else {
            untouchableMode = null;
          }
          updateLiveDataRegistration(12, untouchableMode);
          untouchableModeChecked = ViewDataBinding.safeUnbox(untouchableMode != null ? untouchableMode.getValue() : null);
        }
        else
        {
          untouchableModeChecked = false;
        }
        if ((dirtyFlags & 0x32000L) != 0L)
        {
          MutableLiveData<Boolean> shuffleOnTouch;
          if (settingsRepository != null) {
            shuffleOnTouch = settingsRepository.getShuffleOnTouch();
          } else {
            shuffleOnTouch = null;
          }
          updateLiveDataRegistration(13, shuffleOnTouch);
          shuffleOnTouchChecked = ViewDataBinding.safeUnbox(shuffleOnTouch != null ? shuffleOnTouch.getValue() : null);
        }
        else
        {
          shuffleOnTouchChecked = false;
        }
        if ((dirtyFlags & 0x34000L) != 0L)
        {
          MutableLiveData<Boolean> itemZoomAnimation;
          if (settingsRepository != null) {
            itemZoomAnimation = settingsRepository.getItemZoomAnimation();
          } else {
            itemZoomAnimation = null;
          }
          updateLiveDataRegistration(14, itemZoomAnimation);
          itemZoomAnimationChecked = ViewDataBinding.safeUnbox(itemZoomAnimation != null ? itemZoomAnimation.getValue() : null);
        }
        else
        {
          itemZoomAnimationChecked = false;
        }
      }
      else
      {
        // These are only defaults. Every repository setter's mask lies within 0x37FDF, which is
        // zero here, so none of these values reaches a view.
        itemValueColorChecked = false;
        shuffleOnTouchChecked = false;
        itemSizeText = null;
        displayTimeMillisecondsChecked = false;
        itemFadeAnimationChecked = false;
        itemZoomAnimationChecked = false;
        gridSizeText = null;
        itemBackgroundColorChecked = false;
        itemRotateAnimationChecked = false;
        clickVibrationChecked = false;
        displayTimeChecked = false;
        hideElementChecked = false;
        clickSoundChecked = false;
        untouchableModeChecked = false;
      }
      // A second observation of isPremiumUser, under id 15 with bit 0x8000, drives the enabled
      // state of the zoom and fading switches, while id 5 drives hint visibility. When the premium
      // value turns true, both ids report: 0x20 hides the hints and 0x8000 enables the two
      // switches.
      if ((dirtyFlags & 0x38000L) != 0L)
      {
        MutableLiveData<Boolean> premiumUser;
        if (vm != null) {
          premiumUser = vm.isPremiumUser();
        } else {
          premiumUser = null;
        }
        updateLiveDataRegistration(15, premiumUser);
        premiumUserEnabled = ViewDataBinding.safeUnbox(premiumUser != null ? premiumUser.getValue() : null);
      }
      else
      {
        premiumUserEnabled = false;
      }
    }
    else
    {
      premiumUserEnabled = false;
      displayTimeChecked = false;
      hideElementChecked = false;
      premiumItemsVisibility = 0;
      itemValueColorChecked = false;
      displayTimeMillisecondsChecked = false;
      itemFadeAnimationChecked = false;
      itemZoomAnimationChecked = false;
      shuffleOnTouchChecked = false;
      itemBackgroundColorChecked = false;
      itemRotateAnimationChecked = false;
      clickSoundChecked = false;
      untouchableModeChecked = false;
      clickVibrationChecked = false;
      gridSizeText = null;
      itemSizeText = null;
    }
    if ((dirtyFlags & 0x30020L) != 0L)
    {
      // The two images and two stub layouts are GONE for premium users and VISIBLE otherwise.
      mboundView10.setVisibility(premiumItemsVisibility);
      mboundView13.setVisibility(premiumItemsVisibility);
      stubItemFading.setVisibility(premiumItemsVisibility);
      stubItemZooming.setVisibility(premiumItemsVisibility);
    }
    if ((dirtyFlags & 0x34000L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(mboundView11, itemZoomAnimationChecked);
    }
    if ((dirtyFlags & 0x38000L) != 0L)
    {
      // Non-premium users see the zoom and fading switches disabled, and so do users with no vm,
      // since safeUnbox yields false.
      mboundView11.setEnabled(premiumUserEnabled);
      mboundView14.setEnabled(premiumUserEnabled);
    }
    // Listeners are attached only on a full rebind. setVm sets only 0x10000, which is enough
    // because the callbacks look up mVm when they fire.
    if ((dirtyFlags & 0x20000L) != 0L)
    {
      CompoundButtonBindingAdapter.setListeners(mboundView11, mCallback8, null);
      CompoundButtonBindingAdapter.setListeners(mboundView14, mCallback9, null);
      CompoundButtonBindingAdapter.setListeners(mboundView7, mCallback5, null);
      CompoundButtonBindingAdapter.setListeners(mboundView8, mCallback6, null);
      CompoundButtonBindingAdapter.setListeners(mboundView9, mCallback7, null);
      CompoundButtonBindingAdapter.setListeners(switchHideElementAfterFinding, mCallback2, null);
      CompoundButtonBindingAdapter.setListeners(switchItemBackgroundMulticolor, mCallback4, null);
      // This is the only switch with an inverse listener, so one toggle both runs callback 3
      // through the vm and writes the LiveData directly.
      CompoundButtonBindingAdapter.setListeners(switchItemValueMulticolor, mCallback3, switchItemValueMulticolorandroidCheckedAttrChanged);
      CompoundButtonBindingAdapter.setListeners(switchShuffleOnTheTouch, mCallback1, null);
      CompoundButtonBindingAdapter.setListeners(switchSound, mCallback11, null);
      CompoundButtonBindingAdapter.setListeners(switchUntouchableMode, mCallback10, null);
      CompoundButtonBindingAdapter.setListeners(switchVibration, mCallback12, null);
    }
    if ((dirtyFlags & 0x30002L) != 0L) {
      // The fading state goes to mboundView14, one of the two switches gated by premium status
      // above.
      CompoundButtonBindingAdapter.setChecked(mboundView14, itemFadeAnimationChecked);
    }
    if ((dirtyFlags & 0x30100L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(mboundView7, displayTimeChecked);
    }
    if ((dirtyFlags & 0x30001L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(mboundView8, displayTimeMillisecondsChecked);
    }
    if ((dirtyFlags & 0x30080L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(mboundView9, itemRotateAnimationChecked);
    }
    if ((dirtyFlags & 0x30400L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchHideElementAfterFinding, hideElementChecked);
    }
    if ((dirtyFlags & 0x30040L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchItemBackgroundMulticolor, itemBackgroundColorChecked);
    }
    if ((dirtyFlags & 0x30008L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchItemValueMulticolor, itemValueColorChecked);
    }
    if ((dirtyFlags & 0x32000L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchShuffleOnTheTouch, shuffleOnTouchChecked);
    }
    if ((dirtyFlags & 0x30800L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchSound, clickSoundChecked);
    }
    if ((dirtyFlags & 0x31000L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchUntouchableMode, untouchableModeChecked);
    }
    if ((dirtyFlags & 0x30010L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(switchVibration, clickVibrationChecked);
    }
    if ((dirtyFlags & 0x30200L) != 0L) {
      // gridSizeText is null only when this mask is zero, in which case this setter is skipped.
      TextViewBindingAdapter.setText(titleGridSize, gridSizeText);
    }
    if ((dirtyFlags & 0x30004L) != 0L) {
      TextViewBindingAdapter.setText(titleItemValueSize, itemSizeText);
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    // The dirty bits are replaced rather than ORed, since 0x20000 alone satisfies every mask in
    // executeBindings and any pending individual bits add nothing.
    synchronized (this)
    {
      // bit 0x20000 forces every binding to be re-applied
      mDirtyFlags = 0x20000L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    default: 
      return false;
    case 15: 
      return onChangeVmIsPremiumUser1((MutableLiveData)object, fieldId);
    case 14: 
      return onChangeVmSettingsRepositoryItemZoomAnimation((MutableLiveData)object, fieldId);
    case 13: 
      return onChangeVmSettingsRepositoryShuffleOnTouch((MutableLiveData)object, fieldId);
    case 12: 
      return onChangeVmSettingsRepositoryUntouchableMode((MutableLiveData)object, fieldId);
    case 11: 
      return onChangeVmSettingsRepositoryClickSound((MutableLiveData)object, fieldId);
    case 10: 
      return onChangeVmSettingsRepositoryHideElementAfterFinding((MutableLiveData)object, fieldId);
    case 9: 
      return onChangeVmSettingsRepositoryGridSize((MutableLiveData)object, fieldId);
    case 8: 
      return onChangeVmSettingsRepositoryDisplayTime((MutableLiveData)object, fieldId);
    case 7: 
      return onChangeVmSettingsRepositoryItemRotateAnimation((MutableLiveData)object, fieldId);
    case 6: 
      return onChangeVmSettingsRepositoryItemBackgroundColorEnabled((MutableLiveData)object, fieldId);
    case 5: 
      return onChangeVmIsPremiumUser((MutableLiveData)object, fieldId);
    case 4: 
      return onChangeVmSettingsRepositoryClickVibration((MutableLiveData)object, fieldId);
    case 3: 
      return onChangeVmSettingsRepositoryItemValueColorEnabled((MutableLiveData)object, fieldId);
    case 2: 
      return onChangeVmSettingsRepositoryItemSize((MutableLiveData)object, fieldId);
    case 1: 
      return onChangeVmSettingsRepositoryItemFadeAnimation((MutableLiveData)object, fieldId);
    case 0: 
      return onChangeVmSettingsRepositoryDisplayTimeMilliseconds((MutableLiveData)object, fieldId);
    }
  }
  
  private boolean onChangeVmSettingsRepositoryDisplayTimeMilliseconds(MutableLiveData<Boolean> data, int fieldId)
  {
    // A LiveData change arrives as fieldId 0; any other field id is ignored and returns false.
    // Every helper below follows this shape with its own bit.
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemFadeAnimation(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemSize(MutableLiveData<Float> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // Bit 0x4 re-formats the text of titleItemValueSize on the next pass.
        mDirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemValueColorEnabled(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryClickVibration(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmIsPremiumUser(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // Bit 0x20 for id 5 selects only the premium hint visibility block in executeBindings.
        mDirtyFlags |= 0x20L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemBackgroundColorEnabled(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x40L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemRotateAnimation(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x80L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryDisplayTime(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x100L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryGridSize(MutableLiveData<Integer> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // Bit 0x200 re-formats the text of titleGridSize on the next pass.
        mDirtyFlags |= 0x200L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryHideElementAfterFinding(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x400L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryClickSound(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x800L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryUntouchableMode(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1000L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryShuffleOnTouch(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x2000L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmSettingsRepositoryItemZoomAnimation(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // Bit 0x4000 re-applies the checked state of the zoom switch mboundView11.
        mDirtyFlags |= 0x4000L;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeVmIsPremiumUser1(MutableLiveData<Boolean> data, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // Bit 0x8000 for id 15 selects only the enabled state of the zoom and fading switches.
        mDirtyFlags |= 0x8000L;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // The vm is the only variable this layout takes. Any other id returns false, so the
    // caller knows it was not handled.
    boolean handled = true;
    if (BR.vm == variableId) {
      setVm((NewSettingsVM)variable);
    } else {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public void setVm(NewSettingsVM vm)
  {
    // Stores the vm before marking bit 0x10000. Every mask in executeBindings includes that bit,
    // so the next pass re-reads each value and moves every LiveData registration to the new vm's
    // objects. A null vm leaves the switches unchecked, the titles formatted from 0, the hints
    // visible and the premium switches disabled.
    mVm = vm;
    synchronized (this)
    {
      mDirtyFlags |= 0x10000L;
    }
    // Observers of this binding hear about the BR.vm change before the rebind is requested.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }
}
