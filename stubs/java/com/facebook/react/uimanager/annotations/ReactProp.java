// Stand-in for React Native's ReactProp annotation (the real bridge and JS engine are native
// libraries that no JVM loads). Marks a ViewManager setter for the prop of the given name; see
// ViewManager.updateProperties.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {

    String name();
}
