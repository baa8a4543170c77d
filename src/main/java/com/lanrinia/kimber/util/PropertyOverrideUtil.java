/*
 * Builds paths under the user's home .kimber directory: a global Helm YAML file, and a per-project
 * overrides directory keyed by the project path.
 */
package com.lanrinia.kimber.util;

import java.io.File;

public class PropertyOverrideUtil {

    private PropertyOverrideUtil() {
    }

    public static String getOverridesDirectoryPath(String fullHierarchyProjectPath) {
        return System.getProperty("user.home") + "/.kimber/" + fullHierarchyProjectPath;
    }

    public static File getHelmGlobalFile() {
        return new File(System.getProperty("user.home") + "/.kimber/helm-global.yaml");
    }

    /**
     * This is the directory from getOverridesDirectoryPath plus helm-project.yaml; nothing is
     * created or checked here.
     */
    public static File getHelmProjectFile(String fullHierarchyProjectPath) {
        return new File(System.getProperty("user.home") + "/.kimber/" + fullHierarchyProjectPath + "/helm-project.yaml");
    }
}
