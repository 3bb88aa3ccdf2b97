/*
 * Base for dated events with a start, an end and a certainty for each, both certainties starting
 * at 1. Each setter stores its value and then notifies observers with an AlterStateChangeEvent
 * naming this event, so a listener such as the model sees every single-field change.
 */
package cc.ewan.genes.model;

import cc.ewan.genes.model.state.event.AlterStateChangeEvent;

import java.util.Date;
import java.util.Observable;

public abstract class Event extends Observable {
    private Date start;
    private Date end;
    private int startCertainty = 1;
    private int endCertainty = 1;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));

    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public int getStartCertainty() {
        return startCertainty;
    }

    public void setStartCertainty(int startCertainty) {
        this.startCertainty = startCertainty;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public int getEndCertainty() {
        return endCertainty;
    }

    public void setEndCertainty(int endCertainty) {
        this.endCertainty = endCertainty;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }
}
