/*
 * Configures the buildImage task when Gradle realizes it: the shared project fields, its
 * description, its enabled flag, the Dockerfile, and a dependency on assemble when that task
 * exists.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.BuildImageTask;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;

public class BuildImageInitializer extends KimberTaskInitializer implements Action<BuildImageTask> {

    public BuildImageInitializer(Project project, KimberPluginExtension extension) {
        super(project, extension);
    }

    @Override
    public void execute(BuildImageTask task) {
        configureBaseTask(task, project);

        task.setDescription("Builds the docker image.");

        // get() reads the flag at configuration time, so a change made after this task is realized
        // is not seen.
        task.setEnabled(extension.getBuildImageTaskEnabled().get());
        task.getDockerFile().convention(extension.getDockerFile());

        // findByName returns null when no assemble task exists at this point; the image then
        // builds with no prior step.
        Task assembleTask = task.getProject().getTasks().findByName("assemble");
        if (assembleTask != null) {
            task.dependsOn(assembleTask);
        }
    }
}
