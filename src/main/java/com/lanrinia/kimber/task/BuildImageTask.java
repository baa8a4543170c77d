/*
 * Gradle task that passes the project directory, the joined hierarchy name and the configured
 * Dockerfile to DockerService to build an image.
 */
package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.DockerService;
import com.lanrinia.kimber.util.FactoryUtil;

import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.tasks.InputFile;
import org.gradle.api.tasks.TaskAction;

/**
 * Builds the image kimber/<fullHierarchyProjectName>:local with the project directory as the build
 * context.
 */
public abstract class BuildImageTask extends KimberTask {

    private DockerService dockerService = FactoryUtil.get(DockerService.class);

    @TaskAction
    public void action() {
        // Shows which docker context the image is built in.
        dockerService.printContexts();

        // get() throws if the Dockerfile property has no value, so an unset file fails here before
        // buildImage is called.
        dockerService.buildImage(getProjectDirectory(), getFullHierarchyProjectName(), getDockerFile().getAsFile().get());
    }

    /**
     * The initializer sets the extension's Dockerfile as the convention.
     */
    @InputFile
    public abstract RegularFileProperty getDockerFile();
}
