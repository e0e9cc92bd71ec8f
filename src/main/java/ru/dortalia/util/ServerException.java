/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package ru.dortalia.util;

public class ServerException extends RuntimeException {

    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
