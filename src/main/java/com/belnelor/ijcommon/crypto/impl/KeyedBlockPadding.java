package com.belnelor.ijcommon.crypto.impl;

/**
 * <p>
 * keyed block padding, the same pkcs#5/pkcs#7 padding as <code>AesPadding</code>
 * </p>
 */
public final class KeyedBlockPadding extends AesPadding
{
}
