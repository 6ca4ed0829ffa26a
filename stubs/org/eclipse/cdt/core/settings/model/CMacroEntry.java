// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

public class CMacroEntry extends ACSettingEntry implements ICLanguageSettingEntry {

	public CMacroEntry(String name, String value, int flags) {
		super(name, value, flags);
	}
}
