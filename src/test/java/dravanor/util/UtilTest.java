/*
 * Tests the containers, scheduler, path finder, resource manager and sound of the util package
 * against small hand-made inputs. Integers compared by IS_GREATER feed Heap and SortedLinkedList.
 * ListOf builds lists and Join prints them in enumeration order, so each expected string also
 * fixes the order. The RealtimeQueue and Sound tests run real threads and streams, so their checks
 * allow for timing.
 */
package dravanor.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class UtilTest
{
    /**
     * True when a is greater than b; with this predicate Heap pops its smallest element first, and
     * Sort with true gives ascending order.
     */
    static final BinaryPredicate IS_GREATER = new BinaryPredicate()
    {
        public boolean Evaluate(Object a, Object b)
        {
            return ((Integer)a).intValue() > ((Integer)b).intValue();
        }
    };

    static LinkedList ListOf(int... values)
    {
        LinkedList list = new LinkedList();
        for (int i : values)
        {
            list.Add(Integer.valueOf(i));
        }
        return list;
    }

    static String Join(LinkedList list)
    {
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = list.GetEnumeration(); e.hasMoreElements(); )
        {
            sb.append(e.nextElement()).append(' ');
        }
        // Trim drops the trailing space; an empty list joins to "".
        return sb.toString().trim();
    }

    @Test
    void HeapSortOrdersSmallListsBothWaysAndRemoveKeepsTheOrder()
    {
        assertEquals("1 2 3", Join(Heap.Sort(ListOf(2, 3, 1), IS_GREATER, true)));
        assertEquals("1 2 3 4 5", Join(Heap.Sort(ListOf(5, 4, 3, 2, 1), IS_GREATER, true)));
        assertEquals("5 4 3 2 1", Join(Heap.Sort(ListOf(2, 5, 1, 4, 3), IS_GREATER, false)));

        // Removing 7 moves the last element, 3, under 7's parent 4: it must rise above it.
        Heap heap = new Heap(IS_GREATER);
        for (int i : new int[] { 6, 2, 0, 1, 7, 4, 5, 3 })
        {
            heap.Push(Integer.valueOf(i));
        }
        // Pop order is ascending, so the expected string is 0 to 6 with only 7 missing; an element
        // that never rose after the removal would come out of place.
        heap.Remove(Integer.valueOf(7));
        StringBuffer sb = new StringBuffer();
        while (!heap.IsEmpty())
        {
            sb.append(heap.Pop()).append(' ');
        }
        assertEquals("0 1 2 3 4 5 6", sb.toString().trim());
    }

    @Test
    void SortedLinkedListMatchesHeapSort()
    {
        // The duplicate 1 checks that equal elements are both kept.
        SortedLinkedList up = new SortedLinkedList(IS_GREATER, true);
        SortedLinkedList down = new SortedLinkedList(IS_GREATER, false);
        for (int i : new int[] { 3, 1, 4, 1, 5 })
        {
            up.Add(Integer.valueOf(i));
            down.Add(Integer.valueOf(i));
        }
        assertEquals("1 1 3 4 5", Join(up));
        assertEquals("5 4 3 1 1", Join(down));
    }

    @Test
    void PassThatRemovesAsItGoesSeesEachRemainingElementOnce()
    {
        LinkedList list = ListOf(1, 2, 3, 4, 5);
        StringBuffer seen = new StringBuffer();
        // Removes elements while the enumeration is still walking the list, which must neither
        // skip nor repeat the survivors.
        for (Enumeration e = list.GetEnumeration(); e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            seen.append(o);
            // Removes the element just returned, and one not reached yet.
            list.Remove(o);
            if (o.equals(Integer.valueOf(2)))
            {
                list.Remove(Integer.valueOf(4));
            }
        }
        // 4 is absent because it was removed before the enumeration reached it.
        assertEquals("1235", seen.toString());
        assertTrue(list.IsEmpty());
        // Popping an empty list gives null rather than throwing.
        assertNull(list.Pop());

        list = ListOf(1, 2, 3, 4);
        DeletionLinkedListEnumeration d = list.GetDeletionEnumeration();
        while (d.hasMoreElements())
        {
            if (((Integer)d.nextElement()).intValue() != 3)
            {
                d.DeleteCurrentElement();
            }
        }
        assertEquals("3", Join(list));
        // Appending after the deletions checks that the list's end still points at 3, the only
        // element left.
        list.Add(Integer.valueOf(6));
        assertEquals("3 6", Join(list));
    }

    @Test
    void RealtimeQueueRunsEventsInDueOrderAndRepeatsPeriodicEvents() throws Exception
    {
        // The queue thread writes to the log while this thread reads it, and Vector synchronizes
        // each call.
        final Vector log = new Vector();
        class Logged extends RealtimeEvent
        {
            String mName;
            Logged(long lTime, String strName) { super(lTime); mName = strName; }
            public void Execute(long lTime, RealtimeQueue q) { log.addElement(mName); }
        }
        RealtimeQueue q = new RealtimeQueue();
        long lNow = ResourceManager.GetTime();
        q.Push(new Logged(lNow + 150, "late"));
        q.Push(new Logged(lNow + 50, "early"));
        // Starts at once and repeats every 20 ms; the wrapped event's own time of 0 is not what
        // schedules it.
        q.Push(new PeriodicEvent(lNow, 20, new Logged(0, "tick")));
        q.start();
        Thread.sleep(400);
        q.ShutDown();
        // Waits for the queue thread to end, so the log no longer changes while it is read.
        q.join(1000);
        int iEarly = log.indexOf("early");
        assertTrue(iEarly >= 0 && iEarly < log.indexOf("late"), log.toString());
        int iTicks = 0;
        for (int i = 0; i < log.size(); i++)
        {
            iTicks += "tick".equals(log.elementAt(i)) ? 1 : 0;
        }
        // 400 ms at a 20 ms period would allow about 20 ticks; asking for 5 leaves room for a slow
        // scheduler.
        assertTrue(iTicks >= 5, log.toString());
    }

    /** A grid; '#' cells can't be entered, '.' cells cost 4 and digit cells their digit. */
    static RectGridGraph Grid(final String... rows)
    {
        return new RectGridGraph()
        {
            public int GetWidth() { return rows[0].length(); }
            public int GetHeight() { return rows.length; }
            public int GetCost(Point p)
            {
                char c = rows[p.y].charAt(p.x);
                // A digit cell costs its digit, so '8' costs 8, twice a '.' cell.
                return c == '#' ? RectGridGraphPathFinder.INVALID_COST : c == '.' ? 4 : c - '0';
            }
        };
    }

    @Test
    void PathFinderTakesTheCheapestWayAroundWallsAndFindsNoneToAWalledInGoal()
    {
        RectGridGraph wall = Grid(
            ".....",
            "..#..",
            "..#..",
            "..#..",
            ".....");
        // The returned points leave out the start and end at the goal: four steps from (0,2) to
        // (4,2).
        RectGridGraphPath path = RectGridGraphPathFinder.FindPath(wall, new Point(0, 2), new Point(4, 2), 0, 0);
        Vector points = path.GetPointList();
        // Around the end of the wall: (1,3) (2,4) (3,3) (4,2) or its mirror through the top.
        assertEquals(4, points.size());
        assertEquals(new Point(4, 2), points.lastElement());
        for (int i = 0; i < points.size(); i++)
        {
            Point p = (Point)points.elementAt(i);
            // No step of the path lands on a wall.
            assertNotEquals(RectGridGraphPathFinder.INVALID_COST, wall.GetCost(p));
        }

        RectGridGraph closed = Grid(
            ".....",
            "..###",
            "..#..",
            "..###",
            ".....");
        // Walls close off the goal's two cells, (3,2) and (4,2), on every side, so there is no
        // path and the finder returns null.
        assertNull(RectGridGraphPathFinder.FindPath(closed, new Point(0, 2), new Point(4, 2), 0, 0));

        // (0,2) is queued through (1,2) before the cheaper way through (0,1) reaches it.
        RectGridGraph cheap = Grid(
            "8.8",
            ".88",
            "..8",
            ".8.");
        // Every cell on the expected path is a '.', costing 4, while any shortcut through an '8'
        // cell costs more.
        points = RectGridGraphPathFinder.FindPath(cheap, new Point(2, 0), new Point(0, 3), 0, 0).GetPointList();
        assertEquals(Arrays.asList(new Point(1, 0), new Point(0, 1), new Point(0, 2), new Point(0, 3)), points);
    }

    @Test
    void ResourceManagerRetriesAFailedLoadAndKeepsSubImagesApart() throws Exception
    {
        final String strRes = UtilTest.class.getResource("/res/").toString();
        ResourceManager rm = new GenericResourceManager(strRes, true, new Frame())
        {
            boolean mbFailed;

            // The first load of kanji.gif reads a file that isn't there.
            protected Image CreateImage(String name) throws MalformedURLException
            {
                // The set names the image with capitals while this check compares lower case, so
                // the failure fires only if the manager lower-cases the name before it calls
                // CreateImage.
                boolean bFail = !mbFailed && name.equals("ui/kanji.gif");
                // Only the first load is redirected; the retry reads the real file.
                mbFailed |= bFail;
                return super.CreateImage(bFail ? "ui/none.gif" : name);
            }
        };
        ResourceSet set = new ResourceSet();
        set.AddImage("Ui/Kanji.gif");
        // The manager is pushed for the load and popped in finally, so the global stack is
        // restored even if loading throws.
        ResourceManager.PushRM(rm);
        try
        {
            rm.LoadResources(set);
        }
        finally
        {
            ResourceManager.PopRM();
        }
        // A width of 100 shows the retry loaded the real image after the first attempt failed.
        assertEquals(100, rm.GetImage("Ui/Kanji.gif").getWidth(null));

        rm.GetRemappedSubImage("Ui/Kanji.gif", 0, 0, 10, 10, null, 2);
        // This cut starts at the same corner as the previous one but has another size; a width of
        // 20, not 10, shows it was not handed the earlier cut.
        assertEquals(20, rm.GetRemappedSubImage("Ui/Kanji.gif", 0, 0, 20, 5, null, 2).getWidth(null));
    }

    @Test
    void SoundReadsItsSampleAgainForEachPlay() throws Exception
    {
        final int[] iOpens = { 0 };
        URL url = new URL(null, "sample:beep", new URLStreamHandler()
        {
            protected URLConnection openConnection(URL u)
            {
                return new URLConnection(u)
                {
                    public void connect() {}
                    public InputStream getInputStream() { iOpens[0]++; return new ByteArrayInputStream(new byte[8]); }
                };
            }
        });
        Sound sound = new Sound(url);

        sound.play();
        sound.play();

        // Two plays must open the URL twice, so a sample's stream is never reused after a play has
        // read it.
        assertEquals(2, iOpens[0]);
    }
}
