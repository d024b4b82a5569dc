// Stand-in for React Native's Promise (the real bridge and JS engine are native libraries that no
// JVM loads). A native method settles it to answer JS; tests supply their own implementation.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
