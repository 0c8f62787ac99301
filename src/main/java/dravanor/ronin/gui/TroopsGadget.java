/*
 * Builds the troop-hiring screen: a collage whose pit backdrop shows ronin for hire at the army's
 * location, the player's army on a second set of spots, a koku label and a spirit gate that opens
 * a code dialog. The constructor builds the frames first, because every later step adds gadgets
 * into mTroopsCollage or the card collage. Show rebuilds the pit from the current army and troop
 * source and hands the card collage to the ClientGadget as its info panel. HearEvent routes
 * events: clicking a pit sprite sells an army member or buys a hired troop. Entering a code
 * through HandleCode summons a spirit rollover that BuyCard turns into a new character.
 * miArmyCount and mTroopDescriptions are the state shared between building the pit and handling
 * purchases.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.castle.TroopDescription;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * Acts as the listener for its own gadgets' GUI events, all handled in HearEvent, and provides
 * help through Help.
 */
public class TroopsGadget extends dravanor.gawk.Collage implements dravanor.gawk.GuiEventListener, dravanor.ronin.HelpProvider
{
    // Member Vars
    private Client mClient;
    /**
     * HandleCode searches this list in insertion order and takes the first template whose code or
     * upper-cased name equals the entered text.
     */
    private LinkedList mSpiritList;   // of character templates
    private ClientGadget mClientGadget;
    /**
     * Holds the rollovers for both hireable troops and army members over the pit backdrop; Show
     * empties and refills it.
     */
    private SpriteBag mPitSpriteBag;
    /**
     * HandleCode adds at most one summoned spirit rollover here, and Show empties it.
     */
    private SpriteBag mSpiritSpriteBag;
    private ImageGadget mCardImageGadget;  // card on right
    private Collage mCardCollage;
    private Collage mTroopsCollage;
    private LabelGadget mKokuLabelGadget; // koku indicator
    private LabelGadget mInfoLabelGadget;
    private LabelGadget mNameLabelGadget;
    private LabelGadget mCastleLabelGadget;  // "Ronin for hire at..."
    private LabelGadget mArmyLabelGadget;   // "Troops in your army"
    /**
     * Kept so the next code entry can remove the previous spirit from the gate bag before adding
     * another.
     */
    private RollOverGadget mSpirit; // current spirit
    private Gadget mSpiritGate;     // the spirit gate on bottom right
    private GuiFont mFont;
    private CodeDialogBox mCodeDialogBox;
    /**
     * Set after the first Paint so the help dialog is pushed only once.
     */
    private boolean mbShown;
    private Image mTitleImage;
    private Image mCardImage;
    /**
     * Rebuilt by CreateWildernessTroops, reset entry by entry in Reset, and read by CreateTroops
     * when the army has no home castle.
     */
    private LinkedList mWildernessTroops; // of TroopDescription - used in the wilderness

    // Constants
    private static final boolean SHOW_ARMY = true;    // for debugging
    /**
     * Bounds both the pit spots and the army spots; miTroopX/Y and miArmyX/Y each hold 16 entries,
     * so this cannot grow without extending those arrays.
     */
    private static final int MAX_TROOPS = 16;       // max # of troop spots displayed in pit

    /**
     * Entry i places the troop from the i-th element of the troop list; CreateRollOver puts the
     * sprite's top-left 16 pixels left of and above this point.
     */
    private int [] miTroopX = new int []
        {
        230, 190, 280, 240, 200, 160, 265, 305, 340, 120, 375, 140, 300, 65, 100, 335
        };      //  x of valid troop spots
    private int [] miTroopY = new int []
        {
        330, 300, 295, 280, 265, 260, 240, 260, 245, 240, 225, 202, 210, 205, 200, 200
        };      // y " "
    /**
     * Slot i holds the TroopDescription shown at pit spot i, or null past the end of the list;
     * Consume scans it to find which entry a bought character came from.
     */
    private TroopDescription [] mTroopDescriptions = new TroopDescription [MAX_TROOPS];  // troops for this castle
    /**
     * Army spots are filled in order, indexed by miArmyCount.
     */
    private int [] miArmyX = new int [] {223, 170, 205, 241, 280, 137, 172, 209, 243, 278, 313, 168, 204, 240, 274, 213 };
    private int [] miArmyY = new int [] {163, 127, 126, 128, 127, 95, 93, 94, 95, 93, 94, 60, 60, 60, 60, 25 };
    /**
     * Index of the next free army spot; HearEvent calls Show instead of moving a sprite once it
     * reaches MAX_TROOPS.
     */
    private int miArmyCount; // # of characters in the pit

