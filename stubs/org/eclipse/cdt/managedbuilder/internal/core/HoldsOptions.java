// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Options carry instance ids; the superclass look-up matches their definition id.
 */
public abstract class HoldsOptions extends BuildObject implements IHoldsOptions {
	final List<Option> options = new ArrayList<>();

	protected HoldsOptions(String id, String name) {
		super(id, name);
	}

	@Override
	public IOption getOptionById(String id) {
		for (Option option : options) {
			if (option.getId().equals(id)) {
				return option;
			}
		}
		return null;
	}

	@Override
	public IOption getOptionBySuperClassId(String id) {
		for (Option option : options) {
			if (option.getSuperClassId().equals(id)) {
				return option;
			}
		}
		return null;
	}
}
