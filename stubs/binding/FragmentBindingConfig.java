/*
 * Replacement for the MVVM library's binding config of a fragment (not served).
 */
package binding;

import androidx.lifecycle.ViewModel;

public class FragmentBindingConfig extends BindingConfig {

    public FragmentBindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        super(layout, vmVariableId, stateViewModel);
    }

    public FragmentBindingConfig addParam(int variableId, Object object) {
        addBindingParam(variableId, object);
        return this;
    }
}
