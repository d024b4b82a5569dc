// Stand-in for React Native's IllegalViewOperationException (the real bridge and JS engine are
// native libraries that no JVM loads). Thrown for an invalid view operation.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {

    public IllegalViewOperationException(String message) {
        super(message);
    }
}
