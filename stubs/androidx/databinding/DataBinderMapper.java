// Stand-in for the Android data binding runtime's DataBinderMapper: turns a layout id and the
// view inflated from it into that layout's generated binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /**
     * Returns the binding for view inflated from layoutId, or null when layoutId is not a binding
     * layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}
