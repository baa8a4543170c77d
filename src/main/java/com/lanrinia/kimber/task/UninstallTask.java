/*
 * Gradle task that shows the kubectl contexts, then runs helm uninstall with the joined project
 * name as the release; a non-zero helm exit fails the task.
 */
package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.HelmService;
import com.lanrinia.kimber.service.KubectlService;
import com.lanrinia.kimber.util.FactoryUtil;

import org.gradle.api.tasks.TaskAction;

/**
 * Uninstalls the release that the install task made.
 */
public abstract class UninstallTask extends KimberTask {

    private KubectlService kubectlService = FactoryUtil.get(KubectlService.class);
    private HelmService helmService = FactoryUtil.get(HelmService.class);

    @TaskAction
    public void action() {
        // Shows which cluster the release is uninstalled from.
        kubectlService.printContexts();

        helmService.uninstall(getFullHierarchyProjectName());
    }
}
