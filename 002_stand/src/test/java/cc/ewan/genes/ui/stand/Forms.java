package cc.ewan.genes.ui.stand;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

/**
 * Test helper: reaches the private parts of a form and drives them on the event thread.
 */
class Forms {

  /**
   * Walks from the form's class up through its superclasses, so inherited private fields are
   * found. The exception is rethrown only when no class declares the name.
   */
  static Object field(Object form, String name) throws Exception {
    for (Class c = form.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
      } catch (NoSuchFieldException e) {
        if (c.getSuperclass() == null) throw e;
      }
    }
  }

  /** Runs the action on the event thread, then the events that it posted. */
  static void run(Runnable action) throws Exception {
    EventQueue.invokeAndWait(action);
    // Events the action posted are queued before this empty one, so they have run when it returns.
    // Events posted by those events may still be pending.
    EventQueue.invokeAndWait(() -> { });
  }

  static void click(Object form, String button) throws Exception {
    // The click runs on the event thread, followed by the events it posted.
    run(((AbstractButton) field(form, button))::doClick);
  }

  static void type(Object form, String textField, String text) throws Exception {
    ((JTextComponent) field(form, textField)).setText(text);
  }

  static String text(Object form, String textField) throws Exception {
    return ((JTextComponent) field(form, textField)).getText();
  }

  /** Selects the first element of the list that starts with the text. */
  static void select(Object form, String list, String text) throws Exception {
    final JList l = (JList) field(form, list);
    for (int i = 0; i < l.getModel().getSize(); i++) {
      // Matches on the start of toString, so among several alike entries the first one is taken.
      if (l.getModel().getElementAt(i).toString().startsWith(text)) {
        final int index = i;
        run(() -> l.setSelectedIndex(index));
        return;
      }
    }
    throw new AssertionError(text + " not in " + list);
  }

  /** @return The visible frame of that class that the list opened. */
  static Object opened(IndividualList list, Class type) throws Exception {
    // Reads the list's private set of frames. Only a visible frame of the type matches, so a form
    // disposed earlier is passed over.
    for (Iterator i = ((java.util.Set) field(list, "frames")).iterator(); i.hasNext();) {
      Component frame = (Component) i.next();
      if (type.isInstance(frame) && frame.isVisible()) return frame;
    }
    throw new AssertionError("no " + type.getSimpleName() + " open");
  }

  /** @return If the text field has the focus, or is the one to get it once the window has it, within five seconds. */
  static boolean focused(Window form, String textField) throws Exception {
    Object field = field(form, textField);
    // Makes 50 tries at 100 ms each. The most recent focus owner covers both the field that has
    // focus now and the one to receive it when the window regains focus.
    for (int i = 0; i < 50; i++) {
      if (form.getMostRecentFocusOwner() == field) return true;
      Thread.sleep(100);
    }
    return false;
  }
}
