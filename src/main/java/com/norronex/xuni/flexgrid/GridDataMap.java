package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides a mapping between raw data values and the values displayed in the grid.
 */
public class GridDataMap {

    /**
     * Parallel lists: each value is displayed for the key at the same index. Both stay null when
     * the source collection is null.
     */
    public List<Object> keys;
    public List<Object> values;

    /**
     * Creates a new {GridDataMap} collection.
     * @param evaluations List of objects evaluated and listed as key-value pairs.
     * @param evaluation  Name of the property read as the key.
     * @param type        Name of the property read as the display value.
     */
    public GridDataMap(Collection evaluations, String evaluation, String type) {

        if (evaluations != null) {
            int count = evaluations.size();
            keys = new ArrayList<>(count);
            values = new ArrayList<>(count);

            for (Object o : evaluations) {
                Object key = ReflectionUtil.invokeGetterMethod(o, evaluation);
                Object value = ReflectionUtil.invokeGetterMethod(o, type);

                keys.add(key);
                values.add(value);
            }
        }
    }

    public Object getDisplayValue(Object evaluations) {
        // The first equal key wins, and an unknown value gives null.
        int index = keys.indexOf(evaluations);

        if (values.size() > index && index >= 0) {
            return values.get(index);
        } else {
            return null;
        }
    }

    /**
     * Compares by text, so a group key matches a key of another type with the same text, such as 5
     * and "5". An unmatched key shows its own text.
     */
    Object getDisplayValueForGroupedKey(Object keyValue) {

        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).toString().equals(keyValue.toString())) {
                return values.get(i);
            }
        }
        return keyValue.toString();
    }
}
