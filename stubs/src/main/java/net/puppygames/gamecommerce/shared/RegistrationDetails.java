package net.puppygames.gamecommerce.shared;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the maker's commerce library, which is not to be had: holds a registration code as
 * bytes. Two details are equal when their codes are.
 */
public class RegistrationDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] regCode;

	public RegistrationDetails(byte[] regCode) {
		this.regCode = regCode.clone();
	}

	public byte[] getRegCode() {
		return regCode.clone();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RegistrationDetails && Arrays.equals(regCode, ((RegistrationDetails) obj).regCode);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(regCode);
	}
}
