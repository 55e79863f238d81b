/*
 * Replacement for the MVVM library's binding config of an activity (not served).
 */
package binding;

import androidx.lifecycle.ViewModel;

public class DataBindingConfig extends BindingConfig {

    public DataBindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        super(layout, vmVariableId, stateViewModel);
    }

    @Override
    public DataBindingConfig addBindingParam(int variableId, Object object) {
        super.addBindingParam(variableId, object);
        return this;
    }
}
