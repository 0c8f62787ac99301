/*
 * Runs whole battles through the shared client from TestGame. Each test builds a 64 × 64 Field
 * castle from a tile array and puts player units in the army. It then starts the battle, gives
 * orders through the battle's node and polls with WaitFor until positions, hit points, tiles or
 * owners reach the expected state. finally blocks end every battle a test started. The net tests
 * add a NetGame and start a second castle on the same port as a remote peer of the first.
 */
package dravanor.ronin;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.io.MessageSocket;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.TestGame;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderTarget;

import java.awt.Point;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * Battles on a small field castle, started and run as the client runs them: Client.StartBattle,
 * orders given as commands to the battle's node, characters acting on the realtime queue.
 */
class BattleTest
{
    /** An open field (random grass), with whatever tiles and defender a test puts in. */
    static class Field extends Castle
    {
        /**
         * Both are set by a test before the battle starts; CreateEnemies adds the defender only
         * when mDefender is set.
         */
        Template mDefender;
        Point mDefenderPosition;

        Field(Client client, short[] tiles, Point entrance, int port)
        {
            super(client, "Field", "Map/castle1.jpg", "Map/terri1.gif", "", new Point(0, 0), new Point(0, 0),
                entrance, 0, null, tiles, port);
        }

        /**
         * Gives the castle no troops of its own.
         */
        protected void CreateTroops()
        {
        }

        protected void CreateEnemies()
        {
            if (mDefender != null)
                AddEnemy(mDefender, mDefenderPosition, 0);
        }
    }

    /**
     * A net game: the client's server connection goes to a stand-in lobby, which keeps what the
     * client sends it; the host listens for peers only with such a connection. miPort is free for
     * the castles.
     */
    static class NetGame
    {
        ServerSocket mLobby;
        MessageSocket mFromClient;
        int miPort;

        NetGame(Client client) throws Exception
        {
            // The lobby listens on loopback with a backlog of one. The client's connection waits
            // there until accept takes it.
            mLobby = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            MessageSocket toLobby = new MessageSocket("127.0.0.1", mLobby.getLocalPort());
            Socket accepted = mLobby.accept();
            // A 20 s read timeout, so a test waiting for a message from the client fails instead
            // of hanging.
            accepted.setSoTimeout(20000);
            mFromClient = new MessageSocket(accepted);
            // Picks a free port by opening and closing a server socket; the net tests give it to
            // both castles.
            ServerSocket free = new ServerSocket(0);
            miPort = free.getLocalPort();
            free.close();
            client.mRoninSPClient = new RoninSPClient(toLobby, client);
        }

        void Close(Client client) throws Exception
        {
            // Clearing the field leaves the shared client without a server connection for later
            // tests.
            client.mRoninSPClient.ShutDown();
            client.mRoninSPClient = null;
            mFromClient.Close();
            mLobby.close();
        }
    }

    static short[] Tiles(int[] xs, int y, int tile)
    {
        // 4096 = 64 × 64 cells, indexed y × 64 + x. All cells are 0 except the listed columns of
        // row y; for example, xs 8..14 on row 25 set cells 1608..1614.
        short[] tiles = new short[4096];
        for (int i = 0; i < xs.length; i++)
            tiles[y * 64 + xs[i]] = (short)tile;
        return tiles;
    }

    static void WaitFor(BooleanSupplier condition, String what) throws InterruptedException
    {
        TestGame.WaitFor(condition, what, 20000);
    }

    /** A unit of the local player, put in the player's army. */
    static RoninCharacter Troop(Client client, Template template) throws Exception
    {
        // The character is created for the client's player and added to the player's army, so
        // StartBattle brings it into the battle.
        RoninCharacter c = template.CreateCharacter(client.mPlayer);
        client.mPlayer.GetArmy().AddCharacter(c);
        return c;
    }

    static Battle Start(Client client, Castle castle)
    {
        // With a null address the client hosts the battle itself; the tests treat its node as a
        // BattleServer. The net tests pass an address instead and get a BattleClient.
        client.StartBattle(castle, client.mPlayer.GetArmy(), null);
        return FindBattle(client, castle);
    }

    static Battle FindBattle(Client client, Castle castle)
    {
        // Matches by castle identity and returns null when the client has no battle for that
        // castle.
        for (Enumeration e = client.GetBattles(); e.hasMoreElements(); )
        {
            Battle battle = (Battle)e.nextElement();
            if (battle.mCastle == castle)
                return battle;
        }
        return null;
    }

    static void Command(Battle battle, Order order, RoninCharacter c, OrderTarget target)
    {
        // The order is filled in with the character's ID and the target, then handed to the node
        // as a command.
        order.Init(c.GetID(), target);
        battle.mBattleNode.HandleCommand(order);
    }

