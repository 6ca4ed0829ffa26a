// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.cdtvariables;

public class CdtVariableException extends Exception {
	private static final long serialVersionUID = 1L;

	public CdtVariableException(String message) {
		super(message);
	}
}