    // DebugMode vars
    private static boolean ONE_OF_EACH_SPECIAL_CHAR = true;     // only allow one of each to buy
    private static boolean MATCH_SPIRIT_NAMES = true;       // allow name as well as code match when summoning spirits


    // Layout Constants
    private static final int GAP_WIDTH = 10;
    private static final int CASTLE_LABEL_Y = 300;
    private static final int ARMY_LABEL_Y = 100;

    // Static Images
    private static final String BACKDROP = "Ui/SlaveTrade.gif";
    private static final String SPOTLIGHT = "Tiles/Spotlite.gif";
    private static final String TITLE_IMAGE_NAME = "Ui/CrewTitle.gif";
    private static final String SPIRIT_GATE = "Ui/SpiritGate.gif";
    private static final String CARD_IMAGE_NAME = "Cards/card.gif";

    // Z Order
    private static final int BACKDROP_Z = 0;
    private static final int TROOP_Z = 1;
    private static final int KOKU_Z = 2;
    private static final int CODE_Z = 2;


    // Rects
    private static final Color RECT1_COLOR = new Color( 200, 150, 0 );
    private static final Color RECT2_COLOR = new Color( 180, 130, 0 );
    private static final Color BG_COLOR = new Color(242,223,139);
    private static final Color CARD_COLOR_LO = new Color(113,109,61);
    private static final Color CARD_COLOR_HI =new Color(255,248,136);


    // Info text
    private static final int TEXT_X = 10;
    private static final int TEXT_Y = 250;
    private static final int NAME_Y = 20;

    // Layout
    private static final Rectangle KOKU_RECT = new Rectangle( 400, 10,  80, 0 );
    /**
     * CreateFrames overwrites x to centre the card in the info rectangle; for example, an info
     * width of 171 gives x = (171-131)>>1 = 20.
     */
    private static final Rectangle CARD_RECT        =new Rectangle(0,40,131,199);               // card relative to cardcollage

    // Help
    private static final String HELP_TITLE = "Hiring Ronin";
    private static final String HELP_TEXT = "Ronin that are available for hire at the location of your army are shown in the pit. Hire ronin or discharge troops from your army by clicking on them. The pool of available Ronin replenishes over time, so return here often. Press the F1 key at any time to see helpful messages like this one. Use the buttons on the right side of the screen to navigate through the game.";
    private static final String SPIRIT_TEXT = "Use the spirit gate to activate Ronin cards, which can be acquired while playing or at your local dealer.  Click on the spirit gate and then type in the activation code for the card to make it available.";

    private static final int MIN_WIDTH = 435;
    private static final int MIN_HEIGHT = 363;
    /**
     * Spot of the summoned spirit inside the gate bag, before CreateRollOver's 16-pixel shift.
     */
    private static final int SPIRIT_OFFSET_X = 65;
    private static final int SPIRIT_OFFSET_Y = 80;

////////////////////////////////////////////////////////

    public TroopsGadget( int iX, int iY, int iWidth, int iHeight, int iZOrder, GuiFont f, Client client, ClientGadget cg )
        {
        // Width and height are clamped up to the minimums, and later layout reads the clamped size
        // from GetRect; for example, a requested 400x300 becomes 435x363.
        super( iX, iY, Math.max(iWidth,MIN_WIDTH), Math.max(iHeight,MIN_HEIGHT), iZOrder );
        int width = GetRect().width;
        int height = GetRect().height;

        mFont = f;
        mClient = client;
        mClientGadget = cg;

        try
            {
            // Create a list of spirits for the gate

            mSpiritList = new LinkedList();
            mSpiritList.Add( ArcherTemplate.GetInstance() );
            mSpiritList.Add( AshigaruTemplate.GetInstance() );
            mSpiritList.Add( GuardTemplate.GetInstance() );
            mSpiritList.Add( NentoTemplate.GetInstance() );
            mSpiritList.Add( NinjaTemplate.GetInstance() );
            mSpiritList.Add( SamuraiTemplate.GetInstance() );
            mSpiritList.Add( ScoutTemplate.GetInstance() );
            mSpiritList.Add( TorchbearerTemplate.GetInstance() );
            mSpiritList.Add( ZenArcherTemplate.GetInstance() );
            mSpiritList.Add( UnagiTemplate.GetInstance() );
            mSpiritList.Add( UmakaiTemplate.GetInstance() );
            mSpiritList.Add( HealerTemplate.GetInstance() );
            mSpiritList.Add( MiamotoTemplate.GetInstance() );

            // The order matters: CreateFrames makes mTroopsCollage and mCardCollage, and
            // CreateKokuLabel makes mCastleLabelGadget, which CreateTroops writes to; a
            // MalformedURLException stops the remaining steps and goes to ExceptionManager.
            CreateFrames( width, height, cg );
            CreateBackdrop( width, height );
            CreateKokuLabel( f );
            CreateWildernessTroops();
            CreateTroops();

            CreateSpiritGate( f );
            }

        catch( MalformedURLException e )
            {
            ExceptionManager.HandleException(e);
            }

        }


/////////////////////////////////////////////

