package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.ronin.Battle;
import dravanor.ronin.KnownAreaMap;
import dravanor.ronin.PlayerBattleState;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterAnimation;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.Behavior;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Traverse;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The view of one battle: the castle's map under the fog of the local player, the characters on
 * it, and the orders given to the local player's units. Battle.GetGadget() returns it, and the
 * client gadget shows it in its screen area.
 */
public class BattleGadget extends Collage implements GuiEventListener
{
	private static final int CELL_SHIFT = 5;				// 32 pixels per map cell
	private static final int CELL_SIZE = 1 << CELL_SHIFT;
	private static final int WORLD_Z_ORDER = 0;
	private static final int ARROW_Z_ORDER = 3;
	private static final int ARROW_TIME_PER_CELL = 60;	// flight time of an arrow, ms per cell
	private static final int MIN_ARROW_TIME = 150;

	private Battle mBattle;
	private Castle mCastle;
	private ClientGadget mClientGadget;

	private CastleMapGadget mMap;		// the map cells, background of the world
	private SpriteBag mWorld;			// the characters over the map
	private SpyGlass mViewPort;			// shows the visible part of the world
	private OrderView mOrderView;		// card, orders and aggression of the selected unit

	private Vector mCharacters;			// every character added to the view
	private Vector mShown;				// the characters whose gadgets are in the world
	private Vector mArrows;				// arrows in flight, tagged with their landing time
	private Vector mNewArrows;			// arrows shot since the last paint pass
	private KnownAreaMap mKnownAreaMap;	// the local player's fog, once the battle state has it

	private RoninCharacter mSelected;	// the local player's unit taking orders
	private Order mChosenOrder;			// the order waiting for its target

	public BattleGadget(Battle battle, Rectangle r)
	{
		super(r.x, r.y, r.width, r.height, 0, true);

		mBattle = battle;
		mCastle = battle.mCastle;
		mClientGadget = battle.mClient.GetClientGadget();

		mCharacters = new Vector();
		mShown = new Vector();
		mArrows = new Vector();
		mNewArrows = new Vector();

		mMap = new CastleMapGadget(mCastle);
		mWorld = new SpriteBag(mMap, 0, 0, mMap.GetRect().width, mMap.GetRect().height, WORLD_Z_ORDER);
		mWorld.AddListener(this, 4);
		mWorld.LatchDisplayState();

		mViewPort = new SpyGlass(0, 0, r.width, r.height, 1, mWorld, 0, 0);
		mViewPort.SetDelta(r.width >> 4, r.height >> 4);
		// the view starts centred on the entrance, where the attackers come in
		mViewPort.SetOrigin(
			(mCastle.mEntrance.x << CELL_SHIFT) + (CELL_SIZE >> 1) - (r.width >> 1),
			(mCastle.mEntrance.y << CELL_SHIFT) + (CELL_SIZE >> 1) - (r.height >> 1));
		AddGadget(mViewPort);

		mOrderView = new OrderView(this, mClientGadget);
	}

	/**
	 * A character joins the view. Its gadget goes into the world on the next paint pass: at once
	 * for the local player's characters, and for the others only while the local player sees
	 * their cell (see Sync).
	 */
	public void AddCharacter(RoninCharacter c)
	{
		synchronized (mCharacters)
		{
			if (!mCharacters.contains(c))
				mCharacters.addElement(c);
		}
	}

	public void RemoveCharacter(RoninCharacter c)
	{
		mCharacters.removeElement(c);
	}

