/*
 * Wraps kubectl command lines, run through the shared ProcessService, to print contexts, read the
 * version and replace config maps.
 */
package com.lanrinia.kimber.service;

import com.lanrinia.kimber.util.FactoryUtil;

import java.io.File;
import java.util.Arrays;

public class KubectlService {
    private ProcessService processService = FactoryUtil.get(ProcessService.class);

    public String getKubectlVersion() {
        // Only the first captured output line is returned, so any later lines of the version
        // report are dropped.
        return processService.executeAndCapture(Arrays.asList("kubectl", "version"), null).get(0);
    }

    public void printContexts() {
        processService.executeAndLog(Arrays.asList("kubectl", "config", "get-contexts"), null);
    }

    public void deleteConfigMap(String configMapName) {
        // --ignore-not-found makes deleting an absent map succeed quietly, so callers can delete
        // before creating without checking first.
        processService.executeAndLog(
                Arrays.asList("kubectl", "delete", "configmap", configMapName, "--ignore-not-found"), null);
    }

    public void createConfigMap(String configMapName, File source) {
        // When the source is a directory, kubectl adds one key per regular file in it.
        processService.executeAndLog(Arrays.asList(
                "kubectl", "create", "configmap", configMapName, "--from-file=" + source.getAbsolutePath()), null);
    }
}
