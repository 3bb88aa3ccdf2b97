/*
 * Dated event joining two individuals under a UID, with the husband and wife roles assigned by
 * gender. Setting partners notifies observers with an AlterStateChangeEvent.
 */
package cc.ewan.genes.model;

import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.utils.UniqueId;

public abstract class Marriage extends Event implements UniquelyIdentified {
    protected String uid;
    private Individual husband;
    private Individual wife;

    public Marriage() {
        this(UniqueId.generate());
    }

    protected Marriage(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public String toString() {
        return husband + "^" + getStart();
    }

    /**
     * Compares by identity: returns the wife when me is the husband, otherwise the husband, even
     * for someone not in this marriage.
     */
    public Individual getPartner(Individual me) {
        if (husband == me) return wife;
        return husband;
    }

    public void setPartner(Individual partner) {
        // Any gender other than "M" makes the partner the wife.
        if (partner.getGender().equals("M")) husband = partner;
        else wife = partner;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    /**
     * Only partner1's gender decides the roles: with partner1 "F", partner2 becomes husband
     * whatever its gender.
     */
    public void setPartners(Individual partner1, Individual partner2) {
        if (partner1.getGender().equals("M")) {
            this.husband = partner1;
            this.wife = partner2;
        } else {
            this.wife = partner1;
            this.husband = partner2;
        }
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Individual getHusband() {
        return husband;
    }

    public Individual getWife() {
        return wife;
    }
}
