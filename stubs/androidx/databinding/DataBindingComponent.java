// Stand-in for the data binding component interface the build generates: the holder of binding
// adapter instances. The app's layouts use only static adapters, so it declares no member.
package androidx.databinding;

public interface DataBindingComponent {
}
