// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

public class CLibraryPathEntry extends ACSettingEntry implements ICLibraryPathEntry {

	public CLibraryPathEntry(String value, int flags) {
		super(value, value, flags);
	}
}
