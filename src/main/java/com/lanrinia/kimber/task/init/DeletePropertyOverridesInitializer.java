/*
 * Configures the delete-overrides task with the shared project fields and its description. It
 * needs nothing more, since the task finds the timestamp file from its build directory field.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.DeletePropertyOverridesTask;

import org.gradle.api.Action;
import org.gradle.api.Project;

public class DeletePropertyOverridesInitializer extends KimberTaskInitializer
        implements Action<DeletePropertyOverridesTask> {

    public DeletePropertyOverridesInitializer(Project project, KimberPluginExtension extension) {
        super(project, extension);
    }

    @Override
    public void execute(DeletePropertyOverridesTask task) {
        configureBaseTask(task, project);

        task.setDescription(DeletePropertyOverridesTask.DESCRIPTION);
    }
}
