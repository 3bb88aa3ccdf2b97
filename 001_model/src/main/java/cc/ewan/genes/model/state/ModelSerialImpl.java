/*
 * Saves and restores the whole model by Java serialisation to a file named from the state id, with
 * a class filter on reading. Individuals are written through Serialise.writeMap, but parent links
 * and marriages are written as UIDs and dates and rebuilt on reading through the normal setters
 * and marry, so the usual tables and events are recreated.
 */
package cc.ewan.genes.model.state;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.Marriage;
import cc.ewan.genes.utils.Serialise;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ModelSerialImpl extends Model implements Serializable {

    // classes that make up a saved model state
    private static final String STATE_CLASSES =
            "cc.ewan.genes.**;java.lang.String;java.lang.Number;java.lang.Integer;"
            + "java.util.Date;java.util.Hashtable;java.util.HashMap;!*";

    protected String getStateFileName() {
        return "/var/tmp/state." + getStateId() + ".bin";
    }

    public void save() throws Exception {
        // Overwrites any earlier file for this id; the stream is closed even if writing fails.
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(getStateFileName()))) {
            os.writeObject(this);
        }
    }

    public Model restore() throws Exception {
        try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(getStateFileName()))) {
            // The filter allows classes under cc.ewan.genes and its subpackages plus the listed
            // types, and the trailing !* rejects any other class in the stream.
            is.setObjectInputFilter(ObjectInputFilter.Config.createFilter(STATE_CLASSES));
            // The result is a new model; this instance is left unchanged.
            return (Model) is.readObject();
        }
    }

    public void purge() throws Exception {
        File f = new File(getStateFileName());
        f.delete();
    }

    // the superclass state is not serialisable, so it is written by hand
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getStateId());
        // Stream layout, which readObject must follow exactly: state id, individuals,
        // child-to-father UIDs, child-to-mother UIDs, marriage count, then five values per
        // marriage.
        Serialise.writeMap(out, individuals);

        Map parents = new Hashtable();
        Iterator i = individuals.values().iterator();
        while (i.hasNext()) {
            Individual child = (Individual) i.next();
            // For example a child with UID c whose father has UID f adds the entry c to f;
            // children without a father are left out.
            if (child.getFather() != null) parents.put(child.getUID(), child.getFather().getUID());
        }
        Serialise.writeMap(out, parents);

        parents = new Hashtable();
        i = individuals.values().iterator();
        while (i.hasNext()) {
            Individual child = (Individual) i.next();
            if (child.getMother() != null) parents.put(child.getUID(), child.getMother().getUID());
        }
        Serialise.writeMap(out, parents);

        // The count tells readObject how many five-value groups follow.
        out.writeObject(new Integer(marriages.size()));
        i = marriages.values().iterator();
        while (i.hasNext()) {
            Marriage m = (Marriage) i.next();
            out.writeObject(m.getHusband().getUID());
            out.writeObject(m.getWife().getUID());
            out.writeObject(m.getStart());
            out.writeObject(m.getEnd());
            out.writeObject(m.getUID());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Model is not Serializable, so its constructor has already run and the individuals and
        // marriages tables start empty.
        in.defaultReadObject();
        setStateId((String) in.readObject());

        Serialise.readMap(in, individuals);
        // The model observes every individual before links are restored, so the
        // AddStateChangeEvent from each marry below reaches update and puts the marriage into the
        // marriages table.
        Iterator i = getIndividuals().iterator();
        while (i.hasNext()) {
            ((Individual) i.next()).addObserver(this);
        }

        Map parents = new Hashtable();
        Serialise.readMap(in, parents);
        // Each key is a child UID and its value the father's UID; both are looked up in
        // individuals.
        for (i = parents.keySet().iterator(); i.hasNext();) {
            Individual child = (Individual) individuals.get(i.next());
            Individual parent = (Individual) individuals.get(parents.get(child.getUID()));
            child.setFather(parent);
        }

        parents = new Hashtable();
        Serialise.readMap(in, parents);
        for (i = parents.keySet().iterator(); i.hasNext();) {
            Individual child = (Individual) individuals.get(i.next());
            Individual parent = (Individual) individuals.get(parents.get(child.getUID()));
            child.setMother(parent);
        }

        int marriagesCount = ((Integer) in.readObject()).intValue();
        for (int j = 0; j < marriagesCount; j++) {
            String husbandUid = (String) in.readObject();
            String wifeUid = (String) in.readObject();
            Date marriageDate = (Date) in.readObject();
            Date divorceDate = (Date) in.readObject();
            String uid = (String) in.readObject();

            Individual husband = (Individual) individuals.get(husbandUid);
            Individual wife = (Individual) individuals.get(wifeUid);
            // Passing the saved uid keeps the marriage's identity; the end date is applied to the
            // marriage that marry returns.
            husband.marry(wife, marriageDate, uid).setEnd(divorceDate);
        }
    }
}
