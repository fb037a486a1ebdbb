package androidx.databinding;

/**
 * What the data-binding compiler would generate: no binding adapter here needs an instance.
 */
public interface DataBindingComponent {
}