    @Test
    void MoveGoesAroundAWallToItsGoal() throws Exception
    {
        Client client = TestGame.GetClient();
        // A wall (tile 2) across x 8..14 on row 25, between the entrance and the goal.
        Castle castle = new Field(client, Tiles(new int[] {8, 9, 10, 11, 12, 13, 14}, 25, 2), new Point(10, 30), 0);
        RoninCharacter samurai = Troop(client, SamuraiTemplate.GetInstance());
        samurai.miSpeed = 5;
        Battle battle = Start(client, castle);
        try
        {
            assertEquals(new Point(10, 30), samurai.GetPosition());
            // The goal (11,20) lies across the wall on row 25 from the entrance (10,30).
            Command(battle, new Move(), samurai, new OrderTarget((short)11, (short)20));
            WaitFor(() -> {
                // The check runs on every poll, so the samurai must never stand on a cell whose
                // traversal mask is 4.
                assertNotEquals(4, castle.GetTraversalMask(samurai.GetPosition().x, samurai.GetPosition().y));
                return samurai.GetPosition().equals(new Point(11, 20));
            }, "the samurai to reach (11,20)");
        }
        finally
        {
            // Ending the battle in finally keeps a failed test from leaving it running on the
            // shared client.
            client.EndBattle(castle);
        }
    }

    @Test
    void StabsWoundAndTheDaimyosDeathWinsTheCastle() throws Exception
    {
        Client client = TestGame.GetClient();
        Field castle = new Field(client, new short[4096], new Point(10, 30), 0);
        castle.mDefender = DaimyoTemplate.GetInstance();
        // (11,29) is diagonally next to the entrance at (10,30).
        castle.mDefenderPosition = new Point(11, 29);
        RoninCharacter samurai = Troop(client, SamuraiTemplate.GetInstance());
        // Every blow hits for 20.
        samurai.miAttackSkill = 100;
        samurai.SetMinDamage(20);
        samurai.SetMaxDamage(20);
        Battle battle = Start(client, castle);
        try
        {
            BattleServer server = (BattleServer)battle.mBattleNode;
            // Character 0 is the defender that CreateEnemies added, owned by ID 0.
            RoninCharacter daimyo = server.GetBattleState().GetCharacters().GetCharacter(0);
            assertEquals(0, daimyo.GetOwnerID());
            // At 20 per blow, 50 goes to 30, then 10, then is expected to reach 0 on the third
            // blow.
            daimyo.SetHitPoints(50);
            Command(battle, new Attack(), samurai, new OrderTarget(daimyo));

            WaitFor(() -> daimyo.GetHitPoints() < 50, "a stab");
            WaitFor(() -> !server.mbIsInBattle, "the battle to end");
            assertEquals(0, daimyo.GetHitPoints());
            // The castle passes to the player whose unit killed the daimyo.
            assertEquals(client.mPlayer.miID, castle.GetOwnerID());
            // The winner keeps the battle: the castle's garrison.
            assertSame(battle, FindBattle(client, castle));
        }
        finally
        {
            client.EndBattle(castle);
        }
    }

    @Test
    void BurningABridgeCellLeavesWater() throws Exception
    {
        Client client = TestGame.GetClient();
        // A footbridge (tile 82) down column 11, next to the entrance.
        short[] tiles = new short[4096];
        // Fills rows 28..32 of column 11, beside the entrance at (10,30).
        for (int y = 28; y <= 32; y++)
            tiles[y * 64 + 11] = 82;
        Castle castle = new Field(client, tiles, new Point(10, 30), 0);
        RoninCharacter torchbearer = Troop(client, TorchbearerTemplate.GetInstance());
        Battle battle = Start(client, castle);
        try
        {
            Command(battle, new Burn(), torchbearer, new OrderTarget((short)11, (short)30));
            // Only (11,30) is targeted, yet (11,28) must also reach mask 2, so the fire must
            // spread along the bridge.
            WaitFor(() -> castle.GetTraversalMask(11, 30) == 2 && castle.GetTraversalMask(11, 28) == 2,
                "the bridge to burn down");
        }
        finally
        {
            client.EndBattle(castle);
        }
    }

    @Test
    void AUnitThatLeavesIsBackInItsArmy() throws Exception
    {
        Client client = TestGame.GetClient();
        Castle castle = new Field(client, new short[4096], new Point(1, 30), 0);
        RoninCharacter leaver = Troop(client, SamuraiTemplate.GetInstance());
        RoninCharacter stayer = Troop(client, SamuraiTemplate.GetInstance());
        Battle battle = Start(client, castle);
        try
        {
            // Starting the battle takes the units out of the army. Fleeing must put the leaver
            // back, while the stayer stays in the battle's characters.
            assertFalse(client.mPlayer.GetArmy().GetCharacters().Contains(leaver));
            Command(battle, new Flee(), leaver, null);
            WaitFor(() -> client.mPlayer.GetArmy().GetCharacters().Contains(leaver), "the unit to leave");
            assertNull(battle.mBattleNode.GetBattleState().GetCharacters().FindCharacter(leaver.GetID()));
            assertNotNull(battle.mBattleNode.GetBattleState().GetCharacters().FindCharacter(stayer.GetID()));
        }
        finally
        {
            client.EndBattle(castle);
            // Empties the army so later tests on the shared client start without these units.
            client.mPlayer.GetArmy().GetCharacters().Empty();
        }
    }

