/*
 * Orders individuals by name with String.compareTo; a null name throws NullPointerException.
 */
package cc.ewan.genes.model;

import java.util.Comparator;

public class IndividualComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return ((Individual) o1).getName().compareTo(((Individual) o2).getName());
    }
}
