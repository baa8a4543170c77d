/*
 * Builds helm command lines and passes them to the shared ProcessService, which streams their
 * output to the build log and throws on a non-zero exit.
 */
package com.lanrinia.kimber.service;

import com.lanrinia.kimber.util.FactoryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelmService {
    private ProcessService processService = FactoryUtil.get(ProcessService.class);

    /**
     * Installs the release, or upgrades it when it exists. Later values files win over earlier
     * ones.
     */
    public void install(String releaseName, String chartDirectory, List<File> valuesFiles) {
        List<String> command = new ArrayList<>(Arrays.asList("helm", "upgrade", "--install", releaseName, chartDirectory));
        for (File valuesFile : valuesFiles) {
            // Each file adds "-f <absolute path>" in list order, so files a and b give "helm
            // upgrade --install rel chart -f /x/a -f /x/b"; an empty list adds nothing.
            command.add("-f");
            command.add(valuesFile.getAbsolutePath());
        }
        processService.executeAndLog(command, null);
    }

    public void uninstall(String releaseName) {
        processService.executeAndLog(Arrays.asList("helm", "uninstall", releaseName), null);
    }
}
