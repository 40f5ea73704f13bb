package com.belnelor.ixSmart.cryptolite.padding;

/**
 * Always adds 1 to 16 bytes, each holding the count.
 */
public final class Pkcs7Padding extends Padding {
	
	@Override
	public final byte[] pad(byte[] data) {
		// For 32 bytes diff is 16, so a full extra block is added.
		int diff = 16 - data.length % 16;
		
		if (diff == 0)
			diff = 16;
		
		byte[] padded = new byte[data.length + diff];

		System.arraycopy(data, 0, padded, 0, data.length);

		for (int i = 0; i < diff; i++)
			padded[data.length + i] = (byte) diff;
		
		return padded;
	}

	@Override
	public final byte[] unpad(byte[] data) {
		// Data is returned unchanged if the last byte is over 16 or the data length, or any counted
		// byte differs from it.
		byte offset = data[data.length - 1];

		if (offset > 16 || offset > data.length)
			return data;
		else {
			for (int i = 2; i < offset - 1 + 2; i++) {
				if (data[data.length - i] != offset)
					return data;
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
}
