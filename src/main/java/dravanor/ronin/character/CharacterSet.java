package dravanor.ronin.character;

import dravanor.io.MessageOutputStream;
import dravanor.ronin.event.CharacterAdd;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	CharacterSet - the basic set of characters.  CharacterSet contains a collection of character data.
 */

public class CharacterSet
{
	/**
	 * Characters are kept in insertion order, and duplicates are not rejected.
	 */
	Vector mCharacters;

	public CharacterSet()
	{
		mCharacters = new Vector();
	}

	// Constructor - copy all characters in another character set to this character set.
	public CharacterSet( CharacterSet theSet )
	{
		this();
		Enumeration enumeration = theSet.GetEnumeration();
		while ( enumeration.hasMoreElements() )
			{
			// Each character is copied, unlike Add(CharacterSet), which shares the same objects.
			Add( RoninCharacter.Copy( (RoninCharacter)enumeration.nextElement() ) );
			}
	}

	// Empty - remove all elements from the character set.
	public void Empty()
	{
		mCharacters.removeAllElements();
	}

	// FindCharacter - find a character by id and return a pointer to it.
	public RoninCharacter FindCharacter( int id )
	{
		int size = mCharacters.size();

		for ( int index = 0; index < size; ++index )
			{
			RoninCharacter character = (RoninCharacter) mCharacters.elementAt( index );
			// If ids repeat, the first match wins; null is returned when none matches.
			if ( character.GetID() == id )
				{
				return character;
				}
			}

		return null;
	}

	// FindCharacter - find a character by name and return a pointer to it.
	public RoninCharacter FindCharacter( String name )
	{
		int size = mCharacters.size();

		for ( int index = 0; index < size; ++index )
			{
			RoninCharacter  character = (RoninCharacter) mCharacters.elementAt( index );
			// The reference test lets a null name match a character whose name is null; otherwise
			// names are compared with equals.
			if ( character.GetName() == name || ( name != null && name.equals( character.GetName() ) ) )
				{
				return character;
				}
			}

		return null;
	}

	// Contains - test if character set contains a particular type of character.
	public boolean Contains( Template template )
	{
		int size = mCharacters.size();

		for ( int index = 0; index < size; ++index )
			{
			RoninCharacter  character = (RoninCharacter) mCharacters.elementAt( index );
			if ( character.mTemplate == template )
				{
				return true;
				}
			}

		return false;
	}
	
	// Contains - test if character set contains a character with the same id.
	public boolean Contains( RoninCharacter rchar )
	{
		int size = mCharacters.size();

		for ( int index = 0; index < size; ++index )
			{
			RoninCharacter  character = (RoninCharacter) mCharacters.elementAt( index );
			// Compares ids, not identity, so a copy of a member also counts as contained.
			if ( character.GetID() == rchar.GetID() )
				{
				return true;
				}
			}

		return false;
	}
	

	// Add all characters in another character set to this set.  Note that this does not
	// allocate new copies of the characters in the other character set.
	public void Add( CharacterSet theSet )
	{
		Enumeration enumeration = theSet.GetEnumeration();

		while ( enumeration.hasMoreElements() )
			{
			Add( (RoninCharacter)enumeration.nextElement() );
			}
	}

	// Add - Add a character to the character set.
	public void Add( RoninCharacter character )
	{
		mCharacters.addElement( character );
	}

	/**
	 * Overwrites the character's id and owner before adding, with no check for an existing id.
	 */
	public void AddWithID( RoninCharacter character, int id, int ownerID )
	{
		character.SetID( id );
		character.SetOwnerID( ownerID );
		Add( character );
	}

	// Size - return number of elements in the character set.
	public int Size()
	{
		return mCharacters.size();
	}

	// GetCharacter - return a character by position.
	public RoninCharacter GetCharacter( int index )
	{
		return (RoninCharacter)mCharacters.elementAt( index );
	}

