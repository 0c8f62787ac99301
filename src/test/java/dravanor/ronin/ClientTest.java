/*
 * Drives a real game client end to end through its GUI. Each test starts a ClientApp over the test
 * resources and clicks past the intro. It then acts on the main screen by sending AWT mouse events
 * or GuiEvents on the AWT thread, polling with WaitFor until the client's state changes. Private
 * fields of the client and its gadgets are read by reflection. Tests that need a net game shut the
 * first client down and call Play again, so mClient holds the client started last, and that is the
 * one AfterEach shuts down.
 */
package dravanor.ronin;

import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.LabelGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.gui.ClientGadget;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.MarbleBorderScheme;
import dravanor.ronin.gui.RoninButton;
import dravanor.ronin.gui.TroopsGadget;
import dravanor.util.ResourceManager;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertSame;
import static dravanor.ronin.castle.TestGame.OnAwt;
import static dravanor.ronin.castle.TestGame.WaitFor;

/**
 * The game client as ClientApp starts it, over the placeholder art, taken past the intro's Play
 * button. Runs under Xvfb.
 */
class ClientTest
{
	/**
	 * Set by Play, so a test that starts a second client leaves this pointing at the one still
	 * running.
	 */
	private Client mClient;

	@BeforeEach
	void StartAndPlay() throws Exception
	{
		// Set before the ClientApp is built, so the client loads its resources from the test
		// classpath's /res/ folder.
		System.setProperty("ronin.res", ClientTest.class.getResource("/res/").toString());
		Play(new ClientApp());
	}

	/** Takes the app's client past the intro's Play button; a test that needs a net game's client shuts the first one down. */
	private void Play(ClientApp app) throws Exception
	{
		// ClientApp exposes no getter for its client, so the field is read by reflection.
		Field field = ClientApp.class.getDeclaredField("mClient");
		field.setAccessible(true);
		mClient = (Client)field.get(app);

		// Clicks mean nothing until loading has produced the client gadget.
		WaitFor(() -> mClient.GetClientGadget() != null, "the client to load", 60000);
		// The intro swaps its loading bar for the Play button on its next paint
		GuiCanvas canvas = mClient.GetGuiCanvas();
		Rectangle intro = canvas.GetRootGadget().GetRect();
		// A throwaway button with the same label gives the Play button's height.
		Rectangle button = RoninButton.Create(0, 0, 0, "Play Ronin").GetRect();
		int x = intro.width >> 1;
		// The click lands at the button's centre: horizontally centred, 10 pixels above the
		// border's bottom inset. For example, with an 800x600 intro, an inset of 20 and a 30-pixel
		// button, x = 400 and y = 600 - 20 - 10 - 15 = 555.
		int y = intro.height - new MarbleBorderScheme().GetBottomInset() - 10 - (button.height >> 1);
		// The press and release pair is re-sent on every poll, because a click before the button
		// is painted does nothing. The loop ends once the root gadget is the client gadget.
		WaitFor(() ->
		{
			OnAwt(() ->
			{
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
			});
			return canvas.GetRootGadget() == mClient.GetClientGadget();
		}, "the main screen", 60000);
	}

	@AfterEach
	void ShutDown() throws Exception
	{
		// Shutdown runs on the AWT thread, like every other GUI call here.
		OnAwt(() -> mClient.ShutDown());
	}

	@Test
	void PlayOpensTheMainScreenOnTheMap()
	{
		ClientGadget clientGadget = mClient.GetClientGadget();
		assertSame(clientGadget, mClient.GetGuiCanvas().GetRootGadget());
		// The map must be a direct child of the client gadget.
		assertSame(clientGadget, clientGadget.GetMapGadget().GetParent());
	}

	@Test
	void ArmySentToAnUnownedCastleStartsABattleThere() throws Exception
	{
		Castle castle = mClient.FindCastle("Sasagacha");
		// The castle must start with owner ID 0, as the test's name calls it unowned.
		assertEquals(0, castle.GetOwnerID());
		// An army needs a character to send, so a samurai is made for the player and added to both
		// the player's characters and the army.
		RoninCharacter samurai = SamuraiTemplate.GetInstance().CreateCharacter(mClient.mPlayer);
		mClient.mPlayer.mCharacters.Add(samurai);
		mClient.mPlayer.GetArmy().AddCharacter(samurai);

		OnAwt(() -> mClient.GetClientGadget().GetMapGadget().DoOrder(MapGadget.FLAG_ATTACK, castle));

		// The battle opens asynchronously, so the test polls for it.
		WaitFor(() -> FindBattle(castle) != null, "the battle to open", 60000);
		// A new battle opens its view
		assertSame(mClient.GetClientGadget(), FindBattle(castle).GetGadget().GetParent());
	}

