/*
 * Configures the install task with the shared project fields and its description, and makes it run
 * after the image build and the config map creation.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.CreatePropertyOverridesTask;
import com.lanrinia.kimber.task.InstallTask;

import org.gradle.api.Action;
import org.gradle.api.Project;

public class InstallInitializer extends KimberTaskInitializer implements Action<InstallTask> {

    public InstallInitializer(Project project, KimberPluginExtension extension) {
        super(project, extension);
    }

    @Override
    public void execute(InstallTask task) {
        configureBaseTask(task, project);

        task.setDescription("Installs the helm chart.");

        // Dependencies given by name are resolved lazily and fail if either task is renamed. A
        // disabled buildImage still counts as satisfied.
        task.dependsOn("buildImage", CreatePropertyOverridesTask.NAME);
    }
}
