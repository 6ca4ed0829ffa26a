// Stand-in for Eclipse CDT core (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.core.settings.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * A project's CDT description: configurations, each with one source entry (the project) and one
 * language setting per compiler and assembler tool in its root folder.
 */
public class CProjectDescription implements ICProjectDescription {
	private final List<ICConfigurationDescription> configurations = new ArrayList<>();

	public void addConfiguration(String name, int languageSettings) {
		configurations.add(new Configuration(name, languageSettings));
	}

	@Override
	public ICConfigurationDescription[] getConfigurations() {
		return configurations.toArray(new ICConfigurationDescription[0]);
	}

	private static class Configuration implements ICConfigurationDescription, ICFolderDescription {
		private final String name;
		private final ICLanguageSetting[] languageSettings;
		private ICSourceEntry[] sourceEntries = { new CSourceEntry("", new IPath[0], 0) };

		Configuration(String name, int languageSettings) {
			this.name = name;
			this.languageSettings = new ICLanguageSetting[languageSettings];
			for (int i = 0; i < languageSettings; i++) {
				this.languageSettings[i] = new LanguageSetting();
			}
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public ICFolderDescription getRootFolderDescription() {
			return this;
		}

		@Override
		public ICLanguageSetting[] getLanguageSettings() {
			return languageSettings.clone();
		}

		@Override
		public ICSourceEntry[] getSourceEntries() {
			return sourceEntries.clone();
		}

		@Override
		public void setSourceEntries(ICSourceEntry[] entries) {
			sourceEntries = entries.clone();
		}
	}

	private static class LanguageSetting implements ICLanguageSetting {
		private final Map<Integer, List<ICLanguageSettingEntry>> entries = new HashMap<>();

		@Override
		public List<ICLanguageSettingEntry> getSettingEntriesList(int kind) {
			return new ArrayList<>(entries.getOrDefault(kind, List.of()));
		}

		@Override
		public void setSettingEntries(int kind, List<ICLanguageSettingEntry> list) {
			entries.put(kind, new ArrayList<>(list));
		}
	}
}