    public void CreateWildernessTroops()
        {
        // Each call starts a fresh list. A net game gets twelve entries, five of them Ashigaru;
        // any other game gets two Samurai and two Guard.
        mWildernessTroops = new LinkedList();

        if ( mClient.IsNetGame() )
            {
            mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() )); // 0
            mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( NinjaTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( ArcherTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( ScoutTemplate.GetInstance() ));

            mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() )); // 5
            mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ));

            mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ));  // 10

            mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ));

            }

        else
            {
            mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ));
            mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ));
            }
        }


    ////////////////////////////////////////////////////////////

    public void Reset()
        {
        // Resets only the wilderness entries; castle troop lists are not touched here.
        Enumeration e = mWildernessTroops.GetEnumeration();
        while( e.hasMoreElements() )
            {
            ((TroopDescription) e.nextElement() ).Reset();
            }
        }

    /////////////////////////////////////////////////////

    public void UpdateKoku()
        {
        // Builds the same " Koku: n" text as CreateKokuLabel from miKoku, then marks the troops
        // collage dirty so the label repaints.
        mKokuLabelGadget.SetText( new StringBuffer(" Koku: " ).append(mClient.mPlayer.miKoku).toString() );
        mTroopsCollage.SetDirty(true);
        }

/////////////////////////////////////////////////////

    public void Hide()
        {
        // The dialog is attached only while a code is being entered; removing it here keeps it
        // from still being open after the next Show.
        if ( mCodeDialogBox.GetParent()!= null )
            mTroopsCollage.RemoveGadget( mCodeDialogBox );
        }

    public void Show()
        {
        // Dead characters are dropped and koku is recomputed before anything is drawn, so the army
        // spots and the label match the player state.
        mClient.mPlayer.mCharacters.RemoveDeadCharacters();
        mClient.mPlayer.UpdateKoku();

        // Drops any spirit summoned earlier, so a summoned spirit lasts only until the screen is
        // shown again.
        mSpiritSpriteBag.RemoveAll();
        UpdateKoku();
        // The card panel returns to the title image and blank labels until a character's info is
        // shown.
        mCardImageGadget.SetImage(mTitleImage);

        if  ( mInfoLabelGadget != null )
            mInfoLabelGadget.SetText( " " );

        if  ( mNameLabelGadget != null )
            mNameLabelGadget.SetText( " " );


            //////

        mPitSpriteBag.RemoveAll();

        try
            {
            CreateTroops();
            }
        catch( MalformedURLException e )
            {
            ExceptionManager.HandleException(e);
            }

        // CreateFrames never adds mCardCollage to this collage, so this call is what puts the card
        // panel on screen.
        mClientGadget.SetInfo(mCardCollage);
        }

    /////////////////////////////////////////////////////

    private void CreateFrames( int iWidth, int iHeight, ClientGadget cg ) throws MalformedURLException
        {
        // The card collage is sized to the client gadget's info rectangle, since SetInfo shows it
        // there.
        Rectangle cr = cg.GetInfoRect();

        // Card Collage

        mCardCollage = new Collage( 0, 0, cr.width, cr.height, 0, true );
        mCardCollage.AddGadget( new Wallpaper2(0,0,cr.width, cr.height, -3, cg.GetUmberScheme() )); //-3 wallpaper
        Image img = cg.GetKanjiImage();
        // Centres the kanji horizontally (>>1 halves the spare width) and places it 10 pixels
        // above the bottom of the panel.
        mCardCollage.AddGadget( new ImageGadget( img, (cr.width-img.getWidth(null))>>1, cr.height-img.getHeight(null)-10, -2 )); // -2 kanji

        // CARD_RECT is static, so this x is shared by every instance; it centres the 131-wide
        // card.
        CARD_RECT.x = (cr.width-CARD_RECT.width)>>1;
        mCardCollage.AddGadget( new Wallpaper(cg.GetLightUmberScheme().GetCenter(),CARD_RECT.x,CARD_RECT.y,CARD_RECT.width,CARD_RECT.height, -1)); // -1
        // These four lines frame the card just outside CARD_RECT: the darker colour on the top and
        // left, the lighter on the bottom and right.
        mCardCollage.AddGadget( new LineGadget(CARD_RECT.x-1,CARD_RECT.y-1,-1,CARD_RECT.width+2,1,CARD_COLOR_LO));
        mCardCollage.AddGadget( new LineGadget(CARD_RECT.x  ,CARD_RECT.y+CARD_RECT.height,-1,CARD_RECT.width,1,CARD_COLOR_HI));

        mCardCollage.AddGadget( new LineGadget(CARD_RECT.x-1,CARD_RECT.y  ,-1,CARD_RECT.height+1,2,CARD_COLOR_LO));
        mCardCollage.AddGadget( new LineGadget(CARD_RECT.x+CARD_RECT.width,CARD_RECT.y  ,-1,CARD_RECT.height+1,2,CARD_COLOR_HI));


        // Card Image Gadget
        mCardImage = ResourceManager.GetRM().GetImage( CARD_IMAGE_NAME, true );        // for mouse overs
        mTitleImage = ResourceManager.GetRM().GetImage( TITLE_IMAGE_NAME, true ); // to show when other than mouse over
        // The card image overhangs the card rectangle by 33 pixels to the left and 19 pixels
        // above.
        int iX = CARD_RECT.x - 33;
        int iY = CARD_RECT.y - 19;
        mCardImageGadget = new ImageGadget( mTitleImage, iX, iY, 1 );
        mCardCollage.AddGadget( mCardImageGadget );



        // Fills this gadget and holds the pit, labels, spirit gate and code dialog over a
        // background rectangle.
        mTroopsCollage = new Collage( 0, 0, iWidth, iHeight, 0 );
        mTroopsCollage.AddGadget( new RectGadget( 0, 0, iWidth, iHeight, 0, BG_COLOR ));


        AddGadget( mTroopsCollage );


        }

