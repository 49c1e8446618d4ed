// The data-binding compiler generates this interface per app, with one getter per class of
// instance (non-static) binding adapters. The app's binding adapters are all static, so it is
// empty.
package androidx.databinding;

public interface DataBindingComponent {
}
