/*
 * Runs external commands and passes each line of their combined output to a consumer:
 * executeAndLog sends lines to the Gradle log as they arrive, and executeAndCapture collects them
 * into a list. Both go through one private method, which also keeps the whole output so a failure
 * message can include it. Every failure, whether the command cannot start, exits non-zero or is
 * interrupted, ends as a GradleException.
 */
package com.lanrinia.kimber.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.gradle.api.GradleException;
import org.gradle.api.logging.Logger;
import org.gradle.api.logging.Logging;

public class ProcessService {
    private static final Logger LOGGER = Logging.getLogger(ProcessService.class);

    /**
     * Writes each output line to the build log at lifecycle level, so a plain build shows it.
     */
    public void executeAndLog(List<String> command, File directory) {
        execute(command, directory, LOGGER::lifecycle);
    }

    public List<String> executeAndCapture(List<String> command, File directory) {
        // Lines arrive without separators; a failure throws before the return, so callers get the
        // list only after a zero exit.
        List<String> lines = new ArrayList<>();
        execute(command, directory, lines::add);
        return lines;
    }

    /**
     * Runs the command with stderr merged into its output. A null directory runs it in the
     * current one. A non-zero exit code throws, with the command, the code and the output.
     */
    private void execute(List<String> command, File directory, Consumer<String> lineConsumer) {
        String commandLine = String.join(" ", command);
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command)
                    .directory(directory)
                    .redirectErrorStream(true)
                    .start();
            // The output is read to its end before waitFor, so the pipe keeps draining while the
            // command runs; merged stderr means one reader covers both streams.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append(System.lineSeparator());
                    lineConsumer.accept(line);
                }
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new GradleException("Command failed: " + commandLine + ". Exit code = " + exitCode
                        + ". Output:" + System.lineSeparator() + output);
            }
        } catch (IOException e) {
            throw new GradleException("Cannot run command: " + commandLine, e);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again for callers
            // further up the stack.
            Thread.currentThread().interrupt();
            throw new GradleException("Interrupted while running command: " + commandLine, e);
        }
    }
}
