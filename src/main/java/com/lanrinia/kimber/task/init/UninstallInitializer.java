/*
 * Configures the uninstall task with the shared project fields and its description, and makes it
 * run the config map deletion first.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.DeletePropertyOverridesTask;
import com.lanrinia.kimber.task.UninstallTask;

import org.gradle.api.Action;
import org.gradle.api.Project;

public class UninstallInitializer extends KimberTaskInitializer implements Action<UninstallTask> {

    public UninstallInitializer(Project project, KimberPluginExtension extension) {
        super(project, extension);
    }

    @Override
    public void execute(UninstallTask task) {
        configureBaseTask(task, project);

        task.setDescription("Uninstalls the helm chart.");

        // Only the delete task is required, so nothing here orders uninstall against install or
        // buildImage.
        task.dependsOn(DeletePropertyOverridesTask.NAME);
    }
}
