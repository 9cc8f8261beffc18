package androidx.databinding;

/**
 * The app's binding component, which the data-binding runtime refers to by this name. It would
 * hold getters for binding adapters declared as instance methods; the app's adapters are static,
 * so it has none.
 */
public interface DataBindingComponent {
}
