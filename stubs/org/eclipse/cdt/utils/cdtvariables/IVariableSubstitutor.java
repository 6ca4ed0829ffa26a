// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.utils.cdtvariables;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;

public interface IVariableSubstitutor {
	/** The value of the macro with that name, as in ${name}. */
	String resolveToString(String macroName) throws CdtVariableException;
}
