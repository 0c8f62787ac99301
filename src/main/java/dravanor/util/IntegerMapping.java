package dravanor.util;

/**
 * Maps one integer to another; images are remapped through it pixel by pixel (RGB, alpha stripped).
 */
public interface IntegerMapping
{
    public int GetMapping(int i);
}
