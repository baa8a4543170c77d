/*
 * Static helpers that turn a Gradle project into absolute directory paths and into names built
 * from the project hierarchy, used for image tags, release names and folders.
 */
package com.lanrinia.kimber.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.gradle.api.Project;

public class ProjectUtil {

    private ProjectUtil() {
    }

    public static String getProjectDirectory(Project project) {
        return project.getProjectDir().getAbsolutePath();
    }

    public static String getBuildDirectory(Project project) {
        // The build directory provider is read once, so the path reflects its setting at the time
        // of the call.
        return project.getLayout().getBuildDirectory().getAsFile().get().getAbsolutePath();
    }

    /**
     * Subproject "svc" of root project "shop" gives "shop-svc". It is used in a docker tag and a
     * config map name, so it holds no ':' or '/'.
     */
    public static String getFullHierarchyProjectName(Project project) {
        return String.join("-", getHierarchyProjectNames(project));
    }

    /**
     * Subproject "svc" of root project "shop" gives "shop/svc", the folder under ~/.kimber.
     */
    public static String getFullHierarchyProjectPath(Project project) {
        return String.join("/", getHierarchyProjectNames(project));
    }

    /**
     * The project names from the root project down to this one.
     */
    private static List<String> getHierarchyProjectNames(Project project) {
        List<String> names = new ArrayList<>();
        // Walking up from "svc" gives [svc, shop] and stops when the root's parent is null;
        // reversing gives [shop, svc]. A root project alone gives just its own name.
        for (Project current = project; current != null; current = current.getParent()) {
            names.add(current.getName());
        }
        Collections.reverse(names);
        return names;
    }
}
