/*
 * Stand-in for the vendor's native crypto library libnpcf_ma_u.so, which can't be had: it is empty,
 * so that BelnelorCrypto's System.loadLibrary("npcf_ma_u") succeeds. The work of its native methods
 * is done in Java by the stand-in com.inca.npcrypto.NpCrypto beside this file.
 */