	/**
	 * Shows an attack: the attacker plays the fight sequence facing the attacked cell (x, y), and
	 * a missile flies there as an arrow.
	 */
	public void DisplayAttack(int iAttackerID, int iVictimID, int x, int y, boolean bMissile)
	{
		RoninCharacter attacker = FindCharacter(iAttackerID);
		// terrain attacks have no attacker to show
		if (attacker == null)
			return;

		Point from = attacker.GetPosition();
		int dx = x - from.x;
		int dy = y - from.y;

		// the larger axis picks the direction, as for walking
		String sequenceName;
		if (Math.abs(dx) > Math.abs(dy))
		{
			if (dx > 0)
				sequenceName = CharacterAnimation.FIGHT_EAST;
			else
				sequenceName = CharacterAnimation.FIGHT_WEST;
		}
		else
		{
			if (dy > 0)
				sequenceName = CharacterAnimation.FIGHT_SOUTH;
			else
				sequenceName = CharacterAnimation.FIGHT_NORTH;
		}
		attacker.GetAnimation().SetCurrentSequence(sequenceName, true);

		// an arrow is seen where the archer or the cell it hits is seen
		if (bMissile && (mShown.contains(attacker) || IsVisible(x, y)))
		{
			int iTime = Math.max(MIN_ARROW_TIME, Math.max(Math.abs(dx), Math.abs(dy)) * ARROW_TIME_PER_CELL);
			MobileGadget arrow = new MobileGadget(new ArrowGadget(dx, dy), false);
			arrow.SetZOrder(ARROW_Z_ORDER);
			arrow.SetPosition(from.x << CELL_SHIFT, from.y << CELL_SHIFT);
			arrow.SetDestination(x << CELL_SHIFT, y << CELL_SHIFT, iTime);
			arrow.SetTag(new Long(ResourceManager.GetTime() + iTime));
			mNewArrows.addElement(arrow);
		}
	}

	/**
	 * The order view hands over the order the player picked for the selected unit. A behaviour
	 * takes no target and goes at once; any other order waits for a click on a cell or a
	 * character.
	 */
	public void ChooseOrder(Order order)
	{
		// the paint pass may drop the selection meanwhile
		RoninCharacter selected = mSelected;
		if (selected == null)
			return;
		if (order instanceof Behavior)
			SendOrder(selected, order, new OrderTarget(new Point(selected.GetPosition().x, selected.GetPosition().y)));
		else
		{
			mChosenOrder = order;
			mOrderView.SetPrompt(new StringBuffer("Choose a target for ").append(order.GetName()).toString());
		}
	}

	/**
	 * A click on the map. With an order chosen, the character or cell clicked is its target.
	 * Otherwise a click on one of your units selects it, and with a unit selected a click on an
	 * enemy attacks it and a click on a cell gives the cell's order (GetCellOrder).
	 */
	public void HearEvent(Gadget g, GuiEvent e)
	{
		if (g != mWorld || (e.miType & 4) == 0)
			return;

		int x = e.miX >> CELL_SHIFT;
		int y = e.miY >> CELL_SHIFT;
		if (x < 0 || y < 0 || x >= mCastle.GetWidth() || y >= mCastle.GetHeight())
			return;

		RoninCharacter hit = FindShownCharacter(x, y);
		RoninCharacter selected = mSelected;
		Order chosen = mChosenOrder;
		if (selected != null && chosen != null)
		{
			if (hit != null)
				SendOrder(selected, chosen, new OrderTarget(hit));
			else
				SendOrder(selected, chosen, new OrderTarget(new Point(x, y)));
		}
		else if (hit != null && hit.GetOwnerID() == GetLocalPlayerID())
			Select(hit);
		else if (selected != null)
		{
			if (hit != null)
				SendOrder(selected, selected.GetActiveOrderList().Find(Attack.NAME), new OrderTarget(hit));
			else
				SendOrder(selected, GetCellOrder(selected, x, y), new OrderTarget(new Point(x, y)));
		}
	}

	/**
	 * The order a click on a cell with no one on it gives: the cell's own order, such as Bash
	 * Aquaduct, where the terrain has one besides its ways of crossing, else Move.
	 */
	private Order GetCellOrder(RoninCharacter unit, int x, int y)
	{
		OrderList orders = new OrderList();
		mCastle.GetOrders(x, y, orders);
		Enumeration e = orders.GetEnumeration();
		while (e.hasMoreElements())
		{
			Order order = (Order)e.nextElement();
			if (!order.GetGoal().equals(Traverse.GOAL))
				return order;
		}
		return unit.GetActiveOrderList().Find(Move.NAME);
	}

