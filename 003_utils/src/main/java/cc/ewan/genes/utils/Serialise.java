/*
 * Writes a Map to an object stream as its entry count followed by alternating key and value
 * objects. readMap reads that layout back into a map the caller supplies.
 */
package cc.ewan.genes.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

public class Serialise {

    public static void writeMap(ObjectOutputStream out, Map map) throws IOException {
        // The count is written as a boxed Integer object, so readMap reads it with readObject and
        // casts it.
        out.writeObject(Integer.valueOf(map.size()));
        Iterator iterator = map.keySet().iterator();
        Object key, value;
        while (iterator.hasNext()) {
            key = iterator.next();
            out.writeObject(key);
            value = map.get(key);
            out.writeObject(value);
        }
    }

    public static void readMap(ObjectInputStream in, Map populatableMap) throws IOException, ClassNotFoundException {
        Object key;
        Object value;
        Integer size = (Integer) in.readObject();
        for (int i = 0; i < size.intValue(); i++) {
            key = in.readObject();
            value = in.readObject();
            populatableMap.put(key, value);
        }
    }

}
