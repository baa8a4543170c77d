/*
 * Shared base for the task initializers. It holds the project and extension they were built with,
 * and copies the project's directories, name and path into a KimberTask.
 */
package com.lanrinia.kimber.task.init;

import com.lanrinia.kimber.extension.KimberPluginExtension;
import com.lanrinia.kimber.task.KimberTask;
import com.lanrinia.kimber.util.ProjectUtil;

import org.gradle.api.Project;

public abstract class KimberTaskInitializer {

    protected Project project;
    protected KimberPluginExtension extension;

    public KimberTaskInitializer(Project project, KimberPluginExtension extension) {
        this.project = project;
        this.extension = extension;
    }

    /**
     * Each initializer calls this first, because later steps, such as building the overrides
     * directory path, read these fields back from the task.
     */
    protected void configureBaseTask(KimberTask task, Project project) {
        task.setProjectDirectory(ProjectUtil.getProjectDirectory(project));
        task.setBuildDirectory(ProjectUtil.getBuildDirectory(project));
        task.setFullHierarchyProjectName(ProjectUtil.getFullHierarchyProjectName(project));
        task.setFullHierarchyProjectPath(ProjectUtil.getFullHierarchyProjectPath(project));
    }
}
