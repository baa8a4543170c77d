/*
 * Removes the project's property-overrides config map from the current kubectl context. It also
 * deletes the timestamp file that the create task writes as its output, so Gradle treats that task
 * as out of date and reruns it next time.
 */
package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.KubectlService;
import com.lanrinia.kimber.util.FactoryUtil;
import com.lanrinia.kimber.util.TaskAvoidanceUtil;

import java.io.File;

import org.gradle.api.tasks.TaskAction;

public abstract class DeletePropertyOverridesTask extends KimberTask {

    private KubectlService kubectlService = FactoryUtil.get(KubectlService.class);

    public static final String NAME = "deletePropertyOverridesConfigMap";
    public static final String DESCRIPTION = "Deletes the property overrides config map.";

    @TaskAction
    public void action() {
        // This name must match the one CreatePropertyOverridesTask builds, or the delete misses
        // the map that task created.
        String configMapName = getFullHierarchyProjectName() + "-property-overrides";

        // Delete property overrides config map.
        kubectlService.deleteConfigMap(configMapName);

        // Delete task execution timestamp file from the build directory.
        File taskTimestampFile =
                TaskAvoidanceUtil.getTaskTimestampFile(getBuildDirectory(), CreatePropertyOverridesTask.NAME);
        // The file is located by the create task's name under this task's build directory, the
        // same location the create task's convention points at.
        TaskAvoidanceUtil.deleteTaskTimestamp(taskTimestampFile);
    }
}
