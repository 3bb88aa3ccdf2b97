/*
 * Serialisable Life that writes the inherited start, end and certainties itself.
 */
package cc.ewan.genes.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class LifeSerialImpl extends Life implements Serializable {

    // the superclass state is not serialisable, so it is written by hand
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getStart());
        out.writeObject(getEnd());
        // The int certainties are boxed to Integer when written, which is why readObject casts to
        // Integer and unboxes.
        out.writeObject(getStartCertainty());
        out.writeObject(getEndCertainty());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Read in the same order as written; each setter notifies observers, of which a freshly
        // read object has none yet.
        setStart((Date) in.readObject());
        setEnd((Date) in.readObject());
        setStartCertainty((Integer) in.readObject());
        setEndCertainty((Integer) in.readObject());
    }
}
