/*
 * Shows a territory image inside a Collage and swaps it among three recolored versions. The
 * constructor loads the base image into a child ImageGadget, builds one color map per state, then
 * applies the default map. Each map replaces three gray source values with a state's three colors,
 * all scaled by one random brightness factor drawn per map, so separate gadgets get slightly
 * different shades. SetColorMap fetches a remapped image from ResourceManager only when the chosen
 * map differs from the current one.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.ImageGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;
import dravanor.util.SparseIntegerMapping;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.util.Random;

// Gadget showing a territory image, recolored for default, friendly or enemy state
public class TerritoryGadget extends Collage
{
    // Constructor & methods
    public TerritoryGadget(String imageName, int x, int y, int z)
    {
        super(x, y, z);

        mImageName = imageName;

        try
        {
            mBasicImage = ResourceManager.GetRM().GetImage(imageName, true);
            mImageGadget = new ImageGadget(mBasicImage, 0, 0, 0);
            AddGadget(mImageGadget);
        } catch (MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
        }

        // Could create these lazily
        mDefaultColorMap = CreateDefaultColorMap();
        mFriendColorMap = CreateFriendColorMap();
        mEnemyColorMap = CreateEnemyColorMap();

        // mColorMap is still null here, so this first call always differs from it and installs the
        // remapped default image.
        UseDefaultColorMap();
    }

    public void UseDefaultColorMap()
    {
        SetColorMap(mDefaultColorMap);
    }

    public void UseFriendColorMap()
    {
        SetColorMap(mFriendColorMap);
    }

    public void UseEnemyColorMap()
    {
        SetColorMap(mEnemyColorMap);
    }

    private void SetColorMap(IntegerMapping colorMap)
    {
        // Reference comparison, so calling the same Use method twice does not fetch the remapped
        // image again.
        if (colorMap != mColorMap)
        {
            if (colorMap == null)
            {
                // A null map restores the unmapped base image; the constructor gives all three
                // stored maps a value.
                mImageGadget.SetImage(mBasicImage);
            } else
            {
                try
                {
                    // The remapped image is requested by name with the map, not derived from
                    // mBasicImage.
                    mImageGadget.SetImage(ResourceManager.GetRM().GetRemappedImage(mImageName, colorMap));
                } catch (MalformedURLException e)
                {
                    ExceptionManager.HandleException(e);
                }
            }

            mColorMap = colorMap;
        }
    }

    // Image gadget and its current color map
    private IntegerMapping mColorMap;
    private Image mBasicImage;
    private ImageGadget mImageGadget;
    private String mImageName;

    // Possible color maps
    private IntegerMapping mDefaultColorMap;
    private IntegerMapping mFriendColorMap;
    private IntegerMapping mEnemyColorMap;

    // Used to create color maps
    private static Random smRandom = new Random();
    /**
     * The three source grays are the only keys in every map; each state lists its colors in the
     * same dark-to-light order as these.
     */
    private static final Color SOURCE_COLOR1 = new Color(64, 64, 64);
    private static final Color SOURCE_COLOR2 = new Color(128, 128, 128);
    private static final Color SOURCE_COLOR3 = new Color(192, 192, 192);
    private static final Color ENEMY_COLOR1 = new Color(140, 51, 16);
    private static final Color ENEMY_COLOR2 = new Color(232, 64, 0);
    private static final Color ENEMY_COLOR3 = new Color(255, 121, 94);
    private static final Color DEFAULT_COLOR1 = new Color(0, 100, 0);
    private static final Color DEFAULT_COLOR2 = new Color(0, 150, 0);
    private static final Color DEFAULT_COLOR3 = new Color(0, 200, 0);
    private static final Color FRIEND_COLOR1 = new Color(166, 149, 0);
    private static final Color FRIEND_COLOR2 = new Color(255, 230, 0);
    private static final Color FRIEND_COLOR3 = new Color(255, 239, 92);

    //**********************REMAP COLOR*********************
    private static IntegerMapping CreateDefaultColorMap()
    {
        SparseIntegerMapping mapping = new SparseIntegerMapping();

        // Random brightness factor between 0.75 and 1.25
        float val = 0.75f + 0.5f * smRandom.nextFloat();

        // Keys and values are 24-bit RGB with alpha cleared.
        mapping.AddMapping(GetRGB(SOURCE_COLOR1), GetShadedRGB(DEFAULT_COLOR1, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR2), GetShadedRGB(DEFAULT_COLOR2, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR3), GetShadedRGB(DEFAULT_COLOR3, val));

        return mapping;
    }

    private static IntegerMapping CreateFriendColorMap()
    {
        SparseIntegerMapping mapping = new SparseIntegerMapping();

        // One factor for all three colors keeps the state's three shades in the same brightness
        // order; the range is 0.75 up to just under 1.25 because nextFloat is below 1.
        float val = 0.75f + 0.5f * smRandom.nextFloat();

        mapping.AddMapping(GetRGB(SOURCE_COLOR1), GetShadedRGB(FRIEND_COLOR1, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR2), GetShadedRGB(FRIEND_COLOR2, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR3), GetShadedRGB(FRIEND_COLOR3, val));

        return mapping;
    }

    private static IntegerMapping CreateEnemyColorMap()
    {
        SparseIntegerMapping mapping = new SparseIntegerMapping();

        float val = 0.75f + 0.5f * smRandom.nextFloat();

        mapping.AddMapping(GetRGB(SOURCE_COLOR1), GetShadedRGB(ENEMY_COLOR1, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR2), GetShadedRGB(ENEMY_COLOR2, val));
        mapping.AddMapping(GetRGB(SOURCE_COLOR3), GetShadedRGB(ENEMY_COLOR3, val));

        return mapping;
    }

    /**
     * Color.getRGB packs alpha into the top byte, so an opaque (64, 64, 64) gives 0xFF404040 and
     * the mask leaves 0x404040, the form used for keys and values.
     */
    private static int GetRGB(Color pc)
    {
        // Clear alpha channel and return int

        return pc.getRGB() & 0x00FFFFFF;
    }

    /**
     * Shading happens before masking, so the clamped components are what end up in the 24-bit
     * value.
     */
    private static int GetShadedRGB(Color pc, float valx)
    {
        // Clear alpha channel and return int

        return ShadeColor(pc, valx).getRGB() & 0x00FFFFFF;
    }

    //**************************************************
    private static Color ShadeColor(Color pc, float valx)
    {
        // Compute new color making each component valx times
        // as large as orginal, but keep in bounds

        int red = Shade(pc.getRed(), valx);
        int green = Shade(pc.getGreen(), valx);
        int blue = Shade(pc.getBlue(), valx);

        // The three-int Color constructor yields an opaque color, whose alpha GetShadedRGB then
        // strips.
        return new Color(red, green, blue);
    }

    /**
     * Each component is scaled, truncated, then capped: with factor 1.1, 230 becomes 253 and 255
     * becomes 280, stored as 255; with 0.75, 140 becomes 105.
     */
    private static int Shade(int val, float valx)
    {
        // Truncates toward zero, then clamps to 0..255.
        val = (int) (val * valx);
        if (val < 0) val = 0;
        if (val > 0xFF) val = 0xFF;

        return val;
    }
}
