package androidx.databinding;

/**
 * The Android Gradle plugin generates this interface (one getter per class holding instance
 * @BindingAdapter methods); databinding-runtime references it but does not ship it. Empty: the
 * app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
