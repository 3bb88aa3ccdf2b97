/*
 * Serialisable Individual that creates serialisable lives and marriages and writes its own fields
 * by hand. Parent, child and marriage links are not part of its stream; ModelSerialImpl restores
 * them by UID.
 */
package cc.ewan.genes.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class IndividualSerialImpl extends Individual implements Serializable {

    public IndividualSerialImpl(String name, String gender, Date birthDate) {
        super(name, gender, birthDate);
    }

    protected Marriage newMarriage() {
        return new MarriageSerialImpl();
    }

    protected Marriage newMarriage(String uid) {
        if (uid != null) return new MarriageSerialImpl(uid);
        else return new MarriageSerialImpl();
    }

    protected Life newLife() {
        return new LifeSerialImpl();
    }

    // the superclass state is not serialisable, so it is written by hand
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(life);
        out.writeObject(getName());
        out.writeObject(getGender());
        out.writeObject(getWills());
        out.writeObject(getNotes());
        out.writeObject(getUID());
    }

    /**
     * Because Individual is not Serializable, its no-arg constructor runs first, giving empty
     * children and marriage tables and a new UID that the last read overwrites. Fields must be
     * read in the order writeObject wrote them, and setGender checks the gender again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        life = (Life) in.readObject();
        setName((String) in.readObject());
        setGender((String) in.readObject());
        setWills((String) in.readObject());
        setNotes((String) in.readObject());
        uid = (String) in.readObject();
    }
}
