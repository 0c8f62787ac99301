package dravanor.ronin.castle;

import dravanor.ronin.character.Template;
import dravanor.ronin.order.Order;

import java.awt.Point;

//**********************************************************************
//
//                        --- EnemyDescription ---
//
//----------------------------------------------------------------------
// One defender of a castle, as CreateEnemies describes it:
// Castle.GetDefaultEnemies builds the character from it at the start of
// each battle.  The patrol point and both orders may be null.
//
//**********************************************************************
class EnemyDescription
	{
	Template mTemplate;
	Point mPosition;
	Point mPatrolPoint;
	int miAggression;
	Order mDefaultOrder;
	Order mExtraOrder;


	EnemyDescription(Template template, Point position, Point patrolPoint,
			int iAggression, Order defaultOrder, Order extraOrder)
		{
		mTemplate = template;
		mPosition = position;
		mPatrolPoint = patrolPoint;
		miAggression = iAggression;
		mDefaultOrder = defaultOrder;
		mExtraOrder = extraOrder;
		}
	}
