package app.moduls.iedpro.model.params;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a protection function: named values, kept in the order they were put.
 */
public class Params {

    private Map<String, String> values = new LinkedHashMap<String, String>();

    /**
     * Sets the value of the named setting, adding the setting when it is new.
     */
    public void put(String name, String value) {
        values.put(name, value);
    }

    /**
     * @return the value of the named setting, or null when there is none
     */
    public String getValue(String name) {
        return values.get(name);
    }

    public List<String> getNames() {
        return new ArrayList<String>(values.keySet());
    }
}
