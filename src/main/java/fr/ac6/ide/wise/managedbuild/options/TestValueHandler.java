/*
 * Option value handler that overrides handleValue only to delegate to the default
 * ManagedOptionValueHandler behaviour, so option events are handled as in the base class.
 */
package fr.ac6.ide.wise.managedbuild.options;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;

public class TestValueHandler extends ManagedOptionValueHandler {

	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, int event) {
		return super.handleValue(configuration, holder, option, extraArgument, event);
	}

}
