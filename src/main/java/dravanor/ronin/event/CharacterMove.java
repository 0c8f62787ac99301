/*
 * Carries one character step to a target cell and applies it to a battle state. PackMe and
 * UnPackMe write and read the same fields in the same order: an int ID, then the x and y
 * coordinates as shorts. UpdateState moves the character's ID in the character map, then sets its
 * position and updates the fog.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One step of a character to an adjacent square.
 */
public class CharacterMove
	extends	Event
	{
	private	int		miCharacterID;
	private	short	msX;
	private	short	msY;

	private	static	int	smiClassID;

	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		CharacterMove.smiClassID = pClassID;
		}

	public	CharacterMove()
		{
		}

	public	CharacterMove( int pCharacterID, int pX, int pY)
		{
		miCharacterID = pCharacterID;
		// Coordinates are kept as shorts so that each one packs into two bytes.
		msX = (short) pX;
		msY = (short) pY;
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		pStream.writeInt(miCharacterID);
		pStream.writeShort(msX);
		pStream.writeShort(msY);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		miCharacterID = pStream.readInt();
		msX = pStream.readShort();
		msY = pStream.readShort();
		}

	// move the character in the character map, start its walk and move its sight
	public	void	UpdateState( BattleState pState)
		{
		RoninCharacter pCharacter = pState.GetCharacters().FindCharacter(miCharacterID);

		// it's legal for the character to have disappeared
		if (pCharacter == null)
			return;

		int		iOldX		= pCharacter.GetPosition().x;
		int		iOldY		= pCharacter.GetPosition().y;
		int[][]	pCharMap	= pState.GetCharacterMap();

		// The old cell is cleared only while it still holds this ID, so a character that has
		// already moved into it keeps its mark; Integer.MIN_VALUE is the value written for a
		// cleared cell.
		if (pCharMap[iOldY][iOldX] == miCharacterID)
			pCharMap[iOldY][iOldX] = Integer.MIN_VALUE;
		pCharMap[msY][msX] = miCharacterID;

		pCharacter.SetPosition(new Point(msX, msY));
		pState.UpdateFog(pCharacter, iOldX, iOldY);
		}
	};
