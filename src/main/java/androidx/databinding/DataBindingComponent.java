package androidx.databinding;

/** The component interface a normal build generates; no binding adapter here needs an instance. */
public interface DataBindingComponent {
}