/////////////////////////////////////////////////////

    private void CreateSpiritGate( GuiFont f ) throws MalformedURLException
        {
        Image img = ResourceManager.GetRM().GetImage( SPIRIT_GATE, true );
        mSpiritGate = new ImageGadget( img, 0, 0, 1 );
        // Registers this gadget so HearEvent receives the gate's events.
        mSpiritGate.AddListener( this, 124 );

        Collage c = new Collage(0,0,0);
        c.AddGadget( mSpiritGate );
        // Sized from c after the gate image is added, so the background matches the image bounds.
        c.AddGadget( new RectGadget(0,0,c.GetRect().width, c.GetRect().height,0,BG_COLOR ));


        // Puts the gate in the bottom-right corner of the troops collage, GAP_WIDTH pixels in from
        // both edges.
        int iX = mTroopsCollage.GetRect().width - c.GetRect().width - GAP_WIDTH;
        int iY = mTroopsCollage.GetRect().height - c.GetRect().height - GAP_WIDTH;
        mSpiritSpriteBag = new SpriteBag( c, iX, iY, mSpiritGate.GetRect().width, mSpiritGate.GetRect().height, 2 );
        mTroopsCollage.AddGadget( mSpiritSpriteBag );

        // Created once but added to mTroopsCollage only when the gate is clicked; it sits above
        // the gate, 2*GAP_WIDTH in from this gadget's right edge.
        mCodeDialogBox = new CodeDialogBox( 0,0, 5, mFont, this);
        int iCodeX = GetRect().width - mCodeDialogBox.GetRect().width-2*GAP_WIDTH;
        int iCodeY = mSpiritSpriteBag.GetRect().y-mCodeDialogBox.GetRect().height-GAP_WIDTH;
        mCodeDialogBox.SetPosition( iCodeX, iCodeY );
        }

    /////////////////////////////////////////////////////////////

    private void SetInfoLabel( String s )
        {
        // Created on first use, which is why Show checks for null; later calls only replace the
        // text.
        if ( mInfoLabelGadget == null )
            {
            mInfoLabelGadget = new LabelGadget( s, mFont, TEXT_X, TEXT_Y, mCardCollage.GetRect().width-TEXT_X, 3, true );
            mCardCollage.AddGadget( mInfoLabelGadget );
            }

        else
            {
            mInfoLabelGadget.SetText(s);
            }
        mCardCollage.SetDirty(true);
        }

    private void SetInfoLabel( Template t )
        {
        SetInfoLabel( t.toString() );
        }


    private void SetNameLabel( String s )
        {
        // The label is removed, re-added and recentred each time because its width depends on the
        // text; for example, a 171-wide panel and a 60-wide label give x = 55.
        if ( mNameLabelGadget == null )
            {
            mNameLabelGadget = new LabelGadget( s, mFont, 0, 0, 3 );
            }
        else
            {
            mCardCollage.RemoveGadget( mNameLabelGadget );
            mNameLabelGadget.SetText(s);
            }

        int iNameX = (mCardCollage.GetRect().width - mNameLabelGadget.GetRect().width ) >> 1;
        mNameLabelGadget.SetPosition( iNameX, NAME_Y );
        mCardCollage.AddGadget( mNameLabelGadget );
        }

