/*
 * Wraps Java reflection for calling public methods, reading or writing fields and building dynamic
 * proxies. Lookups that take a Class object and read typed values use public members, inherited
 * ones included. getField and setField instead use fields declared on exactly the given class and
 * force them accessible. The overloads that take a class name load it, create an instance through
 * its no-argument constructor and read the declared field from that instance. Failures surface as
 * the checked reflection exceptions, except in existsClass, which turns them into false.
 */
package com.mitanix.tools.runtime;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflexUtils {
    /**
     * getMethod only finds public methods, inherited ones included. obj may be null for a static
     * method, and an exception thrown by the target arrives wrapped in InvocationTargetException.
     */
    public static Object callMethod(Class<?> clazz, String methodName, Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = clazz.getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(obj);
    }

    /**
     * parameterTypes must match the declared parameter types exactly, with primitives given as
     * int.class and the like, and args must line up with them.
     */
    public static Object callMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object obj, Object[] args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = clazz.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    /**
     * getField sees public fields, including inherited ones. The receiver passed to get is ignored
     * for a static field, which is the case these getters read.
     */
    private static Object classForFieldName(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, InstantiationException {
        return clazz.getField(fieldName).get(fieldName);
    }

    /**
     * newInstance needs an accessible no-argument constructor. getDeclaredField does not search
     * superclasses, and accessibility is not forced, so a private field throws
     * IllegalAccessException.
     */
    private static Object classForName(String name, String fieldName) throws NoSuchFieldException, ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InstantiationException {
        Class<?> classObject = Class.forName(name);
        return classObject.getDeclaredField(fieldName).get(classObject.newInstance());
    }

    /**
     * A null class is checked as an empty name, which always yields false.
     */
    public static boolean existsClass(Class<?> cls) {
        if ( cls != null ) {
            return existsClass(cls.getName());
        }
        return existsClass("");
    }

    /**
     * Class.forName also runs the class's static initializer. ClassNotFoundException or any other
     * Exception it throws gives false.
     */
    public static boolean existsClass(String className) {
        boolean exists = false;
        try {
            if ( !TextUtils.isEmpty(className) ) {
                Class.forName(className);
                exists = true;
            }
        } catch (Exception e) {//检测本地类
        }
        return exists;
    }

    /**
     * The cast and unboxing throw ClassCastException if the field holds something other than a
     * Boolean, and NullPointerException if it holds null. The same holds for the int getters.
     */
    public static boolean getBoolean(Class<?> clazz, String fieldName) throws Exception {
        return ((Boolean) classForFieldName(clazz, fieldName)).booleanValue();
    }

    public static boolean getBoolean(String className, String fieldName) throws Exception {
        return ((Boolean) classForName(className, fieldName)).booleanValue();
    }

    /**
     * Only member classes declared directly in clazz are searched, matched by simple name. Returns
     * null when none matches.
     */
    public static Class<?> getDeclaredClasses(Class<?> clazz, String className) {
        for (Class<?> cls : clazz.getDeclaredClasses()) {
            if (cls.getSimpleName().equals(className)) {
                return cls;
            }
        }
        return null;
    }

    /**
     * Only fields declared on clazz itself are found, not inherited ones. setAccessible lets
     * private fields be read, and obj may be null for a static field.
     */
    public static Object getField(Class<?> clazz, String fieldName, Object obj) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static int getInt(Class<?> clazz, String fieldName) throws Exception {
        return ((Integer) classForFieldName(clazz, fieldName)).intValue();
    }

    public static int getInt(String className, String fieldName) throws Exception {
        return ((Integer) classForName(className, fieldName)).intValue();
    }

    public static Object getObject(Class<?> clazz, String fieldName) throws Exception {
        return classForFieldName(clazz, fieldName);
    }

    public static Object getObject(String name, String fieldName) throws Exception {
        return classForName(name, fieldName);
    }

    public static String getString(Class<?> clazz, String fieldName) throws Exception {
        return (String) classForFieldName(clazz, fieldName);
    }

    public static String getString(String name, String fieldName) throws Exception {
        return (String) classForName(name, fieldName);
    }

    /**
     * The proxy uses the class loader of the first interface, so classArr needs at least one
     * element. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static Object newProxyInstance(Class<?>[] classArr, InvocationHandler invocationHandler) {
        return Proxy.newProxyInstance(classArr[0].getClassLoader(), classArr, invocationHandler);
    }

    /**
     * Uses the same lookup rules as getField. obj is the target instance and value is the new
     * value.
     */
    public static void setField(Class<?> clazz, String fieldName, Object obj, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }
}
