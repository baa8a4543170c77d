/*
 * Applies the plugin by its id to a fresh project in a temporary folder and checks the defaults
 * and tasks that result. The extension must default to building the image, using the Dockerfile in
 * the project directory. The project must then hold exactly five tasks, each in the Kimber group
 * with its fixed description.
 */
package com.lanrinia.kimber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrinia.kimber.extension.KimberPluginExtension;

import java.io.File;
import java.util.Map;

import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KimberGradlePluginTest {

    @TempDir
    File projectDirectory;

    @Test
    void applyCreatesExtensionWithDefaultsAndRegistersTasks() {
        Project project = ProjectBuilder.builder().withProjectDir(projectDirectory).withName("svc").build();
        project.getPluginManager().apply("com.lanrinia.kimber");

        KimberPluginExtension extension = project.getExtensions().getByType(KimberPluginExtension.class);
        assertTrue(extension.getBuildImageTaskEnabled().get());
        assertEquals(new File(projectDirectory, "Dockerfile"), extension.getDockerFile().getAsFile().get());

        Map<String, String> descriptions = Map.of(
                "buildImage", "Builds the docker image.",
                "createPropertyOverridesConfigMap", "Creates the property overrides config map.",
                "deletePropertyOverridesConfigMap", "Deletes the property overrides config map.",
                "install", "Installs the helm chart.",
                "uninstall", "Uninstalls the helm chart.");
        // The sets are compared as a whole, so one extra registered task, or one missing, fails
        // the test.
        assertEquals(descriptions.keySet(), project.getTasks().getNames());
        descriptions.forEach((name, description) -> {
            Task task = project.getTasks().getByName(name);
            assertEquals("Kimber", task.getGroup());
            assertEquals(description, task.getDescription());
        });
    }
}
