package dravanor.ronin;

import dravanor.io.Message;

/**
 * One side's end of a battle: the host's BattleServer, which runs the battle, or a remote
 * peer's BattleClient, which mirrors it. Commands given through either one run on the host.
 */
public interface BattleNode {
	public BattleState GetBattleState();

	public Battle GetBattle();

	public void Start();

	public void HandleCommand(Message command);

	public void ShutDown();
}
