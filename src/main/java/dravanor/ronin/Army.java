package dravanor.ronin;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.RoninFont;
import dravanor.util.ExceptionManager;

import java.awt.Point;
import java.net.MalformedURLException;

public class Army implements GuiEventListener
{
	private Player mOwner;
	private Client mClient;
	private Point mPosition;
	private Point mDestination;
	private Castle mDestinationCastle;
	private Castle mHomeCastle;
	private boolean mbAttackAnywhere;
	private CharacterSet mCharacters;
	private ImageGadget mGadget;
	private LabelGadget mOwnerNameGadget;

	// The banner is drawn in the local player's yellow and remapped with the owner's colours.
	private static final String BANNER_IMAGE_NAME = "Map/Banner.gif";
	private static final int ARMY_Z = 2;
	// Map pixels per call of Move, which MoveArmiesEvent makes every 100 ms.
	private static final int STEP = 4;
	// As many as the Crew screen has places for.
	private static final int MAX_CHARACTERS = 16;

	/**
	 * Runs inside the Player constructor, so nothing of the owner but the reference is read here:
	 * EnemyPlayer sets its colours and ID only afterwards.
	 */
	public Army(Player owner, Point position, Castle homeCastle, Client client,
	boolean bAttackAnywhere)
	{
		mOwner = owner;
		mPosition = position;
		mHomeCastle = homeCastle;
		mClient = client;
		mbAttackAnywhere = bAttackAnywhere;
		mCharacters = new CharacterSet();
	}

	public Player GetOwner()
	{
		return mOwner;
	}

	public CharacterSet GetCharacters()
	{
		return mCharacters;
	}

	public void AddCharacter(RoninCharacter character)
	{
		mCharacters.Add(character);
	}

	public boolean IsFull()
	{
		return mCharacters.Size() >= MAX_CHARACTERS;
	}

	/**
	 * Null while the army is in the countryside.
	 */
	public Castle GetHomeCastle()
	{
		return mHomeCastle;
	}

	public void SetAttackAnywhere(boolean bAttackAnywhere)
	{
		mbAttackAnywhere = bAttackAnywhere;
	}

	/**
	 * Castles of other owners; only with living troops, and only next to the home castle unless
	 * the army is in the countryside or may attack anywhere.
	 */
	public boolean CanAttack(Castle castle)
	{
		return castle.GetOwnerID() != mOwner.miID && IsInReach(castle);
	}

	public boolean CanMoveTo(Castle castle)
	{
		return castle.GetOwnerID() == mOwner.miID && IsInReach(castle);
	}

	private boolean IsInReach(Castle castle)
	{
		if (mCharacters.CountAliveCharacters() == 0)
			return false;
		return mbAttackAnywhere || mHomeCastle == null || castle == mHomeCastle
			|| mClient.mCastleGraph.IsConnected(mHomeCastle, castle);
	}

	public Point GetPosition()
	{
		return mPosition;
	}

	public void SetPosition(int iX, int iY)
	{
		mPosition.x = iX;
		mPosition.y = iY;
		MoveGadgets();
	}

	/**
	 * Null when the army is not on its way anywhere.
	 */
	public Point GetDestination()
	{
		return mDestination;
	}

	public void SetDestination(Point destination)
	{
		mDestination = destination;
	}

	/**
	 * The castle whose turn comes on arrival. MapGadget sets it before the destination point.
	 */
	public void SetDestinationCastle(Castle castle)
	{
		mDestinationCastle = castle;
	}

	/**
	 * One step toward the destination. On arrival an own castle becomes the home castle, and any
	 * other castle is attacked.
	 */
	public void Move()
	{
		if (mDestination == null)
			return;
		int iDX = mDestination.x - mPosition.x;
		int iDY = mDestination.y - mPosition.y;
		double dDistance = Math.sqrt(iDX * iDX + iDY * iDY);
		if (dDistance > STEP)
		{
			SetPosition(mPosition.x + (int)Math.round(iDX * STEP / dDistance),
				mPosition.y + (int)Math.round(iDY * STEP / dDistance));
			return;
		}
		SetPosition(mDestination.x, mDestination.y);

		Castle castle = mDestinationCastle;
		mDestination = null;
		mDestinationCastle = null;
		if (castle != null)
		{
			if (castle.GetOwnerID() == mOwner.miID)
				mHomeCastle = castle;
			else
				mClient.HandleAttackRequest(castle, this);
		}
	}

	public Gadget GetGadget()
	{
		if (mGadget == null)
		{
			try
			{
				mGadget = new ImageGadget(mOwner.GetRemappedImage(BANNER_IMAGE_NAME),
					mPosition.x, mPosition.y, ARMY_Z);
				mGadget.AddListener(this, 4);
			}
			catch (MalformedURLException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		return mGadget;
	}

	public Gadget GetOwnerNameGadget()
	{
		if (mOwnerNameGadget == null)
		{
			mOwnerNameGadget = new LabelGadget(mOwner.mName, RoninFont.GetCondensed(),
				0, 0, ARMY_Z);
			MoveGadgets();
		}
		return mOwnerNameGadget;
	}

	/**
	 * The name is centred under the banner.
	 */
	private void MoveGadgets()
	{
		if (mGadget != null)
			mGadget.SetPosition(mPosition.x, mPosition.y);
		if (mOwnerNameGadget != null)
		{
			int iWidth = (mGadget == null) ? 0 : mGadget.GetRect().width;
			int iHeight = (mGadget == null) ? 0 : mGadget.GetRect().height;
			mOwnerNameGadget.SetPosition(
				mPosition.x + ((iWidth - mOwnerNameGadget.GetRect().width) >> 1),
				mPosition.y + iHeight);
		}
	}

	/**
	 * A click on the local player's own banner selects the army and shows its troops.
	 */
	public void HearEvent(Gadget source, GuiEvent event)
	{
		if ((event.miType & 4) != 0 && mOwner == mClient.mPlayer)
			mClient.GetClientGadget().GetMapGadget().DoOrder(MapGadget.FLAG_SELECT, this);
	}
}
