package androidx.databinding;

import android.view.View;

import com.jalnozo.bohdan.schultetable.R;
import com.jalnozo.bohdan.schultetable.databinding.ActivityNewSettingsBindingImpl;

/**
 * Maps the app's binding layouts to their generated bindings. The root of a binding layout is
 * tagged "layout/<layout name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_new_settings) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_new_settings_0".equals(tag)) {
        return new ActivityNewSettingsBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_new_settings is invalid. Received: " + tag);
    }
    return null;
  }
}
