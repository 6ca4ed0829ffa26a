// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.runtime.IPath;

public class CDataUtil {

	/** Adds the path to, or takes it from, each source entry's exclusions. */
	public static ICSourceEntry[] setExcluded(IPath path, boolean isFolder, boolean excluded, ICSourceEntry[] entries) {
		ICSourceEntry[] newEntries = new ICSourceEntry[entries.length];
		for (int i = 0; i < entries.length; i++) {
			List<IPath> exclusions = new ArrayList<>(Arrays.asList(entries[i].getExclusionPatterns()));
			exclusions.remove(path);
			if (excluded) {
				exclusions.add(path);
			}
			newEntries[i] = new CSourceEntry(entries[i].getValue(), exclusions.toArray(new IPath[0]), 0);
		}
		return newEntries;
	}
}
