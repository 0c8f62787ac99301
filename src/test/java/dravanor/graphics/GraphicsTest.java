/*
 * Checks both ways a TextEntryDialog can end. An ActionEvent on its text field should hand the
 * field's text to the handler and dispose the dialog. A WINDOW_CLOSING event should hand null and
 * dispose it as well. Both events are sent on the AWT event thread.
 */
package dravanor.graphics;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.util.StringHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

class GraphicsTest
{
    String mHandled;

    /**
     * Searches the component tree depth first and returns the first TextField it meets, or null
     * when there is none.
     */
    static TextField FindTextField(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof TextField)
                return (TextField)child;
            if (child instanceof Container && FindTextField((Container)child) != null)
                return FindTextField((Container)child);
        }
        return null;
    }

    @Test
    void TextEntryDialogHandsTextOrNullOnCloseToHandler() throws Exception
    {
        StringHandler handler = new StringHandler()
        {
            public void HandleString(String str) { mHandled = str; }
        };
        TextEntryDialog dialog = new TextEntryDialog(null, "Create Game", "Enter a name for your game:", handler);
        final TextField field = FindTextField(dialog);
        field.setText("Shogun");

        EventQueue.invokeAndWait(new Runnable()
        {
            // A TextField fires ACTION_PERFORMED when Enter is pressed in it, so this stands for
            // the user confirming the entry.
            public void run() { field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "Shogun")); }
        });

        assertEquals("Shogun", mHandled);
        assertFalse(dialog.isDisplayable());

        // The close box cancels: the handler hears null and the window goes.
        final TextEntryDialog closed = new TextEntryDialog(null, "Create Game", "Enter a name for your game:", handler);
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run() { closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)); }
        });

        // mHandled still holds "Shogun" from the first dialog, so null here shows that closing the
        // window handed null.
        assertNull(mHandled);
        assertFalse(closed.isDisplayable());
    }
}