	/**
	 * Shows the order view in the client gadget's info panel while the battle is on screen.
	 */
	public void Show()
	{
		super.Show();
		mClientGadget.SetInfo(mOrderView);
	}

	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
	{
		Sync();
		super.Paint(g, r, l);
	}

	public void Update(Graphics g, Rectangle r, DirtyRectList l)
	{
		Sync();
		super.Update(g, r, l);
	}

	/**
	 * Runs before each paint pass: shows and hides the other players' characters as their cells
	 * come into and out of sight, brings the map cells up to the local player's fog, and lets
	 * arrows fly and land.
	 */
	private void Sync()
	{
		KnownAreaMap map = GetKnownAreaMap();
		if (map != mKnownAreaMap)
		{
			// the whole map changes look when the fog first appears
			mKnownAreaMap = map;
			mMap.SetKnownAreaMap(map);
			mWorld.SetDirty(true);
		}

		// Only this pass puts gadgets into the world or takes them out, so the threads that add
		// and remove characters never meet the paint in the world.
		RoninCharacter[] characters;
		synchronized (mCharacters)
		{
			characters = new RoninCharacter[mCharacters.size()];
			mCharacters.copyInto(characters);
		}
		for (int i = mShown.size() - 1; i >= 0; i--)
		{
			RoninCharacter c = (RoninCharacter)mShown.elementAt(i);
			if (!mCharacters.contains(c))
				ShowCharacter(c, false);
		}
		int iLocalID = GetLocalPlayerID();
		for (int i = 0; i < characters.length; i++)
		{
			RoninCharacter c = characters[i];
			if (c.GetOwnerID() != iLocalID)
				ShowCharacter(c, IsVisible(c.GetPosition().x, c.GetPosition().y));
			else
				ShowCharacter(c, true);
		}
		// a unit that has died or left takes no more orders
		if (mSelected != null && (!mShown.contains(mSelected) || mSelected.GetHitPoints() == 0))
			Select(null);

		if (map != null)
		{
			int iWidth = map.GetWidth();
			int iHeight = map.GetHeight();
			for (int y = 0; y < iHeight; y++)
			{
				for (int x = 0; x < iWidth; x++)
				{
					// a gate shut, a fire lit or burning on, an aquaduct broken: active terrain
					// changes its image without changing the fog
					if (map.HasChanged(x, y) || mMap.IsStale(x, y))
					{
						map.ClearChanged(x, y);
						mMap.SetChanged(x, y);
						// a redrawn cell paints over the characters on and next to it,
						// so they are painted again with the rest of the world
						if (IsNearShownCharacter(x, y))
							mWorld.SetDirty(true);
					}
				}
			}
		}

		long lTime = ResourceManager.GetTime();
		for (int i = mArrows.size() - 1; i >= 0; i--)
		{
			Gadget arrow = (Gadget)mArrows.elementAt(i);
			if (((Long)arrow.GetTag()).longValue() <= lTime)
			{
				mWorld.RemoveGadget(arrow);
				mArrows.removeElementAt(i);
			}
		}
		while (!mNewArrows.isEmpty())
		{
			Gadget arrow = (Gadget)mNewArrows.elementAt(0);
			mNewArrows.removeElementAt(0);
			mWorld.AddGadget(arrow);
			mArrows.addElement(arrow);
		}
	}

	private void ShowCharacter(RoninCharacter c, boolean bShow)
	{
		if (bShow == mShown.contains(c))
			return;
		if (bShow)
		{
			mWorld.AddGadget(c.GetGadget());
			mShown.addElement(c);
		}
		else
		{
			mShown.removeElement(c);
			mWorld.RemoveGadget(c.GetGadget());
		}
	}

	private void Select(RoninCharacter c)
	{
		if (mSelected != null)
			mSelected.SetSpotlight(false);
		mSelected = c;
		mChosenOrder = null;
		if (mSelected != null)
			mSelected.SetSpotlight(true);
		mOrderView.SetCharacter(mSelected);
	}

