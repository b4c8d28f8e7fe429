/*
 * A HashMap whose get(String) throws ConfigLoaderException for a missing non-null key; calls
 * through get(Object), or with a null key, keep plain HashMap behaviour.
 */
package ec02.utils;

import ec02.exception.ConfigLoaderException;

import java.util.HashMap;

public class ECHashMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public Object get(String key) throws ConfigLoaderException{
        Object result = super.get(key);
        if(key != null && !super.containsKey(key))
        {
            throw new ConfigLoaderException("cannot find key");
        }
        return result;
    }
}
