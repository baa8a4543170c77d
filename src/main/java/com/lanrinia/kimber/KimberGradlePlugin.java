/*
 * Wires the plugin into a Gradle project. apply first creates the kimber extension with its
 * defaults. It then registers five tasks lazily, each paired with an initializer action that is
 * given the project and that same extension. Because registration is lazy, each initializer runs
 * only when Gradle realizes its task, and reads the extension values set by that time.
 */
package com.lanrinia.kimber;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.BuildImageTask;
import com.lanrinia.kimber.task.CreatePropertyOverridesTask;
import com.lanrinia.kimber.task.DeletePropertyOverridesTask;
import com.lanrinia.kimber.task.InstallTask;
import com.lanrinia.kimber.task.UninstallTask;
import com.lanrinia.kimber.task.init.BuildImageInitializer;
import com.lanrinia.kimber.task.init.CreatePropertyOverridesInitializer;
import com.lanrinia.kimber.task.init.DeletePropertyOverridesInitializer;
import com.lanrinia.kimber.task.init.InstallInitializer;
import com.lanrinia.kimber.task.init.UninstallInitializer;

import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.tasks.TaskContainer;

public class KimberGradlePlugin implements Plugin<Project> {

    @Override
    public void apply(Project project) {
        // The extension is created before any task is registered, so every initializer can hold
        // the one instance.
        KimberPluginExtension extension = createExtension(project);
        TaskContainer taskContainer = project.getTasks();

        taskContainer.register("buildImage", BuildImageTask.class, new BuildImageInitializer(project, extension));
        taskContainer.register(
                CreatePropertyOverridesTask.NAME, CreatePropertyOverridesTask.class,
                new CreatePropertyOverridesInitializer(project, extension));
        taskContainer.register(
                DeletePropertyOverridesTask.NAME, DeletePropertyOverridesTask.class,
                new DeletePropertyOverridesInitializer(project, extension));
        // install depends on buildImage and the create config map task by these registered names,
        // so the names here must stay in step with those dependsOn calls.
        taskContainer.register("install", InstallTask.class, new InstallInitializer(project, extension));
        taskContainer.register("uninstall", UninstallTask.class, new UninstallInitializer(project, extension));
    }

    private KimberPluginExtension createExtension(Project project) {
        KimberPluginExtension extension =
                project.getExtensions().create(KimberPluginExtension.NAME, KimberPluginExtension.class);

        // Set extension defaults.
        extension.getBuildImageTaskEnabled().convention(true);
        // Conventions are only fallbacks: a value set in the build script replaces them. The
        // Dockerfile default is resolved against the project directory, not the working directory.
        extension.getDockerFile().convention(project.getLayout()
                .getProjectDirectory()
                .file("Dockerfile"));

        return extension;
    }
}
