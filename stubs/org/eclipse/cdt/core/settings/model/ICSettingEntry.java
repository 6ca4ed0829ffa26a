// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

public interface ICSettingEntry {
	int BUILTIN = 1;
	int READONLY = 1 << 1;
	int LOCAL = 1 << 2;

	int INCLUDE_PATH = 1;
	int INCLUDE_FILE = 2;
	int MACRO = 3;
	int MACRO_FILE = 4;
	int LIBRARY_PATH = 5;
	int LIBRARY_FILE = 6;

	String getName();

	String getValue();
}
