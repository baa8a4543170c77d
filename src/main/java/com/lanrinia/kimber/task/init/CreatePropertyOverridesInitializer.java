/*
 * Configures the create-overrides task. Beyond the shared fields, it makes sure the overrides
 * directory exists on disk. It then points the task's input directory and its timestamp output at
 * their default locations.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.CreatePropertyOverridesTask;
import com.lanrinia.kimber.util.PropertyOverrideUtil;
import com.lanrinia.kimber.util.TaskAvoidanceUtil;

import java.io.File;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.file.RegularFileProperty;

public class CreatePropertyOverridesInitializer extends KimberTaskInitializer
        implements Action<CreatePropertyOverridesTask> {

    public CreatePropertyOverridesInitializer(Project project, KimberPluginExtension extension) {
        super(project, extension);
    }

    @Override
    public void execute(CreatePropertyOverridesTask task) {
        configureBaseTask(task, project);

        task.setDescription(CreatePropertyOverridesTask.DESCRIPTION);

        // The path is derived from the task's full hierarchy path, which configureBaseTask must
        // already have set.
        String overridesDirectoryPath = PropertyOverrideUtil.getOverridesDirectoryPath(task.getFullHierarchyProjectPath());
        File overridesDirectory = new File(overridesDirectoryPath);
        // The directory is created during configuration because the task marks it @InputDirectory,
        // and Gradle fails a task whose input directory is missing.
        if (!overridesDirectory.exists()) {
            overridesDirectory.mkdirs();
        }

        DirectoryProperty propertyOverridesDirectory = task.getPropertyOverridesDirectory();
        // This is only a convention, so a directory set in the build script wins. dir resolves a
        // relative path against the project directory.
        propertyOverridesDirectory.convention(project.getLayout()
                .getProjectDirectory()
                .dir(overridesDirectoryPath));

        RegularFileProperty taskTimestampFile = task.getTaskTimestampFile();
        // The timestamp file is the task's declared output, so Gradle can skip the task while its
        // inputs and this file are unchanged.
        taskTimestampFile.convention(
                TaskAvoidanceUtil.getTaskTimestampFileProvider(project, CreatePropertyOverridesTask.NAME));
    }
}
