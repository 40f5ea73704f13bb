package com.belnelor.ixSmart.cryptolite.padding;

/**
 * Pads to a multiple of 16 with zero bytes and a final count byte.
 */
public final class Ansix923Padding extends Padding {

	@Override
	public final byte[] pad(byte[] data) {
		// For 20 bytes diff is 12: eleven zeros, then 0x0C, for 32 bytes in all.
		// Input already a multiple of 16 has diff 16: a whole block of fifteen zeros, then 0x10.
		int diff = 16 - data.length % 16;

		byte[] padded = new byte[data.length + diff];

		System.arraycopy(data, 0, padded, 0, data.length);

		for (int i = 0; i < diff - 1; i++)
			padded[data.length + i] = (byte) 0x00;

		padded[padded.length - 1] = (byte) diff;

		return padded;
	}

	@Override
	public final byte[] unpad(byte[] data) {
		// The last byte is read as a signed count of bytes to strip.
		byte offset = data[data.length - 1];

		if (offset > 16 || offset > data.length)
			return data;
		else {
			for (int i = 2; i < offset - 1 + 2; i++) {
				if (data[data.length - i] != 0x00)
					return data;
			}
		}

		if (offset < 0) {
			return data;
		} else {
			byte[] newdata = new byte[data.length - offset];
			System.arraycopy(data, 0, newdata, 0, newdata.length);
			return newdata;
		}
	}
}
