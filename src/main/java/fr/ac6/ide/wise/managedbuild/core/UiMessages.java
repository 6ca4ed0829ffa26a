/*
 * Holds the error texts that ToolchainManager puts in its CoreException messages; the tests
 * compare exception messages against these fields. NLS fills each public static String field from
 * the messages bundle by matching field name to key. A field renamed here therefore needs the same
 * key renamed in the properties file, or it is left without its text.
 */
package fr.ac6.ide.wise.managedbuild.core;

import org.eclipse.osgi.util.NLS;

public class UiMessages extends NLS {
	private static final String BUNDLE_NAME = "fr.ac6.ide.wise.managedbuild.core.messages"; //$NON-NLS-1$

	public static String ToolchainManager_SetToolchainValue_Project_Null_Error;
	public static String ToolchainManager_SetToolchainValue_Board_Id_Null_Error;
	public static String ToolchainManager_SetToolchainValue_Config_Id_Null_Error;
	public static String ToolchainManager_SetToolchainValue_BuildInfo_Null_Error;
	public static String ToolchainManager_SetToolchainValue_IncFiles_Null_Error;
	public static String ToolchainManager_SetToolchainValue_IncDirs_Null_Error;
	public static String ToolchainManager_SetToolchainValue_LibFiles_Null_Error;
	public static String ToolchainManager_SetToolchainValue_LibDirs_Null_Error;
	public static String ToolchainManager_SetToolchainValue_LinkerScript_Null_Error;
	public static String ToolchainManager_SetToolchainValue_NullExcludeCol_Error_Text;
	public static String ToolchainManager_SetToolchainValue_NullExcludeResource_Error_Text;
	public static String ToolchainManager_SetToolchainValue_InvalidExcludeFile_Error_Text;

	static {
		// Runs once when the class loads, so every field is filled before any message is read.
		NLS.initializeMessages(BUNDLE_NAME, UiMessages.class);
	}

	/**
	 * Only the static fields are used; the private constructor keeps the class from being
	 * instantiated.
	 */
	private UiMessages() {
	}
}
