package dravanor.ronin.gui;

import dravanor.gawk.GuiEvent;
import dravanor.ronin.Client;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Mibu;
import dravanor.ronin.castle.TestGame;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import static dravanor.ronin.castle.TestGame.OnAwt;
import static dravanor.ronin.castle.TestGame.WaitFor;

/**
 * A battle as the client opens it, on the main screen of a running client (under Xvfb); the
 * clicks go to the client's root gadget at screen positions.
 */
class BattleGadgetTest
{
	@Test
	void ClickOnAUnitThenOnACellWalksItThere() throws Exception
	{
		Client client = TestGame.GetClient();
		ClientGadget clientGadget = client.GetClientGadget();
		if (client.GetGuiCanvas().GetRootGadget() != clientGadget)
			OnAwt(() -> client.NotifyStartGame());

		Castle castle = TestGame.GetCastle(Mibu.class);
		RoninCharacter samurai = SamuraiTemplate.GetInstance().CreateCharacter(client.mPlayer);
		client.mPlayer.mCharacters.Add(samurai);
		client.mPlayer.GetArmy().AddCharacter(samurai);
		client.StartBattle(castle, client.mPlayer.GetArmy(), null);
		try
		{
			// the unit shows once the view has been painted
			WaitFor(() -> samurai.GetGadget().GetParent() != null, "the unit to show", 20000);

			Point from = samurai.GetPosition();
			Point to = new Point(from.x - 3, from.y - 2);
			// the view starts centred on the entrance, kept inside the 64 x 64 map of 32 pixel cells
			Rectangle screen = clientGadget.GetScreenRect();
			int iOriginX = Math.max(0, Math.min((castle.mEntrance.x << 5) + 16 - (screen.width >> 1), 2048 - screen.width));
			int iOriginY = Math.max(0, Math.min((castle.mEntrance.y << 5) + 16 - (screen.height >> 1), 2048 - screen.height));

			Click(clientGadget, screen.x + (from.x << 5) + 16 - iOriginX, screen.y + (from.y << 5) + 16 - iOriginY);
			Click(clientGadget, screen.x + (to.x << 5) + 16 - iOriginX, screen.y + (to.y << 5) + 16 - iOriginY);

			WaitFor(() -> samurai.GetPosition().equals(to), "the unit to walk there", 20000);
		}
		finally
		{
			client.EndBattle(castle);
		}
	}

	private static void Click(ClientGadget clientGadget, int x, int y)
	{
		OnAwt(() ->
		{
			clientGadget.ProcessEvent(Event(4, x, y));
			clientGadget.ProcessEvent(Event(8, x, y));
		});
	}

	private static GuiEvent Event(int iType, int x, int y)
	{
		GuiEvent event = new GuiEvent();
		event.miType = iType;
		event.miX = x;
		event.miY = y;
		return event;
	}
}
