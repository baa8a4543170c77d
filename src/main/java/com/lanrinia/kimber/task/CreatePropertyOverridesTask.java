package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.KubectlService;
import com.lanrinia.kimber.util.FactoryUtil;
import com.lanrinia.kimber.util.TaskAvoidanceUtil;

import java.io.File;

import org.gradle.api.file.Directory;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.tasks.InputDirectory;
import org.gradle.api.tasks.OutputFile;
import org.gradle.api.tasks.TaskAction;

/**
 * Replaces the config map and records a timestamp as the task output. Gradle can then skip the
 * task while the overrides directory and the timestamp file are unchanged.
 */
public abstract class CreatePropertyOverridesTask extends KimberTask {

    private KubectlService kubectlService = FactoryUtil.get(KubectlService.class);

    public static final String NAME = "createPropertyOverridesConfigMap";
    public static final String DESCRIPTION = "Creates the property overrides config map.";

    @TaskAction
    public void action() {
        // A name of "svc" gives "svc-property-overrides". The delete task builds the same name and
        // must stay in step.
        String configMapName = getFullHierarchyProjectName() + "-property-overrides";

        // Delete config map if exists.
        kubectlService.deleteConfigMap(configMapName);

        // Create config map if directory exists.
        Directory propertyOverridesDirectory = getPropertyOverridesDirectory().getOrNull();
        // The directory is null when unset. The old map has already been deleted, so no map
        // remains.
        if (propertyOverridesDirectory != null) {
            kubectlService.createConfigMap(configMapName, propertyOverridesDirectory.getAsFile());
        }

        // Save task execution timestamp to the build directory, note that this saves whether or not
        // a config map was created.
        TaskAvoidanceUtil.saveTaskTimestamp(getTaskTimestampFile().getAsFile().get());
    }

    /**
     * Gradle rejects a missing input directory, so the initializer creates it during
     * configuration.
     */
    @InputDirectory
    public abstract DirectoryProperty getPropertyOverridesDirectory();

    /**
     * If this file is missing, the task is not up to date and runs again.
     */
    @OutputFile
    public abstract RegularFileProperty getTaskTimestampFile();
}
