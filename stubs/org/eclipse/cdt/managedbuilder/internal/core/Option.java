// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;
import org.w3c.dom.Element;

/**
 * An option made from its plugin.xml element: valueType string, enumerated or boolean. Its id is
 * an instance id, {@code <definition id>.<number>}; its superclass id is the definition id.
 */
public class Option implements IOption {
	private final String id;
	private final String superClassId;
	private final boolean isBoolean;
	private final boolean isEnumerated;
	private final String command;
	private final Map<String, String> enumCommands = new LinkedHashMap<>();
	private final ManagedOptionValueHandler valueHandler;
	private final IOptionCommandGenerator commandGenerator;
	private final IHoldsOptions holder;
	private Object value;

	Option(Element element, IHoldsOptions holder) {
		superClassId = element.getAttribute("id");
		id = BuildDefinitions.instanceId(superClassId);
		isBoolean = element.getAttribute("valueType").equals("boolean");
		isEnumerated = element.getAttribute("valueType").equals("enumerated");
		command = element.getAttribute("command");
		valueHandler = BuildDefinitions.create(element.getAttribute("valueHandler"));
		commandGenerator = BuildDefinitions.create(element.getAttribute("commandGenerator"));
		this.holder = holder;
		setDefault(element.getAttribute("defaultValue"));
		for (Element enumeration : BuildDefinitions.children(element, "enumeration")) {
			enumCommands.put(enumeration.getAttribute("id"), enumeration.getAttribute("command"));
			if (Boolean.parseBoolean(enumeration.getAttribute("isDefault"))) {
				value = enumeration.getAttribute("id");
			}
		}
	}

	void setDefault(String defaultValue) {
		value = isBoolean ? (Object) Boolean.valueOf(defaultValue) : defaultValue;
	}

	public String getId() {
		return id;
	}

	String getSuperClassId() {
		return superClassId;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getStringValue() throws BuildException {
		checkType(false);
		return (String) value;
	}

	@Override
	public String getSelectedEnum() throws BuildException {
		return getStringValue();
	}

	@Override
	public String getEnumCommand(String enumId) throws BuildException {
		checkType(false);
		return enumCommands.getOrDefault(enumId, "");
	}

	@Override
	public boolean getBooleanValue() throws BuildException {
		checkType(true);
		return (Boolean) value;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setValue(String value) throws BuildException {
		checkType(false);
		this.value = value;
	}

	@Override
	public void setValue(boolean value) throws BuildException {
		checkType(true);
		this.value = value;
	}

	@Override
	public ManagedOptionValueHandler getValueHandler() {
		return valueHandler;
	}

	private void checkType(boolean asBoolean) throws BuildException {
		if (isBoolean != asBoolean) {
			throw new BuildException(id + (isBoolean ? " is a boolean option" : " is not a boolean option"));
		}
	}

	/**
	 * The host's listing of an enumerated option: the values its value handler finds appropriate.
	 */
	public List<String> getApplicableValues(IBuildObject configuration) {
		List<String> values = new ArrayList<>();
		for (String enumId : enumCommands.keySet()) {
			if (valueHandler == null || valueHandler.isEnumValueAppropriate(configuration, holder, this, null, enumId)) {
				values.add(enumId);
			}
		}
		return values;
	}

	/**
	 * The host's flag for this option: its command generator's when it names one, else from its
	 * value; null when an empty value or a false boolean gives none.
	 */
	String getFlag(IVariableSubstitutor substitutor) {
		if (isBoolean) {
			return (Boolean) value ? command : null;
		}
		if (value == null || ((String) value).isEmpty()) {
			return null;
		}
		if (commandGenerator != null) {
			return commandGenerator.generateCommand(this, substitutor);
		}
		return isEnumerated ? enumCommands.get(value) : command + value;
	}
}