	// GetEnumeration - return an enumeration that can be used to retrieve all characters in the set.
	public Enumeration GetEnumeration()
	{
		return mCharacters.elements();
	}

	// CountAliveCharacters - return a count of all living characters in the character set.
	public int CountAliveCharacters()
	{
		int count = 0;
		Enumeration enumeration = GetEnumeration();
		while ( enumeration.hasMoreElements() )
			{
			// Zero or negative hit points count as dead.
			if ( ((RoninCharacter)enumeration.nextElement()).GetHitPoints() > 0 )
				{
				count++;
				}
			}
		return count;
	}

	// RemoveDeadCharacters - create a new element vector with all the living characters in it.
	// Dead characters are not copied into the new element vector.
	public void RemoveDeadCharacters()
	{
		// A new vector replaces the old one, so enumerations taken earlier keep walking the old
		// contents.
		Vector newElements = new Vector();
		Enumeration enumeration = GetEnumeration();
		while ( enumeration.hasMoreElements() )
			{
			RoninCharacter  character = (RoninCharacter)enumeration.nextElement();
			if ( character.GetHitPoints() > 0 )
				{
				newElements.addElement( character );
				}
			}
		mCharacters = newElements;
	}

	// Remove specified character
	public void Remove( int id )
	{
		Vector newElements = new Vector();
		Enumeration enumeration = GetEnumeration();
		while ( enumeration.hasMoreElements() )
			{
			RoninCharacter  character = (RoninCharacter)enumeration.nextElement();
			// Every character with this id is dropped, not just the first.
			if ( character.GetID() != id )
				{
				newElements.addElement( character );
				}
			}
		mCharacters = newElements;
	}

	// Remove specified character
	public void Remove( RoninCharacter aCharacter )
	{
		Vector newElements = new Vector();
		Enumeration enumeration = GetEnumeration();
		while ( enumeration.hasMoreElements() )
			{
			RoninCharacter  character = (RoninCharacter)enumeration.nextElement();
			// Matches by identity, so an equal copy stays in the set.
			if ( character != aCharacter )
				{
				newElements.addElement( character );
				}
			}
		mCharacters = newElements;
	}
	
	// SendAddEvents - put an add event for every character on the stream, then flush it
	public void SendAddEvents( MessageOutputStream s )
	{
		ResourceManager.GetPrintStream().println( "CharacterSet.SendAddEvents() begin" );
		try
			{
			Enumeration enumeration = GetEnumeration();
			while ( enumeration.hasMoreElements() )
				{
				// An IOException stops the loop, so later characters are not sent and Flush is
				// skipped.
				s.Put( new CharacterAdd((RoninCharacter)enumeration.nextElement()) );
				}
			s.Flush();
			}
		catch (IOException e)
			{
			ExceptionManager.HandleException( e );
			}
		ResourceManager.GetPrintStream().println( "CharacterSet.SendAddEvents() end" );
	}

	// Sort - sort the characters by name in the vector
	public synchronized void Sort()
	{
		// Bubble sort that stops after a pass with no swaps; equal names keep their order. Names
		// compare by character code, so "Zed" sorts before "archer", and a null name throws
		// NullPointerException.
		boolean moved;
		int size = Size();
		for ( int index = 1; index < size; index++ )
			{
			moved = false;
			// After pass index, the last index elements are already in their final place.
			for ( int innerIndex = 0; innerIndex < ( size - index ); innerIndex++ )
				{
				RoninCharacter  char1 = (RoninCharacter)mCharacters.elementAt( innerIndex );
				RoninCharacter  char2 = (RoninCharacter)mCharacters.elementAt( innerIndex+1 );
				if ( char1.mName.compareTo( char2.mName ) > 0 )
					{
					moved = true;
					mCharacters.setElementAt( char1, innerIndex+1 );
					mCharacters.setElementAt( char2, innerIndex );
					}
				}
			if ( !moved )
				{
				break;
				}
			}
	}
}
