/*
 * Runs the static main of each of four forms by reflection, then checks that a window of that form
 * is showing and that it stops showing after a window-closing event.
 */
package cc.ewan.genes.ui.stand;

import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class FormPreviewsTest {

  /** Opens the preview through its main, then closes its window. */
  private void openAndClose(Class form) throws Exception {
    form.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    // The empty run waits for the event thread to work through what main queued, so the preview is
    // showing before the window search.
    Forms.run(() -> { });
    for (Window window : Window.getWindows()) {
      if (form.isInstance(window) && window.isShowing()) {
        Forms.run(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertFalse(window.isShowing());
        return;
      }
    }
    throw new AssertionError(form.getSimpleName() + " did not open");
  }

  @Test
  public void eachPreviewOpensAndCloses() throws Exception {
    openAndClose(IndividualList.class);
    openAndClose(IndividualEntry.class);
    openAndClose(MarriageEntry.class);
    openAndClose(IndividualSelector.class);
  }
}
