/*
 * Filters the FPU option's enum values down to those the selected SoC supports. The tool-chain is
 * taken from the folder info or the configuration, the SoC name option is read from it, and the
 * SoC is looked up through the target manager. A value is allowed when the SoC is unknown or
 * declares no FPU, when it equals the SoC's FPU, or when it is the no-FPU value. Any other value,
 * or a BuildException while reading the SoC option, is rejected.
 */
package fr.ac6.ide.wise.managedbuild.options;

import fr.ac6.ide.wise.core.target.ISoc;
import fr.ac6.ide.wise.core.target.TargetManager;
import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;

/**
 * Value handler called when changing the FPU option
 */
public class FpuValueHandler extends ManagedOptionValueHandler {

	@Override
	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument,  String enumValue) {
		// Don't do without tool-chain
		IToolChain toolchain;
		if (configuration instanceof IFolderInfo) {
			// Folder-level info looks the SoC up from its own tool-chain.
			toolchain = ((IFolderInfo) configuration).getToolChain();
		} else {
			// Any build object that is not folder info is cast to IConfiguration, so another type
			// would throw ClassCastException.
			toolchain = ((IConfiguration) configuration).getToolChain();
		}
		IOption socOption = toolchain.getOptionBySuperClassId(ToolchainManager.TARGET_OPTION_SOC_NAME);
		try {
			ISoc soc = TargetManager.getDefault().getSocFromName(socOption.getStringValue());
			if ((soc == null) || (soc.getFpu() == null)) {
				return true;
			}

			// Example: for a SoC declaring FPU value A, both A and the no-FPU value are kept, and
			// every other value reaches the final return false.
			if (enumValue.equals(soc.getFpu()) || enumValue.equals(ToolchainManager.TARGET_OPTION_FPU_VALUE_NO)) {
				return true;
			}
		} catch (BuildException e) {
			return false;
		}
		return false;
	}
}
