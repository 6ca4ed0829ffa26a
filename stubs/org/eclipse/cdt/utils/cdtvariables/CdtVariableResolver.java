// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.utils.cdtvariables;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;

public class CdtVariableResolver {

	/** Resolves each ${...} macro, innermost first, so that a macro's name may hold macros too. */
	public static String resolveToString(String string, IVariableSubstitutor substitutor) throws CdtVariableException {
		String resolved = string;
		for (int start = resolved.lastIndexOf("${"); start >= 0; start = resolved.lastIndexOf("${")) {
			int end = resolved.indexOf('}', start);
			if (end < 0) {
				throw new CdtVariableException("unterminated macro in " + string);
			}
			resolved = resolved.substring(0, start) + substitutor.resolveToString(resolved.substring(start + 2, end))
					+ resolved.substring(end + 1);
		}
		return resolved;
	}
}
