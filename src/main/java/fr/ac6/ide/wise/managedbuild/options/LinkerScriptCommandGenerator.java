/*
 * Builds the linker argument for a linker-script option: -T followed by the option's string value
 * in double quotes, after variables in it are resolved through the given substitutor.
 */
package fr.ac6.ide.wise.managedbuild.options;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.utils.cdtvariables.CdtVariableResolver;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class LinkerScriptCommandGenerator implements IOptionCommandGenerator {

	@Override
	public String generateCommand(IOption option, IVariableSubstitutor macroSubstitutor) {
		StringBuffer sb = new StringBuffer(
				"-T");
		try {
			IPath scriptPath = new Path(CdtVariableResolver
					.resolveToString(option.getStringValue(), macroSubstitutor));
			// Example: a value ${ProjDirPath}/app.ld that resolves to /work/app.ld yields
			// -T"/work/app.ld".
			sb.append("\"").append(scriptPath.toString()).append("\"");
			return sb.toString();
		} catch (BuildException e) {
		} catch (CdtVariableException e) {
		}
		// Failures from reading the option or resolving a variable are swallowed, so the caller
		// gets null instead of a command.
		return null;
	}

}
