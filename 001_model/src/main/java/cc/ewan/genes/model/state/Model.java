/*
 * Holds the individuals and marriages of a tree in tables keyed by UID, observes each of them and
 * passes every event it receives on to its own observers. Individuals are added directly;
 * marriages enter and leave the table only through the add and remove events that individuals fire
 * from marry and unmarry. Saving, restoring and purging are left to subclasses.
 */
package cc.ewan.genes.model.state;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.Marriage;
import cc.ewan.genes.model.state.event.AddStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public abstract class Model extends Observable implements Observer {
    private String stateId;

    public abstract void save() throws Exception;
    public abstract Model restore() throws Exception;
    public abstract void purge() throws Exception;

    protected Hashtable individuals = new Hashtable(1000);
    protected Hashtable marriages = new Hashtable(1000);

    public void dump(PrintStream out) {
        out.println("Individuals: #" + individuals.size());
        Iterator i = individuals.values().iterator();
        while (i.hasNext()) {
            Individual individual = (Individual) i.next();
            out.println("  " + individual);

            if (individual.getChildren().size() > 0) {
                out.println("    Children: #" + individual.getChildren().size());
            }

            if (individual.getMarriages().size() > 0) {
                out.println("    Marriages: #" + individual.getMarriages().size());
            }
        }
    }

    protected String getStateId() {
        return stateId;
    }

    protected void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public synchronized void addIndividual(Individual i) {
        // Observing before the add event is sent means later marriages of this individual reach
        // update.
        i.addObserver(this);
        individuals.put(i.getUID(), i);
        setChanged();
        notifyObservers(new AddStateChangeEvent(i));
    }

    public synchronized void removeIndividual(Individual i) {
        individuals.remove(i.getUID());
        // dispose fires events back into update on this thread; the synchronized methods share
        // this object's reentrant monitor, so the nested calls do not block, and unmarry removes
        // the individual's marriages from the table.
        i.dispose();
    }

    public synchronized void update(Observable o, Object e) {
        if (e instanceof AddStateChangeEvent) {
            AddStateChangeEvent event = (AddStateChangeEvent) e;
            if (event.getElement() instanceof Marriage) {
                ((Observable) event.getElement()).addObserver(this);
                marriages.put(((Marriage) event.getElement()).getUID(), event.getElement());
            }
        } else if (e instanceof RemoveStateChangeEvent) {
            RemoveStateChangeEvent event = (RemoveStateChangeEvent) e;
            if (event.getElement() instanceof Marriage) {
                ((Observable) event.getElement()).deleteObserver(this);
                marriages.remove(((Marriage) event.getElement()).getUID());
            }
        }
        // Every event is forwarded, including alter events and removals of individuals, not just
        // marriage changes.
        setChanged();
        notifyObservers(e);
    }

    public Collection getIndividuals() {
        return individuals.values();
    }
}
