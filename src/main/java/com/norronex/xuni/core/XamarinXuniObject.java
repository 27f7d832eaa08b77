package com.norronex.xuni.core;

import java.util.List;

/**
 * An item that names and reads its own properties instead of being read by reflection.
 */
public interface XamarinXuniObject {

    List<String> getPropertyNames();

    Object getPropertyValue(String name);

    void setPropertyValue(String name, Object value);
}