	/**
	 * Sends a copy of the order, set up for the unit and the target, to the battle's node: the
	 * host runs it at once, a remote peer passes it on to the host.
	 */
	private void SendOrder(RoninCharacter unit, Order order, OrderTarget target)
	{
		mChosenOrder = null;
		mOrderView.SetPrompt(null);
		Order command = order.Clone();
		command.Init(unit.GetID(), target);
		mBattle.mBattleNode.HandleCommand(command);
	}

	private int GetLocalPlayerID()
	{
		return mBattle.mClient.mPlayer.miID;
	}

	private KnownAreaMap GetKnownAreaMap()
	{
		PlayerBattleState state = mBattle.mBattleNode.GetBattleState().FindPlayerBattleState(GetLocalPlayerID());
		if (state == null)
			return null;
		return state.GetKnownAreaMap();
	}

	private boolean IsVisible(int x, int y)
	{
		return mKnownAreaMap != null && mKnownAreaMap.IsVisible(x, y);
	}

	private RoninCharacter FindCharacter(int iID)
	{
		synchronized (mCharacters)
		{
			for (Enumeration e = mCharacters.elements(); e.hasMoreElements();)
			{
				RoninCharacter c = (RoninCharacter)e.nextElement();
				if (c.GetID() == iID)
					return c;
			}
		}
		return null;
	}

	/**
	 * The living character shown on the cell, if any.
	 */
	private RoninCharacter FindShownCharacter(int x, int y)
	{
		synchronized (mShown)
		{
			for (Enumeration e = mShown.elements(); e.hasMoreElements();)
			{
				RoninCharacter c = (RoninCharacter)e.nextElement();
				if (c.GetHitPoints() > 0 && c.GetPosition().x == x && c.GetPosition().y == y)
					return c;
			}
		}
		return null;
	}

	private boolean IsNearShownCharacter(int x, int y)
	{
		for (Enumeration e = mShown.elements(); e.hasMoreElements();)
		{
			Point pt = ((RoninCharacter)e.nextElement()).GetPosition();
			if (Math.abs(pt.x - x) <= 1 && Math.abs(pt.y - y) <= 1)
				return true;
		}
		return false;
	}


	/**
	 * The castle's cells: the terrain where the local player sees it now, its blue image where
	 * the cell is known but out of sight, and dark where it has never been seen.
	 */
	private static class CastleMapGadget extends GenericGadget
	{
		private static final Color DARK_COLOR = Color.black;

		private Castle mCastle;
		private KnownAreaMap mKnownAreaMap;
		private boolean[][] mbChanged;	// cells to draw again on the next update
		private Image[][] mDrawn;		// the image each cell was last drawn with
		private boolean mbAnyChanged;

		public CastleMapGadget(Castle castle)
		{
			super(0, 0, castle.GetWidth() << CELL_SHIFT, castle.GetHeight() << CELL_SHIFT, 0);
			mCastle = castle;
			mbChanged = new boolean[castle.GetHeight()][castle.GetWidth()];
			mDrawn = new Image[castle.GetHeight()][castle.GetWidth()];
		}

		public void SetKnownAreaMap(KnownAreaMap map)
		{
			mKnownAreaMap = map;
		}

		public void SetChanged(int x, int y)
		{
			mbChanged[y][x] = true;
			mbAnyChanged = true;
		}

		public boolean NeedsUpdate()
		{
			return mbAnyChanged;
		}

		// True when a cell of active terrain, not yet waiting to be drawn, would now be drawn with
		// another image
		public boolean IsStale(int x, int y)
		{
			return !mbChanged[y][x] && mCastle.IsActiveTerrain(x, y) && GetCellImage(x, y) != mDrawn[y][x];
		}

		public void Paint(Graphics g, Rectangle r, DirtyRectList l)
		{
			DrawCells(g, r, l, true);
		}

		public void Update(Graphics g, Rectangle r, DirtyRectList l)
		{
			if (mbAnyChanged)
				DrawCells(g, r, l, false);
		}

