package dravanor.ronin;

import dravanor.util.IntegerMapping;

/**
 * Tints a colour dark blue, for terrain that is known but out of sight. There is one instance,
 * since remapped images are cached by their mapping.
 */
public class BlueMapping implements IntegerMapping {
	private static BlueMapping smInstance;


	public static IntegerMapping Get() {
		if (smInstance == null)
			smInstance = new BlueMapping();
		return smInstance;
	}


	/**
	 * Red and green drop to a quarter and blue to half, lifted by 64.
	 */
	public int GetMapping(int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		return ((r >> 2) << 16) | ((g >> 2) << 8) | ((b >> 1) + 64);
	}
}
