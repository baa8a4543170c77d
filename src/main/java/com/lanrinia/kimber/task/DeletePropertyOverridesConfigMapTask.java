/*
 * Gradle task that deletes this project's property-overrides config map through the kubectl
 * service, then deletes the recorded timestamp of the createPropertyOverridesConfigMap task.
 */
package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.KubectlService;
import com.lanrinia.kimber.service.TaskAvoidanceService;
import com.lanrinia.kimber.util.FactoryUtil;
import com.lanrinia.kimber.util.ProjectUtil;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

public class DeletePropertyOverridesConfigMapTask extends DefaultTask {
    /**
     * Both services are fetched from FactoryUtil once, when the task object is constructed.
     */
    private KubectlService kubectlService = FactoryUtil.get(KubectlService.class);
    private TaskAvoidanceService taskAvoidanceService = FactoryUtil.get(TaskAvoidanceService.class);

    public static final String GROUP = "Kimber";
    public static final String NAME = "deletePropertyOverridesConfigMap";
    public static final String DESCRIPTION = "Deletes the property overrides config map.";

    @TaskAction
    public void action() {
        // Delete property overrides config map.
        String configMapName = ProjectUtil.getFullHierarchyProjectName(this.getProject()) + "-property-overrides";
        // The name is the full hierarchy project name plus a suffix, so a hierarchy name of "a-b"
        // gives "a-b-property-overrides".
        this.kubectlService.deleteConfigMap(configMapName);

        // Delete the timestamp of the create task.
        this.taskAvoidanceService.deleteTaskTimestamp(this.getProject(), "createPropertyOverridesConfigMap");
    }
}
