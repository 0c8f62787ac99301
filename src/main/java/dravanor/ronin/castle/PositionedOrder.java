package dravanor.ronin.castle;

import dravanor.ronin.order.Order;

//**********************************************************************
//
//                       --- PositionedOrder ---
//
//----------------------------------------------------------------------
// An order placed on one tile of a castle's map; GetOrders adds it to
// the tile's own orders.
//**********************************************************************
class PositionedOrder
	{
	private int miTileX;
	private int miTileY;
	private Order mOrder;

	PositionedOrder(int iTileX, int iTileY, Order order)
		{
		miTileX = iTileX;
		miTileY = iTileY;
		mOrder = order;
		}

	int GetTileX()
		{
		return miTileX;
		}

	int GetTileY()
		{
		return miTileY;
		}

	Order GetOrder()
		{
		return mOrder;
		}
	}