		/**
		 * Draws the cells that meet r, or only the changed ones among them, and adds each drawn
		 * part to the dirty list. Changed cells outside r stay marked for a later pass.
		 */
		private void DrawCells(Graphics g, Rectangle r, DirtyRectList l, boolean bAll)
		{
			Graphics gc = g.create(0, 0, r.width, r.height);
			int x0 = Math.max(0, r.x >> CELL_SHIFT);
			int y0 = Math.max(0, r.y >> CELL_SHIFT);
			int x1 = Math.min(mbChanged[0].length - 1, (r.x + r.width - 1) >> CELL_SHIFT);
			int y1 = Math.min(mbChanged.length - 1, (r.y + r.height - 1) >> CELL_SHIFT);
			Rectangle cell = new Rectangle();
			boolean bLeft = false;

			for (int y = 0; y < mbChanged.length; y++)
			{
				for (int x = 0; x < mbChanged[0].length; x++)
				{
					boolean bInside = x >= x0 && x <= x1 && y >= y0 && y <= y1;
					if (bInside && (bAll || mbChanged[y][x]))
					{
						DrawCell(gc, x, y, (x << CELL_SHIFT) - r.x, (y << CELL_SHIFT) - r.y);
						mbChanged[y][x] = false;
						if (!bAll)
						{
							cell.setBounds(x << CELL_SHIFT, y << CELL_SHIFT, CELL_SIZE, CELL_SIZE);
							AddToDirtyRectList(l, cell.intersection(r));
						}
					}
					else if (mbChanged[y][x])
						bLeft = true;
				}
			}
			gc.dispose();
			mbAnyChanged = bLeft;
			if (bAll)
				AddToDirtyRectList(l, r);
		}

		private Image GetCellImage(int x, int y)
		{
			Image image = null;
			if (mKnownAreaMap != null && mKnownAreaMap.IsKnown(x, y))
			{
				if (mKnownAreaMap.IsVisible(x, y))
					image = mCastle.GetImage(x, y);
				else
					image = mCastle.GetBlueImage(x, y);
			}
			return image;
		}

		private void DrawCell(Graphics g, int x, int y, int iLeft, int iTop)
		{
			Image image = GetCellImage(x, y);
			mDrawn[y][x] = image;
			if (image != null)
				g.drawImage(image, iLeft, iTop, null);
			else
			{
				g.setColor(DARK_COLOR);
				g.fillRect(iLeft, iTop, CELL_SIZE, CELL_SIZE);
			}
		}
	}


	/**
	 * A missile in flight: a shaft along the direction (dx, dy) across one cell.
	 */
	private static class ArrowGadget extends GenericGadget
	{
		private static final Color ARROW_COLOR = new Color(240, 230, 200);
		private static final int HALF_LENGTH = 10;

		private int miDX;
		private int miDY;

		public ArrowGadget(int dx, int dy)
		{
			super(0, 0, CELL_SIZE, CELL_SIZE, 0);
			double length = Math.sqrt(dx * dx + dy * dy);
			if (length == 0)
				length = 1;
			miDX = (int)Math.round(dx * HALF_LENGTH / length);
			miDY = (int)Math.round(dy * HALF_LENGTH / length);
		}

		public boolean NeedsUpdate()
		{
			return false;
		}

		public void Paint(Graphics g, Rectangle r, DirtyRectList l)
		{
			Graphics gc = g.create(0, 0, r.width, r.height);
			gc.translate(-r.x, -r.y);
			gc.setColor(ARROW_COLOR);
			int iCentre = CELL_SIZE >> 1;
			gc.drawLine(iCentre - miDX, iCentre - miDY, iCentre + miDX, iCentre + miDY);
			// the head: two short strokes back from the tip
			gc.drawLine(iCentre + miDX, iCentre + miDY, iCentre + (miDX >> 1) - (miDY >> 2), iCentre + (miDY >> 1) + (miDX >> 2));
			gc.drawLine(iCentre + miDX, iCentre + miDY, iCentre + (miDX >> 1) + (miDY >> 2), iCentre + (miDY >> 1) - (miDX >> 2));
			gc.dispose();
			AddToDirtyRectList(l, r);
		}

		public void Update(Graphics g, Rectangle r, DirtyRectList l)
		{
		}
	}
}
