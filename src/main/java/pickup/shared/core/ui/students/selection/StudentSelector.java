package pickup.shared.core.ui.students.selection;

/**
 * Holder of the callback the settings screen reports its switches to.
 */
public class StudentSelector {

    public interface StudentSelectionListener {
        void setFingerprintEnabled(boolean enable);
    }
}
