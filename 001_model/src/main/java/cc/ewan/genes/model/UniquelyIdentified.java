/*
 * Supplies the string UID used as the key in model and individual tables.
 */
package cc.ewan.genes.model;

public interface UniquelyIdentified {
    public String getUID();
}
