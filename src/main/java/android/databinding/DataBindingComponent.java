package android.databinding;

/**
 * The component a binding's adapters are looked up on. The app declares no binding adapters, so
 * it has no getters.
 */
public interface DataBindingComponent {
}
