/*
 * Keeps an undirected graph as a table from each node to the list of nodes joined to it.
 * Connecting appends each end to the other's list; IsConnected reads only the first node's list.
 */
package dravanor.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Undirected graph: each node keeps the nodes it is connected to.
 */
public class Graph
{
    private Hashtable mNeighbors = new Hashtable();


    public synchronized void AddNode(Object crNode)
    {
        if (mNeighbors.get(crNode) == null)
        {
            mNeighbors.put(crNode, new Vector());
        }
    }


    public synchronized void ConnectNodes(Object crA, Object crB)
    {
        // Makes sure both ends have lists, so the two lookups below never return null.
        AddNode(crA);
        AddNode(crB);
        ((Vector)mNeighbors.get(crA)).addElement(crB);
        ((Vector)mNeighbors.get(crB)).addElement(crA);
    }


    public synchronized boolean IsConnected(Object crA, Object crB)
    {
        Vector crNeighbors = (Vector)mNeighbors.get(crA);
        return (crNeighbors != null) && crNeighbors.contains(crB);
    }
}
