// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public class CSourceEntry extends ACSettingEntry implements ICSourceEntry {
	private final IPath[] exclusionPatterns;

	public CSourceEntry(String value, IPath[] exclusionPatterns, int flags) {
		super(value, value, flags);
		this.exclusionPatterns = exclusionPatterns;
	}

	@Override
	public IPath[] getExclusionPatterns() {
		return exclusionPatterns.clone();
	}
}