	@Test
	void HiringAtTheHomeCastleTakesKokuAndFillsTheArmy() throws Exception
	{
		Castle castle = mClient.FindCastle("Sasagacha");
		Army army = mClient.mPlayer.GetArmy();
		OnAwt(() ->
		{
			// Hands the castle to the player before the move order, so that the move can make it
			// the army's home castle.
			mClient.UpdateCastleStatus(castle.mName, mClient.mPlayer.miID, false);
			mClient.GetClientGadget().GetMapGadget().DoOrder(MapGadget.FLAG_MOVE, castle);
		});
		WaitFor(() -> army.GetHomeCastle() == castle, "the home castle", 60000);

		ClientGadget clientGadget = mClient.GetClientGadget();
		OnAwt(() -> clientGadget.ShowTroops());
		// Koku is read before any click, so the final assertion can check that exactly one hire's
		// cost was taken.
		int iKoku = mClient.mPlayer.miKoku;
		// A click on the first place in the pit; it counts once the canvas has painted the Crew
		// screen. The root gets it straight, past the Crew help that the first paint pushes.
		Rectangle screen = clientGadget.GetScreenRect();
		int iPitWidth = ResourceManager.GetRM().GetImage("Ui/SlaveTrade.gif", true).getWidth(null);
		// The pit image is centred in the screen when narrower than it, then offset by (230, 330).
		// For example, a screen at x 0 that is 800 wide with a 640-wide pit gives x = 80 + 230 =
		// 310. If the pit is wider, max makes the margin 0.
		int x = screen.x + ((Math.max(screen.width, iPitWidth) - iPitWidth) >> 1) + 230;
		int y = screen.y + 330;
		WaitFor(() ->
		{
			OnAwt(() ->
			{
				clientGadget.ProcessEvent(Event(4, x, y, 0));
				clientGadget.ProcessEvent(Event(8, x, y, 0));
			});
			return army.GetCharacters().Size() > 0;
		}, "a hire", 60000);

		// Only one hire is expected, since the loop stops on the first poll that sees a character.
		assertEquals(1, army.GetCharacters().Size());
		RoninCharacter hired = army.GetCharacters().GetCharacter(0);
		// Sasagacha hires out ashigaru; the countryside has none
		assertSame(AshigaruTemplate.GetInstance(), hired.mTemplate);
		assertEquals(iKoku - hired.mTemplate.miCost, mClient.mPlayer.miKoku);
	}

	@Test
	void OfflineChatComesBackFromSelf() throws Exception
	{
		ClientGadget clientGadget = mClient.GetClientGadget();
		OnAwt(() ->
		{
			// Type-1 events carry the typed character in miKey. The newline sends the line, and
			// offline it comes back from self.
			clientGadget.ProcessEvent(Event(1, 0, 0, 'h'));
			clientGadget.ProcessEvent(Event(1, 0, 0, 'i'));
			clientGadget.ProcessEvent(Event(1, 0, 0, '\n'));
		});

		assertEquals("self: hi", History());
	}

	@Test
	void NetGameWhoseServerCannotBeReachedIsPlayedOffline() throws Exception
	{
		// Binding port 0 finds a free port, and closing it leaves nothing listening there, so the
		// client's connect fails.
		ServerSocket free = new ServerSocket(0);
		free.close();
		OnAwt(() -> mClient.ShutDown());
		Play(new ClientApp("127.0.0.1", free.getLocalPort(), "ann", "pw", 1, "g"));

		// A failed connection leaves the client playing offline.
		assertFalse(mClient.IsNetGame());
		OnAwt(() -> mClient.SendChat("hi"));
		assertEquals("self: hi", History());
		Castle castle = mClient.FindCastle("Sasagacha");
		OnAwt(() -> mClient.HandleAttackRequest(castle, mClient.mPlayer.GetArmy()));
		WaitFor(() -> FindBattle(castle) != null, "the battle to open", 60000);
	}

	@Test
	void CodesAtTheSpiritGateSetTheStipendOfflineOnlyAndANetGameResetPlaysOnOffline() throws Exception
	{
		OnAwt(() -> Troops().HandleCode("koku50"));
		assertEquals(50, mClient.mPlayer.miStipend);

		// A net game, with a server that takes the connection and says nothing
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			OnAwt(() -> mClient.ShutDown());
			Play(new ClientApp("127.0.0.1", server.getLocalPort(), "ann", "pw", 1, "g"));
			assertTrue(mClient.IsNetGame());
			int iStipend = mClient.mPlayer.miStipend;
			OnAwt(() ->
			{
				Troops().HandleCode("koku50");
				Troops().HandleCode("dravanor");
			});
			assertEquals(iStipend, mClient.mPlayer.miStipend);
			// Neither code takes effect in a net game: the stipend is unchanged and the army's
			// mbAttackAnywhere stays false.
			assertEquals(false, Get(mClient.mPlayer.GetArmy(), "mbAttackAnywhere"));

			OnAwt(() -> mClient.Reset());
			OnAwt(() -> mClient.Reset());
			assertFalse(mClient.IsNetGame());
			OnAwt(() -> mClient.SendChat("hi"));
			assertEquals("self: hi", History());
		}
	}

	private TroopsGadget Troops()
	{
		try
		{
			// The checked reflection exception is wrapped, so Troops can be called inside OnAwt
			// lambdas.
			return (TroopsGadget)Get(mClient.GetClientGadget(), "mTroopsGadget");
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private String History() throws Exception
	{
		// The chat history is the text of the chat gadget's mHistory1 label.
		return ((LabelGadget)Get(Get(mClient.GetClientGadget(), "mChatGadget"), "mHistory1")).GetText();
	}

	private Battle FindBattle(Castle castle)
	{
		// Matches by castle identity and returns null when no battle is there, which the WaitFor
		// calls poll on.
		Enumeration e = mClient.GetBattles();
		while (e.hasMoreElements())
		{
			Battle battle = (Battle)e.nextElement();
			if (battle.mCastle == castle)
				return battle;
		}
		return null;
	}

	private static GuiEvent Event(int iType, int x, int y, int iKey)
	{
		// Only type, position and key are set; every other field keeps its default.
		GuiEvent event = new GuiEvent();
		event.miType = iType;
		event.miX = x;
		event.miY = y;
		event.miKey = iKey;
		return event;
	}

	private static Object Get(Object object, String strField) throws Exception
	{
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(strField);
		field.setAccessible(true);
		return field.get(object);
	}
}
