/*
 * Polls one file for creation, removal and modification by comparing its current existence and
 * timestamp with the state recorded at construction or by an earlier check. All three checks share
 * that state and update it when they report an event, so an event seen by one check is not
 * reported again by another.
 */
package cc.ewan.genes.utils;

import java.io.File;
import java.util.Date;

public class PassiveFileMonitor {

    File file;
    boolean exists;
    Date lastChanged;

    public PassiveFileMonitor(File file) {
        this.file = file;
        this.exists = file.exists();
        // For a missing file lastModified gives 0, so the recorded time is the epoch.
        this.lastChanged = new Date(file.lastModified());
    }

    public boolean isCreated() {
        boolean exists = file.exists();
        if (exists && !this.exists) {
            this.exists = exists;
            this.lastChanged = new Date(file.lastModified());
            return true;
        }
        return false;
    }

    public boolean isRemoved() {
        boolean exists = file.exists();
        if (!exists && this.exists) {
            this.exists = exists;
            this.lastChanged = null;
            return true;
        }
        return false;
    }

    public boolean isChanged() {
        boolean exists = file.exists();
        if (exists) {
            this.exists = exists;
            Date lastModified = new Date(file.lastModified());
            // After a removal lastChanged is null, so the first isChanged on a recreated file
            // returns true unless isCreated ran first.
            if (lastModified.equals(this.lastChanged)) {
                return false; // no change!
            }
            this.lastChanged = lastModified;
            return true;
        }
        return false;
    }

}
