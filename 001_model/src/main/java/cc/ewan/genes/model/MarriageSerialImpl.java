/*
 * Serialisable Marriage that writes its UID, partners, dates and certainties by hand.
 */
package cc.ewan.genes.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class MarriageSerialImpl extends Marriage implements Serializable {
    protected MarriageSerialImpl() {
        super();
    }

    protected MarriageSerialImpl(String uid) {
        super(uid);
    }

    // the superclass state is not serialisable, so it is written by hand
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getUID());
        // Partners are written as whole objects, so serialising a marriage also serialises both
        // individuals, shared by reference within the stream.
        out.writeObject(getHusband());
        out.writeObject(getWife());
        out.writeObject(getStart());
        out.writeObject(getEnd());
        out.writeObject(getStartCertainty());
        out.writeObject(getEndCertainty());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Marriage is not Serializable, so its no-arg constructor runs first and generates a UID
        // that the first read replaces; the husband is read first, so setPartners assigns roles
        // from his gender.
        in.defaultReadObject();
        uid = (String) in.readObject();
        setPartners((Individual) in.readObject(), (Individual) in.readObject());
        setStart((Date) in.readObject());
        setEnd((Date) in.readObject());
        setStartCertainty((Integer) in.readObject());
        setEndCertainty((Integer) in.readObject());
    }
}
