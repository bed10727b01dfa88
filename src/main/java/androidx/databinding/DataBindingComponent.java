package androidx.databinding;

/**
 * The data-binding component of the app, as the data-binding compiler writes it: all the app's
 * binding adapters are static, so it needs no instances of them.
 */
public interface DataBindingComponent {
}
