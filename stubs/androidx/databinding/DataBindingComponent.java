/*
 * Replacement for the androidx data binding runtime (not served): the component that generated
 * bindings are handed; the app's bindings use no binding adapters that need instances.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
