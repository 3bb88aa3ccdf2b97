package cc.ewan.genes.model;

import java.io.Serializable;

public class MarriageSerialImpl extends Marriage implements Serializable {
    protected MarriageSerialImpl() {
        super();
    }

    protected MarriageSerialImpl(String uid) {
        super(uid);
    }
}
