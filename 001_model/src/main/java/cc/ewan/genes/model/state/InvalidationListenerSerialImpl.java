/*
 * Polls the model's state file every five seconds on a background thread and turns what the file
 * monitor reports into add, remove or alter events carrying the model.
 */
package cc.ewan.genes.model.state;

import cc.ewan.genes.model.state.event.AddStateChangeEvent;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;
import cc.ewan.genes.utils.PassiveFileMonitor;

import java.io.File;

public class InvalidationListenerSerialImpl extends InvalidationListener {
    String stateFileName;
    PassiveFileMonitor fileMonitor;

    public InvalidationListenerSerialImpl(Model model) {
        super(model);
        // The cast means the model given must be a ModelSerialImpl, which supplies the file name.
        stateFileName = ((ModelSerialImpl) model).getStateFileName();
        fileMonitor = new PassiveFileMonitor(new File(stateFileName));
    }

    public void run() {
        boolean interrupted = false;
        while (!interrupted) {
            try {
                Thread.sleep(5000);
                // Checks created, then removed, then changed, so at most one event is sent per
                // poll.
                if (fileMonitor.isCreated()) {
                    setChanged();
                    notifyObservers(new AddStateChangeEvent(getModel()));
                } else if (fileMonitor.isRemoved()) {
                    setChanged();
                    notifyObservers(new RemoveStateChangeEvent(getModel()));
                } else if (fileMonitor.isChanged()) {
                    setChanged();
                    notifyObservers(new AlterStateChangeEvent(getModel()));
                }
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop and so the thread.
                interrupted = true;
            }
        }
    }
}
