// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;

/**
 * An instance of a definition has the id {@code <definition id>.<number>}; its base id is that
 * same id.
 */
public abstract class BuildObject implements IBuildObject {
	private final String id;
	private final String name;

	protected BuildObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getBaseId() {
		return id;
	}
}
