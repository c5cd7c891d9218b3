/*
 * Checked exception that carries only a message.
 */
package com.lanrenia.welfareh5sdk.thread;

public class RunnableInitException extends Exception {
    public RunnableInitException(String message) {
        super(message);
    }
}
