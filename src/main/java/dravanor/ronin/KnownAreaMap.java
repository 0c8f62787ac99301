/*
 * Tracks which map tiles a character has explored and which it can see now, using a fixed sight
 * circle of radius five around the character. Show and Hide change a per-tile count of the circles
 * covering each tile, set the known bit when a tile is shown, and flag tiles whose state changed.
 * Update chooses between redrawing whole circles and updating only the edge tiles, depending on
 * how far the character moved. Callers read IsKnown, IsVisible and HasChanged, and call
 * ClearChanged once they have handled a flagged tile.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.BitArray;
import dravanor.util.RadialTree;

public class KnownAreaMap
{
	private BitArray mKnownArea, mChanged, mTempChanged;
	/**
	 * Per-tile count of the sight circles that cover the tile, indexed [y][x]; a tile is visible
	 * while its count is nonzero.
	 */
	private byte[][] mbVisible;
	private int miWidth, miHeight;
	private Castle mCastle;
	
	private static boolean USE_LINE_OF_SIGHT;
	private static int RADIUS = 7;


	public KnownAreaMap(int width, int height, Castle castle)
	{
		miWidth = width;
		miHeight = height;
		mCastle = castle;
		mKnownArea = new BitArray(miWidth, miHeight);
		mChanged = new BitArray(miWidth, miHeight);
		mTempChanged = new BitArray(miWidth, miHeight);
		mbVisible = new byte[miHeight][miWidth];

		if (USE_LINE_OF_SIGHT && smRadialTree == null)
		{
			smRadialTree = new RadialTree(RADIUS);
		}
	}


	public int GetWidth()
	{
		return miWidth;
	}


	public int GetHeight()
	{
		return miHeight;
	}


	private void Show(int x, int y)
	{
		if (x < 0 || y < 0 || x >= miWidth || y >= miHeight)
		{
			return;
		}

		// A tile is flagged when it goes from unseen to seen or is seen for the first time; a
		// second overlapping circle leaves the flag alone.
		if (mbVisible[y][x] == 0 || !mKnownArea.Get(x, y))
		{
			mChanged.Set(x, y);
		}
		// Neither this method nor Hide clears the known bit, so an explored tile stays known after
		// it leaves sight.
		mKnownArea.Set(x, y);
		mbVisible[y][x]++;
	}


	private void ShowRow(int x, int y, int radius, int dy)
	{
		int startX = x - radius, endX = x + radius;

		// When dy is 0 the centre row is drawn only once; drawing y+0 and y-0 would count it
		// twice, and a single later Hide would leave it visible.
		if (dy != 0)
		{
			for (int thisX = startX; thisX <= endX; thisX++)
			{
				Show(thisX, y + dy);
				Show(thisX, y - dy);
			}
		}
		else
		{
			for (int thisX = startX; thisX <= endX; thisX++)
			{
				Show(thisX, y);
			}
		}
	}


	/**
	 * The half-widths for row offsets 5, 4, 3, 2, 1 and 0 are 1, 3, 4, 4, 5 and 5, which gives
	 * 3+7+9+9+11 tiles both above and below, plus 11 on the centre row: 89 tiles in all.
	 */
	private void ShowCircle(int x, int y)
	{
		ShowRow(x, y, 1, 5);
		ShowRow(x, y, 3, 4);
		ShowRow(x, y, 4, 3);
		ShowRow(x, y, 4, 2);
		ShowRow(x, y, 5, 1);
		ShowRow(x, y, 5, 0);
	}


	private void Hide(int x, int y)
	{
		if (x < 0 || y < 0 || x >= miWidth || y >= miHeight)
		{
			return;
		}

		// Only the drop from one to zero makes a tile invisible, so only that step flags it.
		if (mbVisible[y][x] == 1)
		{
			mChanged.Set(x, y);
		}
		mbVisible[y][x]--;
	}


	private void HideRow(int x, int y, int radius, int dy)
	{
		int startX = x - radius, endX = x + radius;

		if (dy != 0)
		{
			for (int thisX = startX; thisX <= endX; thisX++)
			{
				Hide(thisX, y + dy);
				Hide(thisX, y - dy);
			}
		}
		else
		{
			for (int thisX = startX; thisX <= endX; thisX++)
			{
				Hide(thisX, y);
			}
		}
	}


	/**
	 * These must be the same rows as in ShowCircle, so that each count added there is undone
	 * exactly once.
	 */
	private void HideCircle(int x, int y)
	{
		HideRow(x, y, 1, 5);
		HideRow(x, y, 3, 4);
		HideRow(x, y, 4, 3);
		HideRow(x, y, 4, 2);
		HideRow(x, y, 5, 1);
		HideRow(x, y, 5, 0);
	}


	public boolean IsKnown(int x, int y)
 	{
		return mKnownArea.Get(x, y);
	}


	public boolean HasChanged(int x, int y)
	{
		return mChanged.Get(x, y);
	}


	public void SetChanged(int x, int y)
	{
		mChanged.Set(x, y);
	}


	public void ClearChanged(int x, int y)
	{
		mChanged.Clear(x, y);
	}


	/**
	 * The coordinates must lie inside the map, because unlike Show and Hide this indexes the array
	 * directly.
	 */
	public boolean IsVisible(int x, int y)
	{
		if (mbVisible[y][x] == 0)
		{
			return false;
		}
		return true;
	}


	private static RadialTree smRadialTree;

	
	/**
	 * bShow takes priority over bHide. With neither set, a jump of more than one tile redraws both
	 * circles, a single step updates only the edge tiles, and no movement changes nothing.
	 */
	public void Update(RoninCharacter character, boolean bShow, boolean bHide, int oldX, int oldY)
	{
		int newX = character.GetPosition().x, newY = character.GetPosition().y;

		if (bShow)
		{
			ShowCircle(newX, newY);
			return;
		}

		if (bHide)
		{
			HideCircle(oldX, oldY);
			return;
		}

		int dx = newX - oldX, dy = newY - oldY;

		if (Math.abs(dx) > 1 || Math.abs(dy) > 1)
		{
			HideCircle(oldX, oldY);
			ShowCircle(newX, newY);
			return;
		}

		if (dx == 0)
		{
			if (dy == 1)
			{
				// For a +y step the lateral offsets are used with x and y swapped: this hides the
				// -y edge of the old circle and shows the +y edge of the new one.
				for (int i = 0; i < smLateralDX.length; i++)
				{
					int xx = smLateralDX[i];
					int yy = smLateralDY[i];
					Hide(oldX + yy, oldY - xx);
					Show(newX + yy, newY + xx);
				}
			}
			else if (dy == -1)
			{
				for (int i = 0; i < smLateralDX.length; i++)
				{
					int xx = smLateralDX[i];
					int yy = smLateralDY[i];
					Hide(oldX + yy, oldY + xx);
					Show(newX + yy, newY - xx);
				}
			}
		}
		else if (dx == 1)
		{
			if (dy == 1)
			{
				// Diagonal steps use the 15 offsets for a +x,+y move, and the other diagonals
				// reuse them by swapping and negating the components.
				for (int i = 0; i < smDiagonalDX.length; i++)
				{
					int xx = smDiagonalDX[i];
					int yy = smDiagonalDY[i];
					Hide(oldX - yy, oldY - xx);
					Show(newX + xx, newY + yy);
				}
			}
			else if (dy == 0)
			{
				// On a +x step, each row of half-width r gains the tile at newX+r and loses the
				// tile at oldX-r. For example, the centre row hides oldX-5 and shows newX+5.
				for (int i = 0; i < smLateralDX.length; i++)
				{
					int xx = smLateralDX[i];
					int yy = smLateralDY[i];
					Hide(oldX - xx, oldY + yy);
					Show(newX + xx, newY + yy);
				}
			}
			else if (dy == -1)
			{
				for (int i = 0; i < smDiagonalDX.length; i++)
				{
					int xx = smDiagonalDX[i];
					int yy = smDiagonalDY[i];
					Hide(oldX - yy, oldY + xx);
					Show(newX + xx, newY - yy);
				}
			}
		}
		else if (dx == -1)
		{
			if (dy == 1)
			{
				for (int i = 0; i < smDiagonalDX.length; i++)
				{
					int xx = smDiagonalDX[i];
					int yy = smDiagonalDY[i];
					Hide(oldX + xx, oldY - yy);
					Show(newX - yy, newY + xx);
				}
			}
			else if (dy == 0)
			{
				for (int i = 0; i < smLateralDX.length; i++)
				{
					int xx = smLateralDX[i];
					int yy = smLateralDY[i];
					Hide(oldX + xx, oldY + yy);
					Show(newX - xx, newY + yy);
				}
			}
			else if (dy == -1)
			{
				for (int i = 0; i < smDiagonalDX.length; i++)
				{
					int xx = smDiagonalDX[i];
					int yy = smDiagonalDY[i];
					Hide(oldX + xx, oldY + yy);
					Show(newX - yy, newY - xx);
				}
			}
		}
	}


	/**
	 * These are the east-edge offsets of the ShowCircle shape, one for each row. For example,
	 * (4,2) is listed because the rows two away from the centre have half-width 4.
	 */
	private static int[] smLateralDX = new int[]{5, 5, 5, 4, 4, 4, 4, 3, 3, 1, 1};
	private static int[] smLateralDY = new int[]{0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5};
	private static int[] smDiagonalDX = new int[]{-3, 4, -1, 5, 0, 5, 1, 5, 1, 4, 2, 4, 3, 4, 3};
	private static int[] smDiagonalDY = new int[]{4, -3, 5, -1, 5, 0, 5, 1, 4, 1, 4, 2, 4, 3, 3};

}
