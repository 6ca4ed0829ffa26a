/*
 * Checks ToolchainManager's public calls on a fresh C project. setTarget stores board, SoC and
 * series names that the getters read back per configuration. The add calls merge symbols and
 * include and library entries into every language setting of every configuration. setExcludedPath
 * adds source exclusions, and the option getters read the option of each kind. It also checks that
 * each call rejects null, empty or unusable arguments with a CoreException whose message is the
 * matching UiMessages text.
 */
package fr.ac6.ide.wise.managedbuild;

import static fr.ac6.ide.wise.managedbuild.core.ToolchainManager.*;
import static org.eclipse.cdt.core.settings.model.ICSettingEntry.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;
import fr.ac6.ide.wise.managedbuild.core.UiMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.WorkspaceProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ToolchainManagerTest {

	@TempDir
	File folder;

	private IProject project;

	@BeforeEach
	void createProject() {
		project = Projects.create(folder, false);
	}

	/**
	 * The CDT descriptions of every configuration of the project, read fresh on each call.
	 */
	private ICConfigurationDescription[] descriptions() {
		return CoreModel.getDefault().getProjectDescription(project).getConfigurations();
	}

	/** The names of the entries of that kind, in each language setting of each configuration. */
	private List<List<String>> entries(int kind) {
		// One inner list per language setting per configuration; for this project the tests expect
		// six of them.
		List<List<String>> entries = new ArrayList<>();
		for (ICConfigurationDescription description : descriptions()) {
			for (ICLanguageSetting lang : description.getRootFolderDescription().getLanguageSettings()) {
				List<String> names = new ArrayList<>();
				for (ICLanguageSettingEntry entry : lang.getSettingEntriesList(kind)) {
					names.add(entry.getName());
				}
				entries.add(names);
			}
		}
		return entries;
	}

	private static void assertMessage(String message, Executable call) {
		// Passes only if the call throws a CoreException whose message equals the given UiMessages
		// text exactly.
		assertEquals(message, assertThrows(CoreException.class, call).getMessage());
	}

	@Test
	void targetNamesAreSetOnEveryConfiguration() throws Exception {
		ToolchainManager.setTarget(project, "nucleo_f746zg");
		// Covers every configuration, not just the default one, because setTarget writes all of
		// them.
		for (IConfiguration config : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()) {
			assertEquals("NUCLEO-F746ZG", ToolchainManager.getBoardName(project, config.getId()));
			assertEquals("STM32F746ZGTx", ToolchainManager.getSocName(project, config.getId()));
			assertEquals("STM32F7", ToolchainManager.getSeriesName(project, config.getId()));
		}
	}

	@Test
	void emptyConfigurationIdReadsTheDefaultConfiguration() throws Exception {
		ToolchainManager.setTarget(project, "nucleo_f746zg");
		// Changes the SoC name in the second configuration only.
		IConfiguration release = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()[1];
		IToolChain toolchain = release.getToolChain();
		ManagedBuildManager.setOption(release, toolchain, toolchain.getOptionBySuperClassId(TARGET_OPTION_SOC_NAME), "STM32F767ZITx");
		// An empty id reads the default configuration, which keeps the name setTarget wrote.
		assertEquals("STM32F746ZGTx", ToolchainManager.getSocName(project, ""));
		assertEquals("STM32F767ZITx", ToolchainManager.getSocName(project, release.getId()));
	}

	@Test
	void symbolsAreAddedOnceToEveryLanguageOfEveryConfiguration() throws Exception {
		// Duplicates inside one call and across calls are dropped and first-seen order is kept:
		// A,B,A then B,C gives A,B,C.
		ToolchainManager.addSymbols(project, List.of("A", "B", "A"), null);
		ToolchainManager.addSymbols(project, List.of("B", "C"), null);
		assertEquals(Collections.nCopies(6, List.of("A", "B", "C")), entries(MACRO));
	}

	@Test
	void includeAndLibraryEntriesAreAddedOnceInTheGivenOrder() throws Exception {
		// The second pass adds nothing, so each list stays as given once, in the given order.
		for (int i = 0; i < 2; i++) {
			ToolchainManager.addIncFiles(project, List.of("stm32f4xx_hal_conf.h", "config.h"), null);
			ToolchainManager.addIncDirs(project, List.of("Inc", "Drivers/CMSIS/Include"), null);
			ToolchainManager.addLibFiles(project, List.of("nosys", "CMSIS_DSP"), null);
			ToolchainManager.addLibDirs(project, List.of("Drivers/Lib", "Lib"), null);
		}
		assertEquals(Collections.nCopies(6, List.of("stm32f4xx_hal_conf.h", "config.h")), entries(INCLUDE_FILE));
		assertEquals(Collections.nCopies(6, List.of("Inc", "Drivers/CMSIS/Include")), entries(INCLUDE_PATH));
		assertEquals(Collections.nCopies(6, List.of("nosys", "CMSIS_DSP")), entries(LIBRARY_FILE));
		assertEquals(Collections.nCopies(6, List.of("Drivers/Lib", "Lib")), entries(LIBRARY_PATH));
	}

	@Test
	void excludedPathsAndFilesAreExcludedInEveryConfiguration() throws Exception {
		File unused = new File(folder, "unused.c");
		unused.createNewFile();
		// A relative Path is kept as given, while the absolute path of an existing file becomes
		// the project-relative pattern unused.c.
		ToolchainManager.setExcludedPath(project, List.<IPath>of(new Path("Drivers/legacy")));
		ToolchainManager.setExcludedPath(project, List.of(unused.getPath()));
		for (ICConfigurationDescription description : descriptions()) {
			// Both calls' exclusions are present, in call order, in every configuration.
			assertArrayEquals(new IPath[] { new Path("Drivers/legacy"), new Path("unused.c") },
					description.getSourceEntries()[0].getExclusionPatterns());
		}
	}

	@Test
	void missingFileStopsBeforeAnyPathIsExcluded() throws Exception {
		File unused = new File(folder, "unused.c");
		unused.createNewFile();
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_InvalidExcludeFile_Error_Text,
				() -> ToolchainManager.setExcludedPath(project, List.of(unused.getPath(), folder + "/missing.c")));
		// No pattern was added, not even for the valid file, so every path is checked before any
		// change.
		assertEquals(0, descriptions()[0].getSourceEntries()[0].getExclusionPatterns().length);
	}

	@Test
	void optionGettersReadEachKindOfOption() {
		IToolChain toolchain = Projects.config(project).getToolChain();
		Projects.set(project, TARGET_OPTION_SOC_NAME, " STM32F401RETx ");
		// String values are read trimmed: " STM32F401RETx " comes back without its spaces.
		assertEquals("STM32F401RETx", ToolchainManager.getOptionStringValue(toolchain, TARGET_OPTION_SOC_NAME));
		// The defaults are asserted: level -O0, -Wall on and pedantic off. For an option that is
		// off the boolean command is null.
		assertEquals("-O0", ToolchainManager.getOptionEnumCommand(toolchain, OPTIMIZATION_OPTION_LEVEL_ID));
		assertEquals(Boolean.TRUE, ToolchainManager.getOptionBooleanValue(toolchain, WARNINGS_OPTION_ALLWARN_ID));
		assertEquals(Boolean.FALSE, ToolchainManager.getOptionBooleanValue2(toolchain, WARNINGS_OPTION_PEDANTIC_ID));
		assertEquals("-Wall", ToolchainManager.getOptionBooleanCommand(toolchain, WARNINGS_OPTION_ALLWARN_ID));
		assertNull(ToolchainManager.getOptionBooleanCommand(toolchain, WARNINGS_OPTION_PEDANTIC_ID));
		// Each asserted core name gives a -mcpu flag with the lowercased core and "+" spelled
		// "plus".
		assertEquals("-mcpu=cortex-m0plus", ToolchainManager.getGccCpuOptionCommand("ARM Cortex-M0+"));
		assertEquals("-mcpu=arm926ej-s", ToolchainManager.getGccCpuOptionCommand("ARM926EJ-S"));
		// Empty and null core names both give an empty string, not null.
		assertEquals("", ToolchainManager.getGccCpuOptionCommand(""));
		assertEquals("", ToolchainManager.getGccCpuOptionCommand(null));
	}

	@Test
	void optionGettersAnswerNullForAMissingOrUnreadableOption() {
		IToolChain toolchain = Projects.config(project).getToolChain();
		// The first pass uses an id with no option. The second, marked by null, reads existing
		// options of the wrong type: the boolean -Wall as a string and the string SoC name as a
		// boolean.
		for (String missing : new String[] { OPTION_PREFIX + ".missing", null }) {
			String stringId = missing == null ? WARNINGS_OPTION_ALLWARN_ID : missing;
			String booleanId = missing == null ? TARGET_OPTION_SOC_NAME : missing;
			assertNull(ToolchainManager.getOptionStringValue(toolchain, stringId));
			assertNull(ToolchainManager.getOptionEnumCommand(toolchain, stringId));
			assertNull(ToolchainManager.getOptionBooleanValue(toolchain, booleanId));
			assertNull(ToolchainManager.getOptionBooleanValue2(toolchain, booleanId));
			assertNull(ToolchainManager.getOptionBooleanCommand(toolchain, booleanId));
		}
	}

	@Test
	void nullAndEmptyArgumentsAreRejected() {
		// A workspace project that never got a managed build, so it has no build info.
		IProject bare = WorkspaceProject.create("bare", folder);
		String noProject = UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error;
		String noBuildInfo = UiMessages.ToolchainManager_SetToolchainValue_BuildInfo_Null_Error;
		String noBoard = UiMessages.ToolchainManager_SetToolchainValue_Board_Id_Null_Error;
		assertMessage(noProject, () -> ToolchainManager.setTarget(null, "nucleo_f401re"));
		// Empty and null board ids are rejected with the same message.
		assertMessage(noBoard, () -> ToolchainManager.setTarget(project, ""));
		assertMessage(noBoard, () -> ToolchainManager.setTarget(project, null));
		assertMessage(noBuildInfo, () -> ToolchainManager.setTarget(bare, "nucleo_f401re"));
		assertMessage(noProject, () -> ToolchainManager.getBoardName(null, ""));
		// A null configuration id is rejected, while an empty one means the default configuration.
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_Config_Id_Null_Error, () -> ToolchainManager.getSocName(project, null));
		assertMessage(noBuildInfo, () -> ToolchainManager.getSeriesName(bare, ""));
		// A null symbol list is reported with the board id text, as asserted here.
		assertMessage(noBoard, () -> ToolchainManager.addSymbols(project, null, null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_IncFiles_Null_Error, () -> ToolchainManager.addIncFiles(project, null, null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_IncDirs_Null_Error, () -> ToolchainManager.addIncDirs(project, null, null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_LibFiles_Null_Error, () -> ToolchainManager.addLibFiles(project, null, null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_LibDirs_Null_Error, () -> ToolchainManager.addLibDirs(project, null, null));
		assertMessage(noProject, () -> ToolchainManager.addIncDirs(null, List.of("Inc"), null));
		// An empty linker script path is rejected like a null one.
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_LinkerScript_Null_Error, () -> ToolchainManager.setLinkerScript(project, "", null));
		assertMessage(noBuildInfo, () -> ToolchainManager.setLinkerScript(bare, "app.ld", null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_NullExcludeCol_Error_Text,
				() -> ToolchainManager.setExcludedPath(project, (List<IPath>) null));
		assertMessage(UiMessages.ToolchainManager_SetToolchainValue_NullExcludeResource_Error_Text,
				() -> ToolchainManager.setExcludedPath(project, Collections.<IPath>singletonList(null)));
	}
}
