package androidx.databinding;

/**
 * The binding component interface the data-binding compiler generates for the app. The app's
 * layouts use no binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