///////////////////////////////////////////////

    private void CreateBackdrop( int iWidth, int iHeight ) throws MalformedURLException
        {
        Image img = ResourceManager.GetRM().GetImage( BACKDROP, true );
        Gadget g = new ImageGadget( img, 0, 0, BACKDROP_Z );
        // Centres the backdrop when the gadget is wider than the image; when it is narrower, max
        // makes the offset 0 and the backdrop starts at the left edge.
        int iX = (Math.max(iWidth,g.GetRect().width)-g.GetRect().width)>>1;
        mPitSpriteBag = new SpriteBag( g, iX, 0,                    // displays the pit the troops come from
                                        g.GetRect().width,
                                        g.GetRect().height,
                                        0 );


        ////////////////

        mTroopsCollage.AddGadget( mPitSpriteBag );
        }

    ///////////////////////////////////////

    private void CreateTroops() throws MalformedURLException
        {
        // Clears every slot first so slots past the end of the current list stay null.
        int i;
        for ( i = 0; i < MAX_TROOPS; ++i )
            mTroopDescriptions[i] = null;


        Enumeration e;
        Army curArmy = mClient.mPlayer.GetArmy();

        // One time stamp is used for every availability check and character lookup in this pass.
        long t = ResourceManager.GetTime();

        // With no army, no hireable troops are placed and the castle label keeps its earlier text.
        if ( curArmy != null )
            {
            if ( curArmy.GetHomeCastle() == null )
                {
                // An army without a home castle draws its hires from the wilderness list.
                mCastleLabelGadget.SetText( "Ronin for hire in\nthe countryside" );
                e = mWildernessTroops.GetEnumeration();
                }

            else
                {
                mCastleLabelGadget.SetText( new StringBuffer("Ronin for hire at\n").append( curArmy.GetHomeCastle().mName ).toString() );
                e = curArmy.GetHomeCastle().GetTroopList().GetEnumeration();
                }


            // Only the first 16 entries are used. An unavailable entry still takes its slot, so
            // its spot stays empty and later entries keep their indices.
            for ( i = 0; i < MAX_TROOPS && e.hasMoreElements(); ++i )
                {
                TroopDescription td = (TroopDescription) e.nextElement();
                mTroopDescriptions[i] = td;
                if ( td.IsAvailable( t ))
                    {
                    // Consume later calls GetCharacter again and compares by reference to find
                    // which slot a bought character came from.
                    AddRollOver( miTroopX[i],miTroopY[i], td.GetCharacter( mClient.mPlayer, t ));
                    }
                }

            }


            ///////////////////////////
        // Display your army in the pit

        if ( SHOW_ARMY )
            {
            // Army members fill the army spots in list order; any beyond the 16th are not drawn.
            miArmyCount = 0;
            e = mClient.mPlayer.GetArmy().GetCharacters().GetEnumeration();
            while ( e.hasMoreElements() && miArmyCount < MAX_TROOPS )
                {
                RoninCharacter c = (RoninCharacter) e.nextElement();

                AddRollOver( miArmyX[miArmyCount],miArmyY[miArmyCount], c );
                miArmyCount++;
                }
            }
        }

