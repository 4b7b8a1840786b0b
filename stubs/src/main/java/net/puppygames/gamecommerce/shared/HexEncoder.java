package net.puppygames.gamecommerce.shared;

import java.util.HexFormat;

/**
 * Stand-in for the maker's commerce library, which is not to be had: hex-encodes bytes, two
 * lower-case digits a byte.
 */
public final class HexEncoder {

	private HexEncoder() {
	}

	public static String encode(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}
}
