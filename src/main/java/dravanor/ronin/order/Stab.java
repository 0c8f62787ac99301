package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;
import java.util.Random;

/**
 * <code>Stab</code> is the basic melee strike: a blow at the target character when it
 * stands next to the striker.
 */
public class Stab extends Order
{
    public String GetName()
    {
        return NAME;
    }

    public String GetGoal()
    {
        return GOAL;
    }

    public Order Clone()
    {
        return new Stab();
    }

    /**
     * The target is a character, not a square.
     */
    public boolean IsMatchRequired()
    {
        return false;
    }

    public boolean IsBounded()
    {
        return true;
    }

    public int GetMinDistance()
    {
        return 1;
    }

    public int GetMaxDistance()
    {
        return 1;
    }

    public int GetDelayEstimate()
    {
        return miDelay;
    }

    /**
     * Strikes the target if it is alive and within reach. The blow hits when a roll of
     * 0 to 99 is below 50 plus the attack skill less the victim's defend skill, and then
     * does the striker's minimum to maximum damage; a miss does none but is still shown.
     *
     * @return The delay before the next blow, or zero if no blow was struck.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        RoninCharacter victim = mTarget.GetCharacter(rtsServer.GetBattleState());
        if (victim == null || victim.GetHitPoints() == 0)
            return 0;

        Point pt = victim.GetPosition();
        Point ourPt = roninCharacter.GetPosition();
        int range = Math.max(Math.abs(pt.x - ourPt.x), Math.abs(pt.y - ourPt.y));
        if (range < GetMinDistance() || range > GetMaxDistance())
            return 0;

        int damage = 0;
        if (Math.abs(smRandom.nextInt()) % 100 < HIT_CHANCE + roninCharacter.GetAttackSkill() - victim.GetDefendSkill())
        {
            damage = roninCharacter.GetMinDamage() +
                    Math.abs(smRandom.nextInt()) % (roninCharacter.GetMaxDamage() - roninCharacter.GetMinDamage() + 1);
        }

        rtsServer.HandleEvent(new CharacterAttack(roninCharacter.GetID(), victim.GetID(), damage, IsMissile(), pt.x, pt.y));
        return GetDelayEstimate();
    }

    /**
     * True for strikes shown as a missile in flight.
     */
    protected boolean IsMissile()
    {
        return false;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    // Time between blows in milliseconds
    protected int miDelay = DELAY;

    public static final String NAME = "Stab";
    public static final String GOAL = "Strike";
    private static final int DELAY = 1000;
    private static final int HIT_CHANCE = 50;
    private static Random smRandom = new Random();
    private static int smiClassID;
}
