/*
 * Gradle task that logs the kubectl version and contexts, gathers whichever helm values files
 * exist, and has HelmService install or upgrade the project's chart under the joined hierarchy
 * name.
 */
package com.lanrinia.kimber.task;

import com.lanrinia.kimber.service.HelmService;
import com.lanrinia.kimber.service.KubectlService;
import com.lanrinia.kimber.util.FactoryUtil;
import com.lanrinia.kimber.util.PropertyOverrideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.gradle.api.tasks.TaskAction;

/**
 * Installs the helm chart in <projectDirectory>/helm as the release <fullHierarchyProjectName>.
 */
public abstract class InstallTask extends KimberTask {

    private KubectlService kubectlService = FactoryUtil.get(KubectlService.class);
    private HelmService helmService = FactoryUtil.get(HelmService.class);

    @TaskAction
    public void action() {
        // Shows which cluster the chart is installed in.
        getLogger().lifecycle(kubectlService.getKubectlVersion());
        kubectlService.printContexts();

        // The project values file comes after the global one, so its values win. Each is passed
        // only when it exists.
        List<File> valuesFiles = new ArrayList<>();
        // The project file is looked up by the hierarchy path, e.g. "shop/svc"; if only the global
        // file exists the list is just [global] and helm gets a single -f.
        for (File valuesFile : List.of(
                PropertyOverrideUtil.getHelmGlobalFile(),
                PropertyOverrideUtil.getHelmProjectFile(getFullHierarchyProjectPath()))) {
            if (valuesFile.exists()) {
                valuesFiles.add(valuesFile);
            }
        }

        // The release name is the same joined name that UninstallTask passes to helm uninstall.
        helmService.install(getFullHierarchyProjectName(), getProjectDirectory() + "/helm", valuesFiles);
    }
}
