// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;

public interface IOptionCommandGenerator {
	String generateCommand(IOption option, IVariableSubstitutor macroSubstitutor);
}
