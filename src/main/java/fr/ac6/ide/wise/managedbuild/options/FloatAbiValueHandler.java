/*
 * Reacts to changes of the float ABI option. When the selected enum is the soft value, it forces
 * the holder's FPU option to the no-FPU value so the two settings agree. It does not check which
 * event triggered the call, and it accepts every enum value.
 */
package fr.ac6.ide.wise.managedbuild.options;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;

/**
 * Value handler called when changing the FLOAT_ABI option
 */
public class FloatAbiValueHandler extends ManagedOptionValueHandler {

	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, int event) {
		try {
			// If float abi is soft -> fpu should be none
			if (option.getSelectedEnum().equals(ToolchainManager.TARGET_OPTION_FLOATABI_VALUE_SOFT)) {
				// The FPU option is looked up on the same holder by its superclass id; if it is
				// absent, nothing is changed.
				IOption fpuopt = holder.getOptionBySuperClassId(ToolchainManager.TARGET_OPTION_FPU_ID);
				if (fpuopt != null) {
					fpuopt.setValue(ToolchainManager.TARGET_OPTION_FPU_VALUE_NO);
				}
			}
		} catch (BuildException e) {
			// A BuildException from reading the selection or setting the FPU value is only
			// printed, and the handler still returns true.
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, String enumValue) {
		return true;

	}

}
