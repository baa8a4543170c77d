/*
 * Drives each task on a project in a per-test temporary folder, then checks the files that the
 * docker, kubectl and helm commands it invokes leave under KIMBER_STUB_STATE, as well as the
 * folders and timestamp file the plugin writes. All such state is wiped before each test so
 * nothing carries over. The local execute helper runs only a task's own actions, so tests that
 * need a prerequisite, such as an installed release or an existing config map, run it first.
 */
package com.lanrinia.kimber.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrinia.kimber.extension.KimberPluginExtension;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.gradle.api.GradleException;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the tasks through the plugin with the stand-ins in stubs/, and checks what they recorded.
 */
class KimberTasksTest {

    /**
     * Read once when the class loads; if the variable is unset, Path.of receives null and the
     * class fails to initialise.
     */
    private static final Path STUB_STATE = Path.of(System.getenv("KIMBER_STUB_STATE"));
    private static final Path KIMBER_HOME = Path.of(System.getProperty("user.home"), ".kimber");

    @TempDir
    Path directory;

    /** The stand-ins' state and ~/.kimber both lie under target/ and outlive a run. */
    @BeforeEach
    void clearState() throws IOException {
        for (Path path : List.of(STUB_STATE, KIMBER_HOME)) {
            if (Files.exists(path)) {
                try (Stream<Path> paths = Files.walk(path)) {
                    // Reverse order lists children before their folder, so each folder is already
                    // empty when it is deleted; File.delete does not remove a non-empty folder.
                    paths.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
    }

    @Test
    void buildImageBuildsFromTheConfiguredDockerfile() throws IOException {
        Project project = project("image");
        Files.writeString(directory.resolve("Dockerfile"), "FROM scratch");
        execute(project.getTasks().getByName("buildImage"));
        // Project "image" gives the tag kimber/image:local, so the record sits at
        // docker/images/kimber/image:local and names the Dockerfile and the project folder as
        // context.
        assertEquals("file=" + directory.resolve("Dockerfile") + "\ncontext=" + directory + "\n",
                Files.readString(STUB_STATE.resolve("docker/images/kimber/image:local")));

        Files.writeString(directory.resolve("Other.Dockerfile"), "FROM scratch");
        // Setting the property replaces the convention, and the next build records the other file.
        extension(project).getDockerFile().set(directory.resolve("Other.Dockerfile").toFile());
        execute(project.getTasks().getByName("buildImage"));
        assertTrue(Files.readString(STUB_STATE.resolve("docker/images/kimber/image:local"))
                .startsWith("file=" + directory.resolve("Other.Dockerfile")));

        Project disabled = project("disabled");
        extension(disabled).getBuildImageTaskEnabled().set(false);
        // The extension flag drives the task's enabled state, which is checked here without
        // running anything.
        assertFalse(disabled.getTasks().getByName("buildImage").getEnabled());

        Project assembled = project("assembled");
        assembled.getPluginManager().apply("base");
        // Once the base plugin is applied, buildImage depends on assemble and on nothing else.
        assertEquals(Set.of("assemble"), dependencies(assembled.getTasks().getByName("buildImage")));
    }

    @Test
    void failedCommandFailsTheTaskAndNamesTheCommand() {
        // No Dockerfile is written in this test's folder; the resulting failure must name the
        // docker command line.
        Task task = project("missing").getTasks().getByName("buildImage");
        GradleException exception = assertThrows(GradleException.class, () -> execute(task));
        assertTrue(exception.getMessage().contains("docker build -t kimber/missing:local"), exception.getMessage());
    }

    @Test
    void createPropertyOverridesReplacesTheConfigMap() throws IOException {
        Project project = project("create");
        Task task = project.getTasks().getByName("createPropertyOverridesConfigMap");
        Path overrides = KIMBER_HOME.resolve("create");
        // Applying the plugin alone creates ~/.kimber/create, before any task runs.
        assertTrue(Files.isDirectory(overrides));

        Path configMap = STUB_STATE.resolve("kubectl/configmaps/create-property-overrides");
        // The second pass must read port=2, which shows the map's content is replaced on each run
        // rather than kept from the first.
        for (String value : new String[] {"port=1", "port=2"}) {
            Files.writeString(overrides.resolve("app.properties"), value);
            execute(task);
            assertEquals(value, Files.readString(configMap.resolve("app.properties")));
        }
        // The timestamp file lives under build/tmp/outputs and is named after the task.
        assertTrue(Files.exists(timestampFile(project)));
    }

    @Test
    void deletePropertyOverridesRemovesTheConfigMapAndTimestamp() {
        Project project = project("delete");
        // Creating first gives the delete task a map and a timestamp to remove.
        execute(project.getTasks().getByName("createPropertyOverridesConfigMap"));
        Task task = project.getTasks().getByName("deletePropertyOverridesConfigMap");
        execute(task);
        assertFalse(Files.exists(STUB_STATE.resolve("kubectl/configmaps/delete-property-overrides")));
        assertFalse(Files.exists(timestampFile(project)));

        // No map was ever made for this project.
        execute(project("never").getTasks().getByName("deletePropertyOverridesConfigMap"));
    }

    @Test
    void installInstallsTheChartWithTheValuesFiles() throws IOException {
        Project project = project("install");
        Task task = project.getTasks().getByName("install");
        // Dependencies are only declared here; execute ignores them, so buildImage does not run.
        assertEquals(Set.of("buildImage", "createPropertyOverridesConfigMap"), dependencies(task));
        Files.createDirectories(directory.resolve("helm"));
        Files.writeString(directory.resolve("helm/Chart.yaml"), "name: install");
        // ~/.kimber already exists because applying the plugin created ~/.kimber/install.
        Files.writeString(KIMBER_HOME.resolve("helm-global.yaml"), "a: 1");
        // The record lists the chart folder, then one values line for each -f file, in order.
        String chart = "chart=" + directory.resolve("helm") + "\nvalues=" + KIMBER_HOME.resolve("helm-global.yaml") + "\n";

        execute(task);
        assertEquals(chart, Files.readString(STUB_STATE.resolve("helm/releases/install")));

        Files.writeString(KIMBER_HOME.resolve("install/helm-project.yaml"), "b: 2");
        // Both files now exist, so the record gains the project file after the global one.
        execute(task);
        assertEquals(chart + "values=" + KIMBER_HOME.resolve("install/helm-project.yaml") + "\n",
                Files.readString(STUB_STATE.resolve("helm/releases/install")));
    }

    @Test
    void uninstallUninstallsTheRelease() throws IOException {
        Project project = project("uninstall");
        Files.createDirectories(directory.resolve("helm"));
        Files.writeString(directory.resolve("helm/Chart.yaml"), "name: uninstall");
        // A release must exist before uninstall can remove it.
        execute(project.getTasks().getByName("install"));

        Task task = project.getTasks().getByName("uninstall");
        // This dependency is only declared; execute does not run it.
        assertEquals(Set.of("deletePropertyOverridesConfigMap"), dependencies(task));
        execute(task);
        assertFalse(Files.exists(STUB_STATE.resolve("helm/releases/uninstall")));
    }

    @Test
    void subprojectNamesJoinTheHierarchy() throws IOException {
        // Both projects share the temporary folder tree, but only sub gets the plugin, and its
        // names join root and sub.
        Project root = ProjectBuilder.builder().withProjectDir(directory.toFile()).withName("root").build();
        Path subDirectory = Files.createDirectories(directory.resolve("sub"));
        Files.writeString(subDirectory.resolve("Dockerfile"), "FROM scratch");
        Project sub = ProjectBuilder.builder().withParent(root).withProjectDir(subDirectory.toFile()).withName("sub").build();
        sub.getPluginManager().apply("com.lanrinia.kimber");

        execute(sub.getTasks().getByName("buildImage"));
        execute(sub.getTasks().getByName("createPropertyOverridesConfigMap"));
        assertTrue(Files.exists(STUB_STATE.resolve("docker/images/kimber/root-sub:local")));
        assertTrue(Files.isDirectory(STUB_STATE.resolve("kubectl/configmaps/root-sub-property-overrides")));
        // The joined names give kimber/root-sub for the image, root-sub for the map and root/sub
        // for the folder.
        assertTrue(Files.isDirectory(KIMBER_HOME.resolve("root/sub")));
    }

    /** A project in the test's folder with the plugin applied by id, as a build script does. */
    private Project project(String name) {
        Project project = ProjectBuilder.builder().withProjectDir(directory.toFile()).withName(name).build();
        project.getPluginManager().apply("com.lanrinia.kimber");
        return project;
    }

    private static KimberPluginExtension extension(Project project) {
        return project.getExtensions().getByType(KimberPluginExtension.class);
    }

    /**
     * Only names are kept, as a set, so order and duplicates do not affect the comparisons.
     */
    private static Set<String> dependencies(Task task) {
        return task.getTaskDependencies().getDependencies(task).stream().map(Task::getName).collect(Collectors.toSet());
    }

    private static Path timestampFile(Project project) {
        // Projects made in one test share a folder, and so they share this file too.
        return project.getLayout().getBuildDirectory().file("tmp/outputs/task-createPropertyOverridesConfigMap.txt")
                .get().getAsFile().toPath();
    }

    /** Runs the task's actions after creating the parent folders of its output files, as Gradle does. */
    private static void execute(Task task) {
        // Dependencies, the enabled flag and up-to-date checks are all bypassed; only the actions
        // run.
        task.getOutputs().getFiles().forEach(file -> file.getParentFile().mkdirs());
        task.getActions().forEach(action -> action.execute(task));
    }
}
