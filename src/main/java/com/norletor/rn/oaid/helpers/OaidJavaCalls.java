package com.norletor.rn.oaid.helpers;

import java.lang.reflect.Method;

/**
 * Reflection calls into vendor classes that exist only on some devices.
 */
public final class OaidJavaCalls {

    private OaidJavaCalls() {
    }

    /**
     * Creates an instance of the named class through its no-argument constructor.
     */
    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Calls the public method of that name whose parameters accept the arguments.
     */
    public static Object callMethod(Object target, String methodName, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isPrimitive() && args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