////////////////////////////////////////

    private void CreateKokuLabel( GuiFont f )
        {
        // Label
        StringBuffer sb = new StringBuffer( " Koku: ");
        sb.append( mClient.mPlayer.miKoku );
        mKokuLabelGadget = new LabelGadget( sb.toString(), f, KOKU_RECT.x, KOKU_RECT.y, KOKU_Z );
        // Starts empty; CreateTroops fills it with the castle name or the countryside text.
        mCastleLabelGadget = new LabelGadget( "",f, TEXT_X, CASTLE_LABEL_Y, 2 );
        mArmyLabelGadget = new LabelGadget( "Troops in\nyour army", f, TEXT_X, ARMY_LABEL_Y, 2 );

        mTroopsCollage.AddGadget( mKokuLabelGadget );
        mTroopsCollage.AddGadget( mArmyLabelGadget );
        mTroopsCollage.AddGadget( mCastleLabelGadget );
        }

///////////////////////////////////////

    private RollOverGadget CreateRollOver( int iX, int iY, Template t ) throws MalformedURLException
        {
        // Image names come from the template's image base, with suffix P1.gif for the idle image
        // and FS1.gif for the rollover image.
        String s = new StringBuffer("Chars/").append( t.mImageNameBase).append("P1.gif").toString();
        Image imgWait = ResourceManager.GetRM().GetImage( s );

        s = new StringBuffer("Chars/").append( t.mImageNameBase).append("FS1.gif").toString();
        Image imgSummon = ResourceManager.GetRM().GetImage( s );


        // Normal

        Image imgSpot = ResourceManager.GetRM().GetImage( SPOTLIGHT );
        // The FS1 frame is drawn at z 1, above the spotlight at z 0.
        Collage col = new Collage(0,0,0);
        col.AddGadget( new ImageGadget(imgSummon,0,0,1));
        col.AddGadget( new ImageGadget(imgSpot,0,0,0));

        // The sprite's top-left is 16 pixels left of and above the given spot.
        return new RollOverGadget( new ImageGadget(imgWait,0,0,0), col,null, iX-16, iY-16, 1);
        }

///////////////////////////////////////////////////

    private void AddRollOver( int iX, int iY, RoninCharacter c )
        {
        try
            {
            // Tagging with the character is how HearEvent tells pit and army sprites from spirit
            // sprites, which carry a Template.
            RollOverGadget rr = CreateRollOver( iX, iY, c.mTemplate );
            rr.SetTag(c);
            rr.AddListener( this, 368 );
            mPitSpriteBag.AddGadget(rr);
            }

        catch( MalformedURLException e )
            {
            ExceptionManager.HandleException(e);
            }
        }

