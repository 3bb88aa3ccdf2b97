/*
 * Creates models, their file listeners and individuals, all of the serialised kind.
 */
package cc.ewan.genes.model.state;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.IndividualSerialImpl;

import java.io.FileNotFoundException;
import java.util.Date;

public class ModelFactory {
    private Model model;

    public Model newModel(String id) {
        model = new ModelSerialImpl();

        try {
            model.setStateId(id);
            // restore returns a different object, which replaces the blank model; a missing file
            // keeps the blank model with its id, and any other failure becomes an
            // IllegalStateException.
            model = model.restore();
        } catch (FileNotFoundException e) {
            System.err.println("No model to restore: " + e);
        } catch (Exception e) {
            throw new IllegalStateException("Saved model cannot be restored: " + e, e);
        }

        return model;
    }

    public InvalidationListener newInvalidationListener(Model m) {
        InvalidationListener l = new InvalidationListenerSerialImpl(m);
        Thread t = new Thread(l);
        l.setThread(t);
        // A daemon thread does not keep the program alive; the thread is set on the listener
        // before it starts.
        t.setDaemon(true);
        t.start();
        return l;
    }

    public Individual newIndividual(String name, String gender, Date birthDate) {
        return new IndividualSerialImpl(name, gender, birthDate);
    }
}
