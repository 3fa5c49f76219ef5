/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler writes
 * for an app that declares binding adapters as instance methods; this app declares none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
