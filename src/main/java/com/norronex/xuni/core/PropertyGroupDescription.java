package com.norronex.xuni.core;

import com.norronex.xuni.core.util.ReflectionUtil;

/**
 * Groups items by the value of one property; the group name is that value as text ("" for null).
 */
public class PropertyGroupDescription extends GroupDescription {

    private String propertyName;

    public PropertyGroupDescription(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String groupNameFromItem(Object item, int level) {
        Object value = ReflectionUtil.invokeGetterMethod(item, propertyName);
        return value == null ? "" : value.toString();
    }
}
