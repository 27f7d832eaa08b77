package com.norronex.xuni.core.view;

/**
 * Thrown when the user acknowledges a licence dialog for a key that is not valid.
 */
public class UnauthorizedAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedAccessException(String message) {
        super(message);
    }
}
