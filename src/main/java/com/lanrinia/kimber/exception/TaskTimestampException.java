/*
 * Unchecked exception, so task code can throw it without throws clauses; the cause is kept.
 */
package com.lanrinia.kimber.exception;

/**
 * Thrown when a task cannot save its timestamp file.
 */
public class TaskTimestampException extends RuntimeException {

    public TaskTimestampException(String message, Throwable cause) {
        super(message, cause);
    }
}