////////////////////////////////////////

    public void HearEvent( Gadget g, GuiEvent ev )
        {
        // Code Dialog
        if ( ev.miType == 512 )
            {
            // Any event of type 512, whatever its source, passes its text to HandleCode.
            HandleCode( ev.mText );
            }

        else if ( g == mSpiritGate)
            {
            // Type 16 shows the gate's card and help text. Type 4 opens the code dialog only if it
            // is not already attached, so it is never added twice.
            if ( ev.miType == 16 )
                {
                mCardImageGadget.SetImage( mCardImage );
                SetInfoLabel( SPIRIT_TEXT );
                SetNameLabel( "Spirit Gate" );
                mCardCollage.SetDirty( true );
                }

            else if ( ev.miType == 4 && mCodeDialogBox.GetParent() == null  )
                {
                mTroopsCollage.AddGadget( mCodeDialogBox );
                }
            }

        else if ( g instanceof RollOverGadget )
            {
            if ( g.GetTag() instanceof RoninCharacter )
                {
                if ( ev.miType == 256 )
                    {
                    RoninCharacter c = (RoninCharacter) g.GetTag();

                    // Army membership decides sell versus buy: a sold member's sprite leaves the
                    // pit, while a bought troop's sprite moves onto the next army spot.
                    if ( mClient.mPlayer.GetArmy().GetCharacters().Contains( c ))
                        {
                        Sell( c );
                        UpdateKoku();
                        mPitSpriteBag.RemoveGadget(g);
                        }

                    else if ( Buy(c) )
                        {
                        // Once all 16 army spots are used, the whole screen is rebuilt instead of
                        // moving the sprite.
                        if ( miArmyCount >= MAX_TROOPS )
                            {
                            Show();     // will turn off buying in the pit
                            }
                        else
                            {
                            g.SetPosition( miArmyX[miArmyCount]-16,miArmyY[miArmyCount]-16);  // put it in your army
                            miArmyCount++;
                            }

                        UpdateKoku();
                        }
                     }

                else if ( ev.miType == 16 )
                    {
                    RoninCharacter c = (RoninCharacter) g.GetTag();
                    UpdateInfo(c.mTemplate);
                    }
                }

            else if ( g.GetTag() instanceof Template )         // spirit gate
                {
                Template t = (Template) g.GetTag();
                // After a successful BuyCard the sprite moves from the gate bag into the pit bag
                // and is retagged with the new character, so later clicks treat it as an army
                // member.
                if ( ev.IsMouseEnter() )
                    UpdateInfo(t);
                else if ( ev.IsButtonRelease() )
                    {
                    RoninCharacter c = BuyCard(t);

                    if ( c != null )
                        {
                        mSpiritSpriteBag.RemoveGadget(g);
                        if ( miArmyCount >= MAX_TROOPS )
                            {
                            Show();     // will turn off buying in the pit
                            }
                        else
                            {
                            g.SetPosition( miArmyX[miArmyCount]-16,miArmyY[miArmyCount]-16);  // put it in your army
                            miArmyCount++;
                            mPitSpriteBag.AddGadget(g);
                            g.SetTag(c);
                            }

                        UpdateKoku();
                        }
                    }

                }
            }


        }


    /////////////////////////////////////////////
    // consume the troop character instance from the list it came from for purchase btwn refresh times

    private void Consume( RoninCharacter c )
        {
        // Finds the slot whose current character is this exact instance, records the purchase on
        // that TroopDescription, and stops.
        long t = GetGuiCanvas().GetTime();
        for ( int i = 0;  i < MAX_TROOPS; ++ i )
            {
            if ( mTroopDescriptions[i].GetCharacter( mClient.mPlayer, t ) == c )
                {
                mTroopDescriptions[i].BuyCharacter(t);
                return;
                }
            }
        }

    private void Sell( RoninCharacter c )
        {
        // Removes the character from both the army and the player's roster, then lets the player
        // recompute koku.
        mClient.mPlayer.GetArmy().GetCharacters().Remove(c);
        mClient.mPlayer.mCharacters.Remove(c);
        mClient.mPlayer.UpdateKoku();
        }

    private RoninCharacter BuyCard( Template t )
        {
        RoninCharacter c = null;
        // The checks run in order: full army, then enough koku, then, with
        // ONE_OF_EACH_SPECIAL_CHAR, no owned character of the same name. Each failure posts a
        // message, and a full army also yields null.
        if ( mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull() )
            mClient.SetMessage("Your army is full!");

        else if ( mClient.mPlayer.miKoku >= t.miCost )
            {
            Enumeration e = mClient.mPlayer.mCharacters.GetEnumeration();
            if ( ONE_OF_EACH_SPECIAL_CHAR )
                {
                while ( e.hasMoreElements() )
                    {
                    c = (RoninCharacter) e.nextElement();
                    // An exact name match between an owned character and the template blocks the
                    // purchase.
                    if ( c.mName.compareTo(t.mName) == 0 )
                        {
                        mClient.SetMessage(new StringBuffer("You already have ").append(t.mName).append("!").toString() );
                        return null;
                        }
                    }
                }
                  ///////////////

            try
                {
                // Koku is deducted only after CreateCharacter succeeds, so a failed image load
                // charges nothing and returns null.
                c = t.CreateCharacter( mClient.mPlayer );
                mClient.mPlayer.miKoku -= t.miCost;
                c.SetOwnerID( mClient.mPlayer.miID );
                mClient.mPlayer.mCharacters.Add( c );
                mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter(c);
                mClient.mPlayer.UpdateKoku();
                }

            catch (MalformedURLException urle)
                {
                ExceptionManager.HandleException(urle);
                c = null;
                }
            }

        else
            {
            mClient.SetMessage("You don't have enough koku.");
            return null;
            }

        return c;
        }

    ///////////////////////////////////////

    private boolean Buy( RoninCharacter c )
        {
        // The character already exists here. On success it is charged its template cost, owned,
        // added to the roster and army, and Consume records it as taken from its pit slot; returns
        // true only then.
        if ( mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull() )
            mClient.SetMessage("Your army is full!");

        else if ( mClient.mPlayer.miKoku >= c.mTemplate.miCost )
            {
            mClient.mPlayer.miKoku -= c.mTemplate.miCost;
            c.SetOwnerID( mClient.mPlayer.miID );
            mClient.mPlayer.mCharacters.Add(c);
            mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter(c);
            mClient.mPlayer.UpdateKoku();
            Consume(c);

            return true;
            }

        else
            {
            mClient.SetMessage("You don't have enough koku.");
            }
        return false;
        }

   //////////////////////////////////////

    private void UpdateInfo(Template t)
        {
        // Fills the card panel with the description, the centred name and the template's card
        // image.
        SetInfoLabel(t);
        SetNameLabel(t.mName);

        try
            {
            Image img = ResourceManager.GetRM().GetImage(t.mCardImageName);
            mCardImageGadget.SetImage(img);
            }

        catch( MalformedURLException e )
            {
            ExceptionManager.HandleException(e);
            }
        }

    ////////////////////////////////////

   public void HandleCode( String s )
        {
        // The dialog is detached whenever text arrives, even empty text, which only triggers a
        // repaint.
        mTroopsCollage.RemoveGadget(mCodeDialogBox);
        if ( s.length() != 0 )
            {
            // Upper-casing makes codes and names match regardless of case.
            s = s.toUpperCase();

            // the money and attack codes work in a single player game alone
            if ( s.regionMatches(0,"KOKU",0,4) && !mClient.IsNetGame() )     // check for money code
                {
                int iAddKoku;
                try
                    {
                    iAddKoku = Integer.parseInt(s.substring(4,s.length() ));        // DEBUGMODE!
                    }
                catch ( NumberFormatException e )
                    {
                    mClient.SetMessage("Character not found.");
                    mTroopsCollage.SetDirty(true);
                    return;
                    }
                mClient.mPlayer.miStipend = iAddKoku;       // set it as the stipend
                mClient.mPlayer.UpdateKoku();       // do it now for debugging
                UpdateKoku();
                }

            else if ( s.compareTo("DRAVANOR") == 0 && !mClient.IsNetGame() )      // DEBUGMODE!
                {
                // This code lets the army attack anywhere and sets the stipend to 1000.
                mClient.mPlayer.GetArmy().SetAttackAnywhere(true);
                mClient.mPlayer.miStipend = 1000;
                mClient.mPlayer.UpdateKoku();       // do it now for debugging
                UpdateKoku();
                }

            else
                {
                // The previous spirit is removed before the search, even if nothing matches, so at
                // most one spirit stands in the gate.
                if ( mSpirit != null  )
                    mSpiritSpriteBag.RemoveGadget(mSpirit);

                boolean bFound = false;
                Enumeration e = mSpiritList.GetEnumeration();
                while( e.hasMoreElements() )
                    {
                    Template t = (Template) e.nextElement();
                    // The first template whose code equals the input, or with MATCH_SPIRIT_NAMES
                    // whose upper-cased name equals it, wins; the break stops the search.
                    if ( t.mCode.compareTo(s) == 0 ||
                         (MATCH_SPIRIT_NAMES && s.compareTo(t.mName.toUpperCase()) == 0) )
                        {
                        bFound = true;
                        //////////////////////////

                        try
                            {
                            mSpirit = CreateRollOver( SPIRIT_OFFSET_X, SPIRIT_OFFSET_Y, t );
                            mSpiritSpriteBag.AddGadget( mSpirit );
                            mSpirit.AddListener( this, 368 );
                            // The Template tag is what routes this sprite's events to BuyCard in
                            // HearEvent.
                            mSpirit.SetTag( t );
                            }

                        catch( MalformedURLException m )
                            {
                            ExceptionManager.HandleException(m);
                            }
                        break;
                        }
                    }

                if ( !bFound )
                    {
                    mClient.SetMessage("Character not found.");
                    mTroopsCollage.SetDirty(true);
                    }
                }

            }
        else
            {
            mTroopsCollage.SetDirty(true);
            }
        }


    //////////////////////////////
    // Show help dialog box

    public void Help()
        {
        // Pushes a help dialog with this screen's title and text.
        GetGuiCanvas().PushDialogBox(
            new HelpDialogBox( 0,0,0,HELP_TITLE, HELP_TEXT, mClientGadget), true );
        }

    public void Paint( Graphics graphics, Rectangle clip, DirtyRectList rectList )
        {
        super.Paint( graphics, clip, rectList );
        // The first Paint after construction shows the help dialog once.
        if (!mbShown)
            {
            Help();
            mbShown = true;
            }
        }



    }
