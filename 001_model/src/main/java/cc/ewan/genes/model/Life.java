/*
 * Lifetime event; Individual reads its start and end as birth and death dates.
 */
package cc.ewan.genes.model;

public abstract class Life extends Event {
    public Individual myIndividual;
}
