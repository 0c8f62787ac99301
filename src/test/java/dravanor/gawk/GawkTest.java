/*
 * Drives gadgets through a real AWT frame and canvas, and also paints them off-screen. Event tests
 * build a gadget tree, show it in a GuiCanvas, send mouse and key events on the event thread, and
 * compare what the shared listener has put in mHeard. Paint tests draw a gadget into a
 * BufferedImage and check the colour of chosen pixels or the size of its rectangle. Close stops
 * the canvas's updates and disposes the frame after each test.
 */
package dravanor.gawk;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GawkTest
{
    Frame mFrame;
    GuiCanvas mCanvas;
    Vector mHeard = new Vector();

    // Records the types (and texts) it hears
    GuiEventListener mListener = new GuiEventListener()
    {
        public void HearEvent(Gadget source, GuiEvent event)
        {
            // Keeps the event's text when it has one, else its type as an Integer, so the list
            // prints as "[128, 256]" for clicks and "[hi]" for entered text.
            mHeard.addElement(event.mText == null ? (Object)Integer.valueOf(event.miType) : event.mText);
        }
    };

    // root (0,0) > collage at (20,20) > rollover at (10,10), 20x20: canvas (30..50, 30..50)
    Collage MakeRoot(RollOverGadget button)
    {
        Collage root = new Collage(0, 0, 200, 200, 0);
        Collage inner = new Collage(20, 20, 0);
        inner.AddGadget(button);
        root.AddGadget(inner);
        return root;
    }

    RollOverGadget MakeButton()
    {
        // A single image serves as both arguments; only the 20x20 size matters for hit testing.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        return new RollOverGadget(image, image, 10, 10, 1);
    }

    void Show(Gadget root) throws Exception
    {
        mCanvas = new GuiCanvas(root);
        mFrame = new Frame();
        mFrame.add(mCanvas);
        mFrame.setSize(300, 300);
        mFrame.setVisible(true);
        // Waits up to 100 × 50 ms = 5 s for the canvas to show before the first Update.
        for (int i = 0; i < 100 && !mCanvas.isShowing(); i++)
            Thread.sleep(50);
        mCanvas.Update();
    }

    void Send(final java.awt.AWTEvent event) throws Exception
    {
        // invokeAndWait runs the dispatch on the AWT event thread and blocks until it returns, so
        // the caller's asserts come after the canvas has handled the event.
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run() { mCanvas.dispatchEvent(event); }
        });
    }

    void Click(int x, int y) throws Exception
    {
        long t = System.currentTimeMillis();
        // The press carries BUTTON1_DOWN_MASK; the release carries no modifier, since the button
        // is up by then.
        Send(new MouseEvent(mCanvas, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        Send(new MouseEvent(mCanvas, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @AfterEach
    void Close()
    {
        // Both may be null, because the paint tests never call Show.
        if (mCanvas != null)
            mCanvas.StopUpdates();
        if (mFrame != null)
            mFrame.dispose();
    }

    @Test
    void PressAndReleaseReachButtonInsideCollage() throws Exception
    {
        RollOverGadget button = MakeButton();
        // Listens for the 128 and 256 bits; the click at (40,40) lies inside the button, so the
        // press is heard as 128 and then the release as 256.
        button.AddListener(mListener, 128 | 256);
        Show(MakeRoot(button));

        Click(40, 40);

        assertEquals("[128, 256]", mHeard.toString());
    }

    @Test
    void PushedDialogTakesEventsFromRoot() throws Exception
    {
        RollOverGadget button = MakeButton();
        button.AddListener(mListener, 128 | 256);
        Collage root = MakeRoot(button);
        // 0x7ff covers every bit from 1 to 1024, so the empty list after the click means neither
        // the root nor the button heard anything.
        root.AddListener(mListener, 0x7ff);
        Show(root);
        Collage dialog = new Collage(0, 0, 50, 50, 0);
        dialog.AddGadget(new RectGadget(0, 0, 50, 50, 0, Color.gray));

        // The dialog spans (0,0) to (50,50) at the root, so (40,40) falls on it.
        mCanvas.PushDialogBox(dialog, true);
        Click(40, 40);
        assertEquals("[]", mHeard.toString());

        mCanvas.PopDialogBox(dialog);
        Click(40, 40);
        // The root is also listening, so the test checks only that the button's press came
        // through, not the full list.
        assertTrue(mHeard.contains(Integer.valueOf(128)));
    }

    @Test
    void TypedKeysReachTextBoxAndEnterSendsText() throws Exception
    {
        // No click comes before the typing: the keys are expected to reach the box even though it
        // is nested inside a collage.
        TextBox box = new TextBox(5, 5, 100, 0, "Chat: ", GuiFont.GetDefaultFont(), null, true);
        box.AddListener(mListener, 512);
        Collage root = new Collage(0, 0, 200, 200, 0);
        Collage chat = new Collage(0, 100, 0);
        chat.AddGadget(box);
        root.AddGadget(chat);
        Show(root);

        long t = System.currentTimeMillis();
        Send(new KeyEvent(mCanvas, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_H, 'h'));
        Send(new KeyEvent(mCanvas, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_I, 'i'));
        // Enter hands the typed text to the listener as the event's text; the "Chat: " prompt is
        // expected to be left out of it.
        Send(new KeyEvent(mCanvas, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_ENTER, '\n'));

        assertEquals("[hi]", mHeard.toString());
    }

    @Test
    void SpriteBagPaintsBackToFrontByZ()
    {
        // The rectangles are added out of z order (2, 0, 1). Traced: (1,1) is only in green; (4,4)
        // is in green and blue, and blue shows; (7,7) is in all three, and red shows; (12,12) is
        // in blue (3..12) and red (6..15), and red shows. So higher z is painted later.
        SpriteBag bag = new SpriteBag(null, 0, 0, 20, 20, 0);
        bag.AddGadget(new RectGadget(6, 6, 10, 10, 2, Color.red));
        bag.AddGadget(new RectGadget(0, 0, 10, 10, 0, Color.green));
        bag.AddGadget(new RectGadget(3, 3, 10, 10, 1, Color.blue));
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();

        bag.Paint(g, new Rectangle(0, 0, 20, 20), null);

        assertEquals(Color.green.getRGB(), image.getRGB(1, 1));
        assertEquals(Color.blue.getRGB(), image.getRGB(4, 4));
        assertEquals(Color.red.getRGB(), image.getRGB(7, 7));
        assertEquals(Color.red.getRGB(), image.getRGB(12, 12));
    }

    @Test
    void CollageNeedsUpdateOnceRemoveAllEmptiesIt()
    {
        Collage collage = new Collage(0, 0, 20, 20, 0);
        collage.AddGadget(new RectGadget(0, 0, 10, 10, 0, Color.red));
        Graphics g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
        collage.Paint(g, new Rectangle(0, 0, 20, 20), null);

        // The collage was painted just before, so needing an update again can only come from
        // RemoveAll.
        collage.RemoveAll();

        assertTrue(collage.NeedsUpdate());
    }

    @Test
    void StatusBarFillsFromItsMinimum()
    {
        // Minimum 100, maximum 200, value 150: (150 − 100) / (200 − 100) = half of the 100-pixel
        // width. Pixel 40 must be red, and pixel 60 keeps the image's initial black.
        StatusBar bar = new StatusBar(0, 0, 100, 10, 0, Color.red, 100, 200, 150);
        BufferedImage image = new BufferedImage(100, 10, BufferedImage.TYPE_INT_RGB);

        bar.Paint(image.getGraphics(), new Rectangle(0, 0, 100, 10), null);

        assertEquals(Color.red.getRGB(), image.getRGB(40, 5));
        assertEquals(Color.black.getRGB(), image.getRGB(60, 5));
    }

    @Test
    void LabelBreaksWrapsAndResizes()
    {
        GuiFont font = GuiFont.GetDefaultFont();
        int h = font.GetHeight();

        // The first label breaks at the newline. The second is one pixel narrower than its text,
        // so it must wrap at the space. Both come out two lines high.
        assertEquals(2 * h, new LabelGadget("Troops in\nyour army", font, 0, 0, 0).GetRect().height);
        assertEquals(2 * h, new LabelGadget("aaa bbb", font, 0, 0, font.GetWidth("aaa bbb") - 1, 0).GetRect().height);

        LabelGadget label = new LabelGadget(" ", font, 0, 0, 0);
        // SetText is expected to resize the rectangle to the width of the new text.
        label.SetText("Sasagacha");
        assertEquals(font.GetWidth("Sasagacha"), label.GetRect().width);
    }
}
