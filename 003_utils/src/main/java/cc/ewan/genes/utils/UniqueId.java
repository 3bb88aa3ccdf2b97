package cc.ewan.genes.utils;

import java.util.UUID;

/**
 * Generates unique identifiers as strings.
 */
public abstract class UniqueId {

    /**
     * Random version 4 UUID, 36 characters including hyphens.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }

}
