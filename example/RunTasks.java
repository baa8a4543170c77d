/*
 * Does Gradle's part for the example, and no more: no Gradle distribution can be had here. It makes
 * the project example/svc with ProjectBuilder, applies its build.gradle, and runs each named task
 * after its dependencies, each task once. Started by example/run from the repository root.
 */

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;

public class RunTasks {

    public static void main(String[] args) {
        // Relative paths resolve against the working directory, so the project and the Gradle home
        // are found at fixed places under it.
        File projectDirectory = new File("example/svc").getAbsoluteFile();
        int exitCode = 0;
        try {
            Project project = ProjectBuilder.builder()
                    .withProjectDir(projectDirectory)
                    .withName(projectDirectory.getName())
                    .withGradleUserHomeDir(new File("target/example-gradle-home"))
                    .build();
            // Applying the script with the "from" key runs build.gradle against this project; a
            // task name it does not define makes getByName throw, which ends in the failure
            // branch.
            project.apply(Map.of("from", new File(projectDirectory, "build.gradle")));

            // One set is shared by all the names, so a task asked for twice, or reached through
            // several dependents, runs only once.
            Set<Task> executed = new LinkedHashSet<>();
            for (String name : args) {
                run(project.getTasks().getByName(name), executed);
            }
        } catch (RuntimeException e) {
            System.out.println();
            System.out.println("FAILURE: " + e.getMessage());
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("> " + cause.getMessage());
            }
            exitCode = 1;
        }
        // ProjectBuilder leaves threads running.
        System.exit(exitCode);
    }

    private static void run(Task task, Set<Task> executed) {
        // The task is marked before its dependencies are visited, so a dependency cycle stops here
        // instead of recursing forever.
        if (!executed.add(task)) {
            return;
        }
        for (Task dependency : task.getTaskDependencies().getDependencies(task)) {
            run(dependency, executed);
        }
        // This check comes after the dependencies, so a disabled task's dependencies still run.
        if (!task.getEnabled()) {
            System.out.println("> Task " + task.getPath() + " SKIPPED");
            return;
        }
        System.out.println("> Task " + task.getPath());
        // Gradle creates the parent folders of a task's output files before its actions run.
        for (File outputFile : task.getOutputs().getFiles()) {
            outputFile.getParentFile().mkdirs();
        }
        for (Action<? super Task> action : task.getActions()) {
            action.execute(task);
        }
    }
}
