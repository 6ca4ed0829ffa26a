// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class ToolChain extends HoldsOptions implements IToolChain {
	private final Configuration configuration;
	final List<Tool> tools = new ArrayList<>();

	ToolChain(String id, String name, Configuration configuration) {
		super(id, name);
		this.configuration = configuration;
	}

	@Override
	public Configuration getParent() {
		return configuration;
	}

	/** The option itself when this toolchain holds it, else null. */
	@Override
	public IOption getOptionToSet(IOption option, boolean adjustExtension) {
		return options.contains(option) ? option : null;
	}

	@Override
	public ITool[] getToolsBySuperClassId(String id) {
		return tools.stream().filter(tool -> tool.getSuperClassId().equals(id)).toArray(ITool[]::new);
	}
}
