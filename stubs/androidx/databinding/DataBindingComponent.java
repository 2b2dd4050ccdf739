// Stand-in for androidx.databinding's DataBindingComponent, which no registry here serves. The app
// binds no adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
