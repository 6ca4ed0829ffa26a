// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/** A file's own settings: its tools are instances of the toolchain's tools, with this as their parent. */
public class ResourceConfiguration extends BuildObject {
	private final ToolChain baseToolChain;

	public ResourceConfiguration(String resourcePath, IToolChain baseToolChain) {
		super(resourcePath, resourcePath);
		this.baseToolChain = (ToolChain) baseToolChain;
	}

	public IToolChain getBaseToolChain() {
		return baseToolChain;
	}

	public ITool createTool(ITool baseTool) {
		return new Tool(((Tool) baseTool).definition, baseToolChain, this);
	}
}
