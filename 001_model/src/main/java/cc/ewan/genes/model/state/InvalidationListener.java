/*
 * Base for a Runnable that watches a model from its own thread and reports to observers;
 * ModelFactory sets that thread before starting it.
 */
package cc.ewan.genes.model.state;

import java.util.Observable;

public abstract class InvalidationListener extends Observable implements Runnable {
    private Model model;
    private Thread thread;

    public InvalidationListener(Model model) {
        this.model = model;
    }

    protected Model getModel() {
        return model;
    }

    void setThread(Thread thread) {
        this.thread = thread;
    }

    protected Thread getThread() {
        return thread;
    }
}
