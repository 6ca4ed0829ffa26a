// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The host's reading of plugin.xml's buildDefinitions extension: a project type's configurations,
 * each with an instance of its toolchain, the toolchain's tools and their options.
 */
public final class BuildDefinitions {
	private static final String POINT = "org.eclipse.cdt.managedbuilder.core.buildDefinitions";
	private static Element extension;
	private static int lastNumber;

	private BuildDefinitions() {
	}

	public static IManagedBuildInfo createManagedProject(IProject project, String projectTypeId) {
		ManagedProject managedProject = new ManagedProject();
		CProjectDescription description = new CProjectDescription();
		for (Element configElement : children(find("projectType", projectTypeId), "configuration")) {
			Configuration config = new Configuration(instanceId(configElement.getAttribute("id")),
					configElement.getAttribute("name"), project);
			// The configuration's toolChain names its definition as superClass, and may give
			// options other default values.
			Element reference = children(configElement, "toolChain").get(0);
			Element definition = find("toolChain", reference.getAttribute("superClass"));
			ToolChain toolChain = new ToolChain(instanceId(definition.getAttribute("id")), definition.getAttribute("name"), config);
			for (Element option : children(definition, "option")) {
				toolChain.options.add(new Option(option, toolChain));
			}
			for (Element option : children(reference, "option")) {
				((Option) toolChain.getOptionBySuperClassId(option.getAttribute("superClass"))).setDefault(option.getAttribute("defaultValue"));
			}
			int languages = 0;
			for (Element tool : children(definition, "tool")) {
				toolChain.tools.add(new Tool(tool, toolChain, toolChain));
				languages += children(tool, "inputType").size();
			}
			config.toolChain = toolChain;
			managedProject.configurations.add(config);
			description.addConfiguration(config.getName(), languages);
		}
		CoreModel.getDefault().setProjectDescription(project, description);
		return managedProject;
	}

	private static Element find(String tag, String id) {
		for (Element element : children(extension(), tag)) {
			if (element.getAttribute("id").equals(id)) {
				return element;
			}
		}
		throw new IllegalArgumentException("plugin.xml has no " + tag + " " + id);
	}

	/**
	 * Finds the build definitions by parsing /plugin.xml from the classpath once and caching the
	 * result; when several extensions name the point, the last one wins. The real CDT reads them
	 * through the Eclipse extension registry.
	 */
	private static synchronized Element extension() {
		if (extension == null) {
			try (InputStream in = BuildDefinitions.class.getResourceAsStream("/plugin.xml")) {
				Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				for (Element element : children(plugin, "extension")) {
					if (element.getAttribute("point").equals(POINT)) {
						extension = element;
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("plugin.xml cannot be read", e);
			}
		}
		return extension;
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
				children.add((Element) node);
			}
		}
		return children;
	}

	static synchronized String instanceId(String definitionId) {
		return definitionId + "." + (++lastNumber);
	}

	/** An instance of the class plugin.xml names, or null where it names none. */
	@SuppressWarnings("unchecked")
	static <T> T create(String className) {
		if (className.isEmpty()) {
			return null;
		}
		try {
			return (T) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(className + " cannot be made", e);
		}
	}
}
