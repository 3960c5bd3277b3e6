package app.core;

import java.lang.reflect.Method;

// Stands in for the ads SDK's resolver of encrypted class and method names.
public interface MethodResolver {
    Method resolveMethod(String className, String methodName);
}
