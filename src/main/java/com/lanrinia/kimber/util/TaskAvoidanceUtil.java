/*
 * Records task runs as marker files under the build directory's tmp/outputs folder, one per task
 * name, each holding the epoch-millisecond time of its last save. The provider and the plain File
 * locators resolve the same relative path, and deleteTaskTimestamp removes the marker.
 */
package com.lanrinia.kimber.util;

import com.lanrinia.kimber.exception.TaskTimestampException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.gradle.api.Project;
import org.gradle.api.file.RegularFile;
import org.gradle.api.provider.Provider;

public class TaskAvoidanceUtil {

    private TaskAvoidanceUtil() {
    }

    public static Provider<RegularFile> getTaskTimestampFileProvider(Project project, String taskName) {
        return project.getLayout().getBuildDirectory().file("tmp/outputs/task-" + taskName + ".txt");
    }

    public static File getTaskTimestampFile(String buildDirectory, String taskName) {
        return new File(buildDirectory + "/tmp/outputs/task-" + taskName + ".txt");
    }

    public static void saveTaskTimestamp(File file) {
        try {
            // Files.write creates or truncates the file but not its parent folders, so a missing
            // tmp/outputs directory fails here and is rethrown wrapped.
            Files.write(file.toPath(), Long.toString(System.currentTimeMillis()).getBytes());
        } catch (IOException e) {
            throw new TaskTimestampException("Cannot save task timestamp. File path = " + file.getAbsolutePath(), e);
        }
    }

    public static void deleteTaskTimestamp(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
