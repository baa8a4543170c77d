/*
 * Runs docker command lines through the shared ProcessService and logs their output.
 */
package com.lanrinia.kimber.service;

import com.lanrinia.kimber.util.FactoryUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DockerService {
    private ProcessService processService = FactoryUtil.get(ProcessService.class);

    public void printContexts() {
        processService.executeAndLog(Arrays.asList("docker", "context", "ls"), null);
    }

    public void buildImage(String projectDirectory, String fullHierarchyProjectName, File dockerFile) {
        // For a project named app-api the tag is kimber/app-api:local. The Dockerfile path is made
        // absolute, and the project directory, as the final argument, is the build context.
        List<String> command = Arrays.asList(
                "docker", "build",
                "-t", "kimber/" + fullHierarchyProjectName + ":local",
                "-f", dockerFile.getAbsolutePath(),
                projectDirectory
                );
        processService.executeAndLog(command, null);
    }
}
