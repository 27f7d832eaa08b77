/*
 * Lists and reads or writes an object's properties by name. Objects of XamarinXuniObject are asked
 * through their own property methods. Any other object is handled through Java reflection on its
 * fields. The getter and setter do not call methods: they find the field by name, starting at the
 * object's class and going up through its superclasses, and access it directly.
 */
package com.norronex.xuni.core.util;

import com.norronex.xuni.core.XamarinXuniObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtil {

    /**
     * A null object throws here, because getClass is called on it.
     */
    public static List<String> getAllPropertyNames(Object object) {
        List<String> propertyNames = null;
        if (object instanceof XamarinXuniObject) {
            XamarinXuniObject xuniObject = (XamarinXuniObject) object;
            propertyNames = xuniObject.getPropertyNames();
        } else {
            propertyNames = new ArrayList<>();
            // getDeclaredFields returns only the runtime class's own fields, so inherited fields
            // are not listed, although the getter and setter can still reach them.
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Final and static fields are left out, so only per-instance fields that can be
                // changed are listed.
                if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                propertyNames.add(field.getName());
            }
        }
        return propertyNames;
    }

    /**
     * 读取某个对象实例内部给定名称的Field的值
     *
     * @param fieldName field名称
     */
    public static Object invokeGetterMethod(Object object, String fieldName) {
        Object fieldValue = null;
        try {
            if (object instanceof XamarinXuniObject) {
                XamarinXuniObject xuniObject = (XamarinXuniObject) object;
                fieldValue = xuniObject.getPropertyValue(fieldName);
            } else {
                Field currentField = null;
                Class clazz = object.getClass();
                // On the first pass the object's own class is tried. Each later pass moves to the
                // superclass. Past Object, clazz becomes null, getDeclaredField throws
                // NullPointerException, that exception is caught, and the loop ends.
                boolean bFirst = false;
                while (currentField == null && clazz != null) {
                    try {
                        if (bFirst) {
                            clazz = clazz.getSuperclass();
                        } else {
                            bFirst = true;
                        }
                        currentField = clazz.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException | NullPointerException ex) {
                    }
                }
                if (currentField != null) {
                    // Makes private and protected fields readable.
                    currentField.setAccessible(true);
                    fieldValue = currentField.get(object);
                } else {
                    fieldValue = null;
                }
            }
        } catch (Exception ex) {
            // Any failure returns null, so a missing field cannot be told apart from a field whose
            // value is null.
            fieldValue = null;
        }
        return fieldValue;
    }

    /**
     * 设置某个对象实例内部给定名称的Field的值
     */
    public static void invokeSetterMethod(Object object, String fieldName, Object setValue) {
        // Only IllegalArgumentException and IllegalAccessException are caught here, for example a
        // value of the wrong type. Other exceptions, such as one from a null object, reach the
        // caller.
        try {
            if (object instanceof XamarinXuniObject) {
                XamarinXuniObject xuniObject = (XamarinXuniObject) object;
                try {
                    xuniObject.setPropertyValue(fieldName, setValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Field currentField = null;
                Class<?> clazz = object.getClass();
                boolean bFirst = false;

                while (currentField == null && clazz != null) {
                    try {
                        if (bFirst) {
                            clazz = clazz.getSuperclass();
                        } else {
                            bFirst = true;
                        }
                        currentField = clazz.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException | NullPointerException ex) {
                    }
                }
                // When no class in the chain declares the field, nothing is set and no error is
                // reported.
                if (currentField != null) {
                    currentField.setAccessible(true);
                    currentField.set(object, setValue);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
