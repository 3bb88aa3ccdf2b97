package cc.ewan.genes.model;

public abstract class Life extends Event {
    public cc.ewan.genes.model.Individual myIndividual;
}
