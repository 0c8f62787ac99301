package dravanor.gawk;

//=============================================================================
//=============================================================================
public interface GuiEventListener
{
	// source is the gadget the listener was added to

	public void HearEvent(Gadget source, GuiEvent event);
}
