/*
 * Base class for the plugin's tasks. It puts them all in the Kimber group and holds four project
 * strings. An initializer copies these strings in at configuration time, so task actions can read
 * them without touching the Project object.
 */
package com.lanrinia.kimber.task;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.Internal;
import org.jspecify.annotations.Nullable;

public abstract class KimberTask extends DefaultTask {

    private static final String GROUP = "Kimber";

    /**
     * Each of these fields stays null until configureBaseTask runs on the task.
     */
    @Internal
    private String projectDirectory;

    @Internal
    private String buildDirectory;

    @Internal
    private String fullHierarchyProjectName;

    @Internal
    private String fullHierarchyProjectPath;

    /**
     * Returning a constant means a group set in the build script is never returned.
     */
    @Override
    public @Nullable String getGroup() {
        return GROUP;
    }

    public String getProjectDirectory() {
        return projectDirectory;
    }

    public void setProjectDirectory(String projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    public String getBuildDirectory() {
        return buildDirectory;
    }

    public void setBuildDirectory(String buildDirectory) {
        this.buildDirectory = buildDirectory;
    }

    public String getFullHierarchyProjectName() {
        return fullHierarchyProjectName;
    }

    public void setFullHierarchyProjectName(String fullHierarchyProjectName) {
        this.fullHierarchyProjectName = fullHierarchyProjectName;
    }

    public String getFullHierarchyProjectPath() {
        return fullHierarchyProjectPath;
    }

    public void setFullHierarchyProjectPath(String fullHierarchyProjectPath) {
        this.fullHierarchyProjectPath = fullHierarchyProjectPath;
    }
}
