// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

import java.util.Objects;

/** Entries of the same class compare equal when their name, value and flags do. */
public abstract class ACSettingEntry implements ICSettingEntry {
	private final String name;
	private final String value;
	private final int flags;

	protected ACSettingEntry(String name, String value, int flags) {
		this.name = name;
		this.value = value;
		this.flags = flags;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		ACSettingEntry entry = (ACSettingEntry) other;
		return name.equals(entry.name) && value.equals(entry.value) && flags == entry.flags;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass().getName(), name, value, flags);
	}

	@Override
	public String toString() {
		return value.equals(name) ? name : name + "=" + value;
	}
}
