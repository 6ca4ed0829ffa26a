/*
 * Computes the single output file name that the objcopy tool produces, from the tool's format
 * option. The option value picks the extension: the hex format value gives "hex", the bin value
 * gives "bin", and any other value, a null value or a missing option leaves "obj". The returned
 * name is the build-artifact base-name macro plus that extension, which is left unexpanded here.
 */
package fr.ac6.ide.wise.managedbuild.makefile.providers;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ObjcopyOutputNameProvider implements IManagedOutputNameProvider {

	public static final String EXTENSION_HEX = "hex"; //$NON-NLS-1$
	public static final String EXTENSION_BIN = "bin"; //$NON-NLS-1$

	@Override
	public IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames) {
		String buildArtifactExtension = null;

		// Objcopy format option
		IOption outputFormatOption =
				tool.getOptionBySuperClassId(ToolchainManager.TOOL_OBJCOPY_OPTION_FORMAT_ID);
		if (outputFormatOption != null) {
			// The option value is cast straight to String, so a non-String value would throw
			// ClassCastException.
			buildArtifactExtension = (String) outputFormatOption.getValue();
		}

		// Decode
		String extension = "obj";
		if (buildArtifactExtension != null) {
			// Example: if the format option holds the hex value, the result is
			// ${BuildArtifactFileBaseName}.hex; an unmatched value falls through the switch and
			// keeps obj.
			switch (buildArtifactExtension) {
			case ToolchainManager.TOOL_OBJCOPY_OPTION_FORMAT_VALUE_HEX:
				extension = ObjcopyOutputNameProvider.EXTENSION_HEX;
				break;
			case ToolchainManager.TOOL_OBJCOPY_OPTION_FORMAT_VALUE_BIN:
				extension = ObjcopyOutputNameProvider.EXTENSION_BIN;
				break;
			}
		}

		// The primary input names are ignored, so exactly one path is returned whatever the number
		// of inputs.
		return new IPath[] { new Path("${BuildArtifactFileBaseName}." + extension) }; //$NON-NLS-1$
	}

}
