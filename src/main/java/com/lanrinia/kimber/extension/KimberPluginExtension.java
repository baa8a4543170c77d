package com.lanrinia.kimber.extension;

import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.provider.Property;

public interface KimberPluginExtension {

    /**
     * The block name build scripts use to configure this extension, as in kimber { }.
     */
    public static final String NAME = "kimber";

    /** Set this to true or false to enable or disable the buildImage task. By default, this is enabled. */
    public Property<Boolean> getBuildImageTaskEnabled();

    /** The Dockerfile used for the build. Defaults to the root of the project. */
    public RegularFileProperty getDockerFile();
}
