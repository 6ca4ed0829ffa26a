// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Element;

/**
 * An instance of a plugin.xml tool, in a toolchain or in a resource configuration.
 */
public class Tool extends HoldsOptions implements ITool {
	final Element definition;
	final ToolChain toolChain;
	private final IBuildObject parent;

	Tool(Element definition, ToolChain toolChain, IBuildObject parent) {
		super(BuildDefinitions.instanceId(definition.getAttribute("id")), definition.getAttribute("name"));
		this.definition = definition;
		this.toolChain = toolChain;
		this.parent = parent;
		for (Element option : BuildDefinitions.children(definition, "option")) {
			options.add(new Option(option, this));
		}
	}

	String getSuperClassId() {
		return definition.getAttribute("id");
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	/**
	 * The host's command line: the flags of the tool's options, given with the tool's command,
	 * output flag and pattern (CDT's default when it names none) to its command-line generator.
	 */
	public String getCommandLine(String outputName, String... inputs) {
		List<String> flags = new ArrayList<>();
		IVariableSubstitutor substitutor = toolChain.getParent().getSubstitutor();
		for (Option option : options) {
			String flag = option.getFlag(substitutor);
			if (flag != null && !flag.isEmpty()) {
				flags.add(flag);
			}
		}
		String pattern = definition.getAttribute("commandLinePattern");
		ManagedCommandLineGenerator generator = BuildDefinitions.create(definition.getAttribute("commandLineGenerator"));
		return (generator == null ? new ManagedCommandLineGenerator() : generator).generateCommandLineInfo(this,
				definition.getAttribute("command"), flags.toArray(new String[0]), definition.getAttribute("outputFlag"),
				definition.getAttribute("outputPrefix"), outputName, inputs,
				pattern.isEmpty() ? ManagedCommandLineGenerator.DEFAULT_PATTERN : pattern).getCommandLine();
	}

	/** The host's output names, from the output type's name provider. */
	public IPath[] getOutputNames(IPath... primaryInputNames) {
		Element outputType = BuildDefinitions.children(definition, "outputType").get(0);
		IManagedOutputNameProvider provider = BuildDefinitions.create(outputType.getAttribute("nameProvider"));
		return provider.getOutputNames(this, primaryInputNames);
	}
}
