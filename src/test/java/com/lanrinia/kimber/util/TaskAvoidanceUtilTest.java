/*
 * Checks that saveTaskTimestamp throws TaskTimestampException when the file's parent folder does
 * not exist; the temporary folder exists, but its "missing" child does not.
 */
package com.lanrinia.kimber.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanrinia.kimber.exception.TaskTimestampException;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskAvoidanceUtilTest {

    @Test
    void saveTaskTimestampIntoMissingFolderThrows(@TempDir File directory) {
        File file = new File(directory, "missing/task-create.txt");
        assertThrows(TaskTimestampException.class, () -> TaskAvoidanceUtil.saveTaskTimestamp(file));
    }
}