    @Test
    void CommandFromARemotePeerRunsOnTheHostAndItsEventsComeBack() throws Exception
    {
        Client client = TestGame.GetClient();
        NetGame net = new NetGame(client);
        // Both castles use the same port. The host is started locally, and the remote one is
        // started with an address, so it joins the host as a peer.
        Castle host = new Field(client, new short[4096], new Point(10, 30), net.miPort);
        Castle remote = new Field(client, new short[4096], new Point(10, 30), net.miPort);
        MessageSocket second = null;
        try
        {
            Start(client, host);
            // The unit is added only after the host battle has started, so it enters through the
            // remote battle.
            RoninCharacter samurai = Troop(client, SamuraiTemplate.GetInstance());
            client.StartBattle(remote, client.mPlayer.GetArmy(), InetAddress.getByName("127.0.0.1"));
            Battle peer = FindBattle(client, remote);
            assertTrue(peer.mBattleNode instanceof BattleClient);

            // The host places the peer's unit and sends it back.
            WaitFor(() -> peer.mBattleNode.GetBattleState().GetCharacters().FindCharacter(samurai.GetID()) == samurai,
                "the unit to join");
            // The host put the unit at the entrance.
            assertEquals(new Point(10, 30), samurai.GetPosition());

            // A second peer connects; the first still sends commands and gets events.
            second = new MessageSocket("127.0.0.1", net.miPort);
            // Reads one message from the host, so the second peer is connected before the command
            // is given.
            second.Get(true);
            Command(peer, new Move(), samurai, new OrderTarget((short)12, (short)27));
            WaitFor(() -> samurai.GetPosition().equals(new Point(12, 27)), "the unit to move");
            // The character map is indexed [y][x]: row 27, column 12 must hold the samurai's ID on
            // the peer's side too.
            assertEquals(samurai.GetID(), peer.mBattleNode.GetBattleState().GetCharacterMap()[27][12]);
        }
        finally
        {
            if (second != null)
                second.Close();
            // The remote battle is ended before the host's, and the NetGame is closed last.
            client.EndBattle(remote);
            client.EndBattle(host);
            net.Close(client);
        }
    }

    @Test
    void ACastleWonAndThenLeftByItsNextAttackersKeepsItsOwner() throws Exception
    {
        Client client = TestGame.GetClient();
        // A net game: the castle's winner tells the server who won.
        NetGame net = new NetGame(client);
        // Beside its daimyo the castle has a guard far away, who outlives him.
        Field host = new Field(client, new short[4096], new Point(10, 30), net.miPort)
        {
            // Besides the daimyo from the base class, adds a samurai guard far away at (50,5), who
            // is still alive when the daimyo dies.
            protected void CreateEnemies()
            {
                super.CreateEnemies();
                AddEnemy(SamuraiTemplate.GetInstance(), new Point(50, 5));
            }
        };
        host.mDefender = DaimyoTemplate.GetInstance();
        host.mDefenderPosition = new Point(11, 29);
        Castle remote = new Field(client, new short[4096], new Point(10, 30), net.miPort);
        // The end-battle message naming "Field" and the player; it is compared byte for byte with
        // what the lobby receives.
        RoninSPMessage won = new RoninSPMessage();
        won.InitEndBattle("Field", client.mPlayer.miID);
        try
        {
            RoninCharacter samurai = Troop(client, SamuraiTemplate.GetInstance());
            samurai.miAttackSkill = 100;
            Battle battle = Start(client, host);
            BattleServer server = (BattleServer)battle.mBattleNode;
            RoninCharacter daimyo = server.GetBattleState().GetCharacters().GetCharacter(0);
            // With 1 hit point left, a single blow is expected to kill the daimyo and win the
            // castle.
            daimyo.SetHitPoints(1);
            Command(battle, new Attack(), samurai, new OrderTarget(daimyo));
            // Blocks on the lobby's end for up to the 20 s read timeout.
            assertEquals(RoninSPTest.Bytes(won), RoninSPTest.Bytes(net.mFromClient.Get(true)));
            assertSame(battle, FindBattle(client, host));

            // The next attacker, another player's unit, comes in from a remote peer and leaves.
            RoninCharacter attacker = Troop(client, SamuraiTemplate.GetInstance());
            // An owner ID one above the player's makes this another player's unit.
            attacker.SetOwnerID(client.mPlayer.miID + 1);
            client.StartBattle(remote, client.mPlayer.GetArmy(), InetAddress.getByName("127.0.0.1"));
            Battle peer = FindBattle(client, remote);
            WaitFor(() -> server.GetBattleState().GetCharacters().FindCharacter(attacker.GetID()) != null,
                "the attacker to join");
            Command(peer, new Flee(), attacker, null);
            // After the other player's unit flees, the lobby must get the same message naming the
            // player again, and the player's battle must still be there.
            assertEquals(RoninSPTest.Bytes(won), RoninSPTest.Bytes(net.mFromClient.Get(true)));
            assertSame(battle, FindBattle(client, host));
        }
        finally
        {
            client.EndBattle(remote);
            client.EndBattle(host);
            net.Close(client);
            client.mPlayer.GetArmy().GetCharacters().Empty();
        }
    }
}
