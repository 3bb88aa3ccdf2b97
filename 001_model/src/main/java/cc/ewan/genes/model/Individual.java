/*
 * Represents a person in a family tree, linked to parents, children and marriages, and reports its
 * changes to observers. Links are kept from both sides: setting a father or mother also updates
 * that parent's children table, and marry or unmarry updates the marriage tables of both partners.
 * Subclasses supply the concrete Life and Marriage objects through the factory methods. Add and
 * remove events carry the marriage so the model can track it, while alter events carry the
 * individual itself.
 */
package cc.ewan.genes.model;

import cc.ewan.genes.model.state.event.AddStateChangeEvent;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;
import cc.ewan.genes.utils.DateFormatter;
import cc.ewan.genes.utils.UniqueId;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class Individual extends Observable implements UniquelyIdentified {
    protected String uid;
    private String name;
    private String gender;
    private String wills;
    private String notes;
    protected Life life;
    /**
     * Keyed by marriage UID; the TreeMap makes getMarriages iterate in UID order.
     */
    private SortedMap marriages = new TreeMap();
    private Individual father;
    private Individual mother;
    /**
     * Keyed by child UID, so adding the same child twice keeps one entry.
     */
    private Hashtable children;

    public Individual() {
        // A fresh UID for each instance; deserialising a subclass also passes through here before
        // the saved UID is read back.
        uid = UniqueId.generate();
        setFather(null);
        mother = null;
        children = new Hashtable();
    }

    protected abstract Marriage newMarriage();

    protected abstract Marriage newMarriage(String uid);

    protected abstract Life newLife();

    public Individual(String name, String gender, Date birthDate) {
        this();
        this.name = name;
        // setGender throws InvalidGenderException for anything but "M" or "F", including null, so
        // construction fails before life is created.
        setGender(gender);
        life = newLife();
        life.setStart(birthDate);
    }

    public String getUID() {
        return uid;
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name + "^" + gender + "^" + DateFormatter.reformat(life.getStart());
    }

    public String getGender() {
        return gender;
    }

    protected void setGender(String gender) {
        if (!"M".equals(gender) && !"F".equals(gender)) {
            throw new InvalidGenderException("M or F", gender);
        }
        this.gender = gender;
    }

    public String getWills() {
        return wills;
    }

    public void setWills(String wills) {
        this.wills = wills;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Date getBirthDate() {
        return life.getStart();
    }

    public Date getDeathDate() {
        return life.getEnd();
    }

    public void setDeathDate(Date deathDate) {
        life.setEnd(deathDate);
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Marriage marry(Individual spouse, Date weddingDate) {
        return marry(spouse, weddingDate, null);
    }

    /**
     * A null uid lets the subclass generate one, while ModelSerialImpl passes a saved UID to
     * rebuild a marriage with its old identity. Only this individual fires the
     * AddStateChangeEvent, so the model learns of the marriage only if it observes the caller.
     */
    public Marriage marry(Individual spouse, Date weddingDate, String uid) {
        Marriage marriage = newMarriage(uid);
        marriage.setStart(weddingDate);
        marriage.setPartners(this, spouse);
        addMarriage(marriage);
        spouse.addMarriage(marriage);
        setChanged();
        notifyObservers(new AddStateChangeEvent(marriage));
        return marriage;
    }

    protected void addMarriage(Marriage marriage) {
        marriages.put(marriage.getUID(), marriage);
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    /**
     * Removes the marriage from both partners, finding the other through getPartner, then fires
     * RemoveStateChangeEvent so the model drops it from its table.
     */
    public void unmarry(Marriage marriage) {
        removeMarriage(marriage);
        marriage.getPartner(this).removeMarriage(marriage);
        setChanged();
        notifyObservers(new RemoveStateChangeEvent(marriage));
    }

    protected void removeMarriage(Marriage marriage) {
        marriages.remove(marriage.getUID());
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Collection getMarriages() {
        return marriages.values();
    }

    public Individual getFather() {
        return father;
    }

    /**
     * Rejects a non-male father, detaches this child from the previous father's children table and
     * attaches it to the new one; passing null just clears the link.
     */
    public void setFather(Individual father) {
        if (father != null && !"M".equals(father.getGender())) {
            throw new InvalidGenderException("M", father.getGender());
        }
        if (this.father != null) this.father.removeChild(this);
        this.father = father;
        if (father != null) father.addChild(this);
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Individual getMother() {
        return mother;
    }

    public void setMother(Individual mother) {
        if (mother != null && !"F".equals(mother.getGender())) {
            throw new InvalidGenderException("F", mother.getGender());
        }
        if (this.mother != null) this.mother.removeChild(this);
        this.mother = mother;
        if (mother != null) mother.addChild(this);
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public Collection getChildren() {
        return children.values();
    }

    protected void addChild(Individual child) {
        children.put(child.getUID(), child);
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    protected void removeChild(Individual child) {
        children.remove(child.getUID());
        setChanged();
        notifyObservers(new AlterStateChangeEvent(this));
    }

    public void dispose() {
        // Observers, including the model, hear the removal first, while they are still registered.
        setChanged();
        notifyObservers(new RemoveStateChangeEvent(this));

        // Iterates over a clone because setFather(null) and setMother(null) call removeChild on
        // this individual, which would otherwise change the table under the iterator.
        Iterator i = ((Map) children.clone()).values().iterator();
        Individual child;
        while (i.hasNext()) {
            child = (Individual) i.next();
            if (child.getFather() == this) child.setFather(null);
            if (child.getMother() == this) child.setMother(null);
        }
        if (children.size() != 0) {
            System.err.println("All children orphaned, but size=" + children.size());
        }

        // Copied for the same reason: unmarry removes entries from this.marriages during the loop.
        Collection marriages = new HashSet(this.marriages.values());
        for (i = marriages.iterator(); i.hasNext();) {
            unmarry((Marriage) i.next());
        }

        if (this.marriages.size() != 0) {
            System.err.println("All marriages removed, but size=" + this.marriages.size());
        }

        // Clears this individual's own parent links so the parents' children tables drop it, and
        // only then removes all observers, so they still receive these last events.
        setFather(null);
        setMother(null);

        deleteObservers();
    }
}
