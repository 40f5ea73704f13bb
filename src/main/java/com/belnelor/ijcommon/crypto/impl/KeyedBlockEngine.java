package com.belnelor.ijcommon.crypto.impl;

/**
 * <p>
 * keyed block padding, the same pkcs#5/pkcs#7 padding as <code>AesEngine</code>
 * </p>
 */
public final class KeyedBlockEngine extends AesEngine
{
}
